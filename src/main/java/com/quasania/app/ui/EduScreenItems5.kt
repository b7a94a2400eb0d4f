/*
 * Renders one lazy-grid cell for a numeric page entry as a 150dp clickable FocusBox in the section
 * theme. Its click action is built from the model and the page number, not from the cell position.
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

internal class EduScreenItems5(
    private val items: List<Any?>,
    private val th: SectionTheme,
    private val model: AppModel
) {
    @Composable
    fun invoke(item: LazyGridItemScope, i: Int) {
        // Entries must be Numbers, and toInt truncates, so 2.9 becomes page 2.
        val page = (this.items[i] as Number).toInt()
        val boxModifier: Modifier = Modifier.fillMaxWidth().height(150.dp)
        val border: Color = this.th.accent
        val bg: Color = this.th.card.copy(alpha = 0.8f)
        val shape: Shape = RoundedCornerShape(18.dp)
        // Keyed on the page value rather than i, so moving the same page to another cell keeps the
        // action.
        val onClick: Function0<Unit> = remember(this.model, page) {
            EduScreenItemAction(item = this.model, index = page)
        }
        val content = EduScreenItemContent(page, this.th)
        FocusBox(boxModifier, border, bg, shape, false, 1.08f, onClick, content)
    }
}
