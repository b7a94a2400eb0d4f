/*
 * Renders one theme tile's content inside an existing Box: a gradient fill, three section icons in
 * the top-end corner and name labels in the bottom-start corner. The palette supplies every color
 * and the icon set, and the model's theme index decides whether the tile shows a check mark.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Section

/**
 * Holds a palette, the app model and the tile's position; invoke is an extension on BoxScope so
 * the children can use align.
 */
internal class ThemePickerFocusContent(
    private val palette: Palette,
    private val model: AppModel,
    private val index: Int,
) {
    @Composable
    operator fun BoxScope.invoke(focused: Boolean) {
        // Drawn first so the icons and labels after it paint on top; the gradient runs from the
        // accent at 85 percent opacity through the card color to the bottom background.
        Box(
            modifier = Modifier.fillMaxSize()
                .background(
                    Brush.linearGradient(
                        listOf(palette.accent.copy(alpha = 0.85f), palette.card, palette.bgBottom),
                    ),
                ),
        )
        Row(
            modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The three sections keep this fixed order, each drawn as an 18 dp white icon from the
            // palette's icon set.
            listOf(Section.PRAYER, Section.QURAN, Section.SETTINGS).forEach { s ->
                Icon(
                    imageVector = sectionIcon(s, palette.icons),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White,
                )
            }
        }
        Column(
            modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the tile whose index equals the model's theme index shows the check, e.g. index
            // 2 with themeIndex 2.
            if (model.themeIndex == index) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White,
                )
            }
            T(
                palette.name,
                14.sp,
                Color.White,
                FontWeight.Bold,
                maxLines = 1,
            )
            T(
                "أيقونات ${palette.icons.label}",
                11.sp,
                Color.White.copy(alpha = 0.8f),
                maxLines = 1,
            )
        }
    }
}
