package app.placeholder.text

import A0.d_2
import F.d0_2
import P0.h_2
import U.D1_2
import U.F_2
import U.G_2
import U.t0_2
import Y0.q_2
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.r_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.e_2
import e1.u_2
import f1.i_2
import f1.y_2
import o0.c_2
import v0.y0_2

@Composable
fun iconText(text: String, color: y0_2 = y0_2.b.i(), icon: Int? = null, enabled: Boolean = false) {

    Row(verticalAlignment = c_2.a.i()) {

        // With no icon id, the two calls sized 14 and 8 are skipped and only the text is drawn in
        // the row.
        icon?.let {
            t0_2.a(h_2.b(d_2.k, it), text, r_2.t(e_2.a_5, i_2.k(14f)))
            d0_2.a(r_2.t(e_2.a_5, i_2.k(8f)))
        }

        // Text is kept to one line whatever its length; iconText gives callers no way to change
        // that.
        placeholderText(text, color = color, fontSize = y_2.f(14), enabled = enabled, overflow = u_2.a.b(), maxLines = 1, letterSpacing = y_2.f(11))

    }
}

@Composable
fun styledText(text: String, style: q_2 = q_2.b.d(), color: y0_2 = y0_2.b.i(), enabled: Boolean = false) {

    placeholderText(text, style = style, color = color, enabled = enabled, overflow = u_2.a.b(), maxLines = 1,

        fontSize = y_2.f(16), letterSpacing = y_2.f(14))
}

@Composable
fun labelText(text: String, enabled: Boolean = false) {
    D1_2.a(U.y0_2.a.c().d()) {
        // The content alpha is swapped for the d level when it equals the c level, otherwise kept
        val alpha = if (G_2.a().current == F_2.a.c()) F_2.a.d() else G_2.a().current

        androidx.compose.runtime.y_2.a(G_2.a().d(alpha)) {
            placeholderText(text, enabled = enabled, overflow = u_2.a.b(), maxLines = 1, letterSpacing = y_2.f(9))
        }
    }
}

@Composable
fun tintedText(modifier: e_2 = e_2.a_5, text: String, maxLines: Int = 1, enabled: Boolean = false, style: q_2 = q_2.b.d(), color: y0_2 = y0_2.b.i()) {
    D1_2.a(U.y0_2.a.c().g()) {
        placeholderText(text, modifier = modifier, color = color, style = style, enabled = enabled, overflow = u_2.a.b(), maxLines = maxLines, letterSpacing = y_2.f(12))
    }
}
