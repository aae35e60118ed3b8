package app.di.component

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    /** The pause form reads its title, save and delete texts through these numeric fields. */
    @Test
    fun numericFieldsResolveToTheAppsStrings() {
        val res = RuntimeEnvironment.getApplication().resources
        for ((name, id) in listOf("Y1" to ResourceIds.Y1, "u6" to ResourceIds.u6, "A1" to ResourceIds.A1, "r" to ResourceIds.r)) {
            assertEquals("string/$name", res.getResourceName(id).substringAfter(':'))
            res.getString(id)
        }
    }
}
