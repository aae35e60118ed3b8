/*
 * Holds a task's editable values as typed form fields and turns them back into a Task entity and
 * its tag links. Each constructor parameter seeds one entry of `fields`, which is handed to
 * FormState; the secondary constructor fills these from an optional TaskWrapper. toTask and
 * toTaskTags read values back from the fields by key, not from the properties. Pass the id of the
 * Task built by toTask to toTaskTags so the tag links point at it.
 */
package tasks

import app.core.DateTimeHelper
import app.core.ValueUtils
import app.db.sql.IdGenerator
import app.model2.TaskWrapper
import app.util.DateFormatter
import app.util.StringUtils
import com.quadedor.apps.timesheet.data.entities.Task
import com.quadedor.apps.timesheet.data.entities.TaskTag
import form.BaseField
import form.BooleanField
import form.ChoiceState
import form.FormField
import form.FormState
import form.IntField
import form.ListField
import form.NumberField
import form.ValidationError

/**
 * The default `fields` list is built from the other parameters, so a custom list would make toTask
 * read values that differ from these properties; the start and end fields each carry a validation
 * naming the other's key.
 */
data class TaskFormState(
  val id: String = IdGenerator.generate(),
  val projectId: String,
  val startDateTime: String,
  val endDateTime: String,
  val type: Int = 0,
  val description: String = "",
  val tagIds: List<String> = emptyList(),
  val rateId: String = "",
  val signature: String = "",
  val location: String = "",
  val locationEnd: String = "",
  val distance: Double = 0.0,
  val phoneNumber: String = "",
  val feeling: Int = 0,
  val billable: Boolean = true,
  val billed: Boolean = false,
  val paid: Boolean = false,
  val created: Long? = null,
  override val fields: List<BaseField> =
    listOf(
      ChoiceState(
        key = "projectId",
        validations = listOf(ValidationError.RequiredError()),
        value = projectId
      ),
      FormField(
        key = "startDateTime",
        validations = listOf(ValidationError.RequiredError(), ValidationError.MaxDateError(key = "endDateTime")),
        value = startDateTime
      ),
      FormField(key = "endDateTime", validations = listOf(ValidationError.MinDateError(key = "startDateTime")), value = endDateTime),
      FormField(key = "description", value = description),
      IntField(key = "type", value = type),
      ListField(key = "tagIds", value = tagIds.toList()),
      ChoiceState(key = "rateId", value = rateId),
      FormField(key = "location", value = location),
      FormField(key = "locationEnd", value = locationEnd),
      NumberField(
        key = "distance",
        value = distance,
        converter = { value -> ValueUtils.parseDoubleSafe(value as String) },
        validations = listOf(ValidationError.MaxValueError(max = 1000000000), ValidationError.MinValueError(min = -1000000000))
      ),
      FormField(key = "phoneNumber", value = phoneNumber),
      FormField(key = "signature", value = signature),
      IntField(key = "feeling", validations = listOf(ValidationError.MaxValueError(max = 4), ValidationError.MinValueError(min = 0)), value = feeling),
      BooleanField(key = "billable", value = billable),
      BooleanField(key = "billed", value = billed),
      BooleanField(key = "paid", value = paid)
    )
) : FormState(fields = fields) {
  // A null wrapper or null inner task gives a new task: fresh id, empty project, start and end
  // both from formatToMinute(), and billable true; tagIds come from the wrapper itself, and
  // created stays null so toTask stamps it.
  constructor(task: TaskWrapper?) : this(
    id = task?.task?.id ?: IdGenerator.generate(),
    projectId = task?.task?.projectId ?: "",
    startDateTime = task?.task?.startDateTime ?: DateTimeHelper.formatToMinute(),
    endDateTime = task?.task?.endDateTime ?: DateTimeHelper.formatToMinute(),
    type = task?.task?.type ?: 0,
    description = task?.task?.description ?: "",
    tagIds = task?.tagIds ?: listOf(),
    rateId = task?.task?.rateId ?: "",
    signature = task?.task?.signature ?: "",
    location = task?.task?.location ?: "",
    locationEnd = task?.task?.locationEnd ?: "",
    distance = task?.task?.distance ?: 0.0,
    phoneNumber = task?.task?.phoneNumber ?: "",
    feeling = task?.task?.feeling ?: 0,
    billable = task?.task?.billable ?: true,
    billed = task?.task?.billed ?: false,
    paid = task?.task?.paid ?: false,
    created = task?.task?.created
  )
  // Type-specific values are kept only for their type and blanked otherwise; created is kept if
  // set, else it becomes timestamp, while lastUpdate always takes timestamp and dirty is set to
  // true.
  fun toTask(targetUserId: String?, continuedId: String?, timestamp: Long): Task {
    // The `as` casts throw if a field holds a different or null type.
    val taskType = this.numberValue("type") as Int
    // A null continuedId never matches, because id is a non-null String.
    val isSwitchEvent = this.id == continuedId

    return Task(
      id = this.id,
      projectId = this["projectId"] as String,
      startDateTime =
        if (isSwitchEvent) {
          // A start earlier than now is lifted to the current time before rounding, e.g. a 09:00
          // start continued at 10:07 uses 10:07, not 09:00.
          DateFormatter.format(
            DateTimeHelper.roundByMode(
              StringUtils.parseLocalDateTimeMillis(this["startDateTime"] as String)
                .coerceAtLeast(System.currentTimeMillis()),
              1,
              0
            )
          )
        } else {
          this["startDateTime"] as String
        },
      endDateTime =
        if (isSwitchEvent) {
          // A continued task is stored with no end, so it stays open.
          null
        } else {
          this["endDateTime"] as String
        },
      description = this["description"] as String,
      location = this["location"] as String,
      locationEnd =
        if (taskType == 1) {
          // Only type 1 keeps the end location; a type 2 task, for example, stores an empty
          // string.
          this["locationEnd"] as String
        } else {
          ""
        },
      distance =
        if (taskType == 1) {
          // Distance likewise applies only to type 1; other types store 0.0.
          this.numberValue("distance") as Double
        } else {
          0.0
        },
      phoneNumber =
        if (taskType == 2) {
          // The phone number is kept only for type 2.
          this["phoneNumber"] as String
        } else {
          ""
        },
      feeling = this.numberValue("feeling") as Int,
      // event state
      type = taskType,
      paid = this["paid"] as Boolean,
      billable = this["billable"] as Boolean,
      billed = this["billed"] as Boolean,
      // extensions
      rateId = this["rateId"] as String,
      signature = this["signature"] as String,
      // user
      user = targetUserId,
      created = this.created ?: timestamp,
      lastUpdate = timestamp,
      dirty = true
    )
  }

  // Builds one TaskTag per selected tag id, each with a freshly generated id, so two calls never
  // produce matching ids; an empty list yields an empty result, and a repeated tag id yields
  // repeated links.
  fun toTaskTags(taskId: String, targetUserId: String?, timestamp: Long): List<TaskTag> {
    val targetTaskTags = mutableListOf<TaskTag>()
    // Unchecked cast: the element type is not verified here.
    val tagIds = this["tagIds"] as List<String>

    tagIds.forEach { tagId ->
      targetTaskTags.add(
        TaskTag(
          id = IdGenerator.generate(),
          taskId = taskId,
          tagId = tagId,
          user = targetUserId,
          created = timestamp,
          lastUpdate = timestamp,
          dirty = true
        )
      )
    }
    return targetTaskTags
  }
}
