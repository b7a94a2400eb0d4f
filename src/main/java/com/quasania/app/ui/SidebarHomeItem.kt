/*
 * Renders one sidebar row of a lazy list. It takes the section at the given index, styles it with
 * themeOf, and wraps it in a FocusBox that is handed a SidebarOpenAction built from the model and
 * that section. Inside the box, a row shows the section icon and the theme title.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Section

/**
 * Item content for the sidebar home layout, called with the lazy item scope and the index.
 */
class SidebarHomeItem(private val items: List<Section>, private val first: FocusRequester, private val model: AppModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
    // The index must be valid for items; an out-of-range index throws.
    val s = items[i]
    val t = themeOf(s)
    // The index and the shared requester go to firstFocus, and the modifier it returns is the one
    // given to the box.
    FocusBox(Modifier.fillMaxWidth().height(41.dp).firstFocus(i, first), t.accent, Color.Transparent, RoundedCornerShape(12.dp), false, 1.02f, SidebarOpenAction(model, s)) { f ->
      Row(Modifier.fillMaxSize().padding(horizontal = 12.dp), Arrangement.Start, Alignment.CenterVertically) {
        SectionIcon(s, 22.dp)
        Spacer(Modifier.width(12.dp))
        // The flag f from FocusBox sets the title colour: TEXT when true and MUTED otherwise.
        T(t.title, 17.sp, if (f) TEXT else MUTED, FontWeight.SemiBold, 1)
      }
    }
    }
}
