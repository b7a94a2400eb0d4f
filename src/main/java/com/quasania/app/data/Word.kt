package com.quasania.app.data

/** A word in English and Arabic, with an emoji. */
data class Word(val en: String, val ar: String, val emoji: String)
