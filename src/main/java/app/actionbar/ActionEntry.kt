package app.actionbar

import app.di.component.ResourceIds

/**
 * An entry of the action bar (ActionItem, FilterGroup, FilterItem); ActionItems lays them out by
 * their overflowMode.
 */
abstract class ActionEntry(
	open val nameRes: Int,
	open val icon: Int?,
	open val overflowMode: OverflowPolicy = OverflowPolicy.IF_NECESSARY,
	open val alwaysShowText: Boolean = false,
	open val enabled: Boolean = true,
	open val hidden: Boolean = false,
) {
	val name get() = nameRes
	val isAlwaysShowText get() = alwaysShowText
	val isEnabled get() = enabled
	val isHidden get() = hidden

	companion object {
		val IF_NECESSARY = OverflowPolicy.IF_NECESSARY
		val ALWAYS_OVERFLOW = OverflowPolicy.ALWAYS_OVERFLOW
		val NEVER_OVERFLOW = OverflowPolicy.NEVER_OVERFLOW
	}
}

typealias MenuEntry = ActionEntry

/**
 * The entries of one action bar, in order.
 */
class ActionSet(actions: List<ActionEntry> = emptyList(), items: List<ActionEntry> = actions) {
	val entries: List<ActionEntry> = items

	constructor(vararg entries: ActionEntry) : this(entries.toList())
}

typealias MenuItemList = ActionSet

/**
 * An icon button that opens a dropdown of filters.
 */
class FilterGroup(
	nameRes: Int = 0,
	override val icon: Int = 0,
	labelId: Int = nameRes,
	title: Int = labelId,
	val items: List<FilterItem>,
) : ActionEntry(title, icon)

typealias DropdownItem = FilterGroup

/**
 * One line of a FilterGroup's dropdown.
 */
class FilterItem(nameRes: Int = 0, labelId: Int = nameRes, title: Int = labelId, onClick: () -> Unit = {}, val doAction: () -> Unit = onClick) :
	ActionEntry(title, null) {
	val isNeedsConfirmation = false
	val confirmationTitle = ResourceIds.defaultConfirmationTitle
	val confirmationText = ResourceIds.defaultConfirmationText
}

typealias SimpleMenuItem = FilterItem

/**
 * An entry drawn inside the donation dialog's frame.
 */
class SubMenuItem(nameRes: Int, icon: Int, alwaysShowText: Boolean = false) : ActionEntry(nameRes, icon, alwaysShowText = alwaysShowText)
