package app.placeholder.text

import T0.P_2
import U.D1_2
import U.y0_2
import androidx.compose.foundation.d_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.e_2
import e1.k_2

@Composable
fun clickableButton(modifier : e_2 = e_2.a_5, text : String, onClick: () -> Unit = {} ) {
    D1_2.b(text, d_2.d(modifier, true, onClick = { onClick() }), y0_2.a.a().l(), style = P_2(textDecoration = k_2.b.d()))
}
