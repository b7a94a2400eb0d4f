/*
 * Renders one entry of the surah wheel inside a lazy list: it reads the surah number stored at the
 * index, compares it with the selected number and draws a FocusBox whose height, background and
 * text style follow that comparison. The click action is remembered per onSel and number, so the
 * same object is handed to FocusBox across recompositions. Inside the box a row shows the number
 * and the name looked up in SURAHS.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.SURAHS

/**
 * Draws one entry of the surah wheel: the surah number and name inside a focusable box.
 * The selected surah gets a taller box, a highlighted background and larger text.
 */
internal class SurahWheelItemContent(
    private val items: List<Int>,
    private val sel: Int,
    private val onSel: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The item is the 1-based surah number, not the list index, so i and num can differ.
        val num = items[i]
        // Selection compares the surah number with sel, so sel must hold a number in the same
        // 1-based range, not a list position.
        val isSel = num == sel
        // The selected entry is 10 dp taller than the others, 60 dp against 50 dp.
        val boxH = if (isSel) 60.dp else 50.dp
        val bg = if (isSel) Color(0xDDF4F7FA) else Color(0x22FFFFFF)
        // An Int argument is read as a percentage, so 50 rounds each end into a half circle.
        val shape = RoundedCornerShape(50)
        // A new action is built only when onSel or num changed.
        val action = remember(onSel, num) { SurahSelectAction(onSel, num) }
        FocusBox(Modifier.fillMaxWidth().height(boxH), CYAN, bg, shape, false, 1.03f, action) { _ ->
            // Pads the row 22 dp left and right and centres it vertically; the number is followed
            // by a 10 dp gap and then the name from SURAHS at num - 1, so surah 1 reads entry 0.
            // The selected entry uses larger text, for example 22 sp against 18 sp for the number.
            Row(Modifier.fillMaxSize().padding(horizontal = 22.dp, vertical = 0.dp), verticalAlignment = Alignment.CenterVertically) {
                T("$num.", if (isSel) 22.sp else 18.sp, if (isSel) Color(0xFF1B2430) else MUTED, FontWeight.Bold, 1)
                Spacer(Modifier.width(10.dp))
                T(
                    SURAHS[num - 1],
                    if (isSel) 24.sp else 19.sp,
                    if (isSel) Color(0xFF1B2430) else TEXT,
                    if (isSel) FontWeight.ExtraBold else FontWeight.SemiBold,
                    1,
                )
            }
        }
    }
}
