/*
 * Pairs a prayer label with its time in minutes after midnight.
 */
package com.quasania.app.data

data class PrayerTime(val name: String, val minutes: Int)
