package com.quasania.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.quasania.app.data.AppEntry
import com.quasania.app.data.AppModel

/**
 * Lambda that draws each grid item as an AppTile; a long press
 * marks the entry in menuFor.
 */
internal fun watchScreenItemContent(
    items: List<AppEntry>,
    model: AppModel,
    theme: SectionTheme,
    compact: Boolean,
    menuFor: MutableState<AppEntry?>,
): @Composable LazyGridItemScope.(Int) -> Unit = { idx ->
    val entry = items[idx]
    AppTile(
        model = model,
        entry = entry,
        theme = theme,
        compact = compact,
        fav = entry.pkg in model.favApps,
        moving = false,
        onMenu = remember(entry) { { menuFor.value = entry } },
    )
}
