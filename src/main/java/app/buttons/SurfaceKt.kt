/*
 * Draws a clickable surface through i1_2.a and registers a way to run itself again. Each of the
 * first ten parameters owns a 3-bit slot in changed2 (bits 1+3k to 3+3k), and content owns bits
 * 1–3 of changed3. These slots decide between composer.K() and resolving defaults, and are then
 * shifted into the masks passed to colors, elevation and i1_2.a. Content is drawn through
 * ContentColorProvider and then ContentLayoutRenderer, and the lambda given to composer.k()'s
 * result calls recomposeClickableSurface.
 */
package app.buttons

import A.H_2
import A.g_2
import E.k_2
import E.l_2
import F.Q_2
import F.c0_2
import R0.h_2
import R0.n_2
import R0.u_2
import R0.w_2
import U.G_2
import U.i1_2
import U.o_2
import U.p_2
import U.q_2
import androidx.compose.foundation.d_2
import androidx.compose.foundation.j_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.P0_2
import androidx.compose.runtime.S0_2
import androidx.compose.runtime.State
import androidx.compose.runtime.y_2
import androidx.compose.ui.Modifier
import f1.i_2
import k0.c_2
import v0.g2_2

fun clickableSurface(
    modifier: Modifier?,
    enabled: Boolean,
    interactionSource: l_2?,
    elevation: q_2?,
    shape: g2_2?,
    border: g_2?,
    colors: o_2?,
    padding: Q_2?,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    content: Function3<c0_2, Composer, Int, Unit>,
    parentComposer: Composer,
    changed: Int,
    changed1: Int,
    defaultFlags: Int,
) {
    var modifier = modifier
    var enabled = enabled
    var interactionSource = interactionSource
    var elevation = elevation
    var shape = shape
    var border = border
    var colors = colors
    var padding = padding
    var onLongClick = onLongClick
    val composer = parentComposer.h(2052361325)
    var changed2 = changed
    // Slot 0 example: with defaultFlags bit 1 set, changed2 gains 6 (slot value 3). Otherwise, and
    // only if bits 1–3 of changed are zero, it gains 4 (slot value 2) when composer.T(modifier) is
    // true and 2 (slot value 1) when it is false.
    if (defaultFlags and 1 != 0) {
        changed2 = changed2 or 6
    } else {
        if (changed and 14 == 0) {
            changed2 = changed2 or if (composer.T(modifier)) 4 else 2
        }
    }
    if (defaultFlags and 2 != 0) {
        changed2 = changed2 or 48
    } else {
        if (changed and 112 == 0) {
            changed2 = changed2 or if (composer.a(enabled)) 32 else 16
        }
    }
    if (defaultFlags and 4 != 0) {
        changed2 = changed2 or 384
    } else {
        if (changed and 896 == 0) {
            changed2 = changed2 or if (composer.T(interactionSource)) 256 else 128
        }
    }
    if (changed and 7168 == 0) {
        val i = if (defaultFlags and 8 == 0 && composer.T(elevation)) 2048 else 1024
        changed2 = changed2 or i
    }
    if (changed and 57344 == 0) {
        val i2 = if (defaultFlags and 16 == 0 && composer.T(shape)) 16384 else 8192
        changed2 = changed2 or i2
    }
    if (defaultFlags and 32 != 0) {
        changed2 = changed2 or 196608
    } else {
        if (changed and 458752 == 0) {
            changed2 = changed2 or if (composer.T(border)) 131072 else 65536
        }
    }
    if (changed and 3670016 == 0) {
        val i3 = if (defaultFlags and 64 == 0 && composer.T(colors)) 1048576 else 524288
        changed2 = changed2 or i3
    }
    if (changed and 29360128 == 0) {
        changed2 = changed2 or if (defaultFlags and 128 == 0 && composer.T(padding)) 8388608 else 4194304
    }
    if (defaultFlags and 256 != 0) {
        changed2 = changed2 or 100663296
    } else {
        if (changed and 234881024 == 0) {
            val i4 = if (composer.C(onClick)) 67108864 else 33554432
            changed2 = changed2 or i4
        }
    }
    if (defaultFlags and 512 != 0) {
        changed2 = changed2 or 805306368
    } else {
        if (changed and 1879048192 == 0) {
            val i5 = if (composer.C(onLongClick)) 536870912 else 268435456
            changed2 = changed2 or i5
        }
    }
    var changed3 = changed1
    if (defaultFlags and 1024 != 0) {
        changed3 = changed1 or 6
    } else {
        if (changed1 and 14 == 0) {
            val i6 = if (composer.C(content)) 4 else 2
            changed3 = changed1 or i6
        }
    }
    // Nothing changed and the composer allows skipping
    if (changed2 and 1533916891 == 306783378 && changed3 and 11 == 2 && composer.i()) {
        composer.K()
    } else {
        composer.D()
        // Bit 0 of changed is set by recomposeClickableSurface. When it is set and composer.M() is
        // false, no default is reassigned, but the slots of defaulted elevation, shape, colors and
        // padding are still zeroed, as in the other branch.
        if (changed and 1 != 0 && !composer.M()) {
            composer.K()
            if (defaultFlags and 8 != 0) {
                changed2 = changed2 and -7169
            }
            if (defaultFlags and 16 != 0) {
                changed2 = changed2 and -57345
            }
            if (defaultFlags and 64 != 0) {
                changed2 = changed2 and -3670017
            }
            if (defaultFlags and 128 != 0) {
                changed2 = changed2 and -29360129
            }
        } else {
            // Defaults are assigned only in this branch; elevation, shape, colors and padding also
            // have their slots zeroed, since -7169 equals 7168.inv() and likewise for the other
            // masks.
            if (defaultFlags and 1 != 0) {
                modifier = Modifier
            }
            if (defaultFlags and 2 != 0) {
                enabled = true
            }
            if (defaultFlags and 4 != 0) {
                composer.U(677468858)
                // A new k_2.a() is created and stored with composer.r only when composer.A()
                // returns Composer.Empty; otherwise the value A() returned is used, all between
                // U(677468858) and O().
                var remembered = composer.A()
                if (remembered === Composer.Empty) {
                    remembered = k_2.a()
                    composer.r(remembered)
                }
                interactionSource = remembered as l_2
                composer.O()
            }
            if (defaultFlags and 8 != 0) {
                elevation = p_2.a.b(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, composer, p_2.l shl 15, 31)
                changed2 = changed2 and -7169
            }
            if (defaultFlags and 16 != 0) {
                shape = U.y0_2.a.b(composer, U.y0_2.b).c()
                changed2 = changed2 and -57345
            }
            if (defaultFlags and 32 != 0) {
                border = null
            }
            if (defaultFlags and 64 != 0) {
                colors = p_2.a.a(0L, 0L, 0L, 0L, composer, p_2.l shl 12, 15)
                changed2 = changed2 and -3670017
            }
            if (defaultFlags and 128 != 0) {
                padding = p_2.a.c()
                changed2 = changed2 and -29360129
            }
            if (defaultFlags and 512 != 0) {
                onLongClick = ::noop
            }
        }
        composer.u()
        val shifted = changed2 shr 3
        // Moves enabled's slot to slot 0 and colors' slot to slot 1: with enabled at value 2 (32)
        // and colors at value 2 (1048576), shifted and 14 gives 4, (changed2 shr 15) and 112 gives
        // 32, so colorsChanged is 36.
        val colorsChanged = (shifted and 14) or ((changed2 shr 15) and 112)
        // colors must be non-null at this point, otherwise !! throws NullPointerException.
        val contentColorState = colors!!.b(enabled, composer, colorsChanged)
        val role = h_2.b.a()
        val indication = composer.n(j_2.a()) as H_2
        val roleValue = h_2.h(role)
        val modifier2 = n_2.d(
            d_2.f(modifier, interactionSource, indication, enabled, null, roleValue, null, onLongClick, null, onClick, 168, null),
            false,
            { semantics: w_2 -> applyButtonRole(semantics) },
            1,
            null,
        )
        val backgroundColor = (colors.a(enabled, composer, colorsChanged).value as v0.y0_2).y()
        val contentColorValue = v0.y0_2.o(colorOf(contentColorState), 1.0f, 0.0f, 0.0f, 0.0f, 14, null)
        composer.U(677502456)
        // shifted and 1022 takes changed2 bits 4–12, so enabled, interactionSource and elevation
        // land in slots 0, 1 and 2; when elevation is null, i1_2.a receives i_2.k(0) instead.
        val elevationState = elevation?.a(enabled, interactionSource, composer, shifted and 1022)
        composer.O()
        val surfacePadding = padding
        // In the last mask, (changed2 shr 9) and 112 moves shape's slot to slot 1, and shifted and
        // 57344 moves border's slot (bits 16–18) to slot 4. 1572864 is 3 shl 19, which sets slot
        // 6, the lambda argument, to 3.
        i1_2.a(
            modifier2,
            shape,
            backgroundColor,
            contentColorValue,
            border,
            if (elevationState != null) (elevationState.value as i_2).t() else i_2.k(0),
            c_2.e(-1779760727, true, { innerComposer: Composer, innerChanged: Int ->
                if ((innerChanged and 0b1011) != 0b0010 || !innerComposer.i()) {
                    y_2.a(
                        G_2.a().d(v0.y0_2.r(contentColor(contentColorState))),
                        c_2.e(737826025, true, ContentColorProvider(surfacePadding, content), innerComposer, 54),
                        innerComposer,
                        P0_2.i or 48,
                    )
                } else {
                    innerComposer.K()
                }
            }, composer, 54),
            composer,
            ((changed2 shr 9) and 112) or 1572864 or (shifted and 57344),
            0,
        )
    }
    // The possibly defaulted locals are copied into vals so the restart lambda captures the
    // resolved values, while changed, changed1 and defaultFlags stay the original arguments.
    val endRestartGroup = composer.k()
    if (endRestartGroup != null) {
        val modifier3 = modifier
        val enabled3 = enabled
        val interactionSource3 = interactionSource
        val elevation3 = elevation
        val shape3 = shape
        val border3 = border
        val colors3 = colors
        val padding3 = padding
        val onLongClick3 = onLongClick
        endRestartGroup.a { nextComposer: Composer, force: Int ->
            recomposeClickableSurface(
                modifier3,
                enabled3,
                interactionSource3,
                elevation3,
                shape3,
                border3,
                colors3,
                padding3,
                onClick,
                onLongClick3,
                content,
                changed,
                changed1,
                defaultFlags,
                nextComposer,
                force,
            )
        }
    }
}

