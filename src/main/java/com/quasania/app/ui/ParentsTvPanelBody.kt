/*
 * Renders a recent-activity list for a Parents record inside a column. It shows a bold accented
 * heading, a muted notice when the log is empty, then one row per event. Each row has a
 * fixed-width, muted, single-line time label followed by the event text on one line. The time
 * comes from passing each event's millisecond stamp to riyadhNow and formatting the result as
 * minutes since midnight according to model.h24.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Parents
import com.quasania.app.data.fmtTime
import com.quasania.app.data.riyadhNow
import java.util.Calendar

@Composable
internal fun ColumnScope.ParentsTvPanelBody(
    th: SectionTheme,
    p: Parents,
    compact: Boolean,
    model: AppModel,
) {
    T("آخر النشاط", 17.sp, th.accent, FontWeight.Bold)
    Spacer(Modifier.height(6.dp))
    if (p.events.isEmpty()) T("السجل فارغ", 15.sp, MUTED)
    // Compact mode shows up to 8 events and the other mode up to 6. take returns fewer when the
    // list is shorter, so an empty list adds no rows.
    p.events.take(if (compact) 8 else 6).forEach {
        val c = riyadhNow(it.ms)
        Row(verticalAlignment = Alignment.Top, modifier = Modifier.padding(vertical = 3.dp)) {
            // Converts the hour and minute to minutes since midnight, so 14:05 becomes 14*60+5 =
            // 845, which goes to fmtTime together with model.h24.
            T(fmtTime(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE), model.h24),
                13.sp, MUTED, maxLines = 1, modifier = Modifier.width(70.dp))
            T(it.text, 14.sp, maxLines = 1)
        }
    }
}
