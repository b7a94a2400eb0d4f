/*
 * Immutable snapshot of one match; scores are Strings, so non-numeric values fit, and state comes
 * from MatchState.
 */
package com.quasania.app.data

data class Match(
    val id: String,
    val league: String,
    val home: String,
    val away: String,
    val homeScore: String,
    val awayScore: String,
    val state: MatchState,
    val status: String,
    val minutes: Int,
    val homeLogo: String,
    val awayLogo: String,
    val venue: String,
)
