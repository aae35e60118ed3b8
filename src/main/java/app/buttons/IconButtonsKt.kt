/*
 * Compose Material buttons that show an optional vector icon before a text label. IconTextButton
 * is the core filled button, and TextIconButton builds the same icon-and-text row inside a
 * TextButton. The other functions pick colours, modifiers and defaults and pass everything else on
 * to one of these two. The icon is given as a resource id, and null leaves the label on its own.
 */
package app.buttons

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

/**
 * Both the button and the icon tint read the same colors, so they stay in step when enabled
 * changes.
 */
@Composable
fun IconTextButton(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: Int? = null,
    text: String,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors
    ) {
        // With a null icon, the Spacer is skipped too, so the label has no leading 12dp gap.
        if (icon != null) {
            Icon(
                imageVector = ImageVector.vectorResource(icon),
                contentDescription = text,
                modifier = Modifier.size(14.dp),
                // icon takes the button's own colour for the current enabled state
                tint = colors.contentColor(enabled).value
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
        Text(
            text = text,
            modifier = textModifier
        )
    }
}

/**
 * Only the enabled colours are set: a surface background, with color as the content colour for
 * both label and icon. Disabled colours keep the ButtonDefaults values, and the width is full by
 * default.
 */
@Composable
fun ColoredIconButton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    enabled: Boolean = true,
    icon: Int? = null,
    text: String,
    color: Color = MaterialTheme.colors.primary,
    onClick: () -> Unit
) {
    IconTextButton(
        modifier = modifier,
        enabled = enabled,
        icon = icon,
        text = text,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.colors.surface,
            contentColor = color
        ),
        onClick = onClick
    )
}

/**
 * No enabled flag is passed, so IconTextButton's default of true applies and the ButtonDefaults
 * colours are used. It differs from IconTextButton only by its full-width default modifier and by
 * having no textModifier.
 */
@Composable
fun DisabledIconButton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    icon: Int? = null,
    text: String,
    onClick: () -> Unit
) {
    IconTextButton(
        modifier = modifier,
        icon = icon,
        text = text,
        onClick = onClick
    )
}

@Composable
fun TextIconButton(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: Int? = null,
    text: String,
    onClick: () -> Unit
) {
    // The icon tint below is fixed to secondary and is not taken from these colors. So when the
    // button is disabled, the label dims to onSurface at ContentAlpha.disabled, but the icon stays
    // secondary.
    TextButton(
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(
            contentColor = MaterialTheme.colors.secondary,
            disabledContentColor = MaterialTheme.colors
                .onSurface
                .copy(alpha = ContentAlpha.disabled)
        ),
        onClick = onClick
    ) {
        if (icon != null) {
            Icon(
                imageVector = ImageVector.vectorResource(icon),
                contentDescription = text,
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colors.secondary
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
        Text(
            text = text,
            modifier = textModifier
        )
    }
}

/**
 * If text is not given, it falls back to tooltipLabel, which is itself empty by default.
 */
@Composable
fun OutlinedIconButton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    textModifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: Int? = null,
    tooltipLabel: String = "",
    text: String = tooltipLabel,
    onClick: () -> Unit
) {
    // The background is secondary, and contentColorFor picks its matching content colour. When
    // disabled, the background is onSurface at 0.12 alpha composited over surface, which gives an
    // opaque colour instead of a see-through one.
    IconTextButton(
        modifier = modifier,
        textModifier = textModifier,
        enabled = enabled,
        icon = icon,
        text = text,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.colors.secondary,
            contentColor = contentColorFor(MaterialTheme.colors.secondary),
            disabledBackgroundColor = MaterialTheme.colors
                .onSurface
                .copy(alpha = 0.12f)
                .compositeOver(MaterialTheme.colors.surface),
            disabledContentColor = MaterialTheme.colors
                .onSurface
                .copy(alpha = ContentAlpha.disabled)
        ),
        onClick = onClick
    )
}

/** The filled button of a dialog or sheet's main action. */
@Composable
fun PrimaryButton(modifier: Modifier = Modifier, text: String, enabled: Boolean = true, onClick: () -> Unit) =
    IconTextButton(modifier, enabled = enabled, text = text, onClick = onClick)

/** The text button of a dialog or sheet's other action. */
@Composable
fun SecondaryButton(modifier: Modifier = Modifier, text: String, enabled: Boolean = true, onClick: () -> Unit) =
    TextIconButton(modifier, enabled = enabled, text = text, onClick = onClick)

/** The icon-and-text button of the attachment, signature and distance fields, called icon first. */
@Composable
fun IconLabelButton(icon: Int, text: String, enabled: Boolean = true, onClick: () -> Unit) =
    IconTextButton(enabled = enabled, icon = icon, text = text, onClick = onClick)
