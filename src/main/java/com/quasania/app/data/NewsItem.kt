/*
 * Holds one news headline with its source, link and time, all stored as plain strings.
 */
package com.quasania.app.data

data class NewsItem(val title: String, val source: String, val link: String, val time: String)
