/*
 * Draws one header row for a league's group of matches. The row holds a trophy icon, the league
 * name and the match count, laid out from the left and tinted with the section theme's accent. The
 * constructor captures the theme, league and match list, so the row can be drawn later by invoking
 * the object from a lazy list item.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quasania.app.data.Match

internal class MatchesLeagueHeader(
    private val theme: SectionTheme,
    private val league: String,
    private val matches: List<Match>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Children are centred vertically so the 20dp icon lines up with the 18sp name, and 6dp of
        // padding sits above the row.
        Row(
            modifier = Modifier.padding(top = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(
                Icons.Filled.EmojiEvents,
                null,
                Modifier.size(20.dp),
                tint = theme.accent,
            )
            Spacer(Modifier.width(8.dp))
            T(
                league,
                18.sp,
                theme.accent,
                FontWeight.Bold,
            )
            Spacer(Modifier.width(8.dp))
            // Only the list's size is read, so an empty list shows 0 before the fixed label.
            T("${matches.size} مباريات", 13.sp, MUTED)
        }
    }
}
