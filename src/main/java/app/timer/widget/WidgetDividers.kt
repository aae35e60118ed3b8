package app.timer.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.background
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.width

/** A 1dp line in the theme's outline colour between the columns of a widget row. */
@Composable
fun VerticalDivider() {
    Spacer(GlanceModifier.fillMaxHeight().width(1.dp).background(GlanceTheme.colors.outline))
}

/** A 1dp line in the theme's outline colour between the rows of a widget column. */
@Composable
fun HorizontalDivider() {
    Spacer(GlanceModifier.fillMaxWidth().height(1.dp).background(GlanceTheme.colors.outline))
}
