/*
 * Sets up a shared Moshi builder with adapters for dates and times, UUIDs, byte arrays, URIs, big
 * numbers and reflective Kotlin classes, and builds a Moshi instance from it lazily on first use.
 */
package app.serialization

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.openapitools.client.infrastructure.BigDecimalAdapter
import org.openapitools.client.infrastructure.BigIntegerAdapter
import org.openapitools.client.infrastructure.ByteArrayAdapter
import org.openapitools.client.infrastructure.LocalDateAdapter
import org.openapitools.client.infrastructure.LocalDateTimeAdapter
import org.openapitools.client.infrastructure.OffsetDateTimeAdapter
import org.openapitools.client.infrastructure.URIAdapter
import org.openapitools.client.infrastructure.UUIDAdapter

object MoshiProvider {
    /**
     * Exposed as an unbuilt builder, so callers can register more adapters before calling build;
     * Moshi consults adapters in the order they were added.
     */
    val adapterBuilder =
        Moshi
            .Builder()
            .add(OffsetDateTimeAdapter())
            .add(LocalDateTimeAdapter())
            .add(LocalDateAdapter())
            .add(UUIDAdapter())
            .add(ByteArrayAdapter())
            .add(URIAdapter())
            .add(KotlinJsonAdapterFactory())
            .add(BigDecimalAdapter())
            .add(BigIntegerAdapter())

    private val moshiLazy: Lazy<Moshi> = lazy { adapterBuilder.build() }
}
