/*
 * Provides eight shared empty slot functions, two over RowScope and six over ColumnScope. Each is
 * built once by passing a private singleton object to composableLambdaInstance with a fixed key
 * and tracked set to false. Because the vals live in an object, every caller reads the same
 * wrapped instance. Each backing object's invoke draws nothing: it returns, or, when its flag test
 * passes and the composer is skipping, it calls skipToGroupEnd.
 */
package app.ui.card

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The suppression covers the cast of each composableLambdaInstance result to the Function3 type of
 * the property it is stored in.
 */
@Suppress("UNCHECKED_CAST")
internal object StatsSingletons {
    /** Empty title slot. */
    val titleSlot: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1708392422, false, TitleSlot) as Function3<RowScope, Composer, Int, Unit>

    /** Empty subtitle slot. */
    val subtitleSlot: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(-1839714425, false, SubtitleSlot) as Function3<ColumnScope, Composer, Int, Unit>

    /** Empty value slot. */
    val valueSlot: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(2131067416, false, ValueSlot) as Function3<ColumnScope, Composer, Int, Unit>

    /** Empty icon slot. */
    val iconSlot: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(934317066, false, IconSlot) as Function3<ColumnScope, Composer, Int, Unit>

    /** Empty badge slot. */
    val badgeSlot: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(1175692530, false, BadgeSlot) as Function3<ColumnScope, Composer, Int, Unit>

    /** Empty footer slot. */
    val footerSlot: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(-1563829952, false, FooterSlot) as Function3<ColumnScope, Composer, Int, Unit>

    /** Empty action slot. */
    val actionSlot: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(931726153, false, ActionSlot) as Function3<ColumnScope, Composer, Int, Unit>

    /** Empty slot that renders no content. */
    val emptySlot: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(645166787, false, EmptySlot) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Empty title slot that renders no content by default.
     */
    private object TitleSlot : Function3<RowScope, Composer, Int, Unit> {
        // Receives the row scope, the composer and the changed flags, reads nothing from the scope
        // and emits no nodes.
        override fun invoke(
            p1: RowScope,
            composer: Composer,
            composeChanged: Int,
        ) {
            var changed = composeChanged
            // Traced: changed = 0b10000 keeps 0b10000 after the mask, so a skipping composer is
            // told to skip, while 0b1010000 keeps 0b1010000, which differs, so it returns at once.
            if (changed and 0b1010001 != 0b10000 || !composer.skipping) {
                return
            } else {
                // Asks the composer to skip the rest of the current group; either branch leaves
                // the slot empty.
                composer.skipToGroupEnd()
                return
            }
        }
    }

    /**
     * Empty subtitle slot that renders no content by default.
     */
    private object SubtitleSlot : Function3<ColumnScope, Composer, Int, Unit> {
        /**
         * Same shape as the title slot but over ColumnScope, matching the declared type of
         * subtitleSlot.
         */
        override fun invoke(
            p1: ColumnScope,
            composer: Composer,
            composeChanged: Int,
        ) {
            var changed = composeChanged
            // When the composer is not skipping, the or short-circuits to a plain return whatever
            // the flags hold.
            if (changed and 0b1010001 != 0b10000 || !composer.skipping) {
                return
            } else {
                composer.skipToGroupEnd()
                return
            }
        }
    }

    /**
     * Empty value slot that renders no content by default.
     */
    private object ValueSlot : Function3<ColumnScope, Composer, Int, Unit> {
        override fun invoke(
            p1: ColumnScope,
            composer: Composer,
            composeChanged: Int,
        ) {
            var changed = composeChanged
            // Returning and skipping both leave the value area empty; they differ only in what the
            // composer is told.
            if (changed and 0b1010001 != 0b10000 || !composer.skipping) {
                return
            } else {
                composer.skipToGroupEnd()
                return
            }
        }
    }

    /**
     * Empty icon slot that renders no content by default.
     */
    private object IconSlot : Function3<ColumnScope, Composer, Int, Unit> {
        override fun invoke(
            p1: ColumnScope,
            composer: Composer,
            composeChanged: Int,
        ) {
            var changed = composeChanged
            // Any changed value with its lowest bit set fails the test, for example 0b10001, which
            // masks to 0b10001 and returns.
            if (changed and 0b1010001 != 0b10000 || !composer.skipping) {
                return
            } else {
                composer.skipToGroupEnd()
                return
            }
        }
    }

    /**
     * Empty badge slot that renders no content by default.
     */
    private object BadgeSlot : Function3<ColumnScope, Composer, Int, Unit> {
        override fun invoke(
            p1: ColumnScope,
            composer: Composer,
            composeChanged: Int,
        ) {
            var changed = composeChanged
            // A set 0b1000000 bit also fails: 0b1110000 masks to 0b1010000, not 0b10000.
            if (changed and 0b1010001 != 0b10000 || !composer.skipping) {
                return
            } else {
                composer.skipToGroupEnd()
                return
            }
        }
    }

    /**
     * Empty footer slot that renders no content by default.
     */
    private object FooterSlot : Function3<ColumnScope, Composer, Int, Unit> {
        override fun invoke(
            p1: ColumnScope,
            composer: Composer,
            composeChanged: Int,
        ) {
            var changed = composeChanged
            // Bits outside the mask are ignored, so 0b0110000 masks to 0b10000, the same as
            // 0b10000 alone, and can reach the skip.
            if (changed and 0b1010001 != 0b10000 || !composer.skipping) {
                return
            } else {
                composer.skipToGroupEnd()
                return
            }
        }
    }

    /**
     * Empty action slot that renders no content by default.
     */
    private object ActionSlot : Function3<ColumnScope, Composer, Int, Unit> {
        override fun invoke(
            p1: ColumnScope,
            composer: Composer,
            composeChanged: Int,
        ) {
            var changed = composeChanged
            // Zero flags mask to 0, which differs from 0b10000, so invoke returns without calling
            // the composer.
            if (changed and 0b1010001 != 0b10000 || !composer.skipping) {
                return
            } else {
                composer.skipToGroupEnd()
                return
            }
        }
    }

    /**
     * Empty placeholder slot that renders no content by default.
     */
    private object EmptySlot : Function3<RowScope, Composer, Int, Unit> {
        /**
         * Backs emptySlot, the second RowScope slot next to titleSlot, and applies the same flag
         * test as the others.
         */
        override fun invoke(
            p1: RowScope,
            composer: Composer,
            composeChanged: Int,
        ) {
            var changed = composeChanged
            // As in every slot here, the return statements are the only exits, and neither emits
            // content.
            if (changed and 0b1010001 != 0b10000 || !composer.skipping) {
                return
            } else {
                composer.skipToGroupEnd()
                return
            }
        }
    }
}
