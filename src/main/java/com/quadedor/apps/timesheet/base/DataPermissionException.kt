/*
 * Plain Exception subclass that carries only a message and takes no cause.
 */
package com.quadedor.apps.timesheet.base

class DataPermissionException(message: String) : Exception(message)
