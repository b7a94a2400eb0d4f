/*
 * Holds a quiz question, its option texts and an integer answer.
 */
package com.quasania.app.data

data class Quiz(val q: String, val options: List<String>, val answer: Int)
