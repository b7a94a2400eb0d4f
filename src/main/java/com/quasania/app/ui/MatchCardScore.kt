/*
 * Draws a match score as "home  -  away", with "-" for an empty side, at 22sp when compact or 28sp
 * otherwise, in accent color while live.
 */
package com.quasania.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.quasania.app.data.Match

internal class MatchCardScore(
    private val m: Match,
    private val compact: Boolean,
    private val live: Boolean,
    private val th: SectionTheme
) {
    @Composable
    fun invoke() {
        // Example: homeScore "" and awayScore "2" render as "-  -  2".
        val home = m.homeScore.ifEmpty { "-" }
        val away = m.awayScore.ifEmpty { "-" }
        T(
            "$home  -  $away",
            (if (compact) 22 else 28).sp,
            if (live) th.accent else TEXT,
            FontWeight.ExtraBold,
            1
        )
    }
}
