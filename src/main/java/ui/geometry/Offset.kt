package ui.geometry

import kotlin.math.sqrt

/**
 * An immutable 2D floating-point offset.
 *
 * Offset represents an offset from the origin to some point.
 */

@JvmInline
value class Offset(val packedValue: Long) {

    /**
     * dx is the float in the upper 32 bits of packedValue, dy the one in the lower 32.
     */
    val dx: Float
        inline get() {
            val v = packedValue
            return floatFromBits((v shr 32).toInt())
        }

    val dy: Float
        inline get() {
            val v = packedValue
            return floatFromBits((v and 0xFFFFFFFF).toInt())
        }

    /**
     * Returns a copy of this Offset with the given components replaced.
     */
    fun copy(x: Float = dx, y: Float = dy): Offset = Offset(x, y)

    /**
     * The magnitude of the offset represented by this Offset.
     */
    val distance: Float get() = sqrt(dx * dx + dy * dy)

    /**
     * The square of the magnitude of the offset represented by this Offset.
     *
     * This is cheaper than computing the [distance].
     */
    val distanceSquared: Float get() = dx * dx + dy * dy

    /**
     * Returns true if neither component is [Float.NaN].
     */
    val isFinite: Boolean get() {
        val v = packedValue
        val w = v and 0x7fffffff7fffffffL
        // Treats both 32-bit halves at once: the mask drops the sign bits, and the borrow from the
        // subtraction marks a half whose magnitude sits below the smallest NaN pattern. Both marks
        // must be present. Infinite passes this check.
        return w.inv() and (w - 0x7f8000017f800001L) and -0x7fffffff80000000L == -0x7fffffff80000000L
    }

    /**
     * Unary negation operator.
     *
     * Returns an Offset with the coordinates negated.
     *
     * If the [Offset] represented an arrow on a coordinate plane, the result
     * would point in the exactly opposite direction.
     */
    operator fun unaryMinus(): Offset {
        // flips the sign bit of both components
        return Offset(packedValue xor -0x7fffffff80000000L)
    }

    /**
     * Binary subtraction operator.
     *
     * Returns an [Offset] whose coordinates are the difference of the
     * coordinates of the two given offsets.
     */
    operator fun minus(other: Offset): Offset {
        return Offset(dx - other.dx, dy - other.dy)
    }

    /**
     * Binary addition operator.
     *
     * Returns an [Offset] whose coordinates are the sum of the
     * coordinates of the two given offsets.
     */
    operator fun plus(other: Offset): Offset {
        return Offset(dx + other.dx, dy + other.dy)
    }

    /**
     * Multiplication operator.
     *
     * Returns an [Offset] whose coordinates are the coordinates of
     * the left-hand-side operand (an Offset) multiplied by the scalar
     * right-hand-side operand (a Float).
     */
    operator fun times(operand: Float): Offset {
        return Offset(dx * operand, dy * operand)
    }

    /**
     * Division operator.
     *
     * Returns an [Offset] whose coordinates are the coordinates of
     * the left-hand-side operand (an Offset) divided by the scalar
     * right-hand-side operand (a Float).
     */
    operator fun div(operand: Float): Offset {
        // Float division: a zero operand gives infinite components, or NaN where the component is
        // also zero.
        return Offset(dx / operand, dy / operand)
    }

    override fun toString(): String {
        return if (isSpecified(packedValue)) {
            "Offset(${dx.toStringAsFixed(1)}, ${dy.toStringAsFixed(1)})"
        } else "Offset.Unspecified"
    }

    /**
     * Equality on a value class compares packedValue, so Unspecified == Unspecified is true even
     * though its NaN components are never equal to themselves.
     */
    companion object {
        /**
         * An offset with zero magnitude.
         */
        val Zero: Offset = Offset(0.0f, 0.0f)

        /** An offset with NaN in both components. */
        val Unspecified = Offset(0x7fc000007fc00000L)

        /** An offset with positive infinity in both components. */
        val Infinite = Offset(0x7f8000007f800000L)
    }
}
