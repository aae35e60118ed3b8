package app.core

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** Durations as the timer and the lists show them, in the formats the settings offer. */
class DateTimeHelperTest {

    @Test
    fun durationsShowInTheChosenFormat() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            val ninetyMinutes = DateTimeHelper.minutesToMillis(90)
            assertEquals("01h 30m", DateTimeHelper.formatDuration("hh:mm:ss", ninetyMinutes))
            assertEquals("1.50 h", DateTimeHelper.formatDuration("XX.XX h", ninetyMinutes))
            assertEquals("00h 00m", DateTimeHelper.formatPauseDuration("hh:mm:ss", -5L))
            // A pause without a duration counts as none, in the export's format too.
            assertEquals("00h 00m", DateTimeHelper.formatPauseDuration("hh:mm:ss", null))
            assertEquals("00:00:00", DateTimeHelper.formatDuration("%1\$02d:%2\$02d:00", null))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
