package com.quadedor.apps.timesheet.widget

import d2.C_2
import d2.y_2
import widget.DalleLia

class DalleLiaReceiver: C_2() {
    /**
     * This is created once per receiver, and c() returns the same instance on every call.
     */
    private val dalleLia: y_2 = DalleLia()

    override fun c(): y_2 = dalleLia
}
