/*
 * Provides launcher UI pieces: a dialog that lists hidden apps so each can be shown again, small
 * setters for Compose MutableState holders, and a public entry point that passes watch screen grid
 * arguments unchanged to watchScreenGridItems. The dialog reads AppModel's hiddenApps and apps
 * lists and calls unhideApp when a row is tapped.
 */
package com.quasania.app.ui

import androidx.compose.foundation.Spacer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppEntry
import com.quasania.app.data.AppModel

@Composable
private fun HiddenAppsDialog(model: AppModel, theme: SectionTheme, onClose: () -> Unit) {
    // Hidden package names are matched to installed entries by pkg, and names with no match are
    // dropped, so hiddenApps ["a", "x"] with only "a" installed gives one row, in hiddenApps
    // order.
    val hidden = model.hiddenApps.mapNotNull { pkg -> model.apps.firstOrNull { it.pkg == pkg } }
    DialogShell(theme, onClose) {
        T("التطبيقات المخفية", 22.sp, theme.accent, FontWeight.ExtraBold)
        Spacer(Modifier.height(4.dp))
        T("اضغط على أي تطبيق عشان يرجع يظهر", 14.sp, MUTED)
        Spacer(Modifier.height(14.dp))
        // The list grows to at most 380dp and scrolls past that, so many hidden apps cannot push
        // the dialog off screen.
        Column(Modifier.heightIn(max = 380.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The empty message replaces the app rows, but the close row below is still shown.
            if (hidden.isEmpty()) T("ما فيه تطبيقات مخفية", 17.sp, MUTED)
            for (e in hidden) {
                // Tapping calls unhideApp but does not close the dialog, so several apps can be
                // restored in one visit.
                MenuRow(Icons.Filled.Visibility, "إظهار ${e.label}", theme) { model.unhideApp(e.pkg) }
            }
            MenuRow(Icons.Filled.Close, "إغلاق", theme) { onClose() }
        }
    }
}

/**
 * Assigning to value is a MutableState write, so composables that read the state recompose.
 */
private fun setStateString(s: MutableState<String>, v: String) { s.value = v }

/**
 * Internal, not private, so other files in the module can set the selected entry, or clear it with
 * null.
 */
internal fun setStateEntry(s: MutableState<AppEntry?>, v: AppEntry?) { s.value = v }

private fun setStateString2(s: MutableState<String?>, v: String?) { s.value = v }

private fun setStateStringList(s: MutableState<List<String>>, v: List<String>) { s.value = v }

// Forwards to the watch screen's grid content builder.
fun watchScreenGridContent(gc:List<String>,cal:List<String>,todoDay:MutableState<String>,showHidden:MutableState<List<String>>,theme:SectionTheme,model:AppModel,ringing:Boolean,ctxApp:MutableState<AppEntry?>,ctxActiveCount:Int,pending:MutableState<String?>,scope:LazyGridScope){ watchScreenGridItems(gc,cal,todoDay,showHidden,theme,model,ringing,ctxApp,ctxActiveCount,pending,scope) }
