package app.expenses

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.quadedor.apps.timesheet.MainActivity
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
        events.waitForRoute(compose, "expenses/create//{taskId}")

        // The amount field comes first, then the description.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextClearance()
        fields[0].performTextInput("12.50")
        fields[1].performTextInput("Seeds")
        compose.onNodeWithContentDescription("Save action").performClick()
        events.waitForRoute(compose, "tasks/show//{taskId}")
        waitForItem("$ 12.50", "Seeds")

        // The task's details show the expense total, and the statistics count it as unpaid.
        compose.onNode(hasText("Details") and isSelectable()).performClick()
        waitForItem("$ 12.50", "Total")
        events.navigate(compose, "statistics")
        waitForItem("$ 12.50", "Unpaid")
    }
}
