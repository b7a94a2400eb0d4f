/*
 * Lets a lazy grid ask for an item's span by index alone: the Dhikr at that index is looked up in
 * items and passed along with the scope.
 */
package com.quasania.app.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.quasania.app.data.Dhikr

class AdhkarItemSpan(
    private val span: (LazyGridItemSpanScope, Int, Dhikr) -> GridItemSpan,
    private val items: List<Dhikr>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Indexes items directly, so the grid's item count must not exceed items.size.
     */
    override fun invoke(scope: LazyGridItemSpanScope, i: Int): GridItemSpan = span(scope, i, items[i])
}
