/*
 * Implements the watch screen's move mode and builds its app grid, using Compose MutableState
 * holders that the caller owns and passes in. Starting a move saves the current package order,
 * clears the search query, marks the held package and closes the menu. While an app is held, the
 * prev and next helpers shift it one slot through AppModel.moveApp. Ending the move either keeps
 * the new order or restores the saved one, then clears the held package. The grid builder reads
 * the same query and moving state to decide whether favorites appear, and MoveHint only raises
 * callbacks for the caller to route to these helpers.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.OpenWith
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppEntry
import com.quasania.app.data.AppModel

// قراءة وكتابة حالات شاشة الساعة المحفوظة.
private fun watchScreenQuery(state: MutableState<String>): String = state.value

private fun watchScreenMenuTarget(state: MutableState<AppEntry?>): AppEntry? = state.value

/**
 * A null result means no app is being moved; a package name means move mode is active.
 */
internal fun watchScreenMoving(state: MutableState<String?>): String? = state.value

private fun watchScreenSnapshot(state: MutableState<List<String>>): List<String> = state.value

private fun watchScreenFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setWatchScreenFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** ينهي وضع النقل: الحفظ يُبقي الترتيب الحالي، والإلغاء يستعيد اللقطة. */
internal fun watchScreenEndMove(
    model: AppModel,
    snapshot: MutableState<List<String>>,
    moving: MutableState<String?>,
    keep: Boolean
) {
    // The list passed to restoreOrder is the package order saved when the move started, so
    // cancelling undoes every moveApp call made since then.
    if (!keep) model.restoreOrder(watchScreenSnapshot(snapshot))
    // Clearing the package in both branches leaves move mode, which also lets the favorites
    // section appear in the grid again.
    moving.value = null
}

/** ينقل التطبيق المُمسَك خانة إلى الخلف. */
private fun watchScreenMovePrev(model: AppModel, moving: MutableState<String?>) {
    // The !! throws if nothing is held, so call this only between watchScreenStartMove and
    // watchScreenEndMove; an offset of -1 moves the app one slot earlier.
    model.moveApp(watchScreenMoving(moving)!!, -1)
}

/** ينقل التطبيق المُمسَك خانة إلى الأمام. */
private fun watchScreenMoveNext(model: AppModel, moving: MutableState<String?>) {
    model.moveApp(watchScreenMoving(moving)!!, 1)
}

/** محتوى شبكة التطبيقات: المفضّلة تظهر أعلاها فقط خارج البحث ووضع النقل. */
private fun LazyGridScope.watchScreenGrid(
    favorites: List<AppEntry>,
    apps: List<AppEntry>,
    query: MutableState<String>,
    moving: MutableState<String?>,
    theme: SectionTheme,
    model: AppModel,
    touchMode: Boolean,
    menuTarget: MutableState<AppEntry?>,
    columns: Int,
    focused: MutableState<String?>
) {
    // All three conditions must hold: a query of "a" hides favorites, while "  " counts as blank
    // and keeps them.
    if (favorites.isNotEmpty() && watchScreenQuery(query).isBlank() && watchScreenMoving(moving) == null) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            FavoritesHeader(theme)
        }
        // The "f-" prefix keeps these keys separate from the plain-package keys below, so a
        // package in both lists still gets keys that are unique in the lazy grid.
        items(favorites, key = { "f-" + it.pkg }) { entry ->
            FavoriteCell(entry, model, theme, touchMode, menuTarget)
        }
        item(span = { GridItemSpan(maxLineSpan) }) {
            AllAppsHeader(theme)
        }
    }
    // Keys are the package names alone, so a package repeated in apps would give the grid a
    // duplicate key.
    items(apps, key = { it.pkg }) { entry ->
        AppCell(entry, model, theme, touchMode, columns, moving, menuTarget, focused)
    }
}

/** يدخل وضع النقل لتطبيق محدَّد ويلتقط لقطة الترتيب لاستعادتها عند الإلغاء. */
private fun watchScreenStartMove(
    model: AppModel,
    entry: AppEntry,
    snapshot: MutableState<List<String>>,
    query: MutableState<String>,
    moving: MutableState<String?>,
    menuTarget: MutableState<AppEntry?>
) {
    // The order is saved before any moveApp call, so cancelling can go back to it.
    snapshot.value = model.orderedApps().map { it.pkg }
    // Clearing the query shows the full ordered list while an app is being moved.
    query.value = ""
    moving.value = entry.pkg
    menuTarget.value = null
}

/** شريط تعليمات وضع النقل؛ أزرار الأسهم تظهر في وضع اللمس فقط. */
@Composable
private fun MoveHint(
    theme: SectionTheme,
    touchMode: Boolean,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onDone: () -> Unit
) {
    // The background uses the accent at 16% alpha, with a full-strength accent border; clip and
    // border share the same 14dp shape.
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(theme.accent.copy(alpha = 0.16f))
            .border(1.dp, theme.accent, RoundedCornerShape(14.dp))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Filled.OpenWith, null, tint = theme.accent)
        T(
            if (touchMode)
                "\u062d\u0631\u0651\u0643 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u062b\u0645 \u0627\u0636\u063a\u0637 \u062a\u0645"
            else
                "\u0648\u0636\u0639 \u0627\u0644\u0646\u0642\u0644: \u062d\u0631\u0651\u0643 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0628\u0623\u0633\u0647\u0645 \u0627\u0644\u0631\u064a\u0645\u0648\u062a \u2022 OK \u0644\u0644\u062d\u0641\u0638 \u2022 \u0631\u062c\u0648\u0639 \u0644\u0644\u0625\u0644\u063a\u0627\u0621",
            15.sp,
            weight = FontWeight.SemiBold,
            maxLines = 1,
            modifier = Modifier.weight(1f)
        )
        // Outside touch mode the bar has no arrow buttons, so onPrev and onNext cannot be
        // triggered from it.
        if (touchMode) {
            IconAction(Icons.Filled.ArrowForward, "\u0642\u0628\u0644", theme.accent, onPrev)
            IconAction(Icons.Filled.ArrowBack, "\u0628\u0639\u062f", theme.accent, onNext)
        }
        // The done button is shown in both modes.
        IconAction(Icons.Filled.Check, "\u062a\u0645", theme.accent, onDone)
    }
}
