/*
 * Lays out a toolbar's menu entries in Compose. splitByOverflow sorts the entries into an inline
 * list and an overflow list from each entry's OverflowPolicy and the number of slots. ActionItems
 * then draws the inline entries as buttons, per-item dropdowns or a SubMenu, and puts the overflow
 * list behind a MoreVert button and its DropdownMenu. An entry with isNeedsConfirmation set does
 * not run its action on click: it sets a remembered flag that shows ConfirmDialog, whose confirm
 * callback runs doAction and clears the flag. Whether the overflow menu is open is kept in a
 * MutableState<Boolean> that callers may supply.
 */
package app.actionbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.material.AlertDialog
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.buttons.showDonateDialog
import app.ui.showContainer
import app.di.component.ResourceIds

@Composable
fun ActionItems(
    items: MenuItemList,
    supportedCount: Int = 3,
    openMenuDropdown: MutableState<Boolean> = remember { mutableStateOf(false) },
    iconColor: Color = MaterialTheme.colors.onSurface,
) {
    // With no entries at all, nothing is drawn, not even the overflow button.
    if (items.entries.isEmpty()) return

    // The split is remembered and recomputed only when items or supportedCount change, not on
    // every recomposition.
    val (inline, dropdown) = remember(items, supportedCount) {
        splitByOverflow(items.entries, supportedCount)
    }

    // Hidden entries are skipped only while drawing; splitByOverflow still counted them, so a
    // hidden inline entry still takes up a slot.
    inline.forEach { item ->
        if (item.isHidden) return@forEach
        // Entries of any other type fall into the empty branch and draw nothing.
        when (item) {
            is ActionItem -> confirmableActionItem(item, iconColor)
            is DropdownItem -> ConfirmableItem(item, iconColor)
            is SubMenuItem -> SubMenu(item, iconColor)
            else -> {}
        }
    }

    if (dropdown.isNotEmpty()) {
        // The overflow button is shown only when at least one entry was sent to the overflow list.
        IconButton(onClick = { openDropdown(openMenuDropdown) }) {
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = null
            )
        }
        DropdownMenu(
            expanded = openMenuDropdown.value,
            onDismissRequest = { closeDropdown(openMenuDropdown) }
        ) {
            // Only ActionItem entries are drawn in this menu; entries of other types in the
            // overflow list produce no row.
            dropdown.forEach { item ->
                if (item.isHidden) return@forEach
                // Each drawn entry gets its own flag, held in the composition so an open dialog
                // survives recomposition.
                val showConfirmDialog = remember { mutableStateOf(false) }
                if (item is ActionItem) {
                    ActionItem(item) {
                        // For an entry that needs confirmation, the menu stays open while the
                        // dialog is up; otherwise the menu is closed before the action runs.
                        if (item.isNeedsConfirmation) {
                            showConfirmDialog.value = true
                        } else {
                            openMenuDropdown.value = false
                            item.doAction()
                        }
                    }
                    if (showConfirmDialog.value) {
                        // On confirm, the action runs first, then the menu and the dialog are both
                        // closed.
                        ConfirmDialog(
                            title = item.confirmationTitle,
                            message = item.confirmationText,
                            onDismissRequest = {
                                showConfirmDialog.value = false
                            },
                            onConfirm = {
                                item.doAction()
                                openMenuDropdown.value = false
                                showConfirmDialog.value = false
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ActionItem(
    item: ActionItem,
    onItemClick: () -> Unit,
) {
    // Keying on hashCode gives entries with equal hashes the same composition identity.
    key(item.hashCode()) {
        Row(
            modifier = Modifier
                .clickable(
                    enabled = item.isEnabled,
                    onClick = onItemClick
                )
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            showContainer(item.isEnabled) {
                // The tint takes its alpha from LocalContentAlpha in scope, not from a fixed
                // value.
                Icon(
                    imageVector = ImageVector.vectorResource(id = item.icon),
                    contentDescription = stringResource(item.name),
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colors.onSurface.copy(alpha = LocalContentAlpha.current)
                )
                Spacer(modifier = Modifier.width(16.dp))
                Text(text = stringResource(item.name))
            }
        }
    }
}

/**
 * ActionItems passes no state here, so each DropdownItem keeps its own remembered open flag,
 * separate from the overflow menu's flag.
 */
@Composable
private fun ConfirmableItem(
    dropdownItem: DropdownItem,
    iconColor: Color,
    openMenuDropdown: MutableState<Boolean> = remember { mutableStateOf(false) }
) {
    IconButton(onClick = { openDropdown(openMenuDropdown) }) {
        Icon(
            imageVector = ImageVector.vectorResource(id = dropdownItem.icon),
            contentDescription = stringResource(dropdownItem.name),
            modifier = Modifier.size(20.dp),
            tint = iconColor
        )
    }
    DropdownMenu(
        expanded = openMenuDropdown.value,
        onDismissRequest = { closeDropdown(openMenuDropdown) }
    ) {
        dropdownItem.items.forEach { subItem ->
            if (subItem.isHidden) return@forEach
            val showConfirmDialog = remember { mutableStateOf(false) }
            // The same confirm-or-run rule as the overflow menu applies to each sub item: closing
            // happens only on a direct run or after confirming.
            SimpleItem(subItem) {
                if (subItem.isNeedsConfirmation) {
                    showConfirmDialog.value = true
                } else {
                    openMenuDropdown.value = false
                    subItem.doAction()
                }
            }
            if (showConfirmDialog.value) {
                ConfirmDialog(
                    title = subItem.confirmationTitle,
                    message = subItem.confirmationText,
                    onDismissRequest = { showConfirmDialog.value = false },
                    onConfirm = {
                        subItem.doAction()
                        openMenuDropdown.value = false
                        showConfirmDialog.value = false
                    }
                )
            }
        }
    }
}

private fun openDropdown(visible: MutableState<Boolean>) {
    visible.value = true
}

private fun closeDropdown(visible: MutableState<Boolean>) {
    visible.value = false
}

@Composable
private fun SimpleItem(
    item: SimpleMenuItem,
    onItemClick: () -> Unit
) {
    key(item.hashCode()) {
        MenuItemRow(
            name = item.name,
            icon = item.icon,
            isEnabled = item.isEnabled,
            onItemClick = onItemClick
        )
    }
}

/**
 * name and icon are resource ids that go to stringResource and vectorResource; clicks are ignored
 * while isEnabled is false.
 */
@Composable
fun MenuItemRow(
    name: Int,
    icon: Int? = null,
    isEnabled: Boolean = true,
    onItemClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .clickable(
                enabled = isEnabled,
                onClick = onItemClick
            )
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no icon, the spacer is left out as well, so the text starts right at the row
        // padding.
        if (icon != null) {
            Icon(
                imageVector = ImageVector.vectorResource(id = icon),
                contentDescription = stringResource(name),
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colors.onSurface
            )
            Spacer(modifier = Modifier.width(16.dp))
        }
        Text(
            text = stringResource(name),
            color = MaterialTheme.colors.onSurface
        )
    }
}

/**
 * A plain line of a dropdown menu.
 */
@Composable
fun ActionMenuItem(name: Int, onClick: () -> Unit) = MenuItemRow(name, onItemClick = onClick)

/**
 * The entry is drawn through showDonateDialog. The click handler renderItem gets is the lambda
 * argument that showDonateDialog passes in, and the entry's own action is not called here.
 */
@Composable
private fun SubMenu(
    item: SubMenuItem,
    iconColor: Color
) {
    showDonateDialog(
        onDismiss = { },
        content = {
            renderItem(item, iconColor, it)
        }
    )
}

/**
 * Returns the inline and overflow lists, each in input order. Example: with supportedCount 3 and
 * entries NEVER, IF, IF, IF, ALWAYS, one slot is kept for the overflow button, leaving 2. Once
 * NEVER takes one, counter is 1, so inline is NEVER, IF and overflow is IF, IF, ALWAYS. NOT_SHOWN
 * entries end up in neither list.
 */
internal fun splitByOverflow(
    items: List<MenuEntry>,
    supportedCount: Int
): Pair<List<MenuEntry>, List<MenuEntry>> {
    // Count items from different groups
    var (noOfNeverOverflow, noOfAlwaysOverflow, noOfIfNecessary) = Triple(0, 0, 0)

    for (item in items) {
        when (item.overflowMode) {
            OverflowPolicy.NEVER_OVERFLOW -> noOfNeverOverflow++
            OverflowPolicy.IF_NECESSARY -> noOfIfNecessary++
            OverflowPolicy.ALWAYS_OVERFLOW -> noOfAlwaysOverflow++
            OverflowPolicy.NOT_SHOWN -> {}
        }
    }

    // The overflow button needs a slot whenever entries do not all fit, or when any entry must
    // always overflow.
    val showMoreOptions = (noOfIfNecessary + noOfNeverOverflow > supportedCount) || noOfAlwaysOverflow > 0
    val possibleCountWithOverflow = supportedCount - (if (showMoreOptions) 1 else 0)

    // If there are more NEVER entries than slots, counter starts at zero or below. Every
    // IF_NECESSARY entry then overflows, while all NEVER entries stay inline, so inline can grow
    // past supportedCount.
    var counter = possibleCountWithOverflow - noOfNeverOverflow
    val inline = mutableListOf<MenuEntry>()
    val overflow = mutableListOf<MenuEntry>()

    for (item in items) {
        when (item.overflowMode) {
            OverflowPolicy.NEVER_OVERFLOW -> inline.add(item)
            OverflowPolicy.IF_NECESSARY -> {
                // IF_NECESSARY entries fill the remaining slots first-come, first-served in list
                // order.
                if (counter > 0) {
                    inline.add(item)
                    counter--
                } else {
                    overflow.add(item)
                }
            }
            OverflowPolicy.ALWAYS_OVERFLOW -> overflow.add(item)
            OverflowPolicy.NOT_SHOWN -> {}
        }
    }

    return inline to overflow
}

@Composable
private fun renderItem(item: MenuEntry, color: Color, onItemClick: () -> Unit) {
    // With isAlwaysShowText set, the entry becomes a TextButton with the text followed by an
    // optional icon. Otherwise it is an icon-only IconButton that has no visible content when icon
    // is null.
    key(item.hashCode()) {
        showContainer(item.isEnabled) {
            val text = stringResource(item.name)
            if (item.isAlwaysShowText) {
                TextButton(
                    onClick = onItemClick,
                    enabled = item.isEnabled
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(text = text, color = color)
                        if (item.icon != null) {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = item.icon!!),
                                contentDescription = stringResource(item.name),
                                modifier = Modifier.size(20.dp),
                                tint = color.copy(alpha = LocalContentAlpha.current)
                            )
                        }
                    }
                }
            } else {
                IconButton(
                    onClick = onItemClick,
                    enabled = item.isEnabled
                ) {
                    if (item.icon != null) {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = item.icon!!),
                            contentDescription = text,
                            modifier = Modifier.size(20.dp),
                            tint = color.copy(alpha = LocalContentAlpha.current)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Every dialog part has two names. The second set defaults to the first, and only the second set
 * reaches AlertDialog. Example: passing just onDismissRequest makes onDismiss, and through it
 * onDismissClick, both call it. Passing onDismissClick overrides both of the others.
 */
@Composable
fun ConfirmDialog(
    title: Int = ResourceIds.defaultTitle,
    message: Int = ResourceIds.defaultMessage,
    confirm: Int = ResourceIds.defaultConfirm,
    dismiss: Int = ResourceIds.defaultDismiss,
    onDismissRequest: () -> Unit = {},
    onConfirm: () -> Unit = {},
    // The names the other dialogs pass for the same parts.
    header: Int = title, text: Int = message, confirmButton: Int = confirm, dismissButton: Int = dismiss,
    onDismiss: () -> Unit = onDismissRequest, onDismissClick: () -> Unit = onDismiss, onConfirmClick: () -> Unit = onConfirm,
) {
    AlertDialog(
        onDismissRequest = onDismissClick,
        confirmButton = {
            TextButton(onClick = onConfirmClick) {
                Text(text = stringResource(confirmButton))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissClick) {
                Text(text = stringResource(dismissButton))
            }
        },
        title = { Text(text = stringResource(header)) },
        text = { Text(text = stringResource(text)) },
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false)
    )
}

private fun dismissConfirmDialog(visible: MutableState<Boolean>) {
    visible.value = false
}

/**
 * The action runs before the dialog flag is cleared.
 */
private fun confirmItem(item: ActionItem, visible: MutableState<Boolean>) {
    item.doAction()
    visible.value = false
}

/**
 * On the inline path no menu needs closing, so an entry without confirmation just runs its action.
 */
private fun handleItemClick(item: ActionItem, visible: MutableState<Boolean>) {
    if (item.isNeedsConfirmation) {
        visible.value = true
    } else {
        item.doAction()
    }
}

@Composable
private fun confirmableActionItem(item: ActionItem, iconColor: Color) {
    // The flag is remembered per call site, so each inline entry has its own dialog state.
    val showConfirmDialog = remember { mutableStateOf(false) }
    renderItem(item, iconColor) { handleItemClick(item, showConfirmDialog) }
    if (showConfirmDialog.value) {
        ConfirmDialog(
            title = item.confirmationTitle,
            message = item.confirmationText,
            onDismissRequest = { dismissConfirmDialog(showConfirmDialog) },
            onConfirm = { confirmItem(item, showConfirmDialog) }
        )
    }
}
