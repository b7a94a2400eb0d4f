/*
 * Lists the given prayer times for the model's city, one rounded row each, and highlights the
 * entry whose name matches next. The caller chooses both the list and the next prayer; this class
 * only draws them. Each time is formatted by fmtTime from its minutes, using the model's h24
 * setting.
 */
package com.quasania.app.ui

import androidx.compose.material3.Text
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.WbTwilight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.PrayerTime
import com.quasania.app.data.fmtTime

/** مواقيت الصلاة مع إبراز الصلاة القادمة. */
internal class PrayerTimesContent(private val model: AppModel, private val times: List<PrayerTime>, private val next: PrayerTime, private val th: SectionTheme) {
    @Composable
    fun ColumnScope.Content() {
                    Text("مواقيت الصلاة — ${model.city.name}", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Text("تقويم أم القرى", fontSize = 13.sp, color = MUTED)
                    Spacer(Modifier.height(12.dp))
                    // Rows follow the order of times exactly as passed in; nothing here sorts
                    // them.
                    for (p in times) {
                        // The match is by name only, so next does not need to be the same object
                        // as an element of times.
                        val isNext = p.name == next.name
                        // The padding before clip makes a 4 dp gap outside each rounded
                        // background. The padding after background sits inside it. The vertical
                        // inner padding drops from 13 to 10 dp when isCompact() is true.
                        Row(
                            Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(14.dp))
                                .background(if (isNext) th.accent.copy(alpha = 0.22f) else Color(0x0DFFFFFF))
                                .padding(horizontal = 18.dp, vertical = if (isCompact()) 10.dp else 13.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Only the entry with the exact sunrise name gets the twilight icon;
                            // every other entry gets the clock. The null description leaves the
                            // icon without a label for accessibility services.
                            Icon(if (p.name == "الشروق") Icons.Filled.WbTwilight else Icons.Filled.AccessTime, null, Modifier.size(22.dp), tint = if (isNext) th.accent else MUTED)
                            Spacer(Modifier.width(12.dp))
                            // weight(1f) lets the name fill the leftover width, which pushes the
                            // optional label and the time to the far end of the row.
                            Text(p.name, fontSize = 20.sp, fontWeight = if (isNext) FontWeight.Bold else FontWeight.Medium, modifier = Modifier.weight(1f))
                            // The label and its 14 dp gap appear only in the highlighted row.
                            if (isNext) { Text("القادمة", fontSize = 13.sp, color = th.accent, fontWeight = FontWeight.Bold); Spacer(Modifier.width(14.dp)) }
                            Text(fmtTime(p.minutes, model.h24), fontSize = 22.sp, fontWeight = FontWeight.Bold)
                        }
                    }
    }
}
