/*
 * A newer version offered by the update feed: its name and code, the APK's URL, its SHA-256 and notes.
 */
package com.quasania.app.data

data class UpdateInfo(val name: String, val code: Int, val url: String, val sha256: String, val notes: String = "")
