/*
 * Shows a short summary of the next prayer: its name in large type, then a line with the time left
 * and its clock time. All values come from the constructor, so the countdown changes only when the
 * caller passes a new left.
 */
package com.quasania.app.ui

import androidx.compose.material3.Text
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.PrayerTime
import com.quasania.app.data.fmtDuration
import com.quasania.app.data.fmtTime

internal class PrayerNextContent(
    private val th: SectionTheme, private val next: PrayerTime, private val left: Int, private val model: AppModel,
) {
    @Composable
    fun ColumnScope.Content() {
                    Text("الصلاة القادمة", fontSize = 15.sp, color = th.accent, fontWeight = FontWeight.SemiBold)
                    Text("صلاة ${next.name}", fontSize = 38.sp, fontWeight = FontWeight.ExtraBold)
                    // left goes straight to fmtDuration, and next.minutes is formatted with the
                    // model's h24 setting.
                    Text("بعد ${fmtDuration(left)} • ${fmtTime(next.minutes, model.h24)}", fontSize = 18.sp, color = MUTED)
    }
}
