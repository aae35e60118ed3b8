/*
 * Draws one icon of size 20 from a given drawable id and description, tinted by
 * ThemeColors.iconTint; invoke casts its untyped arguments and calls render. When changed masked
 * by 0xb is 2 and composer.i() is true, it calls composer.K() instead.
 */
package app.attachment

import A0.d_2
import P0.h_2
import U.t0_2
import androidx.compose.foundation.layout.r_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.e_2
import app.theme.ThemeColors

internal class PasswordToggleContent(private val iconRes: Int, private val contentDescription: String) : Function2<Any, Any, Unit> {
  fun render(composer: n_2, changed: Int) {
    if ((changed and 0xb) == 2 && composer.i())
      composer.K()
    else
      t0_2.a(
        h_2.b(d_2.k, iconRes, composer, 8),
        contentDescription,
        r_2.t(e_2.a_5, f1.i_2.k(20f)),
        ThemeColors.iconTint(U.y0_2.a.a(composer, U.y0_2.b), composer, 0),
        composer,
        384,
        0
      )
  }

  override fun invoke(p1: Any, p2: Any) {
    val typedComposer: n_2 = p1 as n_2
    val arg1: Int = (p2 as Number).toInt()
    render(typedComposer, arg1)
  }
}