private fun noop() {
}

/**
 * Reads a State that must hold a v0.y0_2 and returns its y() value as a Long; any other value type
 * fails the cast.
 */
private fun colorOf(h1: State<*>): Long {
    return (h1.value as v0.y0_2).y()
}

private fun applyButtonRole(semantics: w_2) {
    u_2.m0(semantics, h_2.b.a())
}

/**
 * changed2 is forwarded as defaultFlags and composer as parentComposer; changed gets bit 0 set
 * before S0_2.a, which is the bit clickableSurface tests before deciding whether to reassign
 * defaults.
 */
private fun recomposeClickableSurface(
    modifier: Modifier?,
    enabled: Boolean,
    interactionSource: l_2?,
    elevation: q_2?,
    shape: g2_2?,
    border: g_2?,
    colors: o_2?,
    padding: Q_2?,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    content: Function3<c0_2, Composer, Int, Unit>,
    changed: Int,
    changed1: Int,
    changed2: Int,
    composer: Composer,
    changed3: Int,
) {
    clickableSurface(
        modifier,
        enabled,
        interactionSource,
        elevation,
        shape,
        border,
        colors,
        padding,
        onClick,
        onLongClick,
        content,
        composer,
        S0_2.a(changed or 1),
        S0_2.a(changed1),
        changed2,
    )
}

fun contentColor(h1: State<*>): Long {
    return colorOf(h1)
}
