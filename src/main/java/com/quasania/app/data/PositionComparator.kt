/*
 * Orders apps by their stored positions; apps without a position sort first.
 */
package com.quasania.app.data

class PositionComparator(private val pos: Map<String, Int>) : Comparator<AppEntry> {
    override fun compare(a: AppEntry, b: AppEntry): Int =
        compareValues(pos[a.pkg], pos[b.pkg])
}
