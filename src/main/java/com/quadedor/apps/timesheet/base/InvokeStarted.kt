/*
 * Singleton status marking an invocation that has started; it carries no data.
 */
package com.quadedor.apps.timesheet.base

object InvokeStarted : InvokeStatus()
