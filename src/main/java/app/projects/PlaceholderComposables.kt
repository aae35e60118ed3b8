/*
 * Holds three prebuilt composable lambdas for loading placeholders: a header that fills the lazy
 * item's parent, a divider, and an empty-state row. The row holds a badge, a spacer and the text
 * "Empty", and the badge and text each sit under a fading accompanist placeholder. Each lambda
 * first tests its changed bits and, when they match and composer.i() is true, calls composer.K()
 * instead of its body. The empty-state lambda builds its row node by hand. It gathers a measure
 * policy, key hash, local map and modifier, emits or reuses the node through f(), applies the
 * values through an updater, and then emits the children before composer.t().
 */
package app.projects

import alignment.AlignmentsHolder
import androidx.compose.foundation.layout.o_2
import androidx.compose.foundation.layout.r_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.M1_2
import androidx.compose.runtime.k_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.c_2
import app.ui.badge.Badge
import app.ui.showDivider
import app.ui.showHeader
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.PlaceholderHighlightKt
import com.google.accompanist.placeholder.material.PlaceholderKt
import composable.ComposableLambdas
import layout.rowcolumn.AlignmentHolder
import layout.rowcolumn.RowMeasurePolicyFactory
import layout.rowcolumn.RowScopeInstance
import layout.rowcolumn.SpacerLayout
import lazylist.ItemScope
import lazylist.ItemScopeModifiers
import material.TextComposables
import node.ComposeNodeFactories
import unit.DensityKt

object PlaceholderComposables {

    /**
     * Registered under key -857220851; the item scope is the only argument whose bits are tested,
     * since fillParent reads it.
     */
    val itemPlaceholder = ComposableLambdas.composableLambdaInstance(-857220851, false) { itemScope: ItemScope, composer: Composer, changed: Int ->
        // Skip only when the scope is unchanged and the composer allows skipping
        val c = if ((changed and 0b1110) == 0) changed or if (composer.T(itemScope)) 4 else 2 else changed
        // Mask 0b1011011 keeps bits 0, 1, 3, 4 and 6. Only a value like 18 matches 0b10010 and can
        // reach K(), while 20 (T true) or anything with bit 0 set runs the header.
        if ((c and 0b1011011) != 0b10010 || !composer.i()) {
            showHeader(ItemScopeModifiers.fillParent(itemScope, Modifier, 0f, 1, null), null, composer, 0, 0b010)
        } else {
            composer.K()
        }
    }

    val itemDivider = ComposableLambdas.composableLambdaInstance(-541695612, false) { itemScope: ItemScope, composer: Composer, changed: Int ->
        if ((changed and 0b1010001) != 0b10000 || !composer.i()) {
            showDivider(composer, 0)
        } else {
            composer.K()
        }
    }

    /**
     * The key expression cancels down to 1422707403, so this lambda's group key differs from the
     * -1948453755 used by PlaceholderComposablesVariant.emptyState.
     */
    val emptyState = ComposableLambdas.composableLambdaInstance(-1948453755 + 0 + 1948453755 - 1948453755 + 1948453755 + 1422707403 - 1422707403 + 1422707403 - (-1948453755 + 1948453755), false) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) != 0b0010 || !composer.i()) {
            val centerVertically = AlignmentsHolder.instance.centerVertically()
            val modifier = Modifier
            val fillWidth = r_2.h(modifier, 0.0f, 1, null)
            // The same 16 dp goes to o_2.i on the row modifier and to r_2.x on the spacer, so
            // editing it moves both.
            val spacing = 16f
            val padded = o_2.i(fillWidth, DensityKt.dp(spacing))
            // Children are arranged from the start edge and centered vertically within the row.
            val measurePolicy = RowMeasurePolicyFactory.rowMeasurePolicy(AlignmentHolder.instance.start(), centerVertically, composer, 48)
            val keyHash = k_2.a(composer, 0)
            val localMap = composer.p()
            val materialized = c_2.e(composer, padded)
            val factories = ComposeNodeFactories.factories
            val nodeConstructor = factories.nodeConstructor()
            // Emits the row node that holds the badge, spacer and text placeholders
            if (composer.j() == null) {
                k_2.c()
            }
            composer.F()
            if (composer.f()) {
                composer.J(nodeConstructor)
            } else {
                composer.q()
            }
            val updater = M1_2.a(composer)
            M1_2.b(updater, measurePolicy, factories.setMeasurePolicy())
            M1_2.b(updater, localMap, factories.setLocalMap())
            val setKeyHash = factories.setKeyHash()
            // The key hash is stored and applied only when updater.f() is true or A() no longer
            // equals it, so an unchanged hash skips both r and m.
            if (updater.f() || updater.A() != keyHash) {
                updater.r(keyHash)
                updater.m(keyHash, setKeyHash)
            }
            M1_2.b(updater, materialized, factories.setModifier())
            val rowScope = RowScopeInstance.instance
            val badgeSize = DensityKt.dp(12f)
            val companion = PlaceholderHighlight.Companion
            // Badge's modifier is the bare Modifier with the placeholder visible (true) and a fade
            // highlight, and badgeSize (12 dp) is passed as its third argument.
            Badge(
                PlaceholderKt.`placeholder_cf5BqRc$default`(
                    modifier, true, 0L, null,
                    PlaceholderHighlightKt.fade(companion, null, composer, 8, 1), null, null, 54, null
                ),
                -23234, badgeSize, 0.0f, null, null, composer, 432, 56
            )
            SpacerLayout.spacer(r_2.x(modifier, DensityKt.dp(spacing)), composer, 6)
            // The text's placeholder modifier starts from r_2.h, as the row's fillWidth does, and
            // with visible = true the "Empty" string sits under the placeholder.
            TextComposables.text(
                "Empty",
                PlaceholderKt.`placeholder_cf5BqRc$default`(
                    r_2.h(modifier, 0.0f, 1, null), true, 0L, null,
                    PlaceholderHighlightKt.fade(companion, null, composer, 8, 1), null, null, 54, null
                ),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131068
            )
            // Pairs with the F() call above; the badge, spacer and text are emitted between the
            // two calls, which is where they form the row's contents.
            composer.t()
        } else {
            // Reached only when the bit test matches and composer.i() is true, so no part of the
            // row is built.
            composer.K()
        }
    }
}
