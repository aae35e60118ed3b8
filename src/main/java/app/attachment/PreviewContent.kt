/*
 * Render draws nothing; it calls composer.K() only when changed masked by 0xb is 2 and
 * composer.i() is true.
 */
package app.attachment

import androidx.compose.runtime.n_2

internal object PreviewContent : Function2<Any, Any, Unit> {
  fun render(composer: n_2, changed: Int) {
    if ((changed and 0xb) != 2 || !composer.i())
      return

    composer.K()
  }

  override fun invoke(p1: Any, p2: Any) {
    val typedComposer: n_2 = p1 as n_2
    val arg1: Int = (p2 as Number).toInt()
    render(typedComposer, arg1)
  }
}
