package info

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.quadedor.apps.timesheet.ui.information.vm.InformationViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InfoScreenTest {
    private val compose = createComposeRule()

    // The compose rule starts a bare ComponentActivity, which the app's manifest doesn't declare.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        base
    }.around(compose)

    // The Version item goes through the view model's events to the screen's collector, which opens the dialog.
    @Test
    fun tappingVersionShowsTheVersionDialog() {
        compose.setContent { InfoContent(InformationViewModel(), onEvent = {}) }
        compose.onNodeWithText("Timesheet").assertDoesNotExist()
        compose.onNodeWithText("Version").performScrollTo().performClick()
        compose.onNodeWithText("Timesheet").assertExists()
    }
}
