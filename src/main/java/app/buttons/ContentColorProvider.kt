/*
 * Wraps a padding value and a content lambda into a ContentLayoutRenderer, hands it through c_2.e
 * to D1_2.a along with a value read from y0_2, and invoke simply forwards to renderContent.
 */
package app.buttons

import F.Q_2
import F.c0_2
import U.D1_2
import U.y0_2
import androidx.compose.runtime.Composer
import k0.c_2

internal class ContentColorProvider(
    private val padding: Q_2?,
    private val content: Function3<c0_2, Composer, Int, Unit>,
) : (Composer, Int) -> Unit {
    fun renderContent(composer: Composer, changed: Int) {
        if ((changed and 0b1011) != 0b0010 || !composer.i()) {
            D1_2.a(
                y0_2.a.c(composer, y0_2.b).c(),
                c_2.e(-920283112, true, ContentLayoutRenderer(padding, content), composer, 54),
                composer,
                48,
            )
        } else {
            composer.K()
        }
    }

    override operator fun invoke(composer: Composer, changed: Int) = renderContent(composer, changed)
}
