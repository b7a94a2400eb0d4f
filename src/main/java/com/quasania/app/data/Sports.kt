/*
 * Fetches football scoreboards from ESPN's public site API for a fixed set of leagues and turns
 * each event into a Match with Arabic team names and Arabic status text. It also loads team logos
 * as Compose bitmaps. loadMatches uses dayKey to build Riyadh-time date strings, runs one
 * concurrent request per league and date through fetch, and keeps only events whose Riyadh
 * calendar day equals the requested day. Results are merged, de-duplicated by event id, and
 * ordered by league position in LEAGUES, then by kick-off minute. loadLogo shares fetch and keeps
 * decoded bitmaps in a process-wide map keyed by the logo URL it was given.
 */
package com.quasania.app.data

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

// ---------------------------------------------------------------------------
// SPORTS (ESPN)
// ---------------------------------------------------------------------------
val LEAGUES = listOf(
    League("دوري روشن السعودي", "ksa.1"),
    League("كأس الملك", "ksa.kings.cup"),
    League("دوري أبطال آسيا للنخبة", "afc.champions"),
    League("دوري أبطال أوروبا", "uefa.champions"),
    League("الدوري الإنجليزي", "eng.1"),
    League("الدوري الإسباني", "esp.1"),
    League("الدوري الإيطالي", "ita.1"),
    League("الدوري الألماني", "ger.1"),
    League("الدوري الفرنسي", "fra.1")
)

/**
 * Keys are English names as they appear in team.displayName. Lookup is exact and case-sensitive,
 * so any spelling not listed here passes through teamAr unchanged.
 */
private val TEAM_AR = mapOf(
    "Al Hilal" to "الهلال", "Al Nassr" to "النصر", "Al Ittihad" to "الاتحاد", "Al Ahli" to "الأهلي",
    "Al Shabab" to "الشباب", "Al Ettifaq" to "الاتفاق", "Al Taawoun" to "التعاون", "Al Fateh" to "الفتح",
    "Al Fayha" to "الفيحاء", "Al Hazem" to "الحزم", "Al Khaleej" to "الخليج", "Al Kholood" to "الخلود",
    "Al Qadsiah" to "القادسية", "Al Riyadh" to "الرياض", "Neom SC" to "نيوم", "Al Diriyah" to "الدرعية",
    "Al Faisaly" to "الفيصلي", "Abha" to "أبها", "Al Okhdood" to "الأخدود", "Al Wehda" to "الوحدة",
    "Damac" to "ضمك", "Al Raed" to "الرائد", "Al Tai" to "الطائي", "Al Orobah" to "العروبة",
    "Al Najma" to "النجمة", "Al Jabalain" to "الجبلين", "Al Batin" to "الباطن",
    "Al Ain" to "العين", "Al Sadd" to "السد", "Al Wasl" to "الوصل", "Al Gharafa" to "الغرافة",
    "Al Rayyan" to "الريان", "Shabab Al Ahli" to "شباب الأهلي", "Sharjah" to "الشارقة",
    "Persepolis" to "برسبوليس", "Esteghlal" to "استقلال طهران", "Al Shorta" to "الشرطة",
    "Al Duhail" to "الدحيل",
    "Real Madrid" to "ريال مدريد", "Barcelona" to "برشلونة", "Atletico Madrid" to "أتلتيكو مدريد",
    "Sevilla" to "إشبيلية", "Real Sociedad" to "ريال سوسيداد", "Villarreal" to "فياريال",
    "Real Betis" to "ريال بيتيس", "Athletic Club" to "أتلتيك بلباو", "Valencia" to "فالنسيا",
    "Girona" to "جيرونا", "Manchester City" to "مانشستر سيتي", "Manchester United" to "مانشستر يونايتد",
    "Liverpool" to "ليفربول", "Arsenal" to "آرسنال", "Chelsea" to "تشيلسي", "Tottenham Hotspur" to "توتنهام",
    "Newcastle United" to "نيوكاسل", "Aston Villa" to "أستون فيلا", "West Ham United" to "وست هام",
    "Brighton & Hove Albion" to "برايتون", "Everton" to "إيفرتون", "Fulham" to "فولهام",
    "Crystal Palace" to "كريستال بالاس", "Wolverhampton Wanderers" to "وولفرهامبتون",
    "Brentford" to "برينتفورد", "Nottingham Forest" to "نوتنغهام فورست",
    "AFC Bournemouth" to "بورنموث", "Leeds United" to "ليدز", "Sunderland" to "سندرلاند", "Burnley" to "بيرنلي",
    "Hull City" to "هال سيتي", "Leicester City" to "ليستر سيتي",
    "Bayern Munich" to "بايرن ميونخ", "Borussia Dortmund" to "بوروسيا دورتموند",
    "Bayer Leverkusen" to "باير ليفركوزن", "RB Leipzig" to "لايبزيغ", "Eintracht Frankfurt" to "آينتراخت فرانكفورت",
    "VfB Stuttgart" to "شتوتغارت",
    "Juventus" to "يوفنتوس", "Internazionale" to "إنتر ميلان", "AC Milan" to "ميلان",
    "Napoli" to "نابولي", "AS Roma" to "روما", "Lazio" to "لاتسيو", "Atalanta" to "أتالانتا",
    "Fiorentina" to "فيورنتينا", "Bologna" to "بولونيا",
    "Paris Saint-Germain" to "باريس سان جيرمان", "Marseille" to "مارسيليا", "AS Monaco" to "موناكو",
    "Lyon" to "ليون", "Lille" to "ليل",
    "Benfica" to "بنفيكا", "Porto" to "بورتو", "Sporting CP" to "سبورتينغ لشبونة",
    "PSV Eindhoven" to "آيندهوفن", "Ajax Amsterdam" to "أياكس",
    "Celtic" to "سيلتيك", "Galatasaray" to "غلطة سراي", "Club Brugge" to "كلوب بروج",
    "Feyenoord Rotterdam" to "فينورد"
)

