/*
 * Provides the shared pieces for themed modal dialogs and menu entries. DialogShell covers the
 * screen with a dim scrim and centers a rounded, gradient-filled, bordered card that holds the
 * caller's content. Tapping the scrim or pressing Back calls onDismiss. MenuRow places an icon and
 * a label inside a FocusBox. InitialOpt is a plain data holder.
 */
package com.quasania.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun DialogShell(theme: SectionTheme, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    BackHandler(onBack = onDismiss)   // Back key closes any dialog
    val form = LocalForm.current
    // The scrim's click handler passes a null indication, so a tap outside the card shows no
    // ripple and goes straight to onDismiss.
    Box(
        Modifier.fillMaxSize().background(Color(0xCC000000)).clickable(remember { MutableInteractionSource() }, null) { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        // The card fills 0.92 of the width on COMPACT forms and 0.46 on all others, so a
        // 1000dp-wide screen gives a 920dp or 460dp card. The card's empty clickable consumes taps
        // so they never reach the scrim behind it.
        Column(
            Modifier.fillMaxWidth(if (form == Form.COMPACT) 0.92f else 0.46f)
                .clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(theme.card, theme.bgBottom)))
                .border(1.5.dp, theme.accent.copy(alpha = 0.7f), RoundedCornerShape(26.dp))
                .clickable(remember { MutableInteractionSource() }, null) {}   // swallow inside clicks
                .padding(24.dp)
        ) { content() }
    }
}

@Composable
private fun MenuRow(icon: ImageVector, label: String, theme: SectionTheme, modifier: Modifier = Modifier, danger: Boolean = false, onClick: () -> Unit) {
    // The row takes the theme accent, a faint translucent white unfocused background and a 1.02
    // scale. It always stretches to full width on top of any modifier the caller passes.
    FocusBox(
        modifier = modifier.fillMaxWidth(),
        accent = theme.accent, unfocusedBackground = Color(0x14FFFFFF),
        shape = RoundedCornerShape(14.dp), scale = 1.02f, onClick = onClick
    ) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 13.dp), verticalAlignment = Alignment.CenterVertically) {
            // The danger flag changes only the icon tint, to a light red. The label is unaffected.
            Icon(icon, null, tint = if (danger) Color(0xFFFF8A80) else theme.accent, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(12.dp))
            T(label, 17.sp, weight = FontWeight.SemiBold, maxLines = 1)
        }
    }
}

data class InitialOpt(val initial: String, val id: String, val name: String, val favorite: Boolean)
