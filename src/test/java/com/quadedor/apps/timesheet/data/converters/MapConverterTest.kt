/*
 * Unit tests of MapConverter.parseKeyValues, which reads comma-separated entries, each a key and
 * an integer value joined by a dash, into a map.
 */
package com.quadedor.apps.timesheet.data.converters

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MapConverterTest {
    private val converter = MapConverter()

    @Test
    fun parsesKeyValuePairsKeepingTheLastValueOfARepeatedKey() {
        // b-3 comes before b-2, so the later entry overwrites it, giving b to 2. Blank and null
        // input both give an empty map.
        assertEquals(mapOf("a" to 1, "b" to 2), converter.parseKeyValues("a-1,b-3,b-2"))
        assertEquals(emptyMap<String, Int>(), converter.parseKeyValues(""))
        assertEquals(emptyMap<String, Int>(), converter.parseKeyValues(null))
    }

    @Test
    fun rejectsAnEntryWithoutValue() {
        // A trailing comma leaves an entry with no value part, which throws
        // IndexOutOfBoundsException; a non-numeric value throws NumberFormatException.
        assertThrows(IndexOutOfBoundsException::class.java) { converter.parseKeyValues("a-1,") }
        assertThrows(NumberFormatException::class.java) { converter.parseKeyValues("a-x") }
    }
}
