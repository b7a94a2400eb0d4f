/*
 * Renders one lazy-grid cell for a Word entry as a 150dp clickable FocusBox in the section theme.
 * Its click action is built from the model and the Word itself.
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
import com.quasania.app.data.Word

internal class WordItemContent(
    private val items: List<Word>,
    private val th: SectionTheme,
    private val model: AppModel
) {
    @Composable
    fun invoke(scope: LazyGridItemScope, i: Int) {
        val word = items[i]
        // Keyed on the Word, so the action is rebuilt only when the model or the word changes.
        val onClick = remember(model, word) {
            SpeakWordAction(model, word)
        }
        // Passes 1.06f here, where the other edu cells pass 1.08f.
        FocusBox(
            Modifier.fillMaxWidth().height(150.dp), th.accent, th.card.copy(alpha = 0.8f), RoundedCornerShape(18.dp),
            false, 1.06f, onClick, WordCellContent(word, th),
        )
    }
}
