package com.quasania.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.quasania.app.data.AppEntry
import com.quasania.app.data.AppModel

/**
 * lambda que pinta cada item de la rejilla como un AppTile; la pulsacion larga
 * marca la entrada en menuFor.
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
