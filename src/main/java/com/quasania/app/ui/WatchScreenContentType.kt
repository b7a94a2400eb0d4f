/*
 * index-based wrapper around a per-entry contentType lambda, resolving each index through items.
 */
package com.quasania.app.ui

import com.quasania.app.data.AppEntry

/** adapta la lambda de contentType por entrada a una por indice */
class WatchScreenContentType(
    private val contentType: (AppEntry) -> Any?,
    private val items: List<AppEntry>,
) : (Int) -> Any? {
    /**
     * a null from contentType is passed through as is.
     */
    override fun invoke(idx: Int): Any? = contentType(items[idx])
}
