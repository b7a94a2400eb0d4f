/*
 * Renders one wide section card for a lazy row: it takes the section at index i, gets its theme,
 * and wraps everything in a FocusBox whose click opens that section through the model. The shared
 * Palette supplies the accent colours that every card uses. The icon, title and subtitle come from
 * the section's theme. Only index 0 is drawn selected, and firstFocus also receives the index together
 * with the shared FocusRequester.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Section

private const val AR_OPEN = "افتح"

// لكل بطاقة "قسم" واسع.
class MosqueHomeItem(
    private val items: List<Section>,
    private val first: FocusRequester,
    private val pal: Palette,
    private val model: AppModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // items[i] throws for an index outside the list, so the lazy row has to be sized from this
        // same items list.
        val section = items[i]
        val th = themeOf(section)
        // The card is a fixed 285dp wide and fills the row's height. A scale of 1.03 on
        // 285dp gives about 293.6dp. Alpha 0xCC in the ARGB background is about 80% opaque.
        FocusBox(
            modifier = Modifier.width(285.dp).fillMaxHeight().firstFocus(i, first),
            color = pal.accent,
            background = Color(0xCC1A2232),
            shape = RoundedCornerShape(20.dp),
            selected = i == 0,
            scale = 1.03f,
            onClick = { model.open(section) },
        ) { _ ->
            Column(
                modifier = Modifier.fillMaxSize().padding(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // The 96dp circle around the 54dp icon leaves a 21dp ring of accentSoft on each
                // side.
                Box(
                    modifier = Modifier.size(96.dp).background(pal.accentSoft, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // No content description is passed, so accessibility relies on the title text
                    // below.
                    Icon(th.icon, null, modifier = Modifier.size(54.dp), tint = Color.White)
                }
                Spacer(Modifier.height(14.dp))
                // The title is held to one line, so long titles cannot grow the card's height.
                Text(
                    th.title,
                    fontSize = 24.sp,
                    color = Color.White,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
                Spacer(Modifier.height(4.dp))
                // The subtitle has no maxLines and may wrap. Because the column is centred
                // vertically, extra lines push the icon up and the pill down.
                Text(
                    th.subtitle,
                    fontSize = 12.sp,
                    color = Color.White.copy(alpha = 0.7f),
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .background(pal.accent.copy(alpha = 0.45f), RoundedCornerShape(10.dp))
                        .padding(horizontal = 16.dp, vertical = 7.dp),
                ) {
                    // This pill has no click handler of its own. Activating it goes through the
                    // FocusBox onClick that opens the section.
                    Text("◀  $AR_OPEN", fontSize = 13.sp, color = Color.White, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
