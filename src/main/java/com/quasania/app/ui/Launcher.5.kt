/*
 * Renders the about-and-updates card from an AppModel's version, update and download-progress
 * fields, with actions that call back into the model. The action row always offers an update check
 * and adds an install button only when an update is present. A private progress bar draws the
 * download percentage, and it is shown only while progress is zero or more.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel

@Composable
fun UpdateCard(model: AppModel, th: SectionTheme) {
    Panel(Modifier.fillMaxWidth(), th.card.copy(alpha = .6f)) {
        T("عن النظام والتحديثات", 17.sp, fontWeight = FontWeight.Bold, color = th.accent)
        Spacer(Modifier.height(6.dp))
        T("نظام منزلي — HOME SYSTEM • الإصدار ${model.versionName}", 16.sp, fontWeight = FontWeight.SemiBold)
        T("يعمل على التلفزيون والجوال والتابلت. الصلاة والأذان والأذكار تعمل بدون إنترنت، والطقس والأخبار والقرآن تحتاج اتصال.", 14.sp, MUTED)
        Spacer(Modifier.height(12.dp))
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The install button appears only when model.update is non-null, and its label
            // includes that update's name.
            model.update?.let { u -> IconAction(Icons.Filled.SystemUpdate, "تثبيت ${u.name}", th.accent) { model.installUpdate() } }
            IconAction(Icons.Filled.Refresh, "التحقق من التحديثات", th.accent) { model.checkUpdate(true) }
            // Status text is shown only when non-empty and is capped at two lines, so the
            // scrolling row keeps its height.
            if (model.updateState.isNotEmpty()) T(model.updateState, 14.sp, MUTED, maxLines = 2)
        }
        // A negative progress means no download is running
        if (model.updateProgress >= 0) {
            Spacer(Modifier.height(10.dp))
            ProgressBar(model.updateProgress, th.accent)
        }
    }
}

/**
 * Draws a translucent pill-shaped track with a filled bar on top, filled from the start edge.
 */
@Composable private fun ProgressBar(progress: Int, color: Color) {
    Box(Modifier.fillMaxWidth().height(10.dp).clip(RoundedCornerShape(50)).background(Color(0x22FFFFFF)), contentAlignment = Alignment.TopStart) {
        // Progress is a percentage clamped to 0–100 and then scaled to a width fraction, so 45
        // fills 0.45 of the width and 150 fills all of it.
        Box(Modifier.fillMaxWidth(progress.coerceIn(0, 100) / 100f).fillMaxHeight().clip(RoundedCornerShape(50)).background(color))
    }
}
