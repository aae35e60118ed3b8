/*
 * Three-argument function object whose render draws nothing and calls composer.K() only when
 * changed masked by 0x51 is 16, as for 16 or 18 but not 17, and composer.i() is true.
 */
package app.attachment

import F.l_2
import androidx.compose.runtime.n_2

internal object ScopeContent : Function3<Any, Any, Any, Unit> {
  fun render(scope: l_2, composer: n_2, changed: Int) {
    if ((changed and 0x51) != 16 || !composer.i())
      return

    composer.K()
  }

  override fun invoke(p1: Any, p2: Any, p3: Any) {
    val typedScope: l_2 = p1 as l_2
    val arg1: n_2 = p2 as n_2
    val arg2: Int = (p3 as Number).toInt()
    render(typedScope, arg1, arg2)
  }
}
