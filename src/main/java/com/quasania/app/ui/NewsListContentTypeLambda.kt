/*
 * Adapts per-item callbacks to plain lambdas: one tells the model to open a given news item, the
 * other maps a list index to that item's content type.
 */
package com.quasania.app.ui

import com.quasania.app.data.AppModel
import com.quasania.app.data.NewsItem

internal class NewsListOpenAction(
    private val model: AppModel,
    private val item: NewsItem
) : () -> Unit {
    override fun invoke() {
        model.openNews(item)
    }
}

class NewsListContentTypeLambda(
    private val contentType: (NewsItem) -> Any?,
    private val items: List<NewsItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}
