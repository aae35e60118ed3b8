/*
 * Keeps one composable row body for a promo button: a 14dp icon, an 8dp spacer and a text label,
 * all taken from resource ids.
 */
package app.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.di.component.AppIcons
import app.di.component.ResourceIds

internal object PromoButtonSingletons {
    /**
     * Held in an object, so every caller reuses the same lambda instance. The icon's description
     * and the visible text come from different string resources.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = AppIcons.promoIcon),
            contentDescription = stringResource(id = ResourceIds.buttonDescription),
            modifier = Modifier.size(14.dp),
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = stringResource(id = ResourceIds.buttonText),
        )
    }
}
