/*
 * Draws a full-width preference row whose left part (icon, title and optional subtitle) calls
 * onClick when tapped, with optional trailing content after a divider. The inner row has weight
 * 1f, so it takes whatever width is left once the trailing content is measured.
 */
package app.preference.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.preference.slots.ContentSlot
import app.preference.slots.IconSlot
import app.preference.slots.TrailingSlot

@Composable
fun ActionButton(modifier: Modifier = Modifier,icon: (@Composable () -> Unit)? = null,title:  (@Composable () -> Unit),subtitle: (@Composable () -> Unit)? = null,trailing: (@Composable () -> Unit)? = null,onClick: () -> Unit,) {
    Row(modifier.fillMaxWidth(),verticalAlignment=Alignment.CenterVertically)
    {
        // The 64dp minimum height keeps the tap target tall even when only a title is given.
        // Because clickable sits on this inner row only, taps on the trailing content never reach
        // onClick.
        Row(Modifier.defaultMinSize(minHeight=64.dp).weight(1f).clickable(onClick=onClick),verticalAlignment=Alignment.CenterVertically)
        {
            IconSlot(icon=icon)
            ContentSlot(title,subtitle)
        }
        // Vertical separator between the clickable area and the trailing content
        if(trailing!=null)
        {
            Divider(Modifier.height(50.dp).padding(vertical=4.dp).width(1.dp))
            TrailingSlot(trailing)
        }
    }
}
