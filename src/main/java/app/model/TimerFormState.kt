package app.model

import form.ChoiceState
import form.FormState

/**
 * The timer home's start form: one choice, the project the next timer starts on ("" when none).
 */
class TimerFormState(projectId: String) : FormState(listOf(ChoiceState(key = "projectId", value = projectId)))
