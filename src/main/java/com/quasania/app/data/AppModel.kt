/*
 * Holds the app's screen state as Compose snapshot state and saves user choices to
 * SharedPreferences. When prefs is null, every value falls back to its default and nothing is
 * saved. Most settings are read once when the model is built and written back by explicit save or
 * set methods. Platform actions such as launching apps, speaking text and scheduling the adhan are
 * function fields that start as no-ops and must be assigned from outside. Network loaders fetch on
 * the IO dispatcher inside a caller-supplied scope and publish into state keyed by query, surah or
 * day offset, while open, tryPin and tick route navigation through the parental checks.
 */
package com.quasania.app.data

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.quasania.app.ui.Look
import com.quasania.app.ui.PALETTES
import java.io.StringReader
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * When offline is true, each network loader returns before launching, so weather, news, quranText
 * and matches stay empty.
 */
class AppModel(private val prefs: SharedPreferences?, val offline: Boolean = false) {
    var section by mutableStateOf(Section.HOME)
    var nowMs by mutableStateOf(System.currentTimeMillis())
    var cityIndex by mutableStateOf(prefs?.getInt("city", 0) ?: 0)
    /**
     * Clamps the stored index into CITIES' range, so an out-of-range saved value picks the first
     * or last city instead of throwing.
     */
    val city get() = CITIES[cityIndex.coerceIn(0, CITIES.lastIndex)]
    var reciter by mutableStateOf(prefs?.getInt("reciter", 0) ?: 0)
    var h24 by mutableStateOf(prefs?.getBoolean("h24", false) ?: false)
    var lastSurah by mutableStateOf(prefs?.getInt("lastSurah", 1) ?: 1)
    /**
     * loadWeather sets weatherError to true on any failure and leaves the previous weather in
     * place; only a successful load clears the flag.
     */
    var weather by mutableStateOf<Weather?>(null); var weatherError by mutableStateOf(false)
    /**
     * newsLoading marks queries with a fetch in flight, so a second call for the same query
     * returns without starting another request.
     */
    val news = mutableStateMapOf<String, List<NewsItem>>(); val newsLoading = mutableStateMapOf<String, Boolean>()
    /**
     * Keys have the form "surah-tafsir", e.g. "2-false"; each value is a one-element list holding
     * the whole surah text.
     */
    val quranText = mutableStateMapOf<String, List<String>>()
    var playingSurah by mutableStateOf(0); var audioBusy by mutableStateOf(false)
    // تطبيقات الشاشة الرئيسية
    val apps = mutableStateListOf<AppEntry>()
    /**
     * Starts from DEFAULT_DEVICES, overlaid with any saved on/level state; the prefs constructor
     * parameter is already available during property initialization.
     */
    val devices = mutableStateListOf<Device>().apply { addAll(loadDevices()) }
    val occasions = mutableStateListOf<Occasion>().apply { addAll(loadOccasions()) }
    val matches = mutableStateMapOf<Int, List<Match>>()  // حسب إزاحة اليوم
    val matchesLoading = mutableStateMapOf<Int, Boolean>()
    /**
     * The tasbeeh count is persisted only when saveSettings runs.
     */
    var tasbeehCount by mutableStateOf(prefs?.getInt("tasbeeh", 0) ?: 0)

