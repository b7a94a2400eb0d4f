/*
 * A colour theme made of an accent pair, top and bottom background colours, a card colour, an icon
 * family and a corner radius.
 */
package com.quasania.app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * As a data class, two palettes with equal fields compare equal.
 */
data class Palette(val name: String, val accent: Color, val accentDark: Color,
                   val bgTop: Color, val bgBottom: Color, val card: Color,
                   val icons: IconStyle = IconStyle.FILLED,
                   val radius: Dp = 18.dp) {
    /** The accent at low alpha, for soft rings and fills behind accent icons. */
    val accentSoft: Color get() = accent.copy(alpha = 0.18f)
}
