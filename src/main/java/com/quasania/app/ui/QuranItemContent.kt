/*
 * Renders one grid cell for a string list: a 1-based number and the string, inside a FocusBox
 * whose tint and selection follow a shared MutableState<Int>. The state stores the chosen entry as
 * index + 1, so a value of 0 matches no cell. Choosing a cell writes its own number back, and
 * every cell compares against that value.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class QuranItemContent(
    private val items: List<String>,
    private val theme: SectionTheme,
    private val selected: MutableState<Int>,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The index must lie in 0 until items.size, or this lookup throws.
        val s = items[index]
        // For example, index 2 counts as selected when selected.value is 3, and its onSelect
        // writes 3. That lambda is remembered per index, so recompositions reuse it.
        FocusBox(
            modifier = Modifier.height(54.dp),
            color = theme.accent,
            // The selected entry (stored 1-based) is tinted with the accent colour.
            background = if (selected.value == index + 1) theme.accent.copy(alpha = 0.25f) else theme.card.copy(alpha = 0.7f),
            shape = RoundedCornerShape(12.dp),
            selected = selected.value == index + 1,
            onClick = remember(index) { { selected.value = index + 1 } },
        ) {
            Row(
                modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Passes the same 1-based number that the selection state uses.
                T("${index + 1}", 12.sp, theme.accent, FontWeight.Bold)
                Spacer(Modifier.width(8.dp))
                T(s, 16.sp, weight = FontWeight.SemiBold, maxLines = 1)
            }
        }
    }
}
