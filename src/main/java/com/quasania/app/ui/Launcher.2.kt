/*
 * Builds a rounded status pill and a line of text naming the next enabled automatic adhan. The
 * text is built from the model's on flag, current minute, prayer times and bit mask, and wraps to
 * the next day once today's enabled prayers have passed.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quasania.app.data.ADHAN_PRAYERS
import com.quasania.app.data.AppModel
import com.quasania.app.data.PrayerTime
import com.quasania.app.data.fmtDuration
import com.quasania.app.data.fmtTime

// Rounded, tinted single-line label.
@Composable
private fun StatusPill(text: String, color: Color) {
    // The same 50 percent corner shape is used for both clip and border, so the outline follows
    // the round ends.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(color.copy(alpha = 0.18f))
            .border(1.dp, color.copy(alpha = 0.6f), RoundedCornerShape(50))
    ) {
        T(
            text, 13.sp, color, FontWeight.Bold, 1,
            Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
        )
    }
}

// ---------- الأذان ----------
fun nextAdhanText(model: AppModel): String {
    if (!model.adhanOn) return "الأذان التلقائي مطفأ"
    val now = model.nowMinute()
    // adhanMask holds one bit per entry of ADHAN_PRAYERS
    val enabled = model.prayerTimes().filter { it.name in ADHAN_PRAYERS && model.adhanMask and (1 shl ADHAN_PRAYERS.indexOf(it.name)) != 0 }
    if (enabled.isEmpty()) return "ما فيه صلاة مختارة"
    // A prayer whose minute equals now counts as passed, so the search falls back to the list's
    // first enabled entry.
    val next = enabled.firstOrNull { it.minutes > now } ?: enabled.first()
    // With now 1400 and next at 300, target is 300 + 1440 = 1740, so the wait is 340 minutes.
    val target = if (next.minutes > now) next.minutes else next.minutes + 24 * 60
    return "الأذان القادم: ${next.name} ${fmtTime(next.minutes, model.h24)} • بعد ${fmtDuration(target - now)}"
}
