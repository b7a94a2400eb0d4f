/*
 * Lists every entry of RECITERS as a focusable row and, on click, stores that row's index in
 * model.reciter and saves it at once. SurahControls reads RECITERS[model.reciter] only when play
 * is pressed, so a change here takes effect at the next playback start. The selected row is marked
 * in three ways, all tested by comparing model.reciter with the row index: the background, the
 * FocusBox selected flag and the icon tint.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.RECITERS

@Composable
internal fun ColumnScope.ReciterListPanel(
    theme: SectionTheme,
    model: AppModel,
) {
    T("القارئ", 14.sp, theme.accent, FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))
    // i is the position in RECITERS, and model.reciter holds that position rather than the entry
    // itself, so reordering RECITERS changes which reciter an existing index points at.
    RECITERS.forEachIndexed { i, r ->
        val selected = model.reciter == i
        // Unselected rows get a faint white glass background
        val bg = if (selected) theme.accent.copy(alpha = 0.22f) else Color(0x0DFFFFFF)
        val shape = RoundedCornerShape(12.dp)
        FocusBox(
            modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp),
            color = theme.accent,
            background = bg,
            shape = shape,
            selected = selected,
            scale = 1.02f,
            onClick = {
                model.reciter = i
                model.saveSettings()
            },
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Filled.RecordVoiceOver,
                    null,
                    modifier = Modifier.size(20.dp),
                    tint = if (model.reciter == i) theme.accent else MUTED,
                )
                Spacer(Modifier.width(10.dp))
                T(r.name, 16.sp, weight = FontWeight.Medium)
            }
        }
    }
}
