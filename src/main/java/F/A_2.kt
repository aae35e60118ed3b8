/*
 * Lays out a run of children on a main and a cross axis, with B_2.l() choosing the orientation in
 * each function. f fills in main-axis positions, and e sizes the layout and places each child at
 * its main position and at an aligned, offset cross position; b and d read a child's size on each
 * axis.
 */
@file:JvmName("A_2")

package F

import K0.K_2
import K0.L_2
import K0.M_2
import K0.b0_2
import f1.v_2

fun B_2.a(mainAxisMin: Int, crossAxisMin: Int, mainAxisMax: Int, crossAxisMax: Int, isPrioritizing: Boolean): Long {
    // Bounds are given per axis, not as width and height; l() alone decides whether Y_2.a or i_2.b
    // turns them into the Long.
    return if (this.l()) {
        Y_2.a(isPrioritizing, mainAxisMin, crossAxisMin, mainAxisMax, crossAxisMax)
    } else {
        i_2.b(isPrioritizing, mainAxisMin, crossAxisMin, mainAxisMax, crossAxisMax)
    }
}

fun B_2.b(placeable: b0_2): Int {
    return if (this.l()) placeable.N0() else placeable.P0()
}

fun B_2.c(
    placeable: b0_2,
    parentData: X_2?,
    crossAxisLayoutSize: Int,
    layoutDirection: v_2,
    alignmentLine: Int
): Int {
    // Falls back to the policy's own alignment when the child has none
    val alignment: p_2 = parentData?.a() ?: this.h()
    // The free cross space is the layout size minus the child's size, e.g. 100 - 30 = 70; with l()
    // true the direction is always Ltr.
    return alignment.a(
        crossAxisLayoutSize - this.d(placeable),
        if (this.l()) v_2.Ltr else layoutDirection,
        placeable,
        alignmentLine
    )
}

fun B_2.d(placeable: b0_2): Int {
    return if (this.l()) placeable.P0() else placeable.N0()
}

fun B_2.e(
    placeables: Array<b0_2?>,
    density: M_2,
    alignmentLine: Int,
    mainAxisPositions: IntArray,
    mainAxisLayoutSize: Int,
    crossAxisLayoutSize: Int,
    crossAxisOffsets: IntArray?,
    lineIndex: Int,
    startIndex: Int,
    endIndex: Int
): K_2 {
    val width: Int
    val height: Int
    if (this.l()) {
        width = mainAxisLayoutSize
        height = crossAxisLayoutSize
    } else {
        width = crossAxisLayoutSize
        height = mainAxisLayoutSize
    }
    return L_2.b(density, width, height, null, { scope: b0_2.a_2 ->
        val offset = if (crossAxisOffsets != null) crossAxisOffsets[lineIndex] else 0
        for (index in startIndex until endIndex) {
            // mainAxisPositions is indexed from startIndex, e.g. with startIndex 3, index 5 reads
            // entry 2; every slot in the range must hold a placeable or !! throws.
            val placeable = placeables[index]!!
            val crossAxisPosition = this.m(
                placeable,
                T_2.d(placeable),
                crossAxisLayoutSize,
                density.layoutDirection,
                alignmentLine
            ) + offset
            if (this.l()) {
                b0_2.a_2.h(scope, placeable, mainAxisPositions[index - startIndex], crossAxisPosition, 0.0f, 4, null)
            } else {
                b0_2.a_2.h(scope, placeable, crossAxisPosition, mainAxisPositions[index - startIndex], 0.0f, 4, null)
            }
        }
    }, 4, null)
}

fun B_2.f(mainAxisLayoutSize: Int, childrenMainAxisSize: IntArray, mainAxisPositions: IntArray, density: M_2) {
    // Only the l() branch passes a layout direction on to its arranger.
    if (this.l()) {
        this.n().c(density, mainAxisLayoutSize, childrenMainAxisSize, density.layoutDirection, mainAxisPositions)
        return
    }
    this.o().b(density, mainAxisLayoutSize, childrenMainAxisSize, mainAxisPositions)
}
