/*
 * Downloads a URL's body as text over HttpURLConnection with fixed timeouts and a browser-like
 * User-Agent.
 */
package com.quasania.app.data

import java.net.HttpURLConnection
import java.net.URL

suspend fun fetchText(url: String): String {
        val con = URL(hosted(url)).openConnection() as HttpURLConnection
        con.connectTimeout = 10000
        con.readTimeout = 15000
        con.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 12) HomeSystem/1.0")
        try {
            return con.inputStream.bufferedReader().use { it.readText() }
        } finally {
            con.disconnect()
        }
    }

/**
 * Every outside server's address goes through here. With the system property quasania.host set,
 * for example to http://127.0.0.1:8088, its scheme and host replace the URL's own, so the
 * replacement server in stubs/ answers instead.
 */
fun hosted(url: String): String =
    System.getProperty("quasania.host")?.let { url.replaceFirst(Regex("^https?://[^/]+"), it) } ?: url
