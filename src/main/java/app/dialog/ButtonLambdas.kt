/*
 * Builds four function values once, when the object is initialized, each by giving c_2.c its own
 * integer key, false and a private singleton. The two three-parameter values draw a text label
 * through G0_2.b from firstButtonLabel or secondButtonLabel. The two two-parameter values pass
 * a0_2.a an icon made by e_2.a or h_2.a from the same V.b_2.a_2.a value, plus an icon description.
 * Each body first tests its changed mask and composer.i(), and on a match calls K() and returns
 * without drawing.
 */
package app.dialog

import F.b0_2
import X.e_2
import X.h_2
import Z.G0_2
import Z.a0_2
import androidx.compose.runtime.n_2
import app.di.component.ResourceIds
import k0.c_2
import P0.g_2

object ButtonLambdas {

    val firstTextButton: Function3<b0_2, n_2, Int, Unit> =
        c_2.c(-387545789,
            false, TextButtonLabelLambda
        )

    val secondTextButton: Function3<b0_2, n_2, Int, Unit> =
        c_2.c(-129469446,
            false, TextButtonLambda
        )

    val firstIconLambda: Function2<n_2, Int, Unit> =
        c_2.c(813564844,
            false, IconButtonLambda
        )

    val secondIconLambda: Function2<n_2, Int, Unit> =
        c_2.c(1350546467,
            false, IconButtonAltLambda
        )

    private object TextButtonLabelLambda : Function3<b0_2, n_2, Int, Unit> {
        // Drawing is skipped only when changed masked with 0x51 equals 16 and i() is true. For
        // example, changed = 16 gives 16 and 0x51 = 16, so with i() true it calls K() and returns.
        // changed = 17 gives 17, which is not 16, so G0_2.b runs.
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
            // The same composer is passed to g_2.a and then to G0_2.b. TextButtonLambda below
            // repeats this call and changes only the id, to secondButtonLabel.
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

    private object TextButtonLambda : Function3<b0_2, n_2, Int, Unit> {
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

    private object IconButtonLambda : Function2<n_2, Int, Unit> {
        /**
         * The two-parameter bodies use mask 11 and target 2 instead of 0x51 and 16. changed = 2
         * gives 2 and 11 = 2, so skipping is possible. changed = 3 gives 3, not 2, so a0_2.a runs.
         */
        override operator fun invoke(
            composer: n_2,
            changed: Int
        ) {
            // Skips when nothing changed and the composer allows skipping
            if ((changed and 11) != 2 || !composer.i()) {} else {
                composer.K()
                return
            }
            a0_2.a(
                e_2.a(V.b_2.a_2.a),
                g_2.a(ResourceIds.firstIconDescription, composer, 0),
                null, 0L, composer, 0, 12
            )
        }
    }

    private object IconButtonAltLambda : Function2<n_2, Int, Unit> {
        override operator fun invoke(
            composer: n_2,
            changed: Int
        ) {
            // Skips when nothing changed and the composer allows skipping
            if ((changed and 11) != 2 || !composer.i()) {} else {
                composer.K()
                return
            }
            // This differs from IconButtonLambda only in wrapping V.b_2.a_2.a with h_2.a instead
            // of e_2.a and in using secondIconDescription.
            a0_2.a(
                h_2.a(V.b_2.a_2.a),
                g_2.a(ResourceIds.secondIconDescription, composer, 0),
                null, 0L, composer, 0, 12
            )
        }
    }
}
