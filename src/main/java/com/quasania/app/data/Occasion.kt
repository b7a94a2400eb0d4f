/*
 * Pairs an occasion title with its date, both kept as unparsed strings.
 */
package com.quasania.app.data

data class Occasion(val title: String, val date: String)
