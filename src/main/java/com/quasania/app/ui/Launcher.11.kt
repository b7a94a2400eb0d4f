/*
 * Builds a dialog of actions for one launcher app entry, headed by the entry's icon and label.
 * Each row calls into AppModel for open, favourite toggle, hide or info, and then calls onClose.
 * The move row only calls onMove, so closing is left to its caller. The first row holds the focus
 * requester, which the launch effect uses to focus it.
 */
package com.quasania.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.OpenWith
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppEntry
import com.quasania.app.data.AppModel

// ───────────────────────── App Menu ─────────────────────────
@Composable
private fun AppMenu(model: AppModel, entry: AppEntry, theme: SectionTheme, onClose: () -> Unit, onMove: () -> Unit) {
    // Remembered so the same requester lives across recompositions, which lets the effect below
    // target the row that is attached to it.
    val firstFocus = remember { FocusRequester() }
    // Focus the first action once the menu for this package is shown; focus failures are ignored.
    LaunchedEffect(entry.pkg) { try { firstFocus.requestFocus() } catch (e: Throwable) {} }
    DialogShell(theme, onClose) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // A null icon falls back to the generic apps vector, drawn slightly smaller and tinted
            // with the theme accent.
            if (entry.icon != null) Image(entry.icon, null, Modifier.size(48.dp))
            else Icon(Icons.Filled.Apps, null, Modifier.size(44.dp), tint = theme.accent)
            Spacer(Modifier.width(12.dp))
            T(entry.label, 22.sp, weight = FontWeight.ExtraBold, maxLines = 1)
        }
        Spacer(Modifier.height(16.dp))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            // This row closes the dialog before launching the app, while the favourite and hide
            // rows call the model first and then close.
            MenuRow(Icons.Filled.OpenInNew, "فتح التطبيق", theme, Modifier.focusRequester(firstFocus)) { onClose(); model.openApp(entry.pkg, entry.label) }
            // Read on each recomposition, so the favourite row's icon and label follow
            // model.favApps. For example, a favoured entry shows the outlined star with the remove
            // label.
            val favored = entry.pkg in model.favApps
            MenuRow(if (favored) Icons.Filled.StarBorder else Icons.Filled.Star, if (favored) "إزالة من المفضلة" else "إضافة للمفضلة", theme) { model.toggleFav(entry.pkg); onClose() }
            // Does not call onClose, so the dialog stays up unless the onMove handler dismisses
            // it.
            MenuRow(Icons.Filled.OpenWith, "نقل التطبيق", theme) { onMove() }
            MenuRow(Icons.Filled.VisibilityOff, "إخفاء التطبيق", theme) { model.hideApp(entry.pkg); onClose() }
            MenuRow(Icons.Filled.Info, "معلومات التطبيق", theme) { onClose(); model.appInfo(entry.pkg) }
            // Only this row passes destructive = true.
            MenuRow(Icons.Filled.Close, "إلغاء", theme, destructive = true) { onClose() }
        }
    }
}
