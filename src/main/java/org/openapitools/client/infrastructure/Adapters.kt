/*
 * Moshi calls the @ToJson and @FromJson methods of each class below once an instance is added to a
 * Moshi.Builder, so a model field of that type is written as a single JSON string and read back
 * from one. The classes keep no state and do not depend on one another. When a text does not
 * parse, fromJson throws and the read of the enclosing document stops there.
 */
package org.openapitools.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal
import java.math.BigInteger
import java.net.URI
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

// The Moshi adapters of the generated REST client's infrastructure: each type travels as its ISO or plain text form.

class OffsetDateTimeAdapter {
    @ToJson fun toJson(value: OffsetDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
    /**
     * The text must carry an offset; one without it throws DateTimeParseException.
     */
    @FromJson fun fromJson(value: String): OffsetDateTime = OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}

class LocalDateTimeAdapter {
    @ToJson fun toJson(value: LocalDateTime): String = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value)
    /**
     * Only text with no offset or zone parses; a trailing offset throws DateTimeParseException.
     */
    @FromJson fun fromJson(value: String): LocalDateTime = LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
}

class LocalDateAdapter {
    @ToJson fun toJson(value: LocalDate): String = DateTimeFormatter.ISO_LOCAL_DATE.format(value)
    @FromJson fun fromJson(value: String): LocalDate = LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE)
}

class UUIDAdapter {
    @ToJson fun toJson(uuid: UUID): String = uuid.toString()
    /**
     * Text that is not in UUID form throws IllegalArgumentException.
     */
    @FromJson fun fromJson(s: String): UUID = UUID.fromString(s)
}

class ByteArrayAdapter {
    /**
     * Both directions use UTF-8, which Kotlin's String(ByteArray) and toByteArray() take by
     * default.
     */
    @ToJson fun toJson(data: ByteArray): String = String(data)
    @FromJson fun fromJson(data: String): ByteArray = data.toByteArray()
}

class URIAdapter {
    @ToJson fun toJson(uri: URI): String = uri.toString()
    @FromJson fun fromJson(s: String): URI = URI.create(s)
}

class BigDecimalAdapter {
    /**
     * toPlainString never uses exponent notation: a value of 1E+3 is written as "1000", where
     * toString would give "1E+3".
     */
    @ToJson fun toJson(value: BigDecimal): String = value.toPlainString()
    @FromJson fun fromJson(value: String): BigDecimal = BigDecimal(value)
}

class BigIntegerAdapter {
    @ToJson fun toJson(value: BigInteger): String = value.toString()
    /**
     * Text that is not an integer, such as "1.5", throws NumberFormatException.
     */
    @FromJson fun fromJson(value: String): BigInteger = BigInteger(value)
}
