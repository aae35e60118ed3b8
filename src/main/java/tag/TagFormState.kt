/*
 * Backs the tag form. The constructor values seed four FormState fields, and createTag reads them
 * back into a Tag.
 */
package tag

import com.quadedor.apps.timesheet.data.entities.Tag
import app.db.sql.UuidHelper
import form.BooleanField
import form.ChoiceState
import form.FormState
import form.TextFieldState
import form.ValidationError
import app.util.ColorUtils
import colors.ColorConverter

data class TagFormState(
    val id: String = UuidHelper.newId(),

    val teamId: String = "",

    val name: String = "",
    val color: Int = ColorUtils.randomColor(),

    val archived: Boolean = false,
) : FormState(
    listOf(
        ChoiceState("teamId", teamId),
        TextFieldState("name", name, validators = listOf(ValidationError.RequiredError())),
        // The color is edited as a hex string and parsed back when read
        TextFieldState(
            "color",
            ColorUtils.toHex(ColorConverter.fromInt(color)),
            { ColorUtils.parseColorOrBlack(it) },
            emptyList()
        ),
        BooleanField("archived", archived),
    )
) {

    // A null tag gets a fresh id, an empty team and name, a random color and archived false, the
    // same values as the primary defaults.
    constructor(tag: Tag?) : this(
        id = tag?.id ?: UuidHelper.newId(),
        teamId = tag?.teamId ?: "",
        name = tag?.name ?: "",
        color = tag?.color ?: ColorUtils.randomColor(),
        archived = tag?.archived ?: false,
    )

    /**
     * Builds the tag from the current form field values.
     */
    fun createTag(
        user: String?,
    ): Tag {
        // The id comes from the property, not a form field, so the form never changes it. The
        // built tag is marked dirty and stamped with the current time.
        return Tag(
            id = id,

            teamId = fieldValue("teamId") as String,

            name = fieldValue("name") as String,
            color = parsedFieldValue("color") as Int,

            archived = fieldValue("archived") as Boolean,

            user = user,
            lastUpdate = System.currentTimeMillis(),

            dirty = true,
        )
    }
}
