/*
 * Holds two shared slot functions shaped as Function3 over RowScope, Composer and an Int, each
 * backed by a private singleton object. The public vals expose those objects directly, so every
 * read returns the same instance. Each invoke draws nothing: it either returns at once or tells
 * the composer to skip to the end of its group.
 */
package app.ui.card

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

/**
 * Default composable slot lambdas used by the card.
 */
@Suppress("UNCHECKED_CAST")
internal object CardSingletons {
    /** Default content of [CardItemData.content]; renders nothing. */
    val headerContent: Function3<RowScope, Composer, Int, Unit> =
        HeaderContent

    /** Second default slot; renders nothing. */
    val footerContent: Function3<RowScope, Composer, Int, Unit> =
        FooterContent

    /**
     * Default no-op header composable.
     */
    private object HeaderContent : Function3<RowScope, Composer, Int, Unit> {
        override fun invoke(
            p1: RowScope,
            composer: Composer,
            composeChanged: Int,
        ) {
            var changed = composeChanged
            // Masking keeps three bits of changed, and only an exact 0b10000 with a skipping
            // composer reaches skipToGroupEnd; for example, 0b10000 skips, while 0b10001 returns.
            if (changed and 0b1010001 != 0b10000 || !composer.skipping) {
                return
            } else {
                composer.skipToGroupEnd()
                return
            }
        }
    }

    /**
     * Default no-op footer composable.
     */
    private object FooterContent : Function3<RowScope, Composer, Int, Unit> {
        override fun invoke(
            p1: RowScope,
            composer: Composer,
            composeChanged: Int,
        ) {
            var changed = composeChanged
            // Same test as the header object, so both slots react to the same flags in the same
            // way.
            if (changed and 0b1010001 != 0b10000 || !composer.skipping) {
                return
            } else {
                composer.skipToGroupEnd()
                return
            }
        }
    }
}
