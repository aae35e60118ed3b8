/*
 * Packs two Float radii into one Long, x in the high 32 bits and y in the low 32. The getters
 * shift or mask that Long and rebuild each Float from its bits.
 */
package ui.geometry

// radii as Long
@JvmInline
value class CornerRadius(val packedValue: Long) {
    inline val x: Float
        get() {
            val v = packedValue
            return floatFromBits((v shr 32).toInt())
        }

    inline val y: Float
        get() {
            val v = packedValue
            return floatFromBits((v and 0xFFFFFFFF).toInt())
        }

    override fun toString(): String {
        // Equal radii print as circular with one value; unequal radii print as elliptical with
        // both.
        if (x == y) {
            return "CornerRadius.circular(${x.toStringAsFixed(1)})"
        }
        return "CornerRadius.elliptical(${x.toStringAsFixed(1)}, ${y.toStringAsFixed(1)})"
    }

    companion object {
        /**
         * A radius with x and y values set to zero.
         */
        val Zero: CornerRadius = CornerRadius(0.0f)
    }
}
