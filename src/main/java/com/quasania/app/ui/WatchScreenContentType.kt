/*
 * index-based wrapper around a per-entry contentType lambda, resolving each index through items.
 */
package com.quasania.app.ui

import com.quasania.app.data.AppEntry

/** Adapts the per-entry contentType lambda to a per-index one. */
class WatchScreenContentType(
    private val contentType: (AppEntry) -> Any?,
    private val items: List<AppEntry>,
) : (Int) -> Any? {
    /**
     * a null from contentType is passed through as is.
     */
    override fun invoke(idx: Int): Any? = contentType(items[idx])
}
