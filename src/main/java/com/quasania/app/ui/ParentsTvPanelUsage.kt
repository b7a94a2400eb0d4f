/*
 * Draws today's usage report as horizontal bars, one row per section, from section-to-seconds
 * entries supplied by the caller in the order they should appear. The header totals every entry,
 * while rows show at most the first six. Each bar is scaled against the largest value in the whole
 * list, not just the shown rows.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quasania.app.data.Section
import com.quasania.app.data.sectionName

// ── لوحة «تقرير الاستخدام» ──
internal class ParentsTvPanelUsage(
    private val usage: List<Map.Entry<Section, Int>>,
    private val theme: SectionTheme,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        val totalSecs = usage.sumOf { it.value }
        // Header minutes are floored while row minutes are rounded, so the header can differ from
        // the sum of the visible row values.
        T("تقرير اليوم — ${totalSecs / 60} دقيقة", 17.sp, theme.accent, FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // There is no early return here; with an empty list the loop below just draws no rows.
        if (usage.isEmpty()) T("لا يوجد استخدام مسجل بعد", 15.sp, color = MUTED)
        // The fallback of 1 applies only to an empty list, where no bar is drawn anyway.
        val maxSecs = usage.maxOfOrNull { it.value } ?: 1
        usage.take(6).forEach { (s, secs) ->
            Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                T(sectionName(s), 15.sp, modifier = Modifier.width(96.dp))
                Box(
                    Modifier
                        .weight(1f)
                        .height(12.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0x14FFFFFF)),
                ) {
                    // The fill takes secs / maxSecs of the track width; with a maximum of 600 and
                    // an entry of 150, the bar fills a quarter.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(secs.toFloat() / maxSecs)
                            .clip(RoundedCornerShape(6.dp))
                            .background(themeOf(s).accent),
                    )
                }
                // Adding 30 before integer division rounds to the nearest minute: 89 seconds shows
                // 1, 90 shows 2.
                T(
                    "${(secs + 30) / 60} د",
                    14.sp,
                    color = MUTED,
                    modifier = Modifier
                        .width(56.dp)
                        .padding(start = 8.dp),
                )
            }
        }
    }
}
