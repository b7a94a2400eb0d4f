/*
 * Stand-in for the outside servers the app calls (open-meteo weather, Google News RSS,
 * alquran.cloud, ESPN scoreboards and the update feed), for runs on this machine. Start it and set
 * the system property quasania.host to its address (Fetch.kt's hosted() then sends every request
 * here). It answers from the input files in stubs/data, shaped as each real server answers.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

class StubServer(private val data: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val base get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex ->
            val q = ex.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val p = ex.requestURI.path
            val (type, body) = when {
                p == "/v1/forecast" -> "application/json" to forecast(q.getValue("latitude").toDouble(), q.getValue("longitude").toDouble()).toByteArray()
                p.startsWith("/rss") -> "application/rss+xml" to rss(q["q"].orEmpty()).toByteArray()
                p.startsWith("/v1/surah/") -> "application/json" to surah(p.split("/")[3].toInt(), p.split("/")[4]).toByteArray()
                p.endsWith("/scoreboard") -> "application/json" to scoreboard(p.split("/").let { it[it.size - 2] }, q.getValue("dates")).toByteArray()
                p == "/update.json" -> "application/json" to update().toByteArray()
                p == "/update.apk" -> "application/vnd.android.package-archive" to File(data, "update.apk").readBytes()
                p == "/logo.png" -> "image/png" to File(data, "logo.png").readBytes()
                else -> null to ByteArray(0)
            }
            reply(ex, if (type == null) 404 else 200, type ?: "text/plain", body)
        }
    }

    /** Answers on a thread per request, as the app asks for many league-days and logos at once. */
    fun start() = apply { server.executor = Executors.newCachedThreadPool(); server.start() }
    fun stop() = server.stop(0)

    private fun reply(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    private fun rows(name: String) = File(data, name).readLines().filter { it.isNotBlank() && !it.startsWith("#") }.map { it.split("\t") }

    private fun riyadh(dayOffset: Int) = Calendar.getInstance(TimeZone.getTimeZone("Asia/Riyadh")).apply { add(Calendar.DATE, dayOffset) }
    private fun day(c: Calendar) = "%04d-%02d-%02d".format(Locale.US, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE))

    /** weather.tsv holds one row per place: lat, lng, temp, feels, humidity, wind, code, rain chance. The
     *  nearest place answers; days and hours follow its row through a daily and hourly swing. */
    private fun forecast(lat: Double, lng: Double): String {
        val r = rows("weather.tsv").minBy { Math.hypot(it[0].toDouble() - lat, it[1].toDouble() - lng) }
        val v = r.drop(2).map { it.toInt() }
        val temp = v[0]; val feels = v[1]; val hum = v[2]; val wind = v[3]; val code = v[4]; val rain = v[5]
        val days = (0 until 7).map { riyadh(it) }
        val hours = days.flatMap { c -> (0 until 24).map { h -> "${day(c)}T%02d:00".format(Locale.US, h) } }
        fun swing(h: Int) = temp + ((h % 24) - 12).let { if (it < 0) it / 2 else -it / 2 } + 3
        return JSONObject()
            .put("current", JSONObject().put("temperature_2m", temp).put("apparent_temperature", feels)
                .put("relative_humidity_2m", hum).put("wind_speed_10m", wind).put("weather_code", code).put("precipitation_probability", rain))
            .put("daily", JSONObject().put("time", JSONArray(days.map { day(it) }))
                .put("weather_code", JSONArray(days.map { code })).put("temperature_2m_max", JSONArray(days.indices.map { i -> temp + 3 - i % 3 }))
                .put("temperature_2m_min", JSONArray(days.indices.map { i -> temp - 9 + i % 2 })).put("precipitation_probability_max", JSONArray(days.map { rain }))
                .put("wind_speed_10m_max", JSONArray(days.map { wind + 5 })))
            .put("hourly", JSONObject().put("time", JSONArray(hours)).put("temperature_2m", JSONArray(hours.indices.map { i -> swing(i) }))
                .put("weather_code", JSONArray(hours.map { code })).put("precipitation_probability", JSONArray(hours.map { rain }))
                .put("relative_humidity_2m", JSONArray(hours.map { hum })).put("wind_speed_10m", JSONArray(hours.map { wind })))
            .toString()
    }

    /** news.tsv: title, source, link, age in minutes. A search keeps items whose title holds any word of the query. */
    private fun rss(query: String): String {
        val words = query.split(" ").filter { it.isNotBlank() }
        val fmt = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }
        val items = rows("news.tsv").filter { r -> words.isEmpty() || words.any { r[0].contains(it) } }.joinToString("") { r ->
            val date = fmt.format(System.currentTimeMillis() - r[3].toLong() * 60000)
            "<item><title>${r[0]} - ${r[1]}</title><link>${r[2]}</link><pubDate>$date</pubDate><source>${r[1]}</source></item>"
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>$items</channel></rss>"
    }

    /** quran/<edition>.tsv: surah, ayah number, text. */
    private fun surah(n: Int, edition: String): String {
        val ayahs = rows("quran/$edition.tsv").filter { it[0].toInt() == n }
        return JSONObject().put("data", JSONObject().put("number", n).put("ayahs", JSONArray(ayahs.map {
            JSONObject().put("numberInSurah", it[1].toInt()).put("text", it[2])
        }))).toString()
    }

    /** matches.tsv: league code, day offset from today in Riyadh, UTC kick-off, home, away, scores, ESPN state and status name,
     *  clock, venue. Every team's logo is logo.png, at an address of this server's that names the team. */
    private fun scoreboard(league: String, dates: String): String {
        val events = rows("matches.tsv").filter { it[0] == league }.mapNotNull { r ->
            // The offset counts from today's date in Riyadh, the day the app asks for.
            val d = day(riyadh(r[1].toInt())).replace("-", "")
            if (d != dates) return@mapNotNull null
            fun side(ha: String, name: String, score: String) = JSONObject().put("homeAway", ha).put("score", score)
                .put("team", JSONObject().put("displayName", name).put("logo", "$base/logo.png?team=" + URLEncoder.encode(name, "UTF-8")))
            JSONObject().put("id", "$league-${r[3]}-${r[4]}").put("date", "${d.substring(0, 4)}-${d.substring(4, 6)}-${d.substring(6)}T${r[2]}Z")
                .put("status", JSONObject().put("displayClock", r[9]).put("type", JSONObject().put("state", r[7]).put("name", r[8])))
                .put("competitions", JSONArray().put(JSONObject().put("venue", JSONObject().put("fullName", r[10])).put("competitors", JSONArray().put(side("home", r[3], r[5])).put(side("away", r[4], r[6])))))
        }
        return JSONObject().put("events", JSONArray(events)).toString()
    }

    /** update.json names the offered version; the APK's address and SHA-256 come from update.apk itself. */
    private fun update(): String {
        val sha = MessageDigest.getInstance("SHA-256").digest(File(data, "update.apk").readBytes()).joinToString("") { "%02x".format(it) }
        return JSONObject(File(data, "update.json").readText()).put("url", "$base/update.apk").put("sha256", sha).toString()
    }
}

/** Runs the stand-in on port 8088 (or the first argument) until stopped. */
fun main(args: Array<String>) {
    val s = StubServer(File("stubs/data"), args.firstOrNull()?.toInt() ?: 8088).start()
    println("stub servers at ${s.base} — run the app with -Dquasania.host=${s.base}")
}
