/*
 * Renders one occasion row in a lazy list: an event icon, the title above a muted date, and a
 * small focusable delete button. The row is found by index in the items list and styled from the
 * section theme. Its button runs an action that removes the occasion at that same index from the
 * model and saves the list.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Event
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Occasion

class OccasionsItemContent(
    private val items: List<Occasion>,
    private val theme: SectionTheme,
    private val model: AppModel
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // Clip comes before background so the 80%-opaque card fill stays inside the 16 dp rounded
        // corners. Padding comes after both, so it insets only the content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(theme.card.copy(alpha = 0.80f))
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Filled.Event,
                contentDescription = null,
                tint = theme.accent
            )
            Spacer(Modifier.width(12.dp))
            // Weight 1f makes the text column take all width left after the icon, the spacer and
            // the 40 dp button, which pushes the button to the right edge.
            Column(Modifier.weight(1f)) {
                T(
                    text = item.title,
                    size = 18.sp,
                    weight = FontWeight.Bold
                )
                T(
                    text = item.date,
                    size = 14.sp,
                    color = MUTED
                )
            }
            // The delete action is remembered per model and index, so it targets a list position
            // rather than a particular occasion object.
            FocusBox(
                modifier = Modifier.size(40.dp),
                color = theme.accent,
                background = Color(0x1AFFFFFF),
                shape = RoundedCornerShape(12.dp),
                onClick = remember(model, index) { OccasionDeleteAction(model, index) }
            ) {
                DeleteIcon()
            }
        }
    }
}
