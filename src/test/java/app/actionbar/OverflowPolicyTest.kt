/*
 * Checks splitByOverflow, which takes an item list and a slot count and returns the inline list
 * and the overflow list. A single mixed list covers every policy: the NOT_SHOWN item lands in
 * neither list, and the ALWAYS_OVERFLOW item keeps its list position among the overflowed items.
 */
package app.actionbar

import org.junit.Assert.assertEquals
import org.junit.Test

class OverflowPolicyTest {

    /**
     * The same number fills the first two arguments, so the items differ only by that number and
     * their policy.
     */
    private fun item(name: Int, policy: OverflowPolicy) = ActionItem(name, name, policy) {}

    @Test
    fun moreButtonTakesASlotAndOverflowKeepsOrder() {
        val never = item(1, OverflowPolicy.NEVER_OVERFLOW)
        val first = item(2, OverflowPolicy.IF_NECESSARY)
        val second = item(3, OverflowPolicy.IF_NECESSARY)
        val third = item(4, OverflowPolicy.IF_NECESSARY)
        val always = item(5, OverflowPolicy.ALWAYS_OVERFLOW)
        val hidden = item(6, OverflowPolicy.NOT_SHOWN)

        val (inline, overflow) = splitByOverflow(listOf(never, first, hidden, second, always, third), 3)

        // Three slots: the More button takes one, the never-overflowing entry one, one is left.
        assertEquals(listOf(never, first), inline)
        assertEquals(listOf(second, always, third), overflow)
    }
}
