package app.actionbar

import app.di.component.ResourceIds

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
	 * Every field takes part, including doAction. Two items built with separately created lambda
	 * objects are therefore unequal even when their other fields match.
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
	 * Mixes the same fields that equals compares, so equal items always hash alike. Overflow
	 * simply wraps around. For example, with nameRes 1 and icon 2, the result is 31 * 1 + 2 = 33
	 * after the second step.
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
	 * Resource ids are printed as raw integers, not as resolved text.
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
