/*
 * Draws one exercise card in a lazy grid cell: the exercise is looked up by index in items, and
 * the colours come from the section theme. Each card keeps its own done flag in remembered state.
 * Tapping the card flips that flag, which changes the fill and shows or hides a check icon. The
 * card shows the one-based position and the exercise name in a row, with the detail text below.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.Exercise

class SportsItemContent(private val items: List<Exercise>, private val theme: SectionTheme) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val exercise = items[index]
        // The flag lives only in composition and starts false whenever the card enters it; nothing
        // here writes it back to the exercise.
        val done = remember { mutableStateOf(false) }
        // A done card fills with the accent at 20% alpha, while an open card uses the card colour
        // at 80%.
        FocusBox(modifier=Modifier.fillMaxWidth().height(130.dp),
            color=theme.accent,
            background=if (done.value) theme.accent.copy(alpha = 0.20f) else theme.card.copy(alpha = 0.8f),
            shape=RoundedCornerShape(18.dp),
            // tapping the card toggles the exercise's done state
            onClick={ done.value = !done.value }
        )        {
            Column(modifier=Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement=Arrangement.SpaceBetween, horizontalAlignment=Alignment.Start) {
                Row(verticalAlignment=Alignment.CenterVertically) {
                        // The number shown is one-based, so index 0 reads as 1.
                        T("${index + 1}", size=22.sp, color=theme.accent, weight=FontWeight.Bold)
                    Spacer(Modifier.width(10.dp))
                        // The weight gives the name the row's leftover width, so the check icon
                        // stays at the end of the row.
                        T(exercise.name, modifier=Modifier.weight(1f), size=20.sp, weight=FontWeight.Bold)
                    if (done.value) Icon(Icons.Filled.CheckCircle, null, tint=theme.accent)
                }
                T(exercise.detail, size=15.sp, color=MUTED)
            }
        }
    }
}
