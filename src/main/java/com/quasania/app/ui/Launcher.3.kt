/*
 * Draws the automatic-adhan settings card from the shared AppModel and writes changes straight
 * back to it. Each control sets one model field (adhanOn, adhanMask or adhanVol) and then calls
 * saveAdhan. The test button instead calls testAdhan and saves nothing. The status pill, the chip
 * highlights and the volume selection are all read from those same fields.
 */
package com.quasania.app.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mosque
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.ADHAN_PRAYERS
import com.quasania.app.data.AppModel

// Adhan settings panel: status, on/off, per-prayer selection, volume and a test button.
@Composable
fun AdhanCard(model: AppModel, th: SectionTheme) {
    Panel(Modifier.fillMaxWidth(), th.card.copy(alpha = 0.8f)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Mosque, null, modifier = Modifier.size(24.dp), tint = th.accent)
            Spacer(Modifier.width(8.dp))
            T("الأذان التلقائي", fontSize = 17.sp, color = th.accent, fontWeight = FontWeight.Bold)
            // The weighted spacer takes up the leftover width, so the status pill sits at the far
            // end of the header row.
            Spacer(Modifier.weight(1f))
            // Both the pill's label and its colour depend only on adhanOn.
            StatusPill(if (model.adhanOn) "يعمل" else "مطفأ", if (model.adhanOn) Color(0xFF3DDC84) else MUTED)
        }
        Spacer(Modifier.height(6.dp))
        T(
            "يشتغل الأذان بالصوت وقت كل صلاة حتى لو التلفزيون على تطبيق ثاني، ويوقف الفيديو مؤقتاً. " +
                model.city.name + " — أم القرى.",
            fontSize = 14.sp, color = MUTED
        )
        Spacer(Modifier.height(4.dp))

        T(
            nextAdhanText(model),
            fontSize = 15.sp, fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(12.dp))

        // On/off toggles followed by one chip per prayer (bit i of adhanMask)
        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each toggle assigns adhanOn before calling saveAdhan, so the save always sees the
            // new value.
            Chip("تشغيل", th.accent, selected = model.adhanOn) {
                model.adhanOn = true; model.saveAdhan()
            }
            Chip("إيقاف", th.accent, selected = !model.adhanOn) {
                model.adhanOn = false; model.saveAdhan()
            }
            Spacer(Modifier.width(10.dp))
            ADHAN_PRAYERS.forEachIndexed { i, p ->
                val on = model.adhanMask and (1 shl i) != 0
                // A prayer chip shows as selected only while adhan is on. Switching adhan off dims
                // every prayer but leaves adhanMask unchanged.
                Chip(p, th.accent, selected = on && model.adhanOn) {
                    // xor flips only bit i: mask 5 with i = 0 becomes 4, and tapping the same chip
                    // again restores 5.
                    model.adhanMask = model.adhanMask xor (1 shl i); model.saveAdhan()
                }
            }
        }
        Spacer(Modifier.height(10.dp))

        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            T("مستوى الصوت", fontSize = 14.sp, color = MUTED)
            // Only these four levels are offered, so an adhanVol outside the list leaves every
            // volume chip unselected.
            for (vol in listOf(40, 60, 80, 100)) {
                Chip("$vol%", th.accent, selected = model.adhanVol == vol) {
                    model.adhanVol = vol; model.saveAdhan()
                }
            }
            Spacer(Modifier.width(10.dp))
            IconAction(Icons.Filled.PlayArrow, "تجربة الأذان", th.accent) { model.testAdhan() }
        }
    }
}
