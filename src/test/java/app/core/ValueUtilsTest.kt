package app.core

import org.junit.Assert.assertEquals
import org.junit.Test

/** The project chips: the first items show, the rest count as "more" once at least three are left out. */
class ValueUtilsTest {

    @Test
    fun chipsKeepTheFirstItemsAndCountTheRest() {
        val thirteen = (1..13).toList()
        assertEquals((1..10).toList(), ValueUtils.dropItems(thirteen, 10))
        assertEquals(3, ValueUtils.remainingCount(thirteen.size, 10))

        val twelve = (1..12).toList()
        assertEquals(twelve, ValueUtils.dropItems(twelve, 10))
        assertEquals(0, ValueUtils.remainingCount(twelve.size, 10))
    }
}
