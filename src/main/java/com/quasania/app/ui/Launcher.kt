/*
 * Renders the launcher card, which shows whether the app is the default home screen and offers
 * shortcut buttons. The status pill, the hint text and whether the set-as-home button appears all
 * come from AppModel.isDefaultHome as read during composition. Each button tap calls AppModel,
 * either openHomeSettings or openSystem with a fixed key string. The private StatusPill builds its
 * pill from a single colour.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel

// Launcher card: default-home status and a scrollable row of system shortcuts.
@Composable
fun LauncherCard(model: AppModel, th: SectionTheme) { Panel(Modifier.fillMaxWidth(), th.card.copy(alpha = .8f)) {
    // The weighted Spacer takes up the spare width, which pushes the status pill to the far end of
    // the header row. Both the pill's label and its colour switch on the same isDefaultHome flag.
    Row(verticalAlignment = Alignment.CenterVertically) { Icon(Icons.Filled.Home, null, Modifier.size(24.dp), th.accent); Spacer(Modifier.width(8.dp)); T("الواجهة الرئيسية للتلفزيون", 17.sp, th.accent, FontWeight.Bold); Spacer(Modifier.weight(1f)); StatusPill(if (model.isDefaultHome) "مفعّلة ✓" else "غير مفعّلة", Color(if (model.isDefaultHome) 0xFF3DDC84 else 0xFFFFB74D)) }
    // The hint changes with the flag: it explains the remote's home button once the app is
    // default, and otherwise asks the user to make it default.
    Spacer(Modifier.height(6.dp)); T(if (model.isDefaultHome) "زر الهوم في الريموت يرجّعك لـ«نظام منزلي» من أي تطبيق." else "خلّ «نظام منزلي» هو اللي يفتح أول ما يشتغل التلفزيون ولما تضغط زر الهوم.", 14.sp, MUTED)
    Spacer(Modifier.height(12.dp))
    // The row scrolls horizontally so that extra buttons scroll into view instead of being
    // clipped. rememberScrollState keeps the scroll offset across recompositions.
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // This button appears only while the app is not the default, so the row holds five actions
        // before setup and four after.
        if (!model.isDefaultHome) IconAction(Icons.Filled.Home, "تعيين كواجهة رئيسية", th.accent) { model.openHomeSettings() }
        // Each shortcut passes a fixed key to openSystem, so renaming a key here changes what the
        // model receives.
        IconAction(Icons.Filled.Wifi, "الواي فاي", th.accent) { model.openSystem("wifi") }
        IconAction(Icons.Filled.Bluetooth, "البلوتوث", th.accent) { model.openSystem("bt") }
        IconAction(Icons.Filled.Apps, "تطبيقات الجهاز", th.accent) { model.openSystem("apps") }
        IconAction(Icons.Filled.Tune, "إعدادات التلفزيون", th.accent) { model.openSystem("settings") }
    }
} }
/**
 * One colour drives the whole pill: a 16% alpha background, plus a full-strength 8dp dot and a
 * bold label.
 */
@Composable private fun StatusPill(s: String, l: Color) { Row(Modifier.clip(CircleShape).background(l.copy(alpha=.16f)).padding(horizontal=10.dp, vertical=5.dp), verticalAlignment = Alignment.CenterVertically) { Box(Modifier.size(8.dp).clip(CircleShape).background(l)); Spacer(Modifier.width(6.dp)); T(s, 14.sp, l, FontWeight.Bold) } }
