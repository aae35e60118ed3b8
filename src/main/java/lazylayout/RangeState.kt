/*
 * Holds a window of item indices around a current index as Compose State. The range is computed at
 * construction and recomputed when updateIndex receives a different index, and value reads go
 * through snapshot state so readers see each update.
 */
package lazylayout

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlin.math.max

internal class RangeState(startIndex: Int, private val pageSize: Int, private val pageCount: Int) :
    State<IntRange> {
    private val internalState = mutableStateOf(RangeCalculator.computeRange(startIndex, pageSize, pageCount))
    private var lastIndex = startIndex
    override val value: IntRange
        get() = internalState.value

    private fun updateState(it: IntRange) {
        internalState.value = it
    }

    fun updateIndex(index: Int) {
        // Repeated calls with the same index skip the recomputation.
        if (index != lastIndex) {
            lastIndex = index
            RangeCalculator.computeRange(index, pageSize, pageCount).let {
                updateState(it)
            }
        }
    }

    private object RangeCalculator {
        /**
         * Example: index 7, pageSize 5, pageCount 2 gives start 5 and range 3 until 12; index 1
         * gives start 0, clamped to 0 until 7.
         */
        fun computeRange(index: Int, pageSize: Int, pageCount: Int) = calculateStart(index, pageSize, pageCount)

        // Aligns the index down to a multiple of pageSize and widens the window by pageCount on both sides.
        private fun calculateStart(index: Int, pageSize: Int, pageCount: Int): IntRange =
            (index / pageSize * pageSize).let { startIndex ->
                max(startIndex - pageCount, 0) until (startIndex + pageSize + pageCount)
            }
    }
}
