/*
 * Turns data flows into Resource states and keeps state holders in step with them. asResource and
 * initResource wrap values as Success or Error and retry IOException failures up to three times,
 * 15 seconds apart, before emitting Error. initForm sets its holder only while it holds Loading.
 * updateForm and updateState then rewrite the holder from each value, and updateForm needs the
 * holder to hold Success already.
 */
package com.quadedor.apps.timesheet.base

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import java.io.IOException

private const val RETRY_ATTEMPT_COUNT = 3
private const val RETRY_TIME_IN_MILLIS = 15000L

fun <T> Flow<T>.asResource(): Flow<Resource<T>> {
    // Loading comes before the first value, and catch runs only after retries stop, so collectors
    // see Loading, then Success values or one Error.
    return map<T, Resource<T>> { Resource.Success(it) }
        .onStart { emit(Resource.Loading) }
        .retryWhen { cause, attempt ->
            if (cause is IOException && attempt < RETRY_ATTEMPT_COUNT) {
                delay(RETRY_TIME_IN_MILLIS)
                return@retryWhen true
            }
            return@retryWhen false
        }
        .catch { emit(Resource.Error(it.message ?: "error")) }
}

fun <T, P> Flow<T?>.initForm(
    holder: MutableStateFlow<Resource<P>>,
    initializer: (T) -> P,
    ifNull: () -> Resource<P> = { Resource.Error("value_is_null") },
): Flow<T?> {
    return mapLatest { value ->
        if (null != value) {
            // Only a value that arrives while the holder is Loading sets it, so later values pass
            // through and leave the holder unchanged.
            if (holder.value == Resource.Loading) {
                holder.value = Resource.Success(initializer(value))
            }
        } else {
            if (holder.value == Resource.Loading) {
                holder.value = ifNull()
            }
        }
        value
    }
}

fun <T, P> Flow<T?>.updateForm(
    holder: MutableStateFlow<Resource<P>>,
    initializer: (T, P) -> P,
): Flow<T?> {
    return mapLatest { value ->
        value?.let {
            // The cast requires the holder to already be Success, as set by initForm.
            holder.value = Resource.Success(initializer(it, (holder.value as Resource.Success<P>).get()))
        }
        value
    }
}

fun <T> Flow<T?>.initResource(error: String): Flow<Resource<T>> {
    // A null value becomes an Error carrying the given message, and the flow keeps running.
    return mapLatest<T?, Resource<T>> { value ->
        value?.let {
            Resource.Success(value)
        } ?: Resource.Error(error)
    }.retryWhen { cause, attempt ->
        if (cause is IOException && attempt < RETRY_ATTEMPT_COUNT) {
            delay(RETRY_TIME_IN_MILLIS)
            return@retryWhen true
        }
        return@retryWhen false
    }.catch { emit(Resource.Error(it.message ?: error)) }
}

fun <T, P> Flow<T>.updateState(
    holder: MutableStateFlow<P>,
    initializer: (T, P) -> P,
): Flow<T> {
    return mapLatest {
        holder.value = initializer(it, holder.value)
        it
    }
}
