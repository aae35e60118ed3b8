package app.ui.text

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder

/** A list or card title; a fading placeholder covers it while [isLoading]. */
@Composable
fun TitleText(
    text: String,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    fontWeight: FontWeight? = null,
    color: Color = Color.Unspecified,
) = Text(
    text, modifier.placeholder(isLoading, highlight = PlaceholderHighlight.fade()), color, 16.sp,
    fontWeight = fontWeight, overflow = overflow, maxLines = maxLines,
)

/** The line under a title, in the medium content colour. */
@Composable
fun SubtitleText(text: String, isLoading: Boolean = false, modifier: Modifier = Modifier) = Text(
    text, modifier.placeholder(isLoading, highlight = PlaceholderHighlight.fade()),
    MaterialTheme.colors.onSurface.copy(alpha = 0.6f), 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 1,
)

/** Body text. */
@Composable
fun BodyText(text: String, fontWeight: FontWeight? = null, color: Color = Color.Unspecified, modifier: Modifier = Modifier) =
    Text(text, modifier, color, style = MaterialTheme.typography.body2, fontWeight = fontWeight)

/** A field's validation message. */
@Composable
fun ErrorText(modifier: Modifier = Modifier, message: String?) =
    Text(message.orEmpty(), modifier, MaterialTheme.colors.error, 12.sp)

/** A list item's title. */
@Composable
fun ItemTitle(text: String, modifier: Modifier = Modifier) = TitleText(text, modifier)
