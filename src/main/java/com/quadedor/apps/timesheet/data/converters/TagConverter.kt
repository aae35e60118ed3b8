/*
 * Turns a stored JSON string back into a list of tags; blank input is read as no tags.
 */
package com.quadedor.apps.timesheet.data.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quadedor.apps.timesheet.data.entities.Tag

class TagConverter {
    @TypeConverter
    fun fromString(value: String?): List<Tag> {
        return if (value.isNullOrEmpty()) {
            emptyList()
        } else {
            // Gson parses the text into a list of Tag, and the result is re-sorted by name so
            // callers get a stable order.
            Gson().fromJson<List<Tag>>(value, object : TypeToken<List<Tag>>() {}.type).sortedBy { it.name }
        }
    }
}
