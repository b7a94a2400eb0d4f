/*
 * Draws the inside of a section card: an optional accent gradient behind a column with the section
 * icon at the top and the title and chevron at the bottom. Index 0 is the featured card. It keeps
 * its gradient and accent-tinted icon whatever the focus state, while other cards use the plain
 * text colour.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SectionCardContent(
    private val index: Int,
    private val pal: Palette,
    private val theme: SectionTheme
) {
    @Composable
    operator fun invoke(boxScope: BoxScope, focused: Boolean) {
        // The first card is always highlighted, the others only while focused
        if (focused || index == 0) {
            // The gradient runs from 10 percent to 22 percent accent alpha, top to bottom. It is
            // drawn before the column, so the content sits above it.
            Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(pal.accent.copy(0.10f), pal.accent.copy(0.22f)))))
        }
        // SpaceBetween pins the icon to the top edge and the title row to the bottom edge.
        Column(Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.SpaceBetween) {
            Icon(theme.icon, null, Modifier.size(64.dp), tint = if (index == 0) pal.accent else TEXT)
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f gives the title all the width the chevron leaves, so long titles are
                // cut to one line rather than pushing the chevron out.
                T(theme.title, 24.sp, weight = FontWeight.Bold, maxLines = 1, modifier = Modifier.weight(1f))
                Chevron(pal.accent)
            }
        }
    }
}
