/*
 * Describes one toolbar action: its label and icon resource ids, the overflow and visibility flags
 * passed to ActionEntry, whether confirmation is needed with its title and text resource ids, and
 * the callback to run. A secondary constructor accepts many alternative parameter names that
 * resolve through chains of default values into the primary constructor. The equals, hashCode and
 * toString methods all cover the same ten constructor values.
 */
package app.actionbar

import app.di.component.ResourceIds

/**
 * The primary constructor passes nameRes, icon and the four display flags to ActionEntry and
 * re-declares them here as overrides; the confirmation values and doAction belong only to this
 * class. Example through the secondary constructor: ActionItem(r, i) sets name=r, which flows id,
 * title and on to nameRes=r, and iconId=i flows to icon=i. hidden defaults through visible=true,
 * isVisible=true and isChecked=false, so passing visible=false or isChecked=true hides the item.
 * Passing isDestructive=true turns on needsConfirmation.
 */
@Suppress("LongParameterList")
class ActionItem(
	override val nameRes: Int,
	override val icon: Int,
	override val overflowMode: OverflowPolicy = OverflowPolicy.IF_NECESSARY,
	override val alwaysShowText: Boolean = false,
	override val enabled: Boolean = true,
	override val hidden: Boolean = false,
	val needsConfirmation: Boolean = false,
	val confirmationTitle: Int = ResourceIds.defaultConfirmationTitle,
	val confirmationText: Int = ResourceIds.defaultConfirmationText,
	val doAction: () -> Unit
) : ActionEntry(nameRes, icon, overflowMode, alwaysShowText, enabled, hidden) {

	/**
	 * The other forms screens build it with: each alias falls through to the declared parameter
	 * named after it (positional: name, icon, overflow).
	 */
	constructor(
		name: Int = 0, iconId: Int = 0, overflowPolicy: OverflowPolicy = OverflowPolicy.IF_NECESSARY,
		id: Int = name, title: Int = id, titleRes: Int = title, titleResId: Int = titleRes, titleId: Int = titleResId,
		labelId: Int = titleId, labelRes: Int = labelId, label: Int = labelRes, nameRes: Int = label,
		iconRes: Int = iconId, iconResId: Int = iconRes, icon: Int = iconResId,
		show: OverflowPolicy = overflowPolicy, overflowMode: OverflowPolicy = show,
		showAsAction: Boolean = false, isPrimary: Boolean = showAsAction, isEndAction: Boolean = isPrimary,
		isVisibleAsIcon: Boolean = isEndAction, alwaysShowText: Boolean = isVisibleAsIcon,
		isEnabled: Boolean = true, enabled: Boolean = isEnabled,
		visible: Boolean = true, isVisible: Boolean = visible, isChecked: Boolean = !isVisible, hidden: Boolean = isChecked,
		confirm: Boolean = false, showConfirmation: Boolean = confirm, requiresConfirmation: Boolean = showConfirmation,
		isDestructive: Boolean = requiresConfirmation, isNegative: Boolean = isDestructive, needsConfirmation: Boolean = isNegative,
		status: Int = ResourceIds.defaultConfirmationTitle, description: Int = status, overflowTitleResId: Int = description,
		confirmTitle: Int = overflowTitleResId, confirmTitleId: Int = confirmTitle, confirmTitleRes: Int = confirmTitleId,
		confirmationTitleId: Int = confirmTitleRes, confirmationTitle: Int = confirmationTitleId,
		statusOff: Int = ResourceIds.defaultConfirmationText, destructiveDescription: Int = statusOff,
		contentDescriptionRes: Int = destructiveDescription, overflowIconResId: Int = contentDescriptionRes,
		confirmMessage: Int = overflowIconResId, confirmMessageId: Int = confirmMessage, confirmMessageRes: Int = confirmMessageId,
		confirmationMessage: Int = confirmMessageRes, confirmationMessageId: Int = confirmationMessage,
		confirmationText: Int = confirmationMessageId,
		onClick: () -> Unit = {}, action: () -> Unit = onClick, onActionItemClick: () -> Unit = action,
		onActionPerformed: () -> Unit = onActionItemClick, doAction: () -> Unit = onActionPerformed,
	) : this(nameRes, icon, overflowMode, alwaysShowText, enabled, hidden, needsConfirmation, confirmationTitle, confirmationText, doAction)

	/**
	 * A read-only mirror of needsConfirmation with an is-prefixed name; it holds no state of its
	 * own.
	 */
	val isNeedsConfirmation get() = needsConfirmation
	
	/**
	 * Identity short-circuits first. Then each of the ten constructor values is compared in
	 * declaration order, and the first mismatch returns false. doAction is compared by the
	 * function object's own equals, not by what the callback does.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}

		if (other !is ActionItem) {
			return false
		}

		if (nameRes != other.nameRes) {
			return false
		}

		if (icon != other.icon) {
			return false
		}

		if (overflowMode != other.overflowMode) {
			return false
		}

		if (alwaysShowText != other.alwaysShowText) {
			return false
		}

		if (enabled != other.enabled) {
			return false
		}

		if (hidden != other.hidden) {
			return false
		}

		if (needsConfirmation != other.needsConfirmation) {
			return false
		}

		if (confirmationTitle != other.confirmationTitle) {
			return false
		}

		if (confirmationText != other.confirmationText) {
			return false
		}

		if (doAction != other.doAction) {
			return false
		}
		
		return true
	}

	/**
	 * A 31-multiplier fold over the same ten values that equals checks, so equal items hash alike;
	 * Int overflow simply wraps. Example: nameRes=1 and icon=2 give 31*1+2=33 before the remaining
	 * fields are folded in.
	 */
	override fun hashCode(): Int {
		var result = nameRes
		result = 31 * result + icon
		result = 31 * result + overflowMode.hashCode()
		result = 31 * result + alwaysShowText.hashCode()
		result = 31 * result + enabled.hashCode()
		result = 31 * result + hidden.hashCode()
		result = 31 * result + needsConfirmation.hashCode()
		result = 31 * result + confirmationTitle
		result = 31 * result + confirmationText
		result = 31 * result + doAction.hashCode()
		return result
	}

	/**
	 * Lists the same ten values; doAction is printed through the function object's own toString.
	 */
	override fun toString(): String =
		"ActionItem(" +
			"nameRes=$nameRes, " +
			"icon=$icon, " +
			"overflowMode=$overflowMode, " +
			"alwaysShowText=$alwaysShowText, " +
			"enabled=$enabled, " +
			"hidden=$hidden, " +
			"needsConfirmation=$needsConfirmation, " +
			"confirmationTitle=$confirmationTitle, " +
			"confirmationText=$confirmationText, " +
			"doAction=$doAction)"
	
}
