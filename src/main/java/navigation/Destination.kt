package navigation

/** Where a UiEvent.Navigate goes: a compose-destinations direction (a destination with its arguments). */
typealias Destination = com.ramcosta.composedestinations.spec.Direction
