package navigation

import com.ramcosta.composedestinations.spec.RouteOrDirection

/**
 * Where UiEvent.Navigate goes: any route or direction of the navigation graph.
 */
typealias Destination = RouteOrDirection
