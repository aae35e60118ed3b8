package app.attachment

import K0.I_2
import N.y_2
import P0.g_2
import U.s0_2
import Z0.g0_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.runtime.M1_2
import androidx.compose.runtime.S0_2
import androidx.compose.runtime.e1_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.w0_2
import androidx.compose.runtime.w1_2
import androidx.compose.ui.e_2
import form.TextFieldState as TextInputState
import k0.a_2
import l0.b_2
import o0.c_2
import resources.Drawables
import resources.Strings
import app.theme.ThemeColors

/**
 * Password text field with a show/hide toggle. Each set bit of `defaults` marks a parameter taking
 * its default: 1 modifier, 2 state, 4 color, 8 options, 0x10 actions, 0x20 radius. `changed` holds
 * one 3-bit group per parameter, starting at bit 1.
 */
fun PasswordField(
  modifier: e_2?,
  state: TextInputState,
  textColor: Long,
  keyboardOptions: y_2?,
  keyboardActions: N.w_2?,
  cornerRadius: Float,
  composer: n_2,
  changed: Int,
  defaults: Int
) {
  var modifierArg: e_2? = modifier
  var color: Long = textColor
  var options: y_2? = keyboardOptions
  var actions: N.w_2? = keyboardActions
  var radius: Float = cornerRadius
  var dirty: Int = changed
  val restartComposer: n_2 = composer.h(-514421162)
  // Per-parameter change flags; the body is skipped when nothing changed.
  val modifierDefaulted = defaults and 1
  if (modifierDefaulted != 0)
    dirty = changed or 6
  else if ((changed and 0xe) == 0)
    dirty = (if (restartComposer.T(modifier)) 4 else 2) or changed

  if ((defaults and 2) != 0)
    dirty = dirty or 0x30
  else if ((changed and 0x70) == 0)
    dirty = dirty or (if (restartComposer.T(state)) 32 else 16)

  if ((changed and 0x380) == 0) {
    // A defaulted color always reports 128, the "unchanged" value for bits 7-9, because it is
    // resolved from the theme below.
    val colorBits: Int = if ((defaults and 4) == 0 && restartComposer.e(color)) 256 else 128
    dirty = dirty or colorBits
  }

  val optionsDefaulted = defaults and 8
  if (optionsDefaulted != 0)
    dirty = dirty or 0xc00
  else if ((changed and 0x1c00) == 0)
    dirty = dirty or (if (restartComposer.T(options)) 2048 else 1024)

  if ((changed and 0xe000) == 0) {
    val actionsBits: Int = if ((defaults and 0x10) == 0) {
      if (restartComposer.T(actions)) 16384 else 8192
    } else {
      8192
    }
    dirty = dirty or actionsBits
  }

  val radiusDefaulted = defaults and 0x20
  if (radiusDefaulted != 0)
    dirty = dirty or 0x30000
  else if ((changed and 0x70000) == 0)
    dirty = dirty or (if (restartComposer.b(radius)) 131072 else 65536)

  // 74898 is 0x12492. Under the mask, bit 0 must be clear and each of the six groups must read
  // binary 010; anything else runs the body.
  if ((dirty and 0x5b6db) == 74898 && restartComposer.i()) {
    restartComposer.K()
  } else {
    restartComposer.D()
    // Bit 0 of `changed` is set by the restart lambda below. In that case defaults are not
    // resolved again, and the color and actions groups are cleared instead.
    if ((changed and 1) != 0 && !restartComposer.M()) {
      restartComposer.K()
      if ((defaults and 4) != 0)
        dirty = dirty and 0x380.inv()

      if ((defaults and 0x10) != 0)
        dirty = dirty and 0xe000.inv()
    } else {
      if (modifierDefaulted != 0)
        modifierArg = e_2.a_5

      if ((defaults and 4) != 0) {
        // The color group is cleared so the bits from the defaulted path are not passed on to the
        // text field.
        color = ThemeColors.textColor(U.y0_2.a.a(restartComposer, U.y0_2.b), restartComposer, 0)
        dirty = dirty and 0x380.inv()
      }

      if (optionsDefaulted != 0)
        options = y_2(0, null, Z0.y_2.b.f(), 0, null, null, null, 123, null)

      if ((defaults and 0x10) != 0) {
        actions = N.w_2(null, null, null, null, null, null, 63, null)
        dirty = dirty and 0xe000.inv()
      }

      if (radiusDefaulted != 0)
        // The default corner radius is 8.
        radius = f1.i_2.k(8f)
    }
    restartComposer.u()
    // The visibility flag starts false, so the text is masked on first display.
    val visible: w0_2 = b_2.e(arrayOf<Any?>(), null, null, { rememberPasswordVisible() }, restartComposer, 3080, 6) as w0_2
    val label: String = g_2.a(Strings.password, restartComposer, 0)
    val leadingIcon: Int = Drawables.password

    // Flipping the flag swaps the transformation on the next recomposition.
    val visualTransformation: g0_2 = if (readPasswordVisible(visible)) g0_2.a.c() else Z0.N_2('\u0000', 1, null)
    val trailingIcon: a_2 = k0.c_2.e(-1909924009, true, { iconComposer: n_2, iconChanged: Int ->
      if ((iconChanged and 0xb) != 2 || !iconComposer.i()) {
        val iconModifier = o_2.j(e_2.a_5, f1.i_2.k(0f), f1.i_2.k(5f))
        val visibleState: w0_2 = visible
        val columnMeasurePolicy: I_2 = F.i_2.a(F.b_2.a.h(), c_2.a.k(), iconComposer, 0)
        val compositeKeyHash: Int = k_2.a(iconComposer, 0)
        val compositionLocalMap = iconComposer.p()
        val materializedModifier = androidx.compose.ui.c_2.e(iconComposer, iconModifier)
        val nodeFactory = M0.g_2.h_4
        val constructorLambda = nodeFactory.a()
        if (iconComposer.j() == null) {
          k_2.c()
        }
        iconComposer.F()
        if (iconComposer.f())
          iconComposer.J(constructorLambda)
        else
          iconComposer.q()

        val columnComposer: n_2 = M1_2.a(iconComposer)
        M1_2.b(columnComposer, columnMeasurePolicy, nodeFactory.e())
        M1_2.b(columnComposer, compositionLocalMap, nodeFactory.g())
        val setCompositeKeyHash = nodeFactory.b()
        if (columnComposer.f() || columnComposer.A() != compositeKeyHash) {
          columnComposer.r(compositeKeyHash)
          columnComposer.m(compositeKeyHash, setCompositeKeyHash)
        }
        M1_2.b(columnComposer, materializedModifier, nodeFactory.f())
        val columnScope = F.m_2.a
        // The icon and description read the current flag, so when the text is visible they offer
        // the hide action.
        val toggleIcon: Int = if (readPasswordVisible(visibleState)) Drawables.hidePassword else Drawables.showPassword
        val contentDescription: String = if (readPasswordVisible(visibleState)) "Hide password" else "Show password"
        iconComposer.U(-1320229794)
        // The click lambda is rebuilt only when the check on the state object returns true or
        // nothing is remembered yet. Otherwise the stored lambda is reused.
        val changedInstance = iconComposer.T(visibleState)
        var rememberedValue = iconComposer.A()
        if (changedInstance || rememberedValue == n_2.a.a()) {
          // The flag is read when the click happens, not captured at composition, so repeated taps
          // alternate.
          val togglePasswordVisibility: () -> Unit = { writePasswordVisible(visibleState, !readPasswordVisible(visibleState)) }
          rememberedValue = togglePasswordVisibility
          iconComposer.r(rememberedValue)
        }

        @Suppress("UNCHECKED_CAST")
        val onClick = rememberedValue as Function0<Unit>
        iconComposer.O()
        s0_2.a(
          onClick,
          null,
          false,
          null,
          k0.c_2.e(-1361808763, true, PasswordToggleContent(toggleIcon, contentDescription), iconComposer, 54),
          iconComposer,
          24576,
          14
        )
        iconComposer.t()
      } else {
        iconComposer.K()
      }
    }, restartComposer, 54)

    // Groups are moved into the callee's layout. Options (dirty 0x1c00) goes to 0x380, actions
    // (0xe000) to 0x1c00, color (0x380) to 0xe000 via shl 6, and radius (0x70000) to 0x380000 via
    // shl 3.
    val shifted = dirty shr 3
    TextFieldComposables.textField(
      modifierArg,
      state,
      false,
      null,
      false,
      label,
      true,
      1,
      leadingIcon,
      null,
      trailingIcon,
      visualTransformation,
      options,
      actions,
      color,
      null,
      radius,
      null,
      restartComposer,
      0xd80000 or (dirty and 0xe) or (dirty and 0x70),
      (shifted and 0x1c00) or ((shifted and 0x380) or 6) or ((dirty shl 6) and 0xe000) or (0x380000 and (dirty shl 3)),
      164380
    )
  }

  // The restart passes the resolved values, the original `defaults` and bit 0 set, which routes it
  // into the branch that keeps those values.
  val scopeUpdate: e1_2? = restartComposer.k()
  if (scopeUpdate != null) {
    val finalModifier = modifierArg
    val finalColor = color
    val finalOptions = options
    val finalActions = actions
    val finalRadius = radius
    scopeUpdate.a { nextComposer: n_2, _: Int ->
      PasswordField(
        finalModifier,
        state,
        finalColor,
        finalOptions,
        finalActions,
        finalRadius,
        nextComposer,
        S0_2.a(changed or 1),
        defaults
      )
    }
  }
}

private fun rememberPasswordVisible(): w0_2 {
  // New state holding false.
  return w1_2.i(false, null, 2, null)
}

private fun readPasswordVisible(visible: w0_2): Boolean {
  return visible.getValue_2() as Boolean
}

private fun writePasswordVisible(visible: w0_2, value: Boolean) {
  visible.setValue(value)
}
