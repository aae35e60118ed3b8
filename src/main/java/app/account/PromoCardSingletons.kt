package app.account

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.components.selectableSubtitle
import app.di.component.ResourceIds

internal object PromoCardSingletons {
    /**
     * Shared card content, reused as one instance across recompositions.
     */
    val cardLambda: @Composable ColumnScope.() -> Unit = {
        selectableSubtitle(text = stringResource(ResourceIds.cardSubtitle))
    }
}
