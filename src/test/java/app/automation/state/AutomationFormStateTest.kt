/*
 * Unit tests of AutomationFormState that need no Android. One test builds the form from an
 * existing automation, edits two fields by key, and checks the result of toAutomation. The other
 * gives the form an empty project and checks isValid.
 */
package app.automation.state

import com.quadedor.apps.timesheet.data.entities.Automation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The automation form (create and edit): what is typed comes back in the saved automation; a project is required. */
class AutomationFormStateTest {

    @Test
    fun editedWifiAutomationKeepsItsIdAndTakesTheTypedSsid() {
        val form = AutomationFormState(Automation(id = "a1", projectId = "p1", typeId = 1, ssid = "office"))
        form.fields.first { it.key == "ssid" }.updateValue("home")
        // The radius is typed as text; toAutomation turns "120" into 120f.
        form.fields.first { it.key == "radius" }.updateValue("120")

        assertTrue(form.isValid())
        val saved = form.toAutomation("u1")
        assertEquals("a1", saved.id)
        assertEquals("p1", saved.projectId)
        assertEquals("home", saved.ssid)
        assertEquals(120f, saved.radius)
        // The argument of toAutomation becomes the saved user.
        assertEquals("u1", saved.user)
    }

    @Test
    fun formWithoutProjectIsInvalid() {
        // An empty project id counts as no project.
        assertFalse(AutomationFormState(projectId = "").isValid())
    }
}
