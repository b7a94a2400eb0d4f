/*
 * Renders the current parental-control rules as a read-only panel inside a column: locked
 * sections, the daily entertainment limit with today's usage, and quiet hours, all read from the
 * Parents object given at construction. The today value selects which day's entertainment seconds
 * are shown, and the panel is drawn by invoking the instance inside a ColumnScope.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quasania.app.data.Parents
import com.quasania.app.data.fmtTime
import com.quasania.app.data.sectionName

// ── لوحة «القواعد الحالية» ──
internal class ParentsTvPanelRules(
    private val theme: SectionTheme,
    private val parents: Parents,
    private val today: String,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        T("قواعد الرقابة الحالية", 17.sp, theme.accent, FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // Section names are joined with an Arabic comma; an empty locked set gives an empty
        // string, which the next line replaces with a "none" label.
        val locked = parents.locked.joinToString("، ") { sectionName(it) }
        T("الأقسام المقفلة: ${locked.ifEmpty { "لا يوجد" }}", 15.sp)
        // A limitMin of zero or less means no limit, so usage is hidden; otherwise used seconds
        // are floor-divided into minutes, e.g. 119 seconds shows 1.
        T(
            "وقت الترفيه اليومي: " + if (parents.limitMin > 0) {
                "${parents.limitMin} دقيقة (المستخدم ${parents.entertainmentSecs(today) / 60} د)"
            } else "بدون حد",
            15.sp,
        )
        T(
            "ساعات الهدوء: " +
                if (parents.quietOn) "${fmtTime(parents.quietFrom)} إلى ${fmtTime(parents.quietTo)}"
                else "غير مفعلة",
            15.sp,
        )
        T("تُغيَّر القواعد من الجوال فقط", 13.sp, color = MUTED)
    }
}
