/*
 * Draws the inside of a section card as three layers stacked in a Box scope supplied by the
 * caller: a diagonal gradient background, a large faint icon, and a title with subtitle in the
 * bottom-start corner. Every colour, the icon and both texts come from the given SectionTheme, so
 * the same class styles any section.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Content of a section card in the cinema layout (CinemaHomeItem).
 */
internal class CinemaCardContent(
    private val theme: SectionTheme,
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Drawn first, so the icon and text paint over it; the gradient runs from the accent at
        // 55% opacity through the card colour to the bottom background colour.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(
                        listOf(
                            theme.accent.copy(alpha = 0.55f),
                            theme.card,
                            theme.bgBottom,
                        ),
                    ),
                ),
        )
        // align exists only in BoxScope, so the modifier starts inside with(scope); the 30.dp
        // offset then pushes the 150.dp icon past the end edge, and the null description leaves it
        // without accessibility text.
        Icon(
            theme.icon,
            null,
            modifier = with(scope) { Modifier.size(150.dp).align(Alignment.CenterEnd) }.offset(30.dp),
            tint = Color.White.copy(alpha = 0.18f),
        )
        // Placed through the parent scope at bottom-start, then padded 18.dp inward so the text
        // keeps clear of the card edge.
        Column(
            modifier = with(scope) { Modifier.align(Alignment.BottomStart) }.padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            T(
                theme.title,
                size = 24.sp,
                color = Color.White,
                weight = FontWeight.ExtraBold,
                maxLines = 1,
            )
            T(
                theme.subtitle,
                size = 13.sp,
                color = Color.White.copy(alpha = 0.75f),
                maxLines = 1,
            )
        }
    }
}
