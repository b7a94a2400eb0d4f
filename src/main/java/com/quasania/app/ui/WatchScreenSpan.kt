/*
 * converts a per-entry span lambda into the index-based form a LazyGrid span expects, resolving
 * each index through items.
 */
package com.quasania.app.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.quasania.app.data.AppEntry

/** Adapts the per-entry span lambda to a per-index one. */
class WatchScreenSpan(
    private val span: (LazyGridItemSpanScope, AppEntry) -> GridItemSpan,
    private val items: List<AppEntry>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * the scope goes through unchanged, so the entry lambda can still read maxLineSpan; an idx
     * outside items throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, idx: Int): GridItemSpan = span(scope, items[idx])
}
