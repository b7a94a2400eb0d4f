/*
 * Draws one dhikr as a tappable card in a lazy grid and counts its repetitions down on each tap.
 * The remaining count lives in the shared left list, which is indexed in step with items, so a
 * write to left[i] makes Compose redraw that card. A card is done when its count reaches zero,
 * which switches the fill, the text colour and the badge from a number to a check mark.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.Dhikr

class AdhkarItemContent(
    private val items: List<Dhikr>,
    private val left: SnapshotStateList<Int>,
    private val theme: SectionTheme,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, i: Int) {
        val dhikr = items[i]
        // Reading left[i] during composition ties this card to that entry; left must be at least
        // as long as items.
        val done = left[i] == 0
        FocusBox(
            Modifier.fillMaxWidth(),
            background = if (done) theme.accent.copy(alpha = 0.14f) else theme.card.copy(alpha = 0.75f),
            color = theme.accent,
            shape = RoundedCornerShape(18.dp),
            scale = 1.02f,
            // Each tap counts down; once at zero a tap restarts from the full count.
            onClick = remember(left, i, dhikr) {
                {
                    // With a count of 3, taps give 2, 1, 0, then 3 again. Keying remember on left,
                    // i and dhikr builds a new handler when any of them changes.
                    if (left[i] > 0) left[i] = left[i] - 1 else left[i] = dhikr.count
                }
            },
        ) { _ ->
            Row(
                Modifier.padding(18.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text the width that remains after the spacer and the 58 dp
                // badge.
                T(dhikr.text, 19.sp, if (done) MUTED else TEXT, modifier = Modifier.weight(1f))
                Spacer(Modifier.width(14.dp))
                Box(
                    Modifier
                        .size(58.dp)
                        .clip(CircleShape)
                        .background(theme.accent.copy(alpha = if (done) 0.4f else 0.18f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The null content description marks the check icon as decorative for
                    // accessibility services.
                    if (done) Icon(Icons.Filled.Check, null, tint = TEXT)
                    else T(left[i].toString(), 20.sp, theme.accent, FontWeight.Bold)
                }
            }
        }
    }
}
