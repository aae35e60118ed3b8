/*
 * Form state with one required projectId choice field, seeded from the constructor's projectId.
 */
package tasks

import form.BaseField
import form.ChoiceState
import form.FormState
import form.ValidationError

data class TaskMoveFormState(
  val projectId: String,
  override val fields: List<BaseField> =
    listOf(
      ChoiceState(
        key = "projectId",
        validations = listOf(ValidationError.RequiredError()),
        value = projectId)
    )
) : FormState(fields = fields)
