/*
 * Holds a message's sender and text, plus numeric secs and ms.
 */
package com.quasania.app.data

data class ScreenMessage(val from: String, val text: String, val secs: Int, val ms: Long)
