/*
 * Starts MainActivity through the Compose rule, checks the text of the first screen, and checks
 * that the Projects drawer entry replaces it with the projects screen. NATIVE graphics mode makes
 * Robolectric draw real pixels, which the optional screenshot needs. Without the property, the
 * first test only checks the text.
 */
package com.quadedor.apps.timesheet

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import app.testing.openDrawerEntry

/**
 * The program as it starts: TimesheetApplication, then MainActivity with the root nav graph. With the system
 * property start.screenshot set (build-tools/start.sh sets it), the first screen is also saved there as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityStartTest {
    /**
     * The rule launches a new activity for each test, so each test starts on the first screen.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnTheTimerScreen() {
        compose.onNodeWithText("Create a project to start the timer").assertExists()
        System.getProperty("start.screenshot")?.let { path ->
            val file = File(path).absoluteFile
            // mkdirs lets the path point into a directory that does not exist yet; its result is
            // ignored.
            file.parentFile?.mkdirs()
            // The view is drawn on the UI thread.
            compose.runOnUiThread {
                val view = compose.activity.window.decorView
                // The bitmap takes the decor view's current size; a width or height of zero would
                // make createBitmap throw.
                val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(image))
                // PNG is lossless, so the quality argument of 100 has no effect.
                file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("first screen saved to $file")
        }
    }

    @Test
    fun drawerEntryOpensItsRoute() {
        // Checked as absent first, so the later check shows that the drawer entry brought the text
        // up and the start screen did not.
        compose.onNodeWithText("No projects").assertDoesNotExist()
        compose.openDrawerEntry("Projects")
        compose.onNodeWithText("No projects").assertExists()
        compose.onNodeWithText("Create a project to start the timer").assertDoesNotExist()
    }
}
