/*
 * Runs the signature flow end to end under Robolectric. A seeded task's form is opened by route,
 * and it starts SignatureActivity for a result. The test builds that activity itself from the
 * recorded intent, draws on it with synthetic touch events, saves, and hands the result back to
 * MainActivity by hand. The form's own Save then stores the task, and the test polls the database
 * until the stored signature appears.
 */
package app.attachment

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.testing.EventHandlerRule
import app.testing.RunningApp
import app.testing.waitFor
import com.github.gcacace.signaturepad.views.SignaturePad
import com.quadedor.apps.timesheet.MainActivity
import com.quadedor.apps.timesheet.SignatureActivity
import com.quadedor.apps.timesheet.data.TimesheetRoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The task form's Sign opens the signature pad; a stroke drawn there and saved shows in the form and is stored with the task. */
@RunWith(RobolectricTestRunner::class)
class SignatureJobTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val events = EventHandlerRule()

    /**
     * The event rule is the outer one, so it is set up before the activity starts and torn down
     * after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(events).around(compose)

    /**
     * Searches the view tree depth first and returns the first SignaturePad it meets, or null when
     * the subtree has none.
     */
    private fun pad(view: View): SignaturePad? =
        view as? SignaturePad ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { pad(group.getChildAt(it)) } }

    @Test
    fun drawnSignatureIsSavedWithTheTask() {
        RunningApp.gardenTask("Hedge")
        events.navigate(compose, "tasks/edit//t1")
        compose.waitFor(hasText("Sign"))
        compose.onNodeWithText("Sign").performScrollTo().performClick()

        // Robolectric only records a started activity, so the test builds and sets up
        // SignatureActivity from the recorded intent itself.
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(SignatureActivity::class.java.name, started.intent.component!!.className)
        val signing = Robolectric.buildActivity(SignatureActivity::class.java, started.intent).setup()
        compose.waitForIdle()
        val pad = pad(signing.get().window.decorView)!!
        val time = SystemClock.uptimeMillis()
        // Four events, 20 ms apart, draw one stroke along y = x/2, from (20, 10) to (140, 70): a
        // down, two moves and an up.
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 140f)
            .forEachIndexed { i, (action, x) -> pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20L, action, x, x / 2, 0)) }
        // The form behind it has a Save too: the pad's is the one on the signature activity's own root.
        val onPad = SemanticsMatcher("on the signature screen") { (it.root as View).context === signing.get() }
        compose.onNode(hasContentDescription("Save") and onPad).performClick()
        val answer = shadowOf(signing.get())
        assertEquals(Activity.RESULT_OK, answer.resultCode)
        // The pad's activity is taken through pause, stop and destroy before MainActivity receives
        // its result.
        signing.pause().stop().destroy()
        // receiveResult delivers the result to MainActivity for the matching intent; without this
        // call the form never gets the drawing.
        shadowOf(compose.activity).receiveResult(started.intent, answer.resultCode, answer.resultIntent)

        // The form shows the returned drawing, the image described as the signature.
        compose.waitFor(hasContentDescription("Signature"))
        compose.onNodeWithContentDescription("Save").performClick()
        val db = RunningApp.fromGraph<TimesheetRoomDatabase>("database")
        // The save is not awaited, so the check polls for up to 5 seconds, running the lookup on
        // the IO dispatcher. A missing task or signature counts as empty through orEmpty, and the
        // text "<path" marks a stored stroke.
        compose.waitUntil(5000) { runBlocking(Dispatchers.IO) { db.getTaskDao().findTask("t1") }?.signature.orEmpty().contains("<path") }
    }
}
