/*
 * List row for a note with a timestamp, optional text and an optional attached file name and URI.
 */
package com.quadedor.apps.timesheet.data.dtos

import app.db.sql.UuidHelper

/**
 * Each instance gets a fresh id unless one is passed in.
 */
data class NoteListItemDto(
    override val id: String = UuidHelper.newId(),
    override val selectable: Boolean? = true,
    override val editable: Boolean? = true,
    override val clickable: Boolean? = true,
    override val section: Boolean? = false,

    val sectionTitle: String? = null,
    val sectionData: Long? = 0L,

    val dateTime: String,
    val text: String? = "",
    val fileName: String? = null,
    val fileUri: String? = null
) : ListItemDto
