/*
 * Provides Flow extensions that map work records to their output data and drop consecutive equal
 * emissions. One extension watches the first record for an id, and another watches all records for
 * a tag.
 */
package app.work.flow

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import work.WorkOutputData
import java.util.UUID

/**
 * flowOn moves the upstream collection, the mapping and the distinctUntilChanged check onto the
 * given dispatcher.
 */
fun Flow<List<HoursFormatter.WorkRecord>>.observeOutputs(dispatcher: CoroutineDispatcher): Flow<List<WorkOutputData>> =
    flow {
        collect { records ->
            val outputs = records.map { it.outputData() }
            emit(outputs)
        }
    }.distinctUntilChanged().flowOn(dispatcher)

/**
 * Emits null whenever the list for this id is empty.
 */
fun WorkInfoSource.observeFirstOutput(id: UUID): Flow<WorkOutputData?> {
    val records = flowByIds(listOf(id.toString()))
    return flow {
        records.collect { record ->
            emit(
                record.firstOrNull()?.outputData()
            )
        }
    }.distinctUntilChanged()
}

fun WorkInfoSource.observeOutputsByTag(
    dispatcher: CoroutineDispatcher,
    tag: String
): Flow<List<WorkOutputData>> =
    flowByTag(tag).observeOutputs(dispatcher)
