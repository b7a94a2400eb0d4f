/*
 * Builds the app-launcher screen from an AppModel: a search row, a horizontally scrolling strip of
 * family links, a hint line, and a fixed-column grid that puts favorites ahead of the ordered
 * apps. Remembered local state holds the query, the app whose menu is open, the app being moved
 * with the order saved before the move, and whether the hidden-apps dialog shows. A move starts
 * from the app menu's callback, which saves the current order, clears the search and marks the
 * app. The hint's arrows then call moveApp, and the move ends either on confirm, keeping the new
 * order, or on Back, which restores the saved order.
 */
package com.quasania.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel

/** شاشة التطبيقات: بحث، روابط العائلة، شبكة التطبيقات، ووضع النقل */
@Composable
fun WatchScreen(model: AppModel, th: SectionTheme) {
    // The same column count also sets the span of the spacer after the favorites, so the spacer
    // fills one whole grid row.
    val compact = LocalForm.current == Form.COMPACT
    val columns = if (compact) 3 else 6

    var query by remember { mutableStateOf("") }
    // التطبيق المفتوحة قائمته
    var menuApp by remember {
        // The menu starts open only when PreviewHooks.menu names a package found in model.apps;
        // otherwise it starts as null.
        mutableStateOf(PreviewHooks.menu?.let { menu -> model.apps.firstOrNull { it.pkg == menu } })
    }
    // التطبيق الجاري نقله، والترتيب قبل بدء النقل
    var moving by remember { mutableStateOf(PreviewHooks.move) }
    // Empty outside a move; it is filled only when a move starts from the app menu.
    var moveOrder by remember { mutableStateOf(emptyList<String>()) }
    var showHidden by remember { mutableStateOf(PreviewHooks.hidden) }

    // إنهاء النقل: عند الإلغاء يُستعاد الترتيب السابق
    fun endMove(save: Boolean) {
        // On cancel, the order saved when the move began goes to restoreOrder, which undoes any
        // arrow moves made since; on confirm those moves stay. Clearing moving also removes the
        // Back handler and the tile highlight.
        if (!save) model.restoreOrder(moveOrder)
        moveOrder = emptyList()
        moving = null
    }

    val ordered = model.orderedApps()
    // Matching is a case-insensitive substring test on the label with the query trimmed, so " you"
    // matches "YouTube"; a query of only spaces counts as blank and shows every app.
    val shown = if (query.isBlank()) ordered
        else ordered.filter { it.label.contains(query.trim(), ignoreCase = true) }
    val favorites = model.favoriteApps()

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.weight(1f).heightIn(max = 64.dp),
                placeholder = { T("ابحث عن تطبيق", 16.sp, MUTED) },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, tint = th.accent) },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = TEXT,
                    unfocusedTextColor = TEXT,
                    cursorColor = th.accent,
                    focusedBorderColor = th.accent,
                    unfocusedBorderColor = Color(0x33FFFFFF)
                )
            )
            if (!compact) {
                // The count comes from ordered, not shown, so it does not change while searching.
                T("${ordered.size} تطبيق", 14.sp, MUTED)
            }
            IconAction(Icons.Filled.VisibilityOff, "المخفية (${model.hiddenApps.size})", th.accent) {
                showHidden = true
            }
        }

        // The family links are hidden whenever a search is typed.
        if (model.parents.links.isNotEmpty() && query.isBlank()) {
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                T("روابط العائلة", 15.sp, th.accent, FontWeight.Bold)
                for (link in model.parents.links) {
                    // Targets starting with "http" get the link icon and all others get the apps
                    // icon; only the icon differs, because both call openFamilyLink.
                    val icon = if (link.target.startsWith("http")) Icons.Filled.Link else Icons.Filled.Apps
                    IconAction(icon, link.name, th.accent) { model.openFamilyLink(link) }
                }
            }
        }

        if (moving != null) {
            // The up and down callbacks shift the moving app by -1 or +1. They read moving when
            // tapped, so a cleared move does nothing.
            MoveHint(
                th, compact,
                { moving?.let { model.moveApp(it, -1) } },
                { moving?.let { model.moveApp(it, 1) } },
                { endMove(true) }
            )
        } else {
            T(
                if (compact) "اضغط زر ⋮ على أي تطبيق للمفضلة والنقل والإخفاء"
                else "اضغط مطولاً على OK فوق أي تطبيق (أو زر القائمة) للمفضلة والنقل والإخفاء",
                14.sp, MUTED
            )
        }

        if (shown.isEmpty()) {
            T(if (query.isBlank()) "لا توجد تطبيقات" else "ما فيه تطبيق بهالاسم", 18.sp, MUTED)
        }

        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // المفضلة أولاً ما دام لا بحث ولا نقل
            if (query.isBlank() && moving == null && favorites.isNotEmpty()) {
                // The "fav:" prefix keeps these keys apart from the same package's key in the main
                // list, since a favorite also appears in shown and lazy grid keys must be unique.
                items(favorites, key = { "fav:" + it.pkg }) { app ->
                    AppTile(model, th, app, compact, false) { menuApp = app }
                }
                item(span = { GridItemSpan(columns) }) { Spacer(Modifier.height(4.dp)) }
            }
            // Only the tile of the app being moved is marked.
            items(shown, key = { it.pkg }) { app ->
                AppTile(model, th, app, compact, app.pkg == moving) { menuApp = app }
            }
        }
    }

    if (moving != null) {
        // Registered only during a move, so Back cancels the move instead of leaving the screen.
        BackHandler { endMove(false) }
    }

    menuApp?.let { entry ->
        AppMenu(model, entry, th, { menuApp = null }) {
            // The order is saved before moving is set. Clearing the query puts the full ordered
            // list in the grid during the move.
            moveOrder = model.orderedApps().map { it.pkg }
            query = ""
            moving = entry.pkg
            menuApp = null
        }
    }

    if (showHidden) {
        HiddenAppsDialog(model, th) { showHidden = false }
    }
}
