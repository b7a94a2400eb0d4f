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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.quasania.app.data.AppModel

internal class EduScreenIndexedItems4(
    private val items: List<Any>,
    private val th: SectionTheme,
    private val model: AppModel
) {
    @Composable
    fun invoke(item: LazyGridItemScope, i: Int) {
        // Every entry must be a String, or this cast throws ClassCastException.
        val art = this.items[i] as String
        val boxModifier: Modifier = Modifier.fillMaxWidth().height(130.dp)
        val border: Color = this.th.accent
        val bg: Color = this.th.card.copy(alpha = 0.8f)
        val shape: Shape = RoundedCornerShape(18.dp)
        // Keyed on model and index, so the same action object survives recomposition until either
        // changes.
        val onClick: Function0<Unit> = remember(this.model, i) {
            EduScreenFocusAction(item = this.model, index = i)
        }
        val content = EduScreenFocusContent(art, this.th, i)
        FocusBox(boxModifier, border, bg, shape, false, 1.08f, onClick, content)
    }
}
