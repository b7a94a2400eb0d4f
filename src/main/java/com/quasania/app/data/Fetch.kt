/*
 * Downloads a URL's body as text over HttpURLConnection with fixed timeouts and a browser-like
 * User-Agent.
 */
package com.quasania.app.data

import java.net.HttpURLConnection
import java.net.URL

suspend fun fetchText(url: String): String {
        val con = URL(url).openConnection() as HttpURLConnection
        con.connectTimeout = 10000
        con.readTimeout = 15000
        con.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 12) HomeSystem/1.0")
        try {
            return con.inputStream.bufferedReader().use { it.readText() }
        } finally {
            con.disconnect()
        }
    }
