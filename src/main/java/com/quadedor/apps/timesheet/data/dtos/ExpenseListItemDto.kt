/*
 * One row of an expense list that implements ListItemDto; only dateTime must be supplied.
 */
package com.quadedor.apps.timesheet.data.dtos

import app.db.sql.UuidHelper

/**
 * An instance built without an id gets a new UuidHelper.newId() value, because Kotlin evaluates
 * default arguments on each construction.
 */
data class ExpenseListItemDto(
	override val id: String = UuidHelper.newId(),
	override val selectable: Boolean? = true,
	override val editable: Boolean? = true,
	override val clickable: Boolean? = true,
	override val section: Boolean? = false,
	val sectionTitle: String? = null,
	val sectionData: Long? = 0L,
	val dateTime: String,
	val description: String? = "",
	val amount: Double = 0.0,
	val refunded: Boolean = false,
	val fileName: String? = null,
	val fileUri: String? = null,
) : ListItemDto
