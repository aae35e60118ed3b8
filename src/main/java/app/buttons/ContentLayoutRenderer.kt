/*
 * Emits one layout node around the content. It joins Modifier sizing from p_2.a with the given
 * padding and builds a row measure from an arrangement and an alignment. It then brackets the node
 * between composer.F() and composer.t(), writing the measure, local map, key hash and modifier
 * through an updater before content runs inside it.
 */
package app.buttons

import F.Q_2
import F.Y_2
import F.b_2
import F.c0_2
import M0.g_2
import U.p_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.foundation.layout.r_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.M1_2
import androidx.compose.runtime.k_2
import androidx.compose.ui.Modifier

internal class ContentLayoutRenderer(
    private val paddingValues: Q_2?,
    private val content: Function3<c0_2, Composer, Int, Unit>,
) : (Composer, Int) -> Unit {
    fun renderContent(composer: Composer, changed: Int) {
        // The body runs unless the bits of changed kept by mask 0b1011 equal exactly 0b0010 and
        // composer.i() returns true; in that case only composer.K() is called.
        if ((changed and 0b1011) != 0b0010 || !composer.i()) {
            val defaults = p_2.a
            val padding = o_2.h(r_2.a(Modifier, defaults.e(), defaults.d()), paddingValues)
            val horizontalArrangement = b_2.a.b()
            val verticalAlignment = o0.c_2.a.i()
            val rowMeasure = Y_2.b(horizontalArrangement, verticalAlignment, composer, 54)
            val compositeKeyHash = k_2.a(composer, 0)
            val localMap = composer.p()
            val modifier = androidx.compose.ui.c_2.e(composer, padding)
            val nodeFactories = g_2.h_4
            val constructor = nodeFactories.a()
            // A node can only be emitted when an applier is present
            if (composer.j() == null) {
                k_2.c()
            }
            composer.F()
            // composer.f() picks between J(constructor), with the constructor from nodeFactories,
            // and q(); the updater writes below follow in both cases.
            if (composer.f()) {
                composer.J(constructor)
            } else {
                composer.q()
            }
            val updater = M1_2.a(composer)
            M1_2.b(updater, rowMeasure, nodeFactories.e())
            M1_2.b(updater, localMap, nodeFactories.g())
            val setCompositeKeyHash = nodeFactories.b()
            if (updater.f() || updater.A() != compositeKeyHash) {
                updater.r(compositeKeyHash)
                updater.m(compositeKeyHash, setCompositeKeyHash)
            }
            M1_2.b(updater, modifier, nodeFactories.f())
            content.invoke(c0_2.a, composer, 6)
            composer.t()
        } else {
            composer.K()
        }
    }

    override operator fun invoke(composer: Composer, changed: Int) = renderContent(composer, changed)
}
