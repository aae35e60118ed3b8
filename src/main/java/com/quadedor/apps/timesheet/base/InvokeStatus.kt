/*
 * Sealed base for invocation states such as started, success and error.
 */
package com.quadedor.apps.timesheet.base

sealed class InvokeStatus
