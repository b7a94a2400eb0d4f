/*
 * A football league: its Arabic name and the scoreboard code used in the sports feed's URL.
 */
package com.quasania.app.data

data class League(val name: String, val code: String)
