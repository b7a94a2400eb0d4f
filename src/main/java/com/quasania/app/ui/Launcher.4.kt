/*
 * Shows the adhan alert as a full-screen modal card with the prayer name, the city, the current
 * time and a single stop button. The back key and the button both call model.stopAdhan(). The
 * overlay keeps no dismiss state of its own, so it stays on screen until its caller stops
 * composing it. A FocusRequester tied to the stop button gets a focus request whenever the name
 * changes.
 */
package com.quasania.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mosque
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.fmtTime

/** شاشة الأذان: تعتم الشاشة كلها وتتحكم بها حتى يوقفها المستخدم. تسرق التركيز
 *  عشان زر الإيقاف يشتغل حتى لو التركيز كان بعيد. */
@Composable
fun AdhanOverlay(model: AppModel, name: String) {
    // Remembered so that the same requester lives through recompositions and stays bound to the
    // stop button's modifier.
    val stopFocus = remember { FocusRequester() }
    // زر الرجوع يوقف الأذان
    BackHandler { model.stopAdhan() }
    // نسرق التركيز لزر الإيقاف
    LaunchedEffect(name) {
        // Keyed on name, so focus is requested again when a different prayer triggers the overlay.
        // Any failure, such as the requester not being attached yet, is ignored and the overlay
        // still shows.
        try { stopFocus.requestFocus() } catch (_: Throwable) {}
    }
    val form = LocalForm.current
    // In compact form the card widens from 56% to 92% of the screen width and the title shrinks
    // from 46sp to 34sp.
    val compact = form == Form.COMPACT
    val accent = Look.palette.accent
    // خلف الأذان شاشة سوداء معتمة، ونبلع اللمسات عشان ما توصل للي تحت
    val noInk = remember { MutableInteractionSource() }
    // An alpha of 0xE6 is 230 of 255, about 90% opaque. The empty click handler with no indication
    // takes taps without drawing a ripple.
    Box(
        Modifier.fillMaxSize().background(Color(0xE6000000))
            .clickable(interactionSource = noInk, indication = null) {},
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier.fillMaxWidth(if (compact) 0.92f else 0.56f)
                .clip(RoundedCornerShape(30.dp))
                .background(Brush.verticalGradient(listOf(Look.palette.card, Look.palette.bgBottom)))
                .border(2.dp, accent, RoundedCornerShape(30.dp))
                .padding(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier.size(90.dp).clip(CircleShape).background(accent.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.Mosque, null, Modifier.size(52.dp), tint = accent)
            }
            Spacer(Modifier.height(14.dp))
            T("حان الآن موعد أذان", 20.sp, MUTED)
            // Only the exact value "تجربة" swaps in the test title; every other name is shown
            // inside the prayer label.
            T(
                if (name == "تجربة") "تجربة الأذان" else "صلاة $name",
                if (compact) 34.sp else 46.sp, accent, FontWeight.ExtraBold,
            )
            Spacer(Modifier.height(6.dp))
            // The time comes from model.nowMinute() and is formatted with fmtTime, in 12- or
            // 24-hour style according to model.h24.
            T("${model.city.name} • ${fmtTime(model.nowMinute(), model.h24)}", 16.sp, MUTED)
            Spacer(Modifier.height(22.dp))
            // This is the element that stopFocus is attached to, so the LaunchedEffect above sends
            // focus here.
            FocusBox(Modifier.focusRequester(stopFocus), accent, accent.copy(alpha = 0.25f),
                RoundedCornerShape(16.dp), onClick = { model.stopAdhan() }) {
                Text("إيقاف الأذان", fontSize = 18.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 32.dp, vertical = 12.dp))
            }
        }
    }
}
