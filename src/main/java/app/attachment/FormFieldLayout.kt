/*
 * Lays out one form field as a vertical stack: an optional label, a padded row holding the leading
 * slot, the caller's content and an optional trailing slot, and a 1.dp divider at the bottom.
 * Error state comes from two sources, the isError flag and the hasError of the passed field.
 * Either one turns the divider red, but only the field also adds error text under the content.
 */
package app.attachment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.dividerColor
import app.ui.text.ErrorText as errorTextEntry
import app.ui.text.BodyText as mediumBodyTextEntry
import form.FormField2

/**
 * Стандартный лейаут поля формы
 */
@Composable
fun formFieldLayout(
    modifier: Modifier = Modifier,
    field: form.FormField? = null,
    label: String = "",
    enabled: Boolean = false,
    leading: @Composable () -> Unit = {},
    trailing: @Composable (() -> Unit)? = null,
    color: Color = MaterialTheme.colors.dividerColor,
    alignment: Alignment.Vertical = Alignment.Top,
    spacing: Dp = 0.dp,
    isError: Boolean = false,
    content: @Composable (ColumnScope.() -> Unit) = {},
) {
    // При ошибке в поле разделитель подсвечивается
    val lineColor = if (isError || field != null && field.hasError) Color.Red else color
    Column(modifier = modifier) {
        // The enabled flag only decides whether the label is drawn; with the default false the
        // label string is ignored.
        if (enabled) {
            Column(modifier = Modifier.fillMaxWidth()) {
                mediumBodyTextEntry(label)
            }
        }
        // IntrinsicSize.Min makes the row as tall as the minimum intrinsic height of its tallest
        // child, so children can fill that height; spacing is applied equally above and below.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .padding(
                    start = 16.dp,
                    top = spacing,
                    // при наличии trailing отступ справа меньше
                    end = if (trailing != null) 8.dp else 16.dp,
                    bottom = spacing
                ),
            verticalAlignment = alignment
        ) {
            leading()
            Spacer(modifier = Modifier.width(8.dp))
            // Weight 1f gives the content column all the width left after leading, the 8.dp spacer
            // and trailing.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                content()
                // Error text needs a non-null field; isError alone never shows a message.
                if (field != null && field.hasError) {
                    errorTextEntry(
                        Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 2.dp),
                        field.error
                    )
                }
            }
            trailing?.invoke()
        }
        Divider(color = lineColor, thickness = 1.dp)
    }
}
