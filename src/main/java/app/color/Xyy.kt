/*
 * Holds a CIE xyY color and derives the tristimulus X and Z values on demand.
 */
package app.color

data class Xyy(
	val x: Float,
	val y: Float,
	val luminance: Float,
) {

	constructor(x: Number, y: Number, Y: Number = 1.0) : this(
		x = x.toFloat(),
		y = y.toFloat(),
		luminance = Y.toFloat()
	)

	/**
	 * X = xY/y; for example, x=0.3, y=0.3, Y=1 gives 1.
	 */
	val tristimulusX get() = x * luminance / y

	val z get() = 1 - x - y

	val tristimulusZ get() = z * luminance / y

	override fun toString() = "xyY(x=$x, y=$y, Y=$luminance)"
}
