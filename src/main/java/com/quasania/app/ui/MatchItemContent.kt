/*
 * Draws the match at position i of the held list as a MatchCard. The same model and theme are
 * passed along for every item.
 */
package com.quasania.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.quasania.app.data.AppModel
import com.quasania.app.data.Match

internal class MatchItemContent(
    private val items: List<Match>,
    private val model: AppModel,
    private val theme: SectionTheme,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must lie within the bounds of items, or this lookup throws.
        val match = items[i]
        MatchCard(model, match, theme)
    }
}
