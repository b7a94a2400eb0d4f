/*
 * Draws one tall poster card per section. It is a 210dp FocusBox, and every colour comes from the
 * section's theme rather than a shared palette. The layers stack in order: a vertical gradient
 * that fills the card, a large icon raised above centre, then the title and subtitle pinned to the
 * bottom. Clicking opens the section through the model. firstFocus receives the index and the
 * shared FocusRequester.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Section

class PosterHomeItem(
    private val items: List<Section>,
    private val first: FocusRequester,
    private val model: AppModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The index must be inside items, or this lookup throws.
        val section = items[i]
        val th = themeOf(section)
        // A scale of 1.06 on the 210dp width gives about 222.6dp. The gradient runs top to
        // bottom from the accent at 65% alpha, through card, to bgBottom.
        FocusBox(
            modifier = Modifier.width(210.dp).fillMaxHeight().firstFocus(i, first),
            color = th.accent,
            background = th.card,
            shape = RoundedCornerShape(26.dp),
            scale = 1.06f,
            onClick = { model.open(section) },
        ) { _ ->
            Box(
                modifier = Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                        listOf(th.accent.copy(alpha = 0.65f), th.card, th.bgBottom),
                    ),
                ),
            )
            // align is called directly, so FocusBox's content runs in a box scope. The -30dp
            // offset lifts the 90dp icon away from the bottom text column.
            Icon(
                imageVector = th.icon,
                contentDescription = null,
                modifier = Modifier.size(90.dp).align(Alignment.Center).offset(y = (-30).dp),
                tint = Color.White.copy(alpha = 0.9f),
            )
            // The column is drawn last, so it sits above the gradient's bgBottom end and the icon.
            Column(
                modifier = Modifier.align(Alignment.BottomCenter).padding(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                T(
                    th.title,
                    size = 24.sp,
                    color = Color.White,
                    weight = FontWeight.ExtraBold,
                    maxLines = 1,
                )
                // The subtitle is capped at two lines and the title at one, which keeps the bottom
                // block from climbing into the icon.
                T(th.subtitle, size = 13.sp, color = Color.White.copy(alpha = 0.75f), maxLines = 2)
            }
        }
    }
}
