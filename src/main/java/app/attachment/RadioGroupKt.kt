package app.attachment

import F.b_2
import F.c0_2
import K0.I_2
import M0.g_2
import U.D1_2
import U.K0_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.foundation.layout.r_2
import androidx.compose.foundation.selection.a_2
import androidx.compose.runtime.M1_2
import androidx.compose.runtime.S0_2
import androidx.compose.runtime.e1_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.e_2
import components.SectionHeaders
import form.ChoiceState as SelectionState

/**
 * Titled list of radio rows bound to `state`. A row is checked when its value equals
 * `state.selectedValue()`. Bit 4 of `defaults` replaces `options` with an empty list.
 */
fun RadioGroup(titleRes: Int, state: SelectionState, options: List<RadioOption>?, composer: n_2, changed: Int, defaults: Int) {
  val restartComposer: n_2 = composer.h(991542466)
  var dirty: Int
  // Per-parameter change flags; the body is skipped when nothing changed.
  if ((defaults and 1) != 0)
    dirty = changed or 6
  else if ((changed and 0xe) == 0)
    dirty = changed or (if (restartComposer.d(titleRes)) 4 else 2)
  else
    dirty = changed

  if ((defaults and 2) != 0)
    dirty = dirty or 0x30
  else if ((changed and 0x70) == 0)
    dirty = dirty or (if (restartComposer.T(state)) 32 else 16)

  val optionsDefaulted = defaults and 4
  if (optionsDefaulted != 0)
    // Options get no change check. Only a defaulted list writes its group, as 0x80, the
    // "unchanged" value at bits 7-9.
    dirty = dirty or 0x80

  val optionList: List<RadioOption>?
  if (optionsDefaulted == 4 && (dirty and 0x2db) == 146 && restartComposer.i()) {
    restartComposer.K()
    optionList = options
  } else {
    // A defaulted list renders the title with no rows.
    optionList = if (optionsDefaulted != 0) emptyList() else options

    val columnModifier = o_2.m(r_2.h(e_2.a_5, 0f, 1, null), 0f, 0f, 0f, f1.i_2.k(8f), 7, null)
    val columnMeasurePolicy: I_2 = F.i_2.a(b_2.a.h(), o0.c_2.a.k(), restartComposer, 0)
    val columnKeyHash: Int = k_2.a(restartComposer, 0)
    val columnLocalMap = restartComposer.p()
    val columnMaterialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
    val columnFactory = g_2.h_4
    val columnConstructor = columnFactory.a()
    if (restartComposer.j() == null)
      k_2.c()

    restartComposer.F()
    if (restartComposer.f())
      restartComposer.J(columnConstructor)
    else
      restartComposer.q()

    val columnComposer: n_2 = M1_2.a(restartComposer)
    M1_2.b(columnComposer, columnMeasurePolicy, columnFactory.e())
    M1_2.b(columnComposer, columnLocalMap, columnFactory.g())
    val setColumnKeyHash = columnFactory.b()
    if (columnComposer.f() || columnComposer.A() != columnKeyHash) {
      columnComposer.r(columnKeyHash)
      columnComposer.m(columnKeyHash, setColumnKeyHash)
    }
    M1_2.b(columnComposer, columnMaterialized, columnFactory.f())
    val columnScope = F.m_2.a
    SectionHeaders.title(P0.g_2.a(titleRes, restartComposer, dirty and 0xe), null, restartComposer, 0, 2)

    restartComposer.U(-319417131)
    // Non-null options are required unless bit 4 of `defaults` is set. A null list throws
    // NullPointerException here.
    for (option in optionList!!) {
      val companion = e_2.a_5
      val fillModifier = r_2.h(companion, 0f, 1, null)
      // String equality, so duplicate values in the list are all shown as selected.
      val selected = option.getOptionValue() == state.selectedValue()
      restartComposer.U(-1113589532)
      val stateBits = dirty and 0x70
      // 32 in the state group means state was reported changed, which forces the lambda to be
      // rebuilt.
      val rowClickChanged = (stateBits == 32) or restartComposer.T(option)
      var rememberedRowClick = restartComposer.A()
      if (rowClickChanged || rememberedRowClick == n_2.a.a()) {
        val rowClick: () -> Unit = { selectOption(state, option) }
        rememberedRowClick = rowClick
        restartComposer.r(rememberedRowClick)
      }

      @Suppress("UNCHECKED_CAST")
      val onRowClick = rememberedRowClick as Function0<Unit>
      restartComposer.O()
      val selectableModifier = a_2.d(fillModifier, selected, false, null, onRowClick, 6, null)
      val horizontalPadding = 16f
      // The same 16 is reused as the start padding of the label.
      val rowModifier = o_2.k(selectableModifier, f1.i_2.k(horizontalPadding), 0f, 2, null)
      val verticalAlignment = o0.c_2.a.i()
      val rowMeasurePolicy: I_2 = F.Y_2.b(b_2.a.g(), verticalAlignment, restartComposer, 48)
      val rowKeyHash: Int = k_2.a(restartComposer, 0)
      val rowLocalMap = restartComposer.p()
      val rowMaterialized = androidx.compose.ui.c_2.e(restartComposer, rowModifier)
      val rowFactory = g_2.h_4
      val rowConstructor = rowFactory.a()
      if (restartComposer.j() == null)
        k_2.c()

      restartComposer.F()
      if (restartComposer.f())
        restartComposer.J(rowConstructor)
      else
        restartComposer.q()

      val rowComposer: n_2 = M1_2.a(restartComposer)
      M1_2.b(rowComposer, rowMeasurePolicy, rowFactory.e())
      M1_2.b(rowComposer, rowLocalMap, rowFactory.g())
      val setRowKeyHash = rowFactory.b()
      if (rowComposer.f() || rowComposer.A() != rowKeyHash) {
        rowComposer.r(rowKeyHash)
        rowComposer.m(rowKeyHash, setRowKeyHash)
      }
      M1_2.b(rowComposer, rowMaterialized, rowFactory.f())
      val rowScope = c0_2.a
      val checked: Boolean = option.getOptionValue() == state.selectedValue()
      restartComposer.U(-1897191601)
      val radioClickChanged = (stateBits == 32) or restartComposer.T(option)
      var rememberedRadioClick = restartComposer.A()
      if (radioClickChanged || rememberedRadioClick == n_2.a.a()) {
        // Performs the same selection as the row click, so tapping the radio or the row has the
        // same effect.
        val radioClick: () -> Unit = { selectOptionOnCheck(state, option) }
        rememberedRadioClick = radioClick
        restartComposer.r(rememberedRadioClick)
      }

      @Suppress("UNCHECKED_CAST")
      val onRadioClick = rememberedRadioClick as Function0<Unit>
      restartComposer.O()
      K0_2.a(checked, onRadioClick, null, false, null, null, restartComposer, 0, 60)
      D1_2.b(
        P0.g_2.a(option.getText(), restartComposer, 0),
        o_2.m(companion, f1.i_2.k(horizontalPadding), 0f, 0f, 0f, 14, null),
        0L,
        0L,
        null,
        null,
        null,
        0L,
        null,
        null,
        0L,
        0,
        false,
        0,
        0,
        null,
        null,
        restartComposer,
        48,
        0,
        131068
      )
      restartComposer.t()
    }

    restartComposer.O()
    restartComposer.t()
  }

  val scopeUpdate: e1_2? = restartComposer.k()
  if (scopeUpdate != null) {
    // The restart keeps the resolved list but passes the original `defaults`. A defaulted call
    // therefore gets an empty list again.
    val finalOptions = optionList
    scopeUpdate.a { nextComposer: n_2, _: Int ->
      RadioGroup(titleRes, state, finalOptions, nextComposer, S0_2.a(changed or 1), defaults)
    }
  }
}

private fun selectOption(state: SelectionState, option: RadioOption) {
  state.select(option.getOptionValue())
}

private fun selectOptionOnCheck(state: SelectionState, option: RadioOption) {
  state.select(option.getOptionValue())
}
