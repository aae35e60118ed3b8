/*
 * Builds two function values when the object is initialized, each by giving c_2.c its own integer
 * key, false and a private singleton. Each singleton tests changed against mask 0x51 and target
 * 16, then draws through G0_2.b the label for firstButtonLabel or secondButtonLabel. These are the
 * same ids ButtonLambdas uses, but here they go under different keys.
 */
package app.dialog

import F.b0_2
import Z.G0_2
import androidx.compose.runtime.n_2
import app.di.component.ResourceIds
import k0.c_2
import P0.g_2

object SecondButtonLambdas {

    val firstTextButton: Function3<b0_2, n_2, Int, Unit> =
        c_2.c(-665613849,
            false, SecondTextButtonLabelLambda
        )

    val secondTextButton: Function3<b0_2, n_2, Int, Unit> =
        c_2.c(-1255181808,
            false, SecondTextButtonLambda
        )

    private object SecondTextButtonLabelLambda : Function3<b0_2, n_2, Int, Unit> {
        // The skip test uses the whole masked value, not a single bit. For example, changed = 80
        // gives 80 and 0x51 = 80, which is not 16, so the label is drawn even when i() is true.
        override operator fun invoke(
            textButton: b0_2,
            composer: n_2,
            changed: Int
        ) {
            // Skips when nothing changed and the composer allows skipping
            if ((changed and 0x51) != 16 || !composer.i()
            ) {} else {
                composer.K()
                return
            }
            G0_2.b(
                g_2.a(ResourceIds.firstButtonLabel, composer, 0),
                null,
                0L, 0L, null, null,
                null, 0L, null,
                null, 0L, 0, false,
                0, 0, null, null,
                composer,
                0, 0, 131070
            )
        }
    }

    private object SecondTextButtonLambda : Function3<b0_2, n_2, Int, Unit> {
        override operator fun invoke(
            textButton: b0_2,
            composer: n_2,
            changed: Int
        ) {
            // Skips when nothing changed and the composer allows skipping
            if ((changed and 0x51) != 16 || !composer.i()
            ) {} else {
                composer.K()
                return
            }
            // This differs from SecondTextButtonLabelLambda only in the resource id. The composer
            // goes first to g_2.a and then to G0_2.b.
            G0_2.b(
                g_2.a(ResourceIds.secondButtonLabel, composer, 0),
                null,
                0L, 0L, null, null,
                null, 0L, null,
                null, 0L, 0, false,
                0, 0, null, null,
                composer,
                0, 0, 131070
            )
        }
    }
}
