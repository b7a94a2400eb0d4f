/*
 * Draws one news card in a lazy grid. It looks up the item by index, builds a focusable rounded
 * box coloured from the section theme, and wires its click to open that item through the model.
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
import com.quasania.app.data.NewsItem

class NewsListItemContent(
    private val items: List<NewsItem>,
    private val theme: SectionTheme,
    private val model: AppModel
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val item = items[index]
        // Card height drops from 118 to 112 dp when isCompact() reports a compact layout.
        val modifier = Modifier
            .fillMaxWidth()
            .height(if (isCompact()) 112.dp else 118.dp)
        val accent = theme.accent
        val card = theme.card.copy(alpha = 0.80f)
        val shape = RoundedCornerShape(18.dp)
        // Keyed on model and item, so the click action is rebuilt only when either one changes.
        val onClick = remember(model, item) { NewsListOpenAction(model, item) }
        FocusBox(
            modifier = modifier,
            color = accent,
            background = card,
            shape = shape,
            scale = 1.02f,
            onClick = onClick
        ) {
            NewsListItemBody(item = item, theme = theme)
        }
    }
}
