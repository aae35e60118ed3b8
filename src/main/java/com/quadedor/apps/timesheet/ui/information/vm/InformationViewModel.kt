package com.quadedor.apps.timesheet.ui.information.vm

import app.ui.BaseViewModel
import com.quadedor.apps.timesheet.base.UiEvent

class InformationViewModel : BaseViewModel() {
  /**
   * Forwards every UI event unchanged to the screen's collector.
   */
  override fun onEvent(e: UiEvent) = sendEvent(e)
}
