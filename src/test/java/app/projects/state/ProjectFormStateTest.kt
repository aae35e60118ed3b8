/*
 * Fills ProjectFormState's fields by key and checks that the form is invalid until a title is set,
 * and that toProject copies the title and the given user.
 */
package app.projects.state

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProjectFormStateTest {

    @Test
    fun titleIsRequiredAndTheFormBuildsTheProject() {
        val form = ProjectFormState(null)
        assertFalse(form.isValid())

        form.fields.first { it.key == "title" }.updateValue("Garden")
        form.fields.first { it.key == "archived" }.updateValue(true)
        assertTrue(form.isValid())

        val project = form.toProject("user-1")
        assertEquals("Garden", project.title)
        // Setting archived to true gives status 1 in the built project.
        assertEquals(1, project.status)
        assertEquals("user-1", project.user)
    }
}
