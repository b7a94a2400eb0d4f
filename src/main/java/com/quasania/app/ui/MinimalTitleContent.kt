/*
 * Shows a section's theme title as one padded text line, in the palette accent colour and bold
 * when focused, otherwise in TEXT colour with normal weight.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.Section

internal class MinimalTitleContent(
    private val section: Section,
    private val palette: Palette,
) {
    @Composable
    operator fun invoke(
        focused: Boolean,
    ) {
        T(
            text = themeOf(section).title,
            size = 19.sp,
            color = if (focused) palette.accent else TEXT,
            weight = if (focused) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        )
    }
}
