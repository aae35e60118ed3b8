/*
 * Repeats PlaceholderComposables with the same three lambdas: a header that fills the lazy item's
 * parent, a divider, and an empty-state row of a badge, a spacer and the text "Empty" under fading
 * placeholders. Only the group keys differ: 1971900101, 1686344814 and -1948453755. The
 * changed-bit tests, the manual row emission and the order of the children are identical. A change
 * to one object's bodies must therefore be copied to the other for the two to stay alike.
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

object PlaceholderComposablesVariant {

    /**
     * Registered under key 1971900101 rather than the -857220851 used by
     * PlaceholderComposables.itemPlaceholder.
     */
    val itemPlaceholder =
        ComposableLambdas.composableLambdaInstance(1971900101, false) { itemScope: ItemScope, composer: Composer, changed: Int ->
            // Skip only when the scope is unchanged and the composer allows skipping
            val c = if ((changed and 0b1110) == 0) changed or
                if (composer.T(itemScope)
                )
                    4
                else
                    2
            else
                changed
            // Skipping needs c masked with 0b1011011 (bits 0, 1, 3, 4, 6) to equal 0b10010 and i()
            // to be true. A value of 18 qualifies, while 20 and anything with bit 0 set call
            // showHeader.
            if ((c and 0b1011011) != 0b10010 || !composer.i()) {
                // The header's modifier comes from fillParent on itemScope, which is why
                // itemScope's bits are tracked in this lambda.
                showHeader(
                    ItemScopeModifiers.fillParent(itemScope, Modifier, 0f, 1, null),
                    null,
                    composer,
                    0,
                    0b010
                )
            } else {
                composer.K()
            }
        }

    /**
     * Key 1686344814 keeps this divider's group distinct from the divider in
     * PlaceholderComposables.
     */
    val itemDivider =
        ComposableLambdas.composableLambdaInstance(1686344814, false) { itemScope: ItemScope, composer: Composer, changed: Int ->
            if ((changed and 0b1010001) != 0b10000 || !composer.i()) {
                showDivider(composer, 0)
            } else {
                composer.K()
            }
        }

    val emptyState =
        ComposableLambdas.composableLambdaInstance(-1948453755, false) { composer: Composer, changed: Int ->
            if ((changed and 0b1011) != 0b0010 || !composer.i()) {
                val centerVertically = AlignmentsHolder.instance.centerVertically()
                val modifier = Modifier
                val fillWidth = r_2.h(modifier, 0.0f, 1, null)
                val spacing = 16f
                // The 16 dp is shared by the row's o_2.i call and the spacer's r_2.x call, keeping
                // the row spacing and the badge-to-text gap equal.
                val padded = o_2.i(fillWidth, DensityKt.dp(spacing))
                // Start arrangement with vertical centering lines up the badge, spacer and text
                // from the start edge at the row's vertical middle.
                val measurePolicy =
                    RowMeasurePolicyFactory.rowMeasurePolicy(
                        AlignmentHolder.instance.start(),
                        centerVertically,
                        composer,
                        48
                    )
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
                // f() chooses between J(nodeConstructor) and q(); nodeConstructor is used only on
                // the J branch.
                if (composer.f()) {
                    composer.J(nodeConstructor)
                } else {
                    composer.q()
                }
                val updater = M1_2.a(composer)
                // The measure policy, local map, key hash and modifier are applied in this order,
                // each through its own setter from ComposeNodeFactories.
                M1_2.b(updater, measurePolicy, factories.setMeasurePolicy())
                M1_2.b(updater, localMap, factories.setLocalMap())
                val setKeyHash = factories.setKeyHash()
                // r and m run only when f() is true or the stored A() differs from keyHash, so the
                // same hash on a later pass skips them.
                if (updater.f() || updater.A() != keyHash) {
                    updater.r(keyHash)
                    updater.m(keyHash, setKeyHash)
                }
                M1_2.b(updater, materialized, factories.setModifier())
                val rowScope = RowScopeInstance.instance
                val badgeSize = DensityKt.dp(12f)
                val companion = PlaceholderHighlight.Companion
                // Badge's modifier is the bare Modifier with a visible fade placeholder, and
                // badgeSize (12 dp) is its third argument.
                Badge(
                    PlaceholderKt.`placeholder_cf5BqRc$default`(
                        modifier,
                        true,
                        0L,
                        null,
                        PlaceholderHighlightKt.fade(companion, null, composer, 8, 1),
                        null,
                        null,
                        54,
                        null
                    ),
                    -23234,
                    badgeSize,
                    0.0f,
                    null,
                    null,
                    composer,
                    432,
                    56
                )
                // The spacer gets only the 16 dp r_2.x modifier, placing the same spacing between
                // the badge and the text.
                SpacerLayout.spacer(r_2.x(modifier, DensityKt.dp(spacing)), composer, 6)
                // The text's placeholder modifier also starts from r_2.h, as the row's fillWidth
                // does, and with visible = true the "Empty" string is covered by the placeholder.
                TextComposables.text(
                    "Empty",
                    PlaceholderKt.`placeholder_cf5BqRc$default`(
                        r_2.h(modifier, 0.0f, 1, null),
                        true,
                        0L,
                        null,
                        PlaceholderHighlightKt.fade(companion, null, composer, 8, 1),
                        null,
                        null,
                        54,
                        null
                    ),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    6,
                    0,
                    131068
                )
                // Follows the three children and pairs with F() above, so any new row child
                // belongs before this call.
                composer.t()
            } else {
                // Taken only when the bit test matches and i() is true; nothing in the row is
                // rebuilt.
                composer.K()
            }
        }
}
