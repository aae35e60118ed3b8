/*
 * Holds one shared column body for a promo card, showing the card subtitle as selectable
 * placeholder text.
 */
package app.account

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.placeholder.text.PlaceholderText
import app.di.component.ResourceIds

internal object PromoCardSingletons {
    val cardLambda: @Composable ColumnScope.() -> Unit = {
        PlaceholderText(text = stringResource(ResourceIds.cardSubtitle), selectable = true)
    }
}
