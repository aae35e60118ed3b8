/*
 * Lifecycle-aware helpers for reading flows from Compose. collectFlowAsState wraps a Flow so that
 * it emits only while the lifecycle is at least minActiveState. collectAsStateWithLifecycle turns
 * a StateFlow into Compose State that is collected under the same rule. Every other function here
 * is an alias that forwards to one of these two, using the current LifecycleOwner and STARTED.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun <T> collectFlowAsState(
    flow: Flow<T>,
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): Flow<T> = remember(flow, lifecycle) {
    // Keyed on flow and lifecycle, so recomposition reuses the same wrapped flow rather than
    // handing collectors a new one each time.
    flow.flowWithLifecycle(lifecycle, minActiveState)
}

/**
 * The initial value is the StateFlow's current value, remembered per stateFlow, so the first frame
 * shows real data. produceState restarts the producer when stateFlow, lifecycle or minActiveState
 * change.
 */
@Composable
fun <T> collectAsStateWithLifecycle(
    stateFlow: StateFlow<T>,
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<T> = produceState(
    remember(stateFlow) { stateFlow.value },
    stateFlow,
    lifecycle,
    minActiveState
) {
    // Collects while the lifecycle is at least minActiveState and cancels below it, so a stopped
    // screen receives no updates. It restarts on the way back up.
    lifecycle.repeatOnLifecycle(minActiveState) {
        stateFlow.collect { value = it }
    }
}

@Composable
fun <T> collectStateFlowAsState(
    stateFlow: StateFlow<T>,
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<T> = collectAsStateWithLifecycle(stateFlow, lifecycle, minActiveState)

@Composable
fun <T> StateFlow<T>.collectStateFlowAsState(): State<T> = collectAsStateWithLifecycle(this)

@Composable
fun <T> StateFlow<T>.collectAsStateWithLifecycle(): State<T> = collectAsStateWithLifecycle(this)

@Composable
fun <T> StateFlow<T>.collectAsLifecycleState(): State<T> = collectAsStateWithLifecycle(this)

@Composable
fun <T> rememberStateWithLifecycle(stateFlow: StateFlow<T>): State<T> = collectAsStateWithLifecycle(stateFlow)

@Composable
fun <T> rememberFlowWithLifecycle(flow: Flow<T>): Flow<T> = collectFlowAsState(flow)

/**
 * The JvmName keeps this extension from clashing on the JVM with the top-level
 * rememberFlowWithLifecycle(flow), which compiles to the same static signature.
 */
@Composable
@JvmName("rememberFlowWithLifecycleOf")
fun <T> Flow<T>.rememberFlowWithLifecycle(): Flow<T> = collectFlowAsState(this)

@Composable
fun <T> collectAsResource(stateFlow: StateFlow<T>): State<T> = collectAsStateWithLifecycle(stateFlow)
