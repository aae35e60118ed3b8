/*
 * Lays out a preference row with an icon, a title, an optional subtitle and an outlined icon
 * button under the text. The whole column is wrapped in showContainer, which gets a flag combining
 * the LocalEnabled composition local with the enabled parameter. While showMessage is true, a
 * message appears to the right of the button.
 */
package app.preference.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.buttons.OutlinedIconButton as outlinedIconButton
import app.dialogs.MessageText
import app.preference.slots.ContentSlot
import app.preference.slots.IconSlot
import app.ui.LocalEnabled as LocalFlags
import app.ui.showContainer

@Composable
fun ToggleRow(modifier: Modifier = Modifier,icon: (@Composable () -> Unit)? = null,title:  (@Composable () -> Unit),subtitle: (@Composable () -> Unit)? = null,label: Int,enabled: Boolean = true,showMessage: Boolean = false,onClick: () -> Unit,) {
    // Both must be true, so a true local with enabled=false gives false.
    val value=(LocalFlags.current&&enabled)
    return showContainer(value){ Column(modifier.fillMaxWidth()) {
        // Top alignment keeps the icon level with the first line of text when the subtitle and
        // button make the content tall.
        Row(Modifier.padding(vertical=8.dp),verticalAlignment=Alignment.Top) {
            IconSlot(icon=icon)
            ContentSlot(title,subtitle){
                Row(verticalAlignment=Alignment.CenterVertically) {
                    // The button is disabled while the message is shown
                    outlinedIconButton(Modifier.padding(top=8.dp),enabled=(enabled&&!showMessage),tooltipLabel=stringResource(label),onClick=onClick)
                    if(showMessage){
                        Spacer(Modifier.width(16.dp))
                        MessageText(Modifier.size(19.dp),0.dp,enabled=false)
                    }
                }
            }
        }
    } }
}
