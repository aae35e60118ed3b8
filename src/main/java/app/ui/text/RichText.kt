/*
 * Builds an annotated string from plain text and, when asked, scans it with the platform's web-URL
 * pattern, attaching an underlined URL link to each match. The result is shown in a Text, wrapped
 * in a selection container when selectable.
 */
package app.ui.text

import android.util.Patterns
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import app.theme.LinkColor

/**
 * A multi-line text; with [linkify] its web addresses become links that open in the browser, with
 * [selectable] the user can select and copy it.
 */
@Composable
fun RichText(text: String, modifier: Modifier = Modifier, selectable: Boolean = false, linkify: Boolean = false) {
    // Remembered per text and linkify, so the pattern scan runs again only when either one
    // changes.
    val annotated = remember(text, linkify) {
        buildAnnotatedString {
            append(text)
            if (linkify) {
                val matcher = Patterns.WEB_URL.matcher(text)
                while (matcher.find()) {
                    val url = matcher.group()
                    val target = if (url.contains("://")) url else "https://$url"
                    val style = TextLinkStyles(SpanStyle(color = LinkColor, textDecoration = TextDecoration.Underline))
                    addLink(LinkAnnotation.Url(target, style), matcher.start(), matcher.end())
                }
            }
        }
    }
    if (selectable) SelectionContainer { Text(annotated, modifier) } else Text(annotated, modifier)
}
