/*
 * Groups the text, icon and colors for one section's look, compared and copied by value.
 */
package com.quasania.app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class SectionTheme(
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val accent: Color,
    val bgTop: Color,
    val bgBottom: Color,
    val card: Color,
)
