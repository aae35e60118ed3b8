/*
 * Chooses a chromatic adaptation for a white point and builds an adaptation matrix from the
 * per-channel ratios of the destination white to the source white in LMS space.
 */
package app.color

import config.WhitePoint
import config.WhitePoints

/**
 * D50 and D65 reuse the shared adaptations, and any other white point gets a new custom one.
 */
fun adaptationFor(whitePoint: WhitePoint) = when (whitePoint) {
	WhitePoints.D50 -> Adaptations.D50
	WhitePoints.D65 -> Adaptations.D65
	else -> CustomChromaticAdaptation(whitePoint)
}

fun ChromaticAdaptation.computeAdaptationMatrix(
	srcWp: Xyy,
	xyzToLms: FloatArray,
	lmsToXyz: FloatArray,
): FloatArray {
	val dstWp = destination.xyy
	val srcLms = xyzToLms.transform(srcWp.tristimulusX, srcWp.luminance, srcWp.tristimulusZ)
	val dstLms = xyzToLms.transform(dstWp.tristimulusX, dstWp.luminance, dstWp.tristimulusZ)
	// Each ratio is destination over source; for example, 0.9/1.0 gives 0.9.
	val dst = lmsToXyz.diagonal(
		dstLms.first() / srcLms.first(),
		dstLms.second() / srcLms.second(),
		dstLms.third() / srcLms.third(),
	)
	return (dst matrixMultiplication xyzToLms)
}
