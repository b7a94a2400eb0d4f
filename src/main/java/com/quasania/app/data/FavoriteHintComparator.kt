/*
 * Orders apps by the earliest favorite hint their package name contains, so apps matching no hint
 * sort last.
 */
package com.quasania.app.data

class FavoriteHintComparator : Comparator<AppEntry> {
    // Index of the first favorite hint contained in the package name; 999 when none matches
    private fun rank(pkg: String): Int {
        FAVORITE_HINTS.forEachIndexed { i, hint -> if (pkg.contains(hint)) return i }
        return 999
    }
    override fun compare(a: AppEntry, b: AppEntry): Int = compareValues(rank(a.pkg), rank(b.pkg))
}
