/*
 * Reports an export's integer status, with optional Uri and MIME type.
 */
package com.quadedor.apps.timesheet.data.dtos

import android.net.Uri

data class ExportResult(val status: Int, val uri: Uri? = null, val mimeType: String? = null)
