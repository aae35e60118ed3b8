package app

import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import kotlinx.coroutines.flow.Flow

/** The root screen's state that the drawer reads: the destination on top of the back stack. */
class BaseState(val currentScreen: Flow<TypedDestinationSpec<*>?>)
