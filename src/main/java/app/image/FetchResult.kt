/*
 * Carries a fetched image's source, optional MIME type and data source as a fetch outcome.
 * Equality and hashing cover all three fields, and a null MIME type contributes 0 to the hash.
 */
package app.image

import app.svg.DataSource
import app.svg.ImageSource

class FetchResult(
    val source: ImageSource,
    val mimeType: String?,
    val dataSource: DataSource,
) : FetchOutcome() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is FetchResult) {
            return source == other.source &&
                mimeType == other.mimeType &&
                dataSource == other.dataSource
        }
        return false
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + dataSource.hashCode()
        return result
    }
}
