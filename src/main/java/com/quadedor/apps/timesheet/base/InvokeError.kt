/*
 * Failed invocation status, holding the throwable that caused the failure.
 */
package com.quadedor.apps.timesheet.base

data class InvokeError(val throwable: Throwable) : InvokeStatus()
