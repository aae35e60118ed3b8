/*
 * Draws the attachment icon inside a container padded 18 vertically, as a function object whose
 * invoke casts its two untyped arguments and calls render. Render either takes the short path
 * through composer.K() or builds the container node, sets its policy, local map, key hash and
 * modifier through M1_2.b, then draws the icon and ends with composer.t().
 */
package app.attachment

import A0.d_2
import F.b_2
import K0.I_2
import M0.g_2
import P0.h_2
import U.t0_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.foundation.layout.r_2
import androidx.compose.runtime.M1_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.e_2
import o0.c_2
import resources.Drawables
import app.theme.ThemeColors

internal object AttachmentLabelLambda : Function2<Any, Any, Unit> {
  fun render(composer: n_2, changed: Int) {
    // Masking with 0xb keeps bits 0, 1 and 3, so changed 2 or 6 leaves 2 and can take this path,
    // while 3 or 10 cannot; composer.i() must also return true.
    if ((changed and 0xb) == 2 && composer.i()) {
      composer.K()
    } else {
      val companion = e_2.a_5
      val paddedModifier = o_2.j(companion, f1.i_2.k(0f), f1.i_2.k(18f))
      val measurePolicy: I_2 = F.i_2.a(b_2.a.h(), c_2.a.k(), composer, 0)
      val compositeKeyHash: Int = k_2.a(composer, 0)
      val compositionLocalMap = composer.p()
      val materializedModifier = androidx.compose.ui.c_2.e(composer, paddedModifier)
      val nodeFactory = g_2.h_4
      val constructorLambda = nodeFactory.a()
      if (composer.j() == null)
        k_2.c()

      composer.F()
      if (composer.f()) {
        composer.J(constructorLambda)
      } else {
        composer.q()
      }

      val columnComposer: n_2 = M1_2.a(composer)
      M1_2.b(columnComposer, measurePolicy, nodeFactory.e())
      M1_2.b(columnComposer, compositionLocalMap, nodeFactory.g())
      val setCompositeKeyHash = nodeFactory.b()
      // The hash is written when composer.f() is true or the stored value from A() differs from
      // the one read above, so an unchanged hash is not written again.
      if (columnComposer.f() || columnComposer.A() != compositeKeyHash) {
        columnComposer.r(compositeKeyHash)
        columnComposer.m(compositeKeyHash, setCompositeKeyHash)
      }

      M1_2.b(columnComposer, materializedModifier, nodeFactory.f())
      val columnScope = F.m_2.a
      val iconModifier = r_2.t(companion, f1.i_2.k(20f))
      val tint = ThemeColors.iconTint(U.y0_2.a.a(composer, U.y0_2.b), composer, 0)
      t0_2.a(h_2.b(d_2.k, Drawables.attachment, composer, 8), "Attachment", iconModifier, tint, composer, 432, 0)
      composer.t()
    }
  }

  override fun invoke(p1: Any, p2: Any) {
    val typedComposer: n_2 = p1 as n_2
    val arg1: Int = (p2 as Number).toInt()
    render(typedComposer, arg1)
  }
}
