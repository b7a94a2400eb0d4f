/*
 * Adapts a span function that also takes the exercise to the scope-and-index form a lazy grid asks
 * for, by looking the exercise up in items.
 */
package com.quasania.app.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.quasania.app.data.Exercise

class SportsItemSpan(private val span: (LazyGridItemSpanScope, Int, Exercise) -> GridItemSpan,
    private val items: List<Exercise>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside items throws, so items must match the grid's item count.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
            span(scope, index, items[index])
}
