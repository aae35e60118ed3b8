package app.sync

import app.data.repository.SyncRepository
import app.db.sql.BaseEntity
import app.mapper.Converter

/**
 * What every syncer shares: the page arithmetic of its uploads and downloads, and applying a downloaded page
 * to its repository.
 */
abstract class BaseSync {

    /** The number of pages that hold total records, size to a page: 250 at 100 is 3. */
    protected fun pageCount(total: Int, size: Int): Int = (total + size - 1) / size

    /** Records sent in one upload. */
    protected fun pageSize(): Int = PAGE_SIZE

    /** Records asked for in one download. */
    protected fun chunkSize(): Int = PAGE_SIZE

    /**
     * Stores a downloaded page through the repository: newer records replace the stored ones, all of them when
     * overwrite is set. A missing page (an unsuccessful response) changes nothing.
     */
    protected suspend fun <D, E : BaseEntity> applyChunk(
        dtos: List<D>?, mapper: Converter<D, E>, repository: SyncRepository, overwrite: Boolean,
    ) {
        if (dtos == null) return
        repository.applyChangesOverwrite(dtos.map(mapper::fromJson), overwrite)
    }

    companion object {
        private const val PAGE_SIZE = 100
    }
}
