package app.core

import androidx.paging.PagingConfig

/** The page the app's lists load at a time from the database. */
fun defaultPagingConfig(): PagingConfig = PagingConfig(pageSize = 20, enablePlaceholders = false)