    // ترتيب التطبيقات وإخفاؤها
    val appOrder = mutableStateListOf<String>().apply { addAll(strList("appOrder")) }
    val hiddenApps = mutableStateListOf<String>().apply { addAll(strList("hiddenApps")) }
    val favApps = mutableStateListOf<String>().apply { addAll(strList("favApps")) }
    /**
     * Splits a comma-joined preference value and drops blank pieces, such as the one a trailing
     * comma leaves; a missing key or null prefs gives an empty list.
     */
    private fun strList(key: String) =
        prefs?.getString(key, null)?.split(",")?.filter { it.isNotBlank() } ?: emptyList()
    /**
     * Writes all three app lists in one edit; every mutator below calls it after changing a list.
     */
    private fun saveApps() {
        prefs?.edit()?.putString("appOrder", appOrder.joinToString(","))
            ?.putString("hiddenApps", hiddenApps.joinToString(","))
            ?.putString("favApps", favApps.joinToString(","))?.apply()
    }
    /**
     * Drops hidden packages, then lists packages that have a position in appOrder in that order,
     * followed by the rest sorted by label. Example: with appOrder [b, a] and visible apps a, b, c
     * labelled "Zoom" and d labelled "Mail", the result is b, a, d, c.
     */
    fun orderedApps(): List<AppEntry> {
        val vis = apps.filter { it.pkg !in hiddenApps }
        // If a package appears twice in appOrder, associate keeps its last index.
        val idx = appOrder.withIndex().associate { it.value to it.index }
        val (known, unknown) = vis.partition { idx.containsKey(it.pkg) }
        return known.sortedBy { idx[it.pkg] } + unknown.sortedBy { it.label }
    }
    // المفضلات بترتيب إضافتها
    fun favoriteApps(): List<AppEntry> =
        favApps.mapNotNull { f -> apps.firstOrNull { it.pkg == f && it.pkg !in hiddenApps } }
    /**
     * Favorites keep insertion order, so a re-added favorite goes to the end.
     */
    fun toggleFav(pkg: String) {
        if (pkg in favApps) favApps.remove(pkg) else favApps.add(pkg)
        saveApps()
    }
    /**
     * Also removes the package from favorites, so unhiding it later does not bring back its
     * favorite status.
     */
    fun hideApp(pkg: String) { if (pkg !in hiddenApps) hiddenApps.add(pkg); favApps.remove(pkg); saveApps() }
    /**
     * The package returns to its saved slot in appOrder if it still has one, otherwise among the
     * label-sorted unranked apps.
     */
    fun unhideApp(pkg: String) { hiddenApps.remove(pkg); saveApps() }
    /**
     * Rebuilds the full visible order, moves one package by delta clamped to the list bounds, and
     * saves the whole list as appOrder. From then on, formerly unranked apps are ranked and hidden
     * apps lose their rank. Example: for [a, b, c], moveApp(c, -5) clamps to index 0 and gives [c,
     * a, b]. A package that is unknown or hidden returns without saving.
     */
    fun moveApp(pkg: String, delta: Int) {
        val list = orderedApps().map { it.pkg }.toMutableList()
        val i = list.indexOf(pkg)
        if (i < 0) return
        val to = (i + delta).coerceIn(0, list.lastIndex)
        if (i == to) return
        list.removeAt(i); list.add(to, pkg)
        appOrder.clear(); appOrder.addAll(list)
        saveApps()
    }
    /**
     * Replaces the order exactly as given; entries that match no installed package are simply
     * never matched in orderedApps.
     */
    fun restoreOrder(order: List<String>) {
        appOrder.clear(); appOrder.addAll(order)
        saveApps()
    }

