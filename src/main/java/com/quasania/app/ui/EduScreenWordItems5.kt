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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.quasania.app.data.AppModel
import com.quasania.app.data.Word

internal class EduScreenWordItems5(
    private val items: List<Any>,
    private val th: SectionTheme,
    private val model: AppModel
) {
    @Composable
    fun invoke(item: LazyGridItemScope, i: Int) {
        // Every entry must be a Word, or this cast throws ClassCastException.
        val word = this.items[i] as Word
        val boxModifier: Modifier = Modifier.fillMaxWidth().height(150.dp)
        val border: Color = this.th.accent
        val bg: Color = this.th.card.copy(alpha = 0.8f)
        val shape: Shape = RoundedCornerShape(18.dp)
        // Keyed on the Word, so the action is rebuilt only when the model or the word changes.
        val onClick: Function0<Unit> = remember(this.model, word) {
            EduScreenWordAction(item = this.model, index = word)
        }
        val content = EduScreenWordContent(word, this.th)
        // Passes 1.06f here, where the other edu cells pass 1.08f.
        FocusBox(boxModifier, border, bg, shape, false, 1.06f, onClick, content)
    }
}
