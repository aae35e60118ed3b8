package app.core

import androidx.paging.PagingConfig

/** The paging configuration the list screens hand to their paged use cases. */
fun defaultPagingConfig(): PagingConfig = PagingConfig(pageSize = 20)
