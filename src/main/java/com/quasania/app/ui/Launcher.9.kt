/*
 * Draws one launcher tile and routes remote-control keys to it. A focusable box reacts to select,
 * long-press and menu keys, and a click runs model.prepLaunch, then launchEntry, then
 * model.onResume. When moving is true and onMoveKey is given, the tile takes focus and hands each
 * key-down to onMoveKey instead of launching. A remembered flag tracks a held select key so the
 * key-up that ends the hold is consumed here. Compact tiles also get a small corner button that
 * opens the menu by touch.
 */
package com.quasania.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.OpenWith
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppEntry
import com.quasania.app.data.AppModel

// One app tile: icon, label, favourite and move marks, menu button and key handling.
@Composable
fun AppTile(model: AppModel, entry: AppEntry, theme: SectionTheme, compact: Boolean, fav: Boolean, moving: Boolean, onMenu: () -> Unit, onMoveKey: ((Key) -> Boolean)? = null) {
  val requester = remember { FocusRequester() }
  // The effect runs only while moving is true and is keyed on Unit, so it fires once when this
  // branch enters composition; anything requestFocus throws is swallowed.
  if (moving) LaunchedEffect(Unit) { try { requester.requestFocus() } catch (_: Throwable) {} }
  val source = remember { MutableInteractionSource() }
  // ضغط مطوّل: نُفعِّل قائمة الخيارات دون انتظار رفع المفتاح.
  val longPressed = remember { mutableStateOf(false) }
  // Compact tiles are 112dp tall and full tiles 134dp; TopStart alignment places the compact menu
  // button in the top-left corner.
  Box(Modifier.fillMaxWidth().height(if (compact) 112.dp else 134.dp), contentAlignment = Alignment.TopStart) {
    // مفتاح القائمة على الريموت والضغط المطوّل على زرّ الاختيار.
    FocusBox(Modifier.fillMaxSize().focusRequester(requester).onPreviewKeyEvent {
        // The remote's centre key and the keyboard Enter key both count as select.
        val sel = it.key == Key.DirectionCenter || it.key == Key.Enter
        when {
          // While moving, key-downs go to onMoveKey and every other event type is consumed, so
          // select cannot also launch; a null onMoveKey sends moving tiles to the normal branches.
          moving && onMoveKey != null ->
            if (it.type == KeyEventType.KeyDown) onMoveKey(it.key) else true
          // A repeated key-down (repeatCount > 0) means the key is held. The flag makes onMenu
          // fire once per hold: repeats 1, 2 and 3 open the menu only on 1.
          sel && it.type == KeyEventType.KeyDown && it.nativeKeyEvent.repeatCount > 0 -> {
            if (!longPressed.value) { longPressed.value = true; onMenu() }
            true
          }
          // The key-up after a hold clears the flag and is consumed. A short press never sets the
          // flag, so its key-up reaches the else branch and returns false.
          sel && it.type == KeyEventType.KeyUp && longPressed.value -> {
            longPressed.value = false      // ضغطة قصيرة = تشغيل، والمطوّل = قائمة فقط
            true
          }
          // Menu acts on key-up; its key-down is not consumed.
          it.key == Key.Menu && it.type == KeyEventType.KeyUp -> { onMenu(); true }
          else -> false
        }
      },
      theme.accent,
      if (moving) theme.accent.copy(alpha = 0.35f) else theme.card.copy(alpha = 0.8f),
      RoundedCornerShape(18.dp), moving, if (moving) 1.1f else 1.06f,
      onClick = { if (!moving) { model.prepLaunch(); launchEntry(entry); model.onResume() } }) { _ ->
      Column(Modifier.fillMaxSize().padding(10.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // The entry's own icon is shown when present, otherwise a generic apps glyph tinted with
        // the accent.
        val ic = entry.icon
        if (ic != null) Image(ic, contentDescription = null, modifier = Modifier.size(if (compact) 44.dp else 56.dp))
        else Icon(Icons.Filled.Apps, contentDescription = null, modifier = Modifier.size(50.dp), tint = theme.accent)
        Spacer(Modifier.height(8.dp))
        // The label is limited to one line, 13sp on compact tiles and 15sp otherwise.
        T(entry.label, (if (compact) 13 else 15).sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
      }
      // The star for favourites sits top-right, clear of the top-left move mark.
      if (fav) Icon(Icons.Filled.Star, contentDescription = null, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp).size(18.dp), tint = theme.accent)
      if (moving) Icon(Icons.Filled.OpenWith, contentDescription = null, modifier = Modifier.align(Alignment.TopStart).padding(8.dp).size(20.dp), tint = theme.accent)
    }
    // This is a touch-only menu button with its own interaction source and no indication, shown
    // just on compact tiles outside move mode.
    if (compact && !moving) Box(Modifier.align(Alignment.TopStart).size(34.dp).clip(CircleShape).clickable(interactionSource = source, indication = null, onClick = { onMenu() }), contentAlignment = Alignment.Center) {
      Icon(Icons.Filled.MoreVert, contentDescription = "خيارات", modifier = Modifier.size(20.dp), tint = MUTED)
    }
  }
}