/**
 * Returns the mapped Arabic name if there is one, otherwise the input as given. For example, "Al
 * Hilal" becomes "الهلال", while an unlisted name is returned as it was passed in.
 */
fun teamAr(n: String) = TEAM_AR[n] ?: n

/**
 * Runs the blocking HTTP read on the IO dispatcher and reads the whole body into memory.
 * Exceptions from connecting or reading propagate to the caller, and disconnect runs in finally
 * whether or not the read succeeds.
 */
private suspend fun fetch(url: String): ByteArray = withContext(Dispatchers.IO) {
    val conn = (URL(hosted(url)).openConnection() as HttpURLConnection).apply {
        connectTimeout = 10000
        readTimeout = 15000
        setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 12) HomeSystem/1.0")
    }
    try { conn.inputStream.use { it.readBytes() } }
    finally { conn.disconnect() }
}

/**
 * Moves nowMs by offset calendar days in Riyadh time and formats the result as yyyyMMdd, the form
 * used in the scoreboard dates parameter. Calendar.add handles month and year rollover, so a
 * Riyadh date of 31 December with offset 1 gives the following year's January 1st.
 */
fun dayKey(nowMs: Long, offset: Int): String {
    val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Riyadh"))
    cal.timeInMillis = nowMs
    cal.add(Calendar.DATE, offset)
    return String.format(Locale.US, "%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE))
}

/**
 * getJSONObject throws if the competitor has no team object. Inside loadMatches the catch then
 * yields an empty list for that whole league and date request.
 */
private fun teamOf(o: JSONObject) = o.getJSONObject("team")

// ---------------------------------------------------------------------------
// تحميل مباريات يوم + اليوم السابق (لأن مباريات ما بعد منتصف الليل تأتي بستامب اليوم السابق UTC)
// ---------------------------------------------------------------------------
suspend fun loadMatches(nowMs: Long, offset: Int): List<Match> = coroutineScope {
    val dayStr = dayKey(nowMs, offset)
    val prevStr = dayKey(nowMs, offset - 1)
    val dates = listOf(dayStr, prevStr)
    // The pattern matches minute-precision UTC timestamps such as 2000-01-01T18:00Z. The parsed
    // instant is then re-read in Riyadh time.
    val fmtIn = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val riyadh = TimeZone.getTimeZone("Asia/Riyadh")

    // Creates one async job per league and date, so 9 leagues times 2 dates gives 18 concurrent
    // requests. Each job catches every Throwable and returns an empty list, so one failing request
    // neither cancels the others nor fails the coroutineScope.
    val jobs = LEAGUES.flatMap { lg -> dates.map { d -> async {
        try {
            val url = "https://site.api.espn.com/apis/site/v2/sports/soccer/${lg.code}/scoreboard?dates=$d"
            val raw = fetch(url)
            val root = JSONObject(String(raw))
            val events = root.optJSONArray("events") ?: return@async emptyList<Match>()
            val out = mutableListOf<Match>()
            for (i in 0 until events.length()) {
                val ev = events.getJSONObject(i)
                val utc = fmtIn.parse(ev.getString("date")) ?: continue
                val cal = Calendar.getInstance(riyadh).apply { time = utc }
                // Example: an event at 22:30 UTC on the 5th is 01:30 on the 6th in Riyadh (UTC+3).
                // It comes with the 5th's scoreboard and is kept when the 6th is requested,
                // which is why the previous UTC date is fetched as well.
                val evDayStr = String.format(Locale.US, "%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE))
                if (evDayStr != dayStr) continue // نطابق يوم السعودية فقط
                val comp = ev.getJSONArray("competitions").getJSONObject(0)
                val competitors = comp.getJSONArray("competitors")
                var home: JSONObject? = null
                var away: JSONObject? = null
                // Only the entry marked "home" is treated as home, and every other entry is
                // assigned to away. With more than two competitors, the last non-home entry wins.
                for (c in 0 until competitors.length()) {
                    val cc = competitors.getJSONObject(c)
                    if (cc.optString("homeAway") == "home") home = cc else away = cc
                }
                if (home == null || away == null) continue
                val stObj = ev.getJSONObject("status")
                val typ = stObj.getJSONObject("type")
                val sState = typ.optString("state")
                val state = when (sState) {
                    "in" -> MatchState.LIVE; "pre" -> MatchState.PRE; "post" -> MatchState.POST; else -> MatchState.OTHER
                }
                val detail = typ.optString("name")
                // The postponed, canceled and halftime names are checked before state, so they
                // override the live or finished labels. A live clock of "67'" loses its apostrophe
                // and shows as "مباشر • 67 د".
                val statusAr = when {
                    detail.contains("POSTPONED") -> "مؤجلة"
                    detail.contains("CANCELED") -> "ملغاة"
                    detail.contains("HALFTIME") -> "استراحة"
                    state == MatchState.LIVE -> "مباشر • ${stObj.optString("displayClock").replace("'", "")} د"
                    state == MatchState.POST -> if (detail.contains("PEN")) "انتهت (ترجيح)" else if (detail.contains("AET")) "انتهت (أشواط إضافية)" else "انتهت"
                    else -> ""
                }
                // Scores stay as the strings ESPN returns and are empty when absent. minutes is
                // the Riyadh kick-off time of day: for example, 21:15 gives 21*60+15 = 1275.
                out += Match(
                    id = ev.getString("id"),
                    league = lg.name,
                    home = teamAr(teamOf(home).optString("displayName")),
                    away = teamAr(teamOf(away).optString("displayName")),
                    homeScore = home.optString("score"),
                    awayScore = away.optString("score"),
                    state = state,
                    status = statusAr,
                    minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE),
                    homeLogo = teamOf(home).optString("logo"),
                    awayLogo = teamOf(away).optString("logo"),
                    venue = comp.optJSONObject("venue")?.optString("fullName") ?: ""
                )
            }
            out
        } catch (_: Throwable) { emptyList() }
    }}}
    // The two date requests for a league can return the same event, and distinctBy keeps the first
    // occurrence. Sorting uses the league's index in LEAGUES first and the kick-off minute second,
    // so matches are grouped in LEAGUES order and then run earliest first.
    jobs.awaitAll()
        .flatten()
        .distinctBy { it.id }
        .sortedWith(compareBy({ x -> LEAGUES.indexOfFirst { it.name == x.league } }, { it.minutes }))
}

/**
 * Keyed by the original logo URL, not the resized one, and entries are never evicted.
 */
private val logoCache = HashMap<String, ImageBitmap>()
/**
 * An empty URL returns null without any network access, and a cache hit returns without fetching.
 * runCatching turns any fetch or decode exception into null. Failures are not cached, so a later
 * call retries.
 */
suspend fun loadLogo(url: String): ImageBitmap? =
    if (url.isEmpty()) null else
    logoCache[url] ?: runCatching {
        // Ask the image combiner for a 96x96 version first, fall back to the original logo
        val sharp = url.replace("/i/teamlogos/", "/combiner/i?img=/i/teamlogos/") + "&w=96&h=96"
        // If the URL lacks the teamlogos path segment, replace leaves it unchanged and only the
        // size suffix is appended. A failed request leaves no bytes, so the original URL is tried.
        val bytes = try { fetch(sharp) } catch (_: IOException) { ByteArray(0) }
        (BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: run {
            // Used when the resized request fails or its bytes do not decode. The result is cached
            // under the original URL only when this decode succeeds.
            val b = fetch(url)
            BitmapFactory.decodeByteArray(b, 0, b.size)
        })?.asImageBitmap()?.also { logoCache[url] = it }
    }.getOrNull()
