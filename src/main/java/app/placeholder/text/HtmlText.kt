/*
 * Converts an HTML string into Compose text. The string is parsed into an Android Spanned, its
 * recognised spans are copied as styles or URL links onto an AnnotatedString over the same plain
 * text, and Material Text draws the result. Both steps are remembered, so parsing reruns only when
 * the HTML changes, and span conversion reruns only when the parsed result or linkStyle changes. A
 * private helper maps typeface styles to span styles, and a thin wrapper exposes the call with
 * default arguments.
 */
package app.placeholder.text

import android.graphics.Typeface
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.text.parseAsHtml
import app.theme.LinkColor

/**
 * Renders [html] as an annotated [Text], mapping bold/italic, underline and link spans
 * to span styles. [linkStyle] only keys the cached annotated string.
 */
@Composable
fun HtmlContent(
    html: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    linkStyle: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    onTextClick: (String) -> Unit = {}
) {
    val spanned = remember(html) {
        html.parseAsHtml()
    }
    val annotated = remember(spanned, linkStyle) {
        buildAnnotatedString {
            // Appending the plain text of the Spanned keeps every character offset the same, so
            // each span's start and end can be reused unchanged.
            append(spanned.toString())
            // Asking for Any collects spans of every type; any span type that the when below does
            // not match, such as a colour span, is dropped.
            spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
                val start = spanned.getSpanStart(span)
                val end = spanned.getSpanEnd(span)
                // A StyleSpan that is neither bold nor italic maps to null and adds nothing.
                when (span) {
                    is StyleSpan -> spanStyleOf(span)?.let { addStyle(it, start, end) }
                    is UnderlineSpan -> addStyle(
                        SpanStyle(textDecoration = TextDecoration.Underline),
                        start,
                        end
                    )

                    is URLSpan -> {
                        // Links always take the theme's LinkColor and an underline, whatever
                        // linkStyle holds.
                        val style = SpanStyle(
                            color = LinkColor,
                            textDecoration = TextDecoration.Underline
                        )
                        val link = TextLinkStyles(style = style)
                        // A Url annotation with no listener lets Text open the address through the
                        // platform URI handler when it is tapped.
                        addLink(LinkAnnotation.Url(url = span.url, styles = link), start, end)
                    }
                }
            }
        }
    }
    Text(
        text = annotated,
        modifier = modifier,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        style = textStyle
    )
}

/**
 * Overlapping bold and italic spans each add their own SpanStyle, and Compose merges them over the
 * shared range; BOLD_ITALIC covers a single span that carries both styles.
 */
private fun spanStyleOf(span: StyleSpan) = when (span.style) {
    Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
    Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
    Typeface.BOLD_ITALIC -> SpanStyle(
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Italic
    )

    else -> null
}

/** [HtmlContent] under the name the welcome dialog calls. */
@Composable
fun HtmlText(text: String, modifier: Modifier = Modifier) = HtmlContent(text, modifier)
