/*
 * turns a per-entry key lambda into the index-based form by looking up items[idx].
 */
package com.quasania.app.ui

import com.quasania.app.data.AppEntry

/** adapta la lambda de key por entrada a una por indice */
class WatchScreenKey(
    private val key: (AppEntry) -> Any,
    private val items: List<AppEntry>,
) : (Int) -> Any {
    /**
     * an idx outside items throws rather than yielding a key.
     */
    override fun invoke(idx: Int): Any = key(items[idx])
}
