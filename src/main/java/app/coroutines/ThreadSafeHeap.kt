/*
 * Keeps nodes in an array-backed binary min-heap, smallest by compareTo at slot 0. Each node is
 * told its heap and slot on every move, which lets remove(node) find it without a search. size
 * lives in a volatile field reached through an atomic updater, so it reads without a lock;
 * peekSynchronized, remove and removeFirstOrNull lock on the heap, while addElement,
 * removeAtIndex, peek and isEmpty take no lock themselves.
 */
package app.coroutines

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class ThreadSafeHeap<T> where T : ThreadSafeHeapNode, T : Comparable<T> {

    @Volatile
    private var `_size$volatile` = 0

    private var heap: Array<T?>? = null

    var size: Int
        get() = sizeUpdater.get(this)
        private set(value) = sizeUpdater.set(this, value)

    @Suppress("UNCHECKED_CAST")
    private fun ensureCapacity(): Array<T?> {
        // Allocates 4 slots on first use and doubles when full, e.g. a fifth add grows 4 slots to
        // 8.
        return heap.let { heap ->
            when {
                heap == null -> (arrayOfNulls<ThreadSafeHeapNode>(4) as Array<T?>).also { this.heap = it }
                size >= heap.size -> {
                    val copy = heap.copyOf(size * 2)
                    this.heap = copy
                    copy
                }
                else -> heap
            }
        }
    }

    private fun siftDown(index: Int) {
        var i = index
        while (true) {
            var j = 2 * i + 1
            if (j >= size) return
            val heap = this.heap!!
            // Children of i sit at 2i+1 and 2i+2; the smaller child is swapped up until the parent
            // is no larger.
            if (j + 1 < size && heap[j + 1]!!.compareTo(heap[j]!!) < 0) j++
            if (heap[i]!!.compareTo(heap[j]!!) <= 0) return
            swap(i, j)
            i = j
        }
    }

    private fun siftUp(index: Int) {
        var i = index
        while (i > 0) {
            val heap = this.heap!!
            val j = (i - 1) / 2
            if (heap[j]!!.compareTo(heap[i]!!) <= 0) return
            swap(i, j)
            i = j
        }
    }

    private fun swap(i: Int, j: Int) {
        val heap = this.heap!!
        val ni = heap[j]!!
        val nj = heap[i]!!
        heap[i] = ni
        heap[j] = nj
        // Keeps each node's stored index equal to its slot, which remove relies on.
        ni.setIndex(i)
        nj.setIndex(j)
    }

    fun addElement(element: T) {
        element.setHeap(this)
        val heap = ensureCapacity()
        val i = size++
        heap[i] = element
        element.setIndex(i)
        siftUp(i)
    }

    fun peek(): T? {
        // Slot 0 holds the minimum, or null before first use or once removals emptied it, since
        // removeAtIndex clears vacated slots.
        return heap?.get(0)
    }

    fun isEmpty(): Boolean {
        return size == 0
    }

    /**
     * Synchronized [peek].
     */
    fun peekSynchronized(): T? = synchronized(this) {
        peek()
    }

    /**
     * Returns false when the node does not belong to a heap.
     */
    fun remove(node: T): Boolean = synchronized(this) {
        // A removed node has its heap cleared and index -1, so removing it again returns false.
        if (node.getHeap() == null) {
            return@synchronized false
        } else {
            removeAtIndex(node.getIndex())
            return@synchronized true
        }
    }

    /**
     * Removes the node at [index], moving the last node into its place.
     */
    fun removeAtIndex(index: Int): T {
        val heap = this.heap!!
        size--
        if (index < size) {
            swap(index, size)
            val parent = (index - 1) / 2
            if (index > 0 && heap[index]!!.compareTo(heap[parent]!!) < 0) {
                swap(index, parent)
                siftUp(parent)
            } else {
                siftDown(index)
            }
        }
        val result = heap[size]!!
        result.setHeap(null)
        result.setIndex(-1)
        heap[size] = null
        return result
    }

    /**
     * Synchronized removal of the first node, or null when the heap is empty.
     */
    fun removeFirstOrNull(): T? = synchronized(this) {
        return@synchronized if (size > 0) {
            removeAtIndex(0)
        } else {
            null
        }
    }

    companion object {
        private val sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(ThreadSafeHeap::class.java, "_size\$volatile")
    }

}
