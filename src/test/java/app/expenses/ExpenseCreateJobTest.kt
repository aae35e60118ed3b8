/*
 * Drives the running MainActivity through Compose test rules. One test adds an expense from the
 * task screen's Expenses tab and waits for its amount in the task's list, in the Details total and
 * in the Statistics unpaid figure. The other test renders PeriodRow alone and records the UiEvent
 * that its Add pause button sends. EventHandlerRule is the outer rule around the activity rule,
 * and navigation and route waits go through it. RunningApp.gardenTask seeds the task that the
 * route tasks/show//t1 then opens.
 */
package app.expenses

import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.model2.TaskWrapper
import app.projectform.PeriodRow
import com.quadedor.apps.timesheet.MainActivity
import com.quadedor.apps.timesheet.base.UiEvent
import com.quadedor.apps.timesheet.data.entities.Task
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.testing.RunningApp
import app.testing.EventHandlerRule

/** An expense added from the task's Expenses tab is listed there and counts in the task's and the statistics' totals. */
@RunWith(RobolectricTestRunner::class)
class ExpenseCreateJobTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val events = EventHandlerRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(events).around(compose)


    /**
     * Polls for up to 5 seconds for one node whose text holds both the value and the label, as a
     * list row showing an amount beside its caption does.
     */
    private fun waitForItem(value: String, label: String) = compose.waitUntil(5000) {
        compose.onAllNodes(hasText(value) and hasText(label)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun expenseAddedToTaskIsListedAndTotalled() {
        RunningApp.gardenTask("Weeding")
        events.navigate(compose, "tasks/show//t1")
        compose.waitForIdle()
        compose.onNode(hasText("Expenses") and isSelectable()).performClick()
        compose.onNodeWithContentDescription("Add").performClick()
        // The route is given with the {taskId} placeholder rather than the filled-in t1.
        events.waitForRoute(compose, "expenses/create//{taskId}")

        // The amount field comes first, then the description.
        val fields = compose.onAllNodes(hasSetTextAction())
        // The amount field is cleared first so that 12.50 replaces any prefilled value instead of
        // being appended to it.
        fields[0].performTextClearance()
        fields[0].performTextInput("12.50")
        fields[1].performTextInput("Seeds")
        compose.onNodeWithContentDescription("Save action").performClick()
        events.waitForRoute(compose, "tasks/show//{taskId}")
        waitForItem("$ 12.50", "Seeds")

        // The task's details show the expense total, and the statistics count it as unpaid.
        compose.onNode(hasText("Details") and isSelectable()).performClick()
        // The same amount is expected under Total, since this task's only expense is the one just
        // added.
        waitForItem("$ 12.50", "Total")
        events.navigate(compose, "statistics")
        waitForItem("$ 12.50", "Unpaid")
    }

    @Test
    fun addPauseButtonOpensThePauseFormNotTheExpenseForm() {
        // The floating button labelled "Add pause" asks for the pause form of its task.
        val sent = mutableListOf<UiEvent>()
        // TaskWrapper is built positionally with the task and with nulls, zeros and empty lists
        // elsewhere; only the task id t1 matters to the route checked below.
        val wrapper = TaskWrapper(Task(id = "t1", projectId = "p1", startDateTime = "2026-12-15T08:00:00Z"),
            null, null, null, null, null, 0, 0, 0.0, 0.0, 0.0, 0.0, emptyList(), 0, 0, 0, 0)
        // setContent replaces the activity's content with a lone PeriodRow whose event callback
        // appends to sent, so the click's effect is read from the list, not from navigation.
        compose.runOnUiThread { compose.activity.setContent { PeriodRow({ sent += it }, wrapper, rememberLazyListState()) } }
        compose.onNodeWithContentDescription("Add pause").performClick()
        // single() also fails if the click sent no event or several; the route carries t1, the
        // wrapper's task id.
        assertEquals("pauses/create//t1", (sent.single() as UiEvent.Navigate).destination.route)
    }
}
