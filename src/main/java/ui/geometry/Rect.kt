/*
 * An axis-aligned rectangle given by its four edges. Width, height, center and the corner offsets
 * are computed from those edges on each read. Intersection and translation return new rects and
 * leave this one unchanged.
 */
package ui.geometry

data class Rect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {

    val width: Float get() = right - left

    val height: Float get() = bottom - top

    val size: Size  get() = Size(width, height)

    val center: Offset get() = Offset(
        left + width / 2.0f, top + height / 2.0f
    )

    val topLeft: Offset get() = Offset(left, top)

    val bottomRight: Offset get() = Offset(right, bottom)

    val isEmpty: Boolean get() {
        // A zero or negative extent counts as empty, so Rect(0, 0, 0, 5) is empty.
        return left >= right || top >= bottom
    }

    operator fun contains(offset: Offset): Boolean {
        // The test is half-open: the left and top edges are inside and the right and bottom edges
        // are not. For Rect(0, 0, 10, 10), (10, 5) is outside.
        return offset.dx >= left && offset.dx < right && offset.dy >= top && offset.dy < bottom
    }

    fun intersectBounds(l: Float, t: Float, r:Float, b: Float): Rect = Rect(
        left = maxOf(left, l),
        top = maxOf(top, t),
        right = minOf(right, r),
        bottom = minOf(bottom, b)
    )

    /**
     * Disjoint rects give an inverted result. For example, (0, 0, 5, 5) with (10, 10, 20, 20)
     * gives (10, 10, 5, 5), which isEmpty reports as empty.
     */
    fun intersect(other: Rect): Rect = Rect(
        left = maxOf(left, other.left),
        top = maxOf(top, other.top),
        right = minOf(right, other.right),
        bottom = minOf(bottom, other.bottom)
    )

    fun overlaps(other: Rect): Boolean {
        // Rects that only share an edge do not overlap, because the comparisons use <=.
        if (right <= other.left || other.right <= left) return false
        if (bottom <= other.top || other.bottom <= top) return false
        return true
    }

    /**
     * Returns a new rect with [dx] and [dy] added.
     */
    fun translate(dx: Float, dy: Float): Rect = Rect(
        left + dx, top + dy, right + dx, bottom + dy
    )

    /**
     * Returns a new rect with [offset] added as an offset.
     */
    fun translateByOffset(offset: Offset): Rect = Rect(
        left + offset.dx, top + offset.dy, right +  offset.dx, bottom +  offset.dy
    )

    override fun toString() = "Rect.fromLTRB(${left.toStringAsFixed(1)}, ${top.toStringAsFixed(1)}, ${right.toStringAsFixed(1)}, ${bottom.toStringAsFixed(1)})"

    companion object {

        val Zero = Rect(0.0f, 0.0f, 0.0f, 0.0f)

    }



}