    // إعدادات الأذان
    var adhanOn by mutableStateOf(prefs?.getBoolean("adhanOn", true) ?: true)
    /**
     * The default 31 has the low five bits set.
     */
    var adhanMask by mutableStateOf(prefs?.getInt("adhanMask", 31) ?: 31)  // الفجر..العشاء
    var adhanVol by mutableStateOf(prefs?.getInt("adhanVol", 80) ?: 80)
    /**
     * Persists first and then calls rescheduleAdhan, which does nothing until the host assigns it.
     */
    fun saveAdhan() {
        prefs?.edit()?.putBoolean("adhanOn", adhanOn)?.putInt("adhanMask", adhanMask)
            ?.putInt("adhanVol", adhanVol)?.apply()
        rescheduleAdhan()
    }
    // عند أول تشغيل يُثبَّت التخطيط 12 افتراضياً
    var homeLayout by mutableStateOf(
        if (prefs != null) {
            // The modernDefault flag makes this override happen only once. On later launches the
            // saved homeLayout is read, defaulting to 12 when it is missing.
            if (!prefs.getBoolean("modernDefault", false)) {
                prefs.edit().putInt("homeLayout", 12).putBoolean("modernDefault", true)
                    .putBoolean("mosqueDefault", true).apply()
                12
            } else prefs.getInt("homeLayout", 12)
        } else 12)
    /**
     * Updates the state immediately and persists asynchronously with apply.
     */
    fun setLayout(i: Int) { homeLayout = i; prefs?.edit()?.putInt("homeLayout", i)?.apply() }
    var isDefaultHome by mutableStateOf(false)
    /**
     * These are plain fields rather than Compose state, so changing them does not trigger
     * recomposition.
     */
    var versionName = "1.7.0"
    var versionCode = 11
    var update by mutableStateOf<UpdateInfo?>(null)
    var updateState by mutableStateOf("")
    var updateProgress by mutableStateOf(-1)
    var updateDismissed by mutableStateOf(false)
    /**
     * Each callback below is a no-op until the hosting component replaces it; calling one earlier
     * does nothing.
     */
    var rescheduleAdhan: () -> Unit = {}
    var testAdhan: () -> Unit = {}   // يختبر صوت الأذان
    var stopAdhan: () -> Unit = {}
    var openHomeSettings: () -> Unit = {}
    var openSystem: (String) -> Unit = {}  // يفتح إعدادات الهاتف
    var appInfo: (String) -> Unit = {}
    var checkUpdate: (force: Boolean) -> Unit = {}
    var installUpdate: () -> Unit = {}
    var speak: (String, Boolean) -> Unit = { _, _ -> }
    var playAudio: (String?) -> Unit = {}
    var launchApp: (String) -> Unit = {}
    var openLink: (String) -> Unit = {}

    /**
     * Read once at construction; afterwards only setTheme changes and saves it.
     */
    var themeIndex by mutableStateOf(prefs?.getInt("theme", 0) ?: 0)
    var perSection by mutableStateOf(
        if (prefs != null) {  // مرة واحدة: يُعاد ضبط perSection ويُعلَّم fullTheme
        // When fullTheme is missing, perSection is forced to false and fullTheme is recorded, so
        // this reset happens only once per install.
        if (prefs.getBoolean("fullTheme", false)) prefs.getBoolean("perSection", false)
        else { prefs.edit().putBoolean("perSection", false).putBoolean("fullTheme", true).apply(); false }
    } else false)

    // تطبيق المظهر المحفوظ
    init { applyLook() }
    /**
     * Updates both state values, pushes them into Look through applyLook, then persists them.
     */
    fun setTheme(i: Int, per: Boolean = perSection) {
        themeIndex = i; perSection = per; applyLook()
        prefs?.edit()?.putInt("theme", i)?.putBoolean("perSection", per)?.apply()
    }
    /**
     * Reads themeIndex and perSection. The init block calling it sits below both declarations, and
     * Kotlin runs initializers in order. An out-of-range themeIndex is clamped into PALETTES.
     */
    fun applyLook() { Look.palette = PALETTES[themeIndex.coerceIn(0, PALETTES.lastIndex)]; Look.perSection = perSection }

