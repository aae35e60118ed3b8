package app.coroutines

/**
 * Cast the given object to [ListSegment], or throw [IllegalStateException] if it is the closed marker.
 */
internal fun Any?.toSegment(): ListSegment {
    // Identity check: only the LAST_ELEMENT instance itself counts as closed.
    if (this === LAST_ELEMENT) {
        throw IllegalStateException("Does not contain segment")
    }
    @Suppress("UNCHECKED_CAST")
    return this as ListSegment
}

/**
 * Check whether the given value is the closed marker.
 */
internal val Any?.isClosedSegment: Boolean get() = this === LAST_ELEMENT

internal fun <T> T.identity() : T = this
