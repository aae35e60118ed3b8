/*
 * Singleton status marking a completed invocation; it carries no result value.
 */
package com.quadedor.apps.timesheet.base

object InvokeSuccess : InvokeStatus()
