/*
 * Jackson deserializer that returns true only when the trimmed text is exactly "1" or "true". Any
 * other text returns false, including "TRUE", "yes" and a null parser.
 */
package com.quadedor.apps.timesheet.service.backup

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

class StringIntToBooleanDeserializer : StdDeserializer<Boolean>(Boolean::class.java) {
    override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): Boolean {
        when (p?.text?.trim()) {
            "1", "true" -> {
                return true
            }
        }
        return false
    }
}
