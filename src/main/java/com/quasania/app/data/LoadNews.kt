/*
 * Fetches Google News RSS, either top headlines or a search for the query, and stores at most 30
 * parsed items under that query.
 */
package com.quasania.app.data

import java.net.URLEncoder

suspend fun loadNewsInto(model: AppModel, query: String) {
    runCatching {
        val url = if (query.isEmpty())
            "https://news.google.com/rss?hl=ar&gl=SA&ceid=SA:ar"
        else
            "https://news.google.com/rss/search?q=" +
                URLEncoder.encode(query, "UTF-8") + "&hl=ar&gl=SA&ceid=SA:ar"
        val xml = model.get(url)
        model.news[query] = model.parseRss(xml).take(30)
    }.onFailure {
        // A failure keeps earlier results for this query; an empty list is stored only when none
        // exist.
        if (!model.news.containsKey(query)) model.news[query] = emptyList()
    }
    model.newsLoading[query] = false
}
