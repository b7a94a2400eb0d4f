/*
 * A newer version offered by the update feed: its name and code, the APK's URL and its SHA-256.
 */
package com.quasania.app.data

data class UpdateInfo(val name: String, val code: Int, val url: String, val sha256: String)
