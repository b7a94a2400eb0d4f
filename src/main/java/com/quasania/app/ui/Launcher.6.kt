/*
 * Renders the software-update banner that floats at the bottom of the screen. The banner reads its
 * state from AppModel and UpdateInfo: it shows the release name, plus either the download
 * percentage or the release notes. Its two buttons write back into the same model, one by calling
 * installUpdate and the other by setting updateDismissed. The layout tightens when the current
 * form is compact.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.UpdateInfo

// Draws the update notice with its progress or notes and its install and dismiss buttons.
@Composable
fun UpdateBanner(model: AppModel, info: UpdateInfo) {
    val p = Look.palette
    // Compact form lowers the bottom padding from 22 to 16 dp and caps the text column at 170 dp
    // instead of 420 dp.
    val compact = LocalForm.current == Form.COMPACT
    // The full-size box with bottom-center alignment places the banner at the bottom edge, over
    // whatever is drawn beneath it.
    Box(Modifier.fillMaxSize().padding(start = 20.dp, end = 20.dp, bottom = if (compact) 16.dp else 22.dp), contentAlignment = Alignment.BottomCenter) {
        // Clipping before background makes the dark fill follow the 20 dp rounded corners that the
        // border also uses.
        Row(
            Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xF2101418))
                .border(1.5.dp, p.accent, RoundedCornerShape(20.dp))
                .padding(horizontal = 18.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.size(42.dp).clip(CircleShape).background(p.accent.copy(alpha = .20f)), contentAlignment = Alignment.Center) {
                Icon(Icons.Filled.SystemUpdate, null, tint = p.accent)
            }
            Spacer(Modifier.width(12.dp))
            // The width cap keeps long names or notes from crowding out the buttons, since each
            // line is cut at one line.
            Column(Modifier.widthIn(max = if (compact) 170.dp else 420.dp)) {
                T("تحديث جديد متوفر — ${info.name}", 17.sp, weight = FontWeight.Bold, maxLines = 1)
                // A non-negative updateProgress means a download is running, so a value of 42
                // shows as 42%. Any negative value falls back to the notes, or to a fixed default
                // line when the notes are blank.
                T(
                    if (model.updateProgress >= 0) "جاري التنزيل ${model.updateProgress}%"
                    else info.notes.ifBlank { "تحسينات ومزايا جديدة" },
                    13.sp, MUTED, maxLines = 1
                )
            }
            Spacer(Modifier.width(14.dp))
            FocusBox(
                accent = p.accent,
                idleBg = p.accent.copy(alpha = .30f),
                shape = RoundedCornerShape(12.dp),
                onClick = { model.installUpdate() }
            ) {
                Text("تحديث الآن", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(8.dp))
            // This composable never reads updateDismissed, so hiding the banner after the flag is
            // set depends on the code that chooses to show it.
            FocusBox(
                accent = p.accent,
                idleBg = Color(0x1AFFFFFF),
                shape = RoundedCornerShape(12.dp),
                onClick = { model.updateDismissed = true }
            ) {
                Text("لاحقاً", color = Color.White, fontSize = 15.sp)
            }
        }
    }
}
