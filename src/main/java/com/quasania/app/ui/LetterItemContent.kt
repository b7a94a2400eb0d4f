/*
 * Renders one lazy-grid cell for a String entry as a 130dp clickable FocusBox in the section
 * theme. Its click action is built from the model and the cell index.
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

internal class LetterItemContent(
    private val items: List<String>,
    private val th: SectionTheme,
    private val model: AppModel
) {
    @Composable
    fun invoke(scope: LazyGridItemScope, i: Int) {
        // Keyed on model and index, so the same action object survives recomposition until either
        // changes.
        val onClick = remember(model, i) {
            EduSpeakLetter(model, i)
        }
        FocusBox(
            Modifier.fillMaxWidth().height(130.dp), th.accent, th.card.copy(alpha = 0.8f), RoundedCornerShape(18.dp),
            false, 1.08f, onClick, LetterCellContent(items[i], th, i),
        )
    }
}