    /**
     * Depends on nowMs, which only tick advances, so it can lag the real clock until the next
     * tick.
     */
    fun today() = dayKey(nowMs, 0)
    /**
     * Minutes since midnight on the riyadhNow calendar; for example, 14:35 gives 875.
     */
    fun nowMinute(): Int { val c = riyadhNow(nowMs); return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) }

    /* رقابة ولي الأمر */
    private val unlockedUntil = HashMap<Section, Long>()
    /**
     * Each unlock stores an expiry time per section; entries are never removed and simply stop
     * counting once the time passes.
     */
    private fun unlocked(s: Section) = (unlockedUntil[s] ?: 0L) > System.currentTimeMillis()
    /**
     * A non-null block reason, with no active unlock, sets pinRequest and leaves section
     * unchanged; otherwise it navigates directly.
     */
    fun open(s: Section) {
        val reason = parents.blockReason(s, today(), nowMinute())
        if (reason != null && !unlocked(s)) pinRequest = s to reason else section = s
    }
    /**
     * Returns false when no PIN prompt is pending. A correct code unlocks the section for 30
     * minutes (1,800,000 ms), clears the prompt and navigates. A wrong code is logged and keeps
     * the prompt open for another try.
     */
    fun tryPin(code: String): Boolean {
        val req = pinRequest ?: return false
        if (code == parents.pin) {
            unlockedUntil[req.first] = System.currentTimeMillis() + 30 * 60_000
            parents.log("فُتح قسم ${sectionName(req.first)} بالرمز لمدة 30 دقيقة")
            pinRequest = null; section = req.first; return true
        }
        parents.log("رمز خاطئ عند فتح ${sectionName(req.first)}"); return false
    }
    private var lastTick = System.currentTimeMillis()
    var foreground = true  // هل التطبيق في الواجهة
    /**
     * Advances the clock, credits the elapsed seconds to the current section, and ejects the user
     * from blocked entertainment sections.
     */
    fun tick() {
        nowMs = System.currentTimeMillis()
        // Caps one tick's credit at 120 s and floors it at 0. A 5-minute gap between ticks counts
        // as 120 s, and a clock moved backwards counts as 0.
        val sec = ((nowMs - lastTick) / 1000).toInt().coerceIn(0, 120)
        // Updated before the foreground check, so time spent in the background is never credited
        // on the first tick after returning.
        lastTick = nowMs
        if (!foreground) return  // لا يُحتسب وقت الشاشة في الخلفية
        parents.addUsage(today(), section, sec)
        // Only sections in ENTERTAINMENT are closed here; other blocked sections stay open once
        // entered, since open was the only gate.
        if (section != Section.HOME && !unlocked(section)) {
            parents.blockReason(section, today(), nowMinute())?.let { r ->
                if (section in ENTERTAINMENT) {
                    parents.log("أُغلق ${sectionName(section)}: $r")
                    section = Section.HOME; notice = r
                }
            }
        }
    }
    /**
     * Pairs the requested section with the block reason text; null means no PIN prompt is pending.
     */
    var pinRequest by mutableStateOf<Pair<Section, String>?>(null)
    var notice by mutableStateOf<String?>(null)

    // رسالة تظهر على الشاشة
    var message by mutableStateOf<ScreenMessage?>(null)
    /**
     * A blank sender becomes the default family name, and the duration is clamped to 5–600 s. For
     * example, 2 becomes 5 and 1000 becomes 600. The creation time is stored with the message.
     */
    fun showMessage(from: String, text: String, secs: Int, speakIt: Boolean) {
        val f = from.ifBlank { "العائلة" }
        val s = secs.coerceIn(5, 600)
        message = ScreenMessage(f, text, s, System.currentTimeMillis())
        parents.log("رسالة على الشاشة من $f: $text")
        if (speakIt) speak("رسالة من $f. $text", true)
    }
    // رابط لوحة الوالدين
    var panelUrl by mutableStateOf("")
    /**
     * Initialized after the init block; nothing on the init path uses it, and the functions above
     * that read it run only after construction.
     */
    val parents = Parents(prefs)
    // فتح تطبيق من الشاشة الرئيسية: يُسجَّل للوالدين
    fun openApp(pkg: String, label: String) {
        // The launch is recorded and logged for the parental side before the app itself is
        // started.
        parents.addAppLaunch(today(), label)
        parents.log("فتح تطبيق $label")
        launchApp(pkg)
    }
    // فتح خبر: يُفتح رابطه في المتصفح
    fun openNews(n: NewsItem) = openLink(n.link)
    // روابط العائلة: http يُفتح كرابط، وغيره كتطبيق
    fun openFamilyLink(l: FamilyLink) {
        parents.log("فتح رابط ${l.name}")
        // The "http" prefix test also matches https targets; anything else is treated as a package
        // name.
        if (l.target.startsWith("http")) openLink(l.target) else launchApp(l.target)
    }

    /* الإعدادات وأوقات الصلاة */
    fun saveSettings() {
        // commit writes synchronously, so the values are stored before rescheduleAdhan reads the
        // new city and settings.
        prefs?.edit()?.putInt("city", cityIndex)?.putInt("reciter", reciter)
            ?.putBoolean("h24", h24)?.putInt("lastSurah", lastSurah)
            ?.putInt("tasbeeh", tasbeehCount)?.commit()
        rescheduleAdhan()
    }
    /**
     * The ramadan flag is true when the second value from hijriParts for the current Riyadh date
     * equals 8.
     */
    fun prayerTimes(): List<PrayerTime> {
        val c = riyadhNow(nowMs)
        val ramadan = hijriParts(c).second == 8
        return PrayerCalc.times(c, city, ramadan)
    }
    /**
     * Skips the sunrise entry. When every remaining time has passed, it wraps to the first prayer
     * plus 1440. Example: at 22:00 (1320) with the first prayer at 270, it returns that prayer and
     * 270 + 1440 − 1320 = 390 minutes. An empty list would throw at list[0].
     */
    fun nextPrayer(): Pair<PrayerTime, Int> {  // الصلاة القادمة + دقائق الباقي
        val c = riyadhNow(nowMs)
        val now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)
        val list = prayerTimes().filter { it.name != "الشروق" }
        val next = list.firstOrNull { it.minutes > now }
        val target = next ?: list[0]
        val targetMin = (next?.minutes) ?: (list[0].minutes + 1440)
        return target to (targetMin - now)
    }

    /* جلب الطقس */
    internal suspend fun get(url: String) = withContext(Dispatchers.IO) { URL(hosted(url)).readText() }

    /** The city of the weather last loaded. */
    private var weatherCity: City? = null
    /**
     * Fetches when there is no weather yet, another city was chosen since the last load, or force
     * is set. The city is captured before launch, so a city change mid-request does not alter the
     * coordinates used.
     */
    fun loadWeather(scope: CoroutineScope, force: Boolean = false) {
        if (offline) return
        if (weather == null || force || weatherCity != city) {
            val c = city
            scope.launch {
                try {
                    // The Riyadh timezone makes the API's date and hour strings line up with the
                    // riyadhNow keys built below.
                    val u = "https://api.open-meteo.com/v1/forecast?latitude=${c.lat}&longitude=${c.lng}" +
                        "&current=temperature_2m,apparent_temperature,relative_humidity_2m,wind_speed_10m,weather_code,precipitation_probability" +
                        "&hourly=temperature_2m,weather_code,precipitation_probability,relative_humidity_2m,wind_speed_10m" +
                        "&daily=weather_code,temperature_2m_max,temperature_2m_min,precipitation_probability_max,wind_speed_10m_max" +
                        "&timezone=Asia%2FRiyadh&forecast_days=7"
                    val j = JSONObject(get(u))
                    val cur = j.getJSONObject("current"); val d = j.getJSONObject("daily")
                    val h = j.getJSONObject("hourly")
                    val htimes = h.getJSONArray("time")
                    // Averages one hourly series over entries whose timestamp starts with prefix,
                    // truncating the result. Given a day string, it averages that day's hours,
                    // with missing values counted as 0; if nothing matches, it returns 0.
                    fun hAvg(prefix: String, key: String): Int = (0 until htimes.length())
                        .filter { htimes.getString(it).startsWith(prefix) }
                        .map { h.getJSONArray(key).optDouble(it, 0.0).toInt() }
                        .let { l -> if (l.isEmpty()) 0 else l.average().toInt() }
                    val months = listOf("يناير","فبراير","مارس","أبريل","مايو","يونيو","يوليو","أغسطس","سبتمبر","أكتوبر","نوفمبر","ديسمبر")
                    val times = d.getJSONArray("time"); val maxA = d.getJSONArray("temperature_2m_max")
                    val minA = d.getJSONArray("temperature_2m_min"); val codeA = d.getJSONArray("weather_code")
                    val prA = d.getJSONArray("precipitation_probability_max"); val wiA = d.getJSONArray("wind_speed_10m_max")
                    val days = ArrayList<DayWeather>()
                    for (i in 0 until times.length()) {
                        val cal = Calendar.getInstance()
                        val s = times.getString(i); val p = s.split("-")
                        // Calendar months are zero-based, hence the −1 on the parsed month.
                        cal.set(p[0].toInt(), p[1].toInt() - 1, p[2].toInt())
                        // The first daily entry is labelled as today and the rest by weekday(cal).
                        val name = if (i == 0) "اليوم" else weekday(cal)
                        days.add(DayWeather(name, minA.getDouble(i).toInt(), maxA.getDouble(i).toInt(),
                            codeA.getInt(i), "${p[2].toInt()} ${months[p[1].toInt() - 1]}",
                            prA.optDouble(i, 0.0).toInt(), wiA.optDouble(i, 0.0).toInt(), hAvg(s, "relative_humidity_2m")))
                    }
                    // الساعات: 12 قراءة ابتداءً من الساعة الحالية (توقيت الرياض)، كل ساعتين
                    val nowCal = riyadhNow(System.currentTimeMillis())
                    // Builds a key such as yyyy-MM-ddTHH so it prefix-matches the hourly
                    // timestamps; Locale.US keeps the digits ASCII.
                    val nowKey = "%04d-%02d-%02dT%02d".format(Locale.US, nowCal.get(Calendar.YEAR),
                        nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DAY_OF_MONTH),
                        nowCal.get(Calendar.HOUR_OF_DAY))
                    // If the current hour is not in the series, it falls back to the first hourly
                    // entry.
                    val t0 = (0 until htimes.length()).firstOrNull { htimes.getString(it).startsWith(nowKey) } ?: 0
                    // Takes every second hour from t0, up to 12 readings, cut off at the end of
                    // the array. For example, t0 = 160 in a 168-entry series gives indices 160,
                    // 162, 164 and 166.
                    val hours = (0 until 12).map { it * 2 + t0 }.filter { it < htimes.length() }
                        .mapIndexed { k, idx ->
                            val hour = htimes.getString(idx).substring(11, 13).toInt()
                            // The first reading is labelled "now"; the others show the formatted
                            // hour with ":00" stripped.
                            HourWeather(if (k == 0) "الآن" else fmtTime(hour * 60, h24).replace(":00", ""),
                                h.getJSONArray("temperature_2m").optDouble(idx, 0.0).toInt(),
                                h.getJSONArray("weather_code").optDouble(idx, 0.0).toInt(),
                                h.getJSONArray("precipitation_probability").optDouble(idx, 0.0).toInt(),
                                h.getJSONArray("wind_speed_10m").optDouble(idx, 0.0).toInt(),
                                h.getJSONArray("relative_humidity_2m").optDouble(idx, 0.0).toInt())
                        }
                    // If apparent temperature is missing, it falls back to the actual temperature.
                    weather = Weather(cur.getDouble("temperature_2m").toInt(), cur.getInt("relative_humidity_2m"),
                        cur.getDouble("wind_speed_10m").toInt(), cur.getInt("weather_code"), days,
                        fmtTime(nowCal.get(Calendar.HOUR_OF_DAY) * 60 + nowCal.get(Calendar.MINUTE), h24),
                        cur.optDouble("apparent_temperature", cur.getDouble("temperature_2m")).toInt(),
                        cur.optInt("precipitation_probability", 0), hours)
                    weatherCity = c
                    // Reached only after weather is assigned, so any network or JSON exception
                    // above skips it and sets the error flag instead.
                    weatherError = false
                } catch (e: Throwable) { weatherError = true }
            }
        }
    }

    /* أخبار Google RSS */
    fun loadNews(scope: CoroutineScope, query: String, force: Boolean = false) {
        if (offline) return
        // Skips the fetch if one is already in flight or, unless forced, if the query already has
        // a cached result.
        if (newsLoading[query] == true || (news.containsKey(query) && !force)) return
        newsLoading[query] = true
        scope.launch {
            val url = "https://news.google.com/rss/search?q=${URLEncoder.encode(query, "UTF-8")}&hl=ar"
            // A failure stores an empty list, so later non-forced calls treat the query as loaded
            // and do not retry. A fetch cancelled with its screen stores nothing and drops the flag.
            try { news[query] = parseRss(get(url)) }
            catch (e: CancellationException) { newsLoading.remove(query); throw e }
            catch (e: Throwable) { news[query] = emptyList() }
            newsLoading[query] = false
        }
    }
    /**
     * Walks pull-parser events and remembers the most recent start tag. Text inside an item is
     * appended to the field named by that tag, and each closing item emits one NewsItem.
     */
    internal fun parseRss(xml: String): List<NewsItem> {
        val out = ArrayList<NewsItem>()
        val p = XmlPullParserFactory.newInstance().newPullParser()
        p.setInput(StringReader(xml))
        var inItem = false; var title = ""; var src = ""; var link = ""; var date = ""; var tag = ""
        while (p.eventType != XmlPullParser.END_DOCUMENT) {
            when (p.eventType) {
                // Each new item clears the collected fields, so values never carry over between
                // items.
                XmlPullParser.START_TAG -> { tag = p.name; if (tag == "item") { inItem = true; title = ""; src = ""; link = ""; date = "" } }
                XmlPullParser.TEXT -> if (inItem) when (tag) {
                    "title" -> title += p.text
                    "source" -> src += p.text
                    "link" -> link += p.text
                    "pubDate" -> date += p.text
                }
                XmlPullParser.END_TAG -> {
                    if (p.name == "item") {
                        var t = title.trim()
                        val i = t.lastIndexOf(" - ")
                        // Google titles end with " - Source". "Headline - Outlet" becomes the
                        // title "Headline", and "Outlet" fills the source only when the source tag
                        // was blank. i > 0 keeps at least one character of title.
                        if (i > 0) { if (src.isBlank()) src = t.substring(i + 3); t = t.substring(0, i) }
                        out.add(NewsItem(t, src.trim(), link.trim(), relTime(date.trim())))
                        inItem = false
                    }
                    // Clearing the tag at every end tag stops whitespace between elements from
                    // being appended to the last field.
                    tag = ""
                }
                else -> {}
            }
            p.next()
        }
        return out
    }
    /**
     * Parses an RFC 822 style date and formats the age as minutes under 60, hours under 1440, and
     * days otherwise. For example, 150 minutes shows as 2 hours. A future time gives a negative
     * age and shows as 1 minute, and any parse error gives an empty string.
     */
    private fun relTime(rfc: String): String = try {
        val f = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        val m = ((System.currentTimeMillis() - f.parse(rfc).time) / 60000).toInt()
        when { m < 60 -> "قبل ${m.coerceAtLeast(1)} د"; m < 1440 -> "قبل ${m / 60} س"; else -> "قبل ${m / 1440} يوم" }
    } catch (e: Throwable) { "" }

    /* المصحف: نص السورة أو تفسيرها الميسّر */
    fun loadSurah(scope: CoroutineScope, n: Int, tafsir: Boolean) {
        val key = "$n-$tafsir"
        // Returns when the text is already cached. There is no in-flight guard, so repeated calls
        // before completion each start a request.
        if (offline || quranText.containsKey(key)) return
        scope.launch {
            // On any failure the key is removed, so the next call tries again.
            try {
                if (!tafsir) {
                    val a = JSONObject(get("https://api.alquran.cloud/v1/surah/$n/quran-simple"))
                        .getJSONObject("data").getJSONArray("ayahs")
                    // Wraps each ayah in ornamental brackets, and the ayahs are joined with blank
                    // lines into a single string.
                    val lines = (0 until a.length()).map {
                        "﴿${a.getJSONObject(it).getString("text")}﴾"
                    }
                    quranText[key] = listOf(lines.joinToString("\n\n"))
                } else {
                    val a = JSONObject(get("https://api.alquran.cloud/v1/surah/$n/ar.muyassar"))
                        .getJSONObject("data").getJSONArray("ayahs")
                    val tp = ArrayList<String>()
                    for (i in 0 until a.length()) {
                        val ay = a.getJSONObject(i); val num = ay.getInt("numberInSurah")
                        // Each tafsir entry is prefixed with its ayah number and wrapped in b
                        // tags.
                        tp.add("<b>${num}. ${ay.getString("text").trim()}</b>")
                    }
                    quranText[key] = listOf(tp.joinToString("\n\n"))
                }
            } catch (e: Throwable) { quranText.remove(key) }
        }
    }

    /* المباريات: مواعيد يوم بإزاحة offset من اليوم، من ESPN */
    fun loadMatchDay(scope: CoroutineScope, offset: Int, force: Boolean = false) {
        if (offline) return
        // The same in-flight and cache guard as loadNews, keyed by day offset.
        if (matchesLoading[offset] == true || (matches.containsKey(offset) && !force)) return
        matchesLoading[offset] = true
        // Sports.loadMatches fetches every league in LEAGUES for the day; the loader clears the flag.
        scope.launch { loadMatchDayInto(this@AppModel, offset) }
    }

    /* الأجهزة المنزلية — حالة محلية */
    private fun loadDevices(): List<Device> {
        // The saved format is "id,on,level" entries separated by ";", e.g. "lamp,1,80". Saved ids
        // absent from DEFAULT_DEVICES are ignored, and any malformed entry makes the whole list
        // fall back to the defaults.
        val s = prefs?.getString("devices", null) ?: return DEFAULT_DEVICES
        return try {
            val map = s.split(";").associate { it.split(",").let { p -> p[0] to Pair(p[1] == "1", p[2].toInt()) } }
            DEFAULT_DEVICES.map { d -> map[d.id]?.let { d.copy(on = it.first, level = it.second) } ?: d }
        } catch (e: Throwable) { DEFAULT_DEVICES }
    }
    /**
     * An id that is not in the list is not added, but the current list is still saved.
     */
    fun updateDevice(d: Device) {
        val i = devices.indexOfFirst { it.id == d.id }
        if (i >= 0) devices[i] = d
        prefs?.edit()?.putString("devices", devices.joinToString(";") { "${it.id},${if (it.on) 1 else 0},${it.level}" })?.apply()
    }
    /**
     * Builds each device's new state from the scene name and saves them one at a time, writing
     * prefs once per device. An unrecognized name saves every device unchanged.
     */
    fun scene(name: String) {
        devices.toList().forEach { d ->
            var n = d
            when (name) {
                "وضع الخروج" -> n = d.copy(on = d.kind == DevKind.CAMERA)
                "وضع السهرة" -> n = when (d.kind) {
                    // In this scene, lights outside the room named "غرفة النوم" turn on at level
                    // 50, and those inside it turn off.
                    DevKind.LIGHT -> d.copy(on = d.room != "غرفة النوم", level = 50)
                    DevKind.TV -> d.copy(on = true)
                    DevKind.AC -> d.copy(on = d.room != "غرفة النوم", level = 23)
                    else -> n
                }
                "وضع الصباح" -> n = when (d.kind) {
                    DevKind.LIGHT -> d.copy(on = false)
                    DevKind.CURTAIN -> d.copy(on = true, level = 100)
                    DevKind.PLUG -> d.copy(on = true)
                    else -> n
                }
                "وضع النوم" -> n = when (d.kind) {
                    DevKind.LIGHT, DevKind.TV -> d.copy(on = false)
                    DevKind.CURTAIN -> d.copy(on = false, level = 0)
                    // Only the AC in "غرفة النوم" stays on, at level 22; all others turn off.
                    DevKind.AC -> if (d.room == "غرفة النوم") d.copy(on = true, level = 22) else d.copy(on = false)
                    else -> n
                }
            }
            updateDevice(n)
        }
    }

    /* المناسبات — قائمة قابلة للتعديل */
    private fun loadOccasions(): List<Occasion> {
        // When nothing is saved, two sample occasions are shown; they are not persisted until
        // saveOccasions runs.
        val s = prefs?.getString("occasions", null)
            ?: return listOf(
                Occasion("اجتماع العائلة الأسبوعي", "كل جمعة بعد العصر"),
                Occasion("موعد طبيب الأسنان", "الأحد 4:30 م"))
        // Keeps only lines containing "|" and uses the first two parts as title and date.
        return s.split("\n").filter { it.contains("|") }.map { it.split("|").let { p -> Occasion(p[0], p[1]) } }
    }
    /**
     * Replaces "|" in each field with a space so that loadOccasions splits every saved line back
     * into the same two parts. It must be called after each edit to occasions, since the list does
     * not save itself.
     */
    fun saveOccasions() {
        prefs?.edit()?.putString("occasions", occasions.joinToString("\n") { "${it.title.replace("|", " ")}|${it.date.replace("|", " ")}" })?.apply()
    }

}
