package com.quadedor.apps.timesheet.ui.information.vm

import c7.BaseViewModel2
import s6.UiEvent

class InformationViewModel : BaseViewModel2() {
  /**
   * Forwards every UI event unchanged to the base class handler.
   */
  fun onEvent(event: UiEvent) = handleEvent(event)
}
