/*
 * Renders one lazy-grid cell for a number entry as a 150dp clickable FocusBox in the section
 * theme. Its click action is built from the model and the number, not from the cell position.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.quasania.app.data.AppModel

internal class NumberItemContent(
    private val items: List<Int>,
    private val th: SectionTheme,
    private val model: AppModel
) {
    @Composable
    fun invoke(scope: LazyGridItemScope, i: Int) {
        val n = items[i]
        // Keyed on the number rather than i, so moving the same number to another cell keeps the
        // action.
        val onClick = remember(model, n) {
            SpeakNumberAction(model, n)
        }
        FocusBox(
            Modifier.fillMaxWidth().height(150.dp), th.accent, th.card.copy(alpha = 0.8f), RoundedCornerShape(18.dp),
            false, 1.08f, onClick, NumberCellContent(n, th),
        )
    }
}
