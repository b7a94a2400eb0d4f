/*
 * turns a per-entry key lambda into the index-based form by looking up items[idx].
 */
package com.quasania.app.ui

import com.quasania.app.data.AppEntry

/** Adapts the per-entry key lambda to a per-index one. */
class WatchScreenKey(
    private val key: (AppEntry) -> Any,
    private val items: List<AppEntry>,
) : (Int) -> Any {
    /**
     * an idx outside items throws rather than yielding a key.
     */
    override fun invoke(idx: Int): Any = key(items[idx])
}
