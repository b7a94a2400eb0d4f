/*
 * The section screens Shell routes to, the home layouts HomeScreen offers, and the overlays drawn
 * above every screen. Each screen is put together from the item and panel classes beside it, reads
 * the shared AppModel and writes changes back to it.
 */
package com.quasania.app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.GridOn
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.R
import com.quasania.app.data.ADHKAR
import com.quasania.app.data.AdhanScheduler
import com.quasania.app.data.AppModel
import com.quasania.app.data.CITIES
import com.quasania.app.data.EXERCISES
import com.quasania.app.data.JUZ_START
import com.quasania.app.data.LETTERS
import com.quasania.app.data.Match
import com.quasania.app.data.fmtTime
import com.quasania.app.data.MatchState
import com.quasania.app.data.NEWS_TABS
import com.quasania.app.data.NewsItem
import com.quasania.app.data.PrayerCalc
import com.quasania.app.data.QUIZ
import com.quasania.app.data.SPORTS_TABS
import com.quasania.app.data.SURAHS
import com.quasania.app.data.Section
import com.quasania.app.data.WORDS
import com.quasania.app.data.hijri
import com.quasania.app.data.loadLogo
import com.quasania.app.data.riyadhNow
import com.quasania.app.data.weekday
import kotlinx.coroutines.delay

/** Names of the home layouts, by the index AppModel.homeLayout stores; 12 is the modern home. */
val HOME_LAYOUTS = listOf(
    "الكلاسيكية", "المسجد", "الشريط الجانبي", "الملصقات", "البطاقات", "البسيطة",
    "شبكة ٣ أعمدة", "شبكة ٤ أعمدة", "شبكة ٥ أعمدة", "شبكة ٦ أعمدة", "شبكة ٧ أعمدة", "شبكة ٨ أعمدة",
    "العصرية",
)

/** The mosque and modern layouts draw their own clock header, so Shell drops its top bar. */
fun layoutHasOwnHeader(layout: Int): Boolean = layout == 1 || layout == 12

/** Every layout but the classic one: the same sections, arranged by the layout's own items. */
@Composable
fun HomeLayout(model: AppModel, layout: Int, first: FocusRequester) {
    val pal = Look.palette
    val items = HOME_TILES
    when (layout) {
        12 -> ModernHome(model, first)
        1 -> Box(Modifier.fillMaxSize()) {
            Image(painterResource(R.drawable.mosque_night), null, Modifier.matchParentSize(), contentScale = ContentScale.Crop, alpha = 0.35f)
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                PrayerBanner(model, Modifier.fillMaxWidth().weight(1f), false)
                val row = MosqueHomeItem(items, first, pal, model)
                LazyRow(Modifier.fillMaxWidth().height(230.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    items(items.size) { i -> row(this, i) }
                }
            }
        }
        2 -> Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(18.dp)) {
            val side = SidebarHomeItem(items, first, model)
            LazyColumn(Modifier.width(240.dp).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                items(items.size) { i -> side(this, i) }
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                ClockCard(model, Modifier.fillMaxWidth().weight(1f))
                Row(Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    PrayerCard(model, Modifier.weight(1f).fillMaxHeight())
                    WeatherCard(model, Modifier.weight(1f).fillMaxHeight())
                }
            }
        }
        3, 4 -> Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                ClockCard(model, Modifier.weight(1.5f).fillMaxHeight())
                PrayerCard(model, Modifier.weight(1f).fillMaxHeight())
            }
            if (layout == 3) {
                val poster = PosterHomeItem(items, first, model)
                LazyRow(Modifier.fillMaxWidth().height(300.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    items(items.size) { i -> poster(this, i) }
                }
            } else {
                val card = CinemaHomeItem(items, first, model)
                LazyRow(Modifier.fillMaxWidth().height(200.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    items(items.size) { i -> card(this, i) }
                }
            }
        }
        5 -> Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            Column(Modifier.width(260.dp).verticalScroll(rememberScrollState())) {
                items.forEachIndexed { i, s ->
                    FocusBox(Modifier.fillMaxWidth().firstFocus(i, first), pal.accent, Color.Transparent, onClick = { model.open(s) }) { f ->
                        MinimalTitleContent(s, pal)(f)
                    }
                }
            }
            Column(Modifier.weight(1f)) {
                ClockCard(model, Modifier.fillMaxWidth().weight(1f))
                WeatherCardContent(pal, model, model.weather)()
            }
        }
        else -> LazyVerticalGrid(GridCells.Fixed(layout - 3), Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(14.dp), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            items(items.size) { i ->
                FocusBox(Modifier.height(170.dp).firstFocus(i, first), pal.accent, pal.card, RoundedCornerShape(pal.radius),
                    onClick = SectionOpenAction(items[i], model)) { f -> SectionCardContent(i, pal, themeOf(items[i]))(this, f) }
            }
        }
    }
}

/** The mosque layout on a phone: the prayer banner above the section tiles, in one scrolling column. */
@Composable
fun MosquePhoneHome(model: AppModel, first: FocusRequester) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        PrayerBanner(model, Modifier.fillMaxWidth().height(280.dp), true)
        HOME_TILES.chunked(3).forEachIndexed { row, rowItems ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                rowItems.forEachIndexed { i, s -> Tile(model, s, Modifier.weight(1f).height(118.dp).firstFocus(row * 3 + i, first)) }
            }
        }
    }
}

/** Drawn above the shell: the update banner, a screen message, a notice, the PIN pad and the adhan. */
@Composable
fun Overlays(model: AppModel) {
    val info = model.update
    if (info != null && !model.updateDismissed && model.section == Section.HOME) UpdateBanner(model, info)
    model.message?.let { msg ->
        LaunchedEffect(msg) { delay(msg.secs * 1000L); if (model.message == msg) model.message = null }
        Notice("رسالة من ${msg.from}", msg.text) { model.message = null }
    }
    model.notice?.let { text ->
        LaunchedEffect(text) { delay(8000); model.notice = null }
        Notice("تنبيه", text) { model.notice = null }
    }
    model.pinRequest?.let { req -> PinOverlay(model, req.second) }
    AdhanScheduler.ringing?.let { AdhanOverlay(model, it) }
}

@Composable
private fun Notice(title: String, text: String, onClose: () -> Unit) {
    val p = Look.palette
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.TopCenter) {
        Panel(Modifier.fillMaxWidth(0.7f), Color(0xF2101418)) {
            T(title, 17.sp, p.accent, FontWeight.Bold)
            T(text, 22.sp, weight = FontWeight.SemiBold)
            Spacer(Modifier.height(8.dp))
            Chip("إغلاق", p.accent, false, onClose)
        }
    }
}

@Composable
private fun PinOverlay(model: AppModel, reason: String) {
    val th = themeOf(Section.FAMILY)
    val focus = remember { FocusRequester() }
    val wrong = remember { mutableStateOf(false) }
    val code = remember { mutableStateOf("") }
    LaunchedEffect(reason) { runCatching { focus.requestFocus() } }
    Box(Modifier.fillMaxSize().background(Color(0xE6000000)), contentAlignment = Alignment.Center) {
        Panel(color = th.card) {
            T(reason, 18.sp, th.accent, FontWeight.Bold)
            T("أدخل رمز الوالدين: " + "●".repeat(code.value.length), 16.sp)
            if (wrong.value) T("رمز خاطئ", 15.sp, Color(0xFFE57373))
            Spacer(Modifier.height(10.dp))
            PinKeypad(listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "مسح", "0", "إلغاء"), focus, th, model, wrong, code)
        }
    }
}

/** Side by side on a stage, stacked and scrolling in compact form. */
@Composable
private fun TwoPanes(start: @Composable ColumnScope.() -> Unit, end: @Composable ColumnScope.() -> Unit) {
    if (isCompact()) Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) { start(); end() }
    else Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(18.dp)) {
        Column(Modifier.weight(1f).fillMaxHeight(), content = start)
        Column(Modifier.weight(1f).fillMaxHeight().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp), content = end)
    }
}

@Composable
private fun Chips(labels: List<String>, selected: Int, color: Color, onSelect: (Int) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(labels.size) { i -> Chip(labels[i], color, i == selected) { onSelect(i) } }
    }
}

@Composable
fun PrayerScreen(model: AppModel, theme: SectionTheme) {
    val times = model.prayerTimes()
    val (next, left) = model.nextPrayer()
    TwoPanes(
        { Panel(Modifier.fillMaxWidth(), theme.card.copy(alpha = 0.8f)) { with(PrayerTimesContent(model, times, next, theme)) { Content() } } },
        {
            Panel(Modifier.fillMaxWidth(), theme.card.copy(alpha = 0.8f)) { with(PrayerNextContent(theme, next, left, model)) { Content() } }
            Panel(Modifier.fillMaxWidth(), theme.card.copy(alpha = 0.8f)) {
                val day = riyadhNow(model.nowMs)
                T("${weekday(day)} • ${hijri(day)}", 20.sp, theme.accent, FontWeight.Bold)
                T("اتجاه القبلة من ${model.city.name}: ${PrayerCalc.qibla(model.city)}° من الشمال", 17.sp)
            }
            AdhanCard(model, theme)
        },
    )
}

@Composable
fun QuranScreen(model: AppModel, theme: SectionTheme) {
    val selected = remember { mutableStateOf(model.lastSurah.coerceIn(1, SURAHS.size)) }
    val reading = remember { mutableStateOf(0) }
    if (reading.value > 0) { QuranReader(model, theme, reading); return }
    TwoPanes(
        {
            if (isCompact()) {
                val wheel = SurahWheelItemContent((1..SURAHS.size).toList(), selected.value) { selected.value = it }
                LazyColumn(Modifier.fillMaxWidth().height(320.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(SURAHS.size) { i -> wheel(this, i) }
                }
            } else {
                val cell = QuranItemContent(SURAHS, theme, selected)
                LazyVerticalGrid(GridCells.Fixed(3), Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(SURAHS.size) { i -> cell(this, i) }
                }
            }
        },
        {
            SurahControls(theme, model, selected, reading)
            // The dial centres the tapped juz while the surah it begins in stays selected, else the last
            // juz that begins at or before the selected surah; a tap jumps to where that juz begins.
            val tapped = remember { mutableStateOf(0) }
            val juz = if (tapped.value > 0 && JUZ_START[tapped.value - 1] == selected.value) tapped.value
                      else JUZ_START.indexOfLast { it <= selected.value } + 1
            BoxWithConstraints(Modifier.fillMaxWidth().height(260.dp)) { JuzDialContent(juz) { tapped.value = it; selected.value = JUZ_START[it - 1] }(this) }
            ReciterListPanel(theme, model)
        },
    )
}

@Composable
private fun QuranReader(model: AppModel, theme: SectionTheme, reading: MutableState<Int>) {
    val scope = rememberCoroutineScope()
    val tafsir = remember { mutableStateOf(false) }
    val n = reading.value
    LaunchedEffect(n, tafsir.value) { model.loadSurah(scope, n, tafsir.value) }
    Column(Modifier.fillMaxSize()) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            T("سورة ${SURAHS[n - 1]}", 24.sp, theme.accent, FontWeight.Bold)
            Chip("التفسير الميسر", theme.accent, tafsir.value) { tafsir.value = !tafsir.value }
            Chip("رجوع للسور", theme.accent, false) { reading.value = 0 }
        }
        Spacer(Modifier.height(10.dp))
        val text = model.quranText["$n-${tafsir.value}"]
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            if (text == null) T("جاري التحميل…", 18.sp, MUTED)
            else text.forEach { T(it.replace("<b>", "").replace("</b>", ""), 24.sp) }
        }
    }
}

@Composable
fun AdhkarScreen(model: AppModel, theme: SectionTheme) {
    val group = remember { mutableStateOf(0) }
    val items = ADHKAR[group.value].items
    val left: SnapshotStateList<Int> = remember(group.value) { mutableStateListOf(*items.map { it.count }.toTypedArray()) }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Box(Modifier.weight(1f)) { Chips(ADHKAR.map { it.title }, group.value, theme.accent) { group.value = it } }
            // المسبحة: كل ضغطة تزيد العداد وتحفظه
            FocusBox(color = theme.accent, onClick = { model.tasbeehCount++; model.saveSettings() }) { _ ->
                T("المسبحة: ${model.tasbeehCount}", 17.sp, weight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 16.dp, vertical = 9.dp))
            }
            IconAction(Icons.Filled.Refresh, "تصفير", theme.accent) { model.tasbeehCount = 0; model.saveSettings() }
        }
        val cell = AdhkarItemContent(items, left, theme)
        CellGrid(2, items.size) { cell(this, it) }
    }
}

@Composable
fun SportsScreen(model: AppModel, theme: SectionTheme) {
    val scope = rememberCoroutineScope()
    // Tabs: yesterday, today and tomorrow's matches, home exercises, then the sports news queries.
    val tabs = listOf("أمس", "اليوم", "غداً", "تمارين") + SPORTS_TABS.map { it.first }
    val tab = remember { mutableStateOf(1) }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Chips(tabs, tab.value, theme.accent) { tab.value = it }
        when {
            tab.value < 3 -> {
                val offset = tab.value - 1
                // Asked again when a load that another screen started is dropped unfinished.
                LaunchedEffect(offset, model.matchesLoading[offset]) { model.loadMatchDay(scope, offset) }
                val list = model.matches[offset]
                if (list == null || model.matchesLoading[offset] == true) T("جاري تحميل المباريات…", 18.sp, MUTED)
                else if (list.isEmpty()) T("لا توجد مباريات في هذا اليوم", 18.sp, MUTED)
                else LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    list.groupBy { it.league }.forEach { (league, ms) ->
                        item { MatchesLeagueHeader(theme, league, ms)(this) }
                        val card = MatchItemContent(ms, model, theme)
                        items(ms.size) { i -> card(this, i) }
                    }
                }
            }
            tab.value == 3 -> {
                val cell = SportsItemContent(EXERCISES, theme)
                CellGrid(3, EXERCISES.size) { cell(this, it) }
            }
            else -> NewsList(model, theme, SPORTS_TABS[tab.value - 4].second)
        }
    }
}

/** One match: the teams and their logos either side of the score, with its status, or its kick-off time before it starts, and its venue. */
@Composable
fun MatchCard(model: AppModel, m: Match, theme: SectionTheme) {
    val compact = isCompact()
    val live = m.state == MatchState.LIVE
    Panel(Modifier.fillMaxWidth(), theme.card.copy(alpha = 0.8f), 12.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TeamLogo(m.homeLogo, m.home)
            T(m.home, (if (compact) 15 else 18).sp, weight = FontWeight.SemiBold, maxLines = 1, modifier = Modifier.weight(1f))
            MatchCardScore(m, compact, live, theme).invoke()
            TeamLogo(m.awayLogo, m.away)
            T(m.away, (if (compact) 15 else 18).sp, weight = FontWeight.SemiBold, maxLines = 1, modifier = Modifier.weight(1f).padding(start = 12.dp))
        }
        T(listOf(m.status.ifEmpty { fmtTime(m.minutes, model.h24) }, m.venue).filter { it.isNotEmpty() }.joinToString(" • "),
            13.sp, if (live) theme.accent else MUTED, maxLines = 1)
    }
}

/** A team's logo, fetched through loadLogo; nothing while it loads or when there is none. */
@Composable
private fun TeamLogo(url: String, team: String) {
    val logo = produceState<ImageBitmap?>(null, url) { value = loadLogo(url) }.value
    if (logo != null) Image(logo, team, Modifier.padding(horizontal = 6.dp).size(32.dp))
}

@Composable
fun NewsScreen(model: AppModel, theme: SectionTheme) {
    val tab = remember { mutableStateOf(0) }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Chips(NEWS_TABS.map { it.first }, tab.value, theme.accent) { tab.value = it }
        NewsList(model, theme, NEWS_TABS[tab.value].second)
    }
}

@Composable
private fun NewsList(model: AppModel, theme: SectionTheme, query: String) {
    val scope = rememberCoroutineScope()
    LaunchedEffect(query, model.newsLoading[query]) { model.loadNews(scope, query) }
    val list = model.news[query]
    if (list == null || model.newsLoading[query] == true) { T("جاري تحميل الأخبار…", 18.sp, MUTED); return }
    if (list.isEmpty()) { T("تعذر تحميل الأخبار", 18.sp, MUTED); return }
    val cell = NewsListItemContent(list, theme, model)
    CellGrid(2, list.size) { cell(this, it) }
}

/** count cells in a grid of the given columns, one column in compact form. */
@Composable
private fun CellGrid(columns: Int, count: Int, cell: @Composable LazyGridItemScope.(Int) -> Unit) {
    LazyVerticalGrid(GridCells.Fixed(if (isCompact()) 1 else columns), Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        items(count) { i -> cell(i) }
    }
}

/** Title, then source and age, inside a news card. */
@Composable
fun NewsListItemBody(item: NewsItem, theme: SectionTheme) {
    Column(Modifier.fillMaxSize().padding(14.dp), verticalArrangement = Arrangement.SpaceBetween) {
        T(item.title, 17.sp, weight = FontWeight.SemiBold, maxLines = 2)
        T("${item.source} • ${item.time}", 13.sp, theme.accent, maxLines = 1)
    }
}

@Composable
fun WeatherScreen(model: AppModel, theme: SectionTheme) {
    val scope = rememberCoroutineScope()
    LaunchedEffect(model.cityIndex) { model.loadWeather(scope) }
    val w = model.weather
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        if (w == null) {
            T(if (model.weatherError) "تعذر جلب الطقس" else "جاري تحميل الطقس…", 18.sp, MUTED)
            if (model.weatherError) IconAction(Icons.Filled.Refresh, "إعادة المحاولة", theme.accent) { model.loadWeather(scope, true) }
        } else {
            WeatherContent(w, theme, model)
            T("الإحساس ${w.feels}° • الرطوبة ${w.humidity}% • الرياح ${w.wind} كم/س • فرصة المطر ${w.precip}%", 17.sp)
            Spacer(Modifier.height(14.dp))
            WeatherRow(w.hours.map { Triple(it.label, it.code, "${it.temp}° • ${it.precip}%") }, theme)
            Spacer(Modifier.height(10.dp))
            WeatherRow(w.days.map { Triple("${it.label} ${it.date}", it.code, "${it.max}° / ${it.min}° • ${it.precip}%") }, theme)
        }
    }
}

/** One row of forecast cells: the hour or day, its weather icon, then its reading. */
@Composable
private fun WeatherRow(cells: List<Triple<String, Int, String>>, theme: SectionTheme) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        items(cells.size) { i ->
            Panel(Modifier.width(150.dp), theme.card.copy(alpha = 0.8f), 12.dp) {
                T(cells[i].first, 14.sp, theme.accent, FontWeight.SemiBold, maxLines = 1)
                Icon(weatherIcon(cells[i].second), null, Modifier.size(34.dp), tint = theme.accent)
                T(cells[i].third, 15.sp, weight = FontWeight.Bold, maxLines = 1)
            }
        }
    }
}

private val XO_LINES = listOf(
    listOf(0, 1, 2), listOf(3, 4, 5), listOf(6, 7, 8), listOf(0, 3, 6),
    listOf(1, 4, 7), listOf(2, 5, 8), listOf(0, 4, 8), listOf(2, 4, 6),
)

private val GAMES = listOf(
    Game("إكس أو", "العب ضد الجهاز", Icons.Filled.GridOn),
    Game("مسابقة العائلة", "أسئلة دينية وعامة", Icons.Filled.Quiz),
)

@Composable
fun GamesScreen(model: AppModel, theme: SectionTheme) {
    val game = remember { mutableStateOf(0) }
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            GAMES.forEachIndexed { i, g ->
                FocusBox(color = theme.accent, selected = game.value == i, onClick = { game.value = i }) { _ ->
                    Row(Modifier.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(g.icon, null, Modifier.size(30.dp), tint = theme.accent)
                        Spacer(Modifier.width(10.dp))
                        Column { T(g.title, 17.sp, weight = FontWeight.Bold); T(g.desc, 13.sp, MUTED) }
                    }
                }
            }
        }
        if (game.value == 0) {
            val board = remember { mutableStateListOf("", "", "", "", "", "", "", "", "") }
            val result = remember { mutableStateOf("") }
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                XoGameBoard(if (isCompact()) 90.dp else 110.dp, theme, board, result, XO_LINES)
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    T(when (result.value) { "" -> "دورك: أنت X"; "X" -> "فزت! 🎉"; "O" -> "فاز الجهاز"; else -> "تعادل" }, 22.sp, weight = FontWeight.Bold)
                    IconAction(Icons.Filled.Refresh, "لعبة جديدة", theme.accent) { for (i in 0..8) board[i] = ""; result.value = "" }
                }
            }
        } else {
            val index = remember { mutableStateOf(0) }
            val score = remember { mutableStateOf(0) }
            val picked = remember { mutableStateOf(-1) }
            val q = QUIZ[index.value % QUIZ.size]
            T("السؤال ${index.value % QUIZ.size + 1} من ${QUIZ.size} • النقاط ${score.value}", 15.sp, MUTED)
            T(q.q, 24.sp, weight = FontWeight.Bold)
            q.options.forEachIndexed { i, o ->
                val color = when { picked.value < 0 -> theme.accent; i == q.answer -> Color(0xFF3DDC84); i == picked.value -> Color(0xFFE57373); else -> MUTED }
                Chip(o, color, picked.value >= 0 && (i == q.answer || i == picked.value)) {
                    if (picked.value < 0) { picked.value = i; if (i == q.answer) score.value++ }
                }
            }
            if (picked.value >= 0) Chip("السؤال التالي", theme.accent, false) { picked.value = -1; index.value++ }
        }
    }
}

@Composable
fun SmartScreen(model: AppModel, theme: SectionTheme) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Chips(listOf("وضع الصباح", "وضع الخروج", "وضع السهرة", "وضع النوم"), -1, theme.accent) {
            model.scene(listOf("وضع الصباح", "وضع الخروج", "وضع السهرة", "وضع النوم")[it])
        }
        LazyVerticalGrid(GridCells.Fixed(if (isCompact()) 2 else 4), Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            items(model.devices.size) { i ->
                val d = model.devices[i]
                Panel(Modifier.fillMaxWidth(), if (d.on) theme.accent.copy(alpha = 0.22f) else theme.card.copy(alpha = 0.8f), 12.dp) {
                    T(d.name, 17.sp, weight = FontWeight.Bold, maxLines = 1)
                    T(d.room + if (d.level > 0) " • ${d.level}" else "", 13.sp, MUTED, maxLines = 1)
                    Spacer(Modifier.height(6.dp))
                    val status = DeviceCardStatus(d)
                    FocusBox(Modifier.fillMaxWidth(), theme.accent, onClick = { model.updateDevice(d.copy(on = !d.on)) }) { f -> status(this, f) }
                }
            }
        }
        PhoneLinkValue(model.panelUrl, theme)
    }
}

@Composable
fun EduScreen(model: AppModel, theme: SectionTheme) {
    val tab = remember { mutableStateOf(0) }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Chips(listOf("الحروف", "الأرقام", "الكلمات"), tab.value, theme.accent) { tab.value = it }
        LazyVerticalGrid(GridCells.Fixed(if (isCompact()) 3 else 7), Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            when (tab.value) {
                0 -> { val cell = LetterItemContent(LETTERS, theme, model); items(LETTERS.size) { i -> cell.invoke(this, i) } }
                1 -> { val n = (0..10).toList(); val cell = NumberItemContent(n, theme, model); items(n.size) { i -> cell.invoke(this, i) } }
                else -> { val cell = WordItemContent(WORDS, theme, model); items(WORDS.size) { i -> cell.invoke(this, i) } }
            }
        }
    }
}

@Composable
fun FamilyScreen(model: AppModel, theme: SectionTheme) {
    val title = remember { mutableStateOf("") }
    val date = remember { mutableStateOf("") }
    val fields = OutlinedTextFieldDefaults.colors(focusedTextColor = TEXT, unfocusedTextColor = TEXT, focusedBorderColor = theme.accent)
    val p = model.parents
    val today = model.today()
    // usageVersion is read so the totals refresh on every recorded tick.
    val usage = p.usageVersion.let { p.dayUsage(today).entries.sortedByDescending { it.value } }
    TwoPanes(
        {
            Panel(Modifier.fillMaxWidth(), theme.card.copy(alpha = 0.8f)) { with(ParentsTvPanelRules(theme, p, today)) { invoke() } }
            Spacer(Modifier.height(12.dp))
            Panel(Modifier.fillMaxWidth(), theme.card.copy(alpha = 0.8f)) { with(ParentsTvPanelUsage(usage, theme)) { invoke() } }
        },
        {
            Panel(Modifier.fillMaxWidth(), theme.card.copy(alpha = 0.8f)) { ParentsTvPanelBody(theme, p, isCompact(), model) }
            PhoneLinkValue(model.panelUrl, theme)
            Panel(Modifier.fillMaxWidth(), theme.card.copy(alpha = 0.8f)) { with(OccasionsFormContent(theme, fields, model, title, date)) { Content() } }
            val occasions = OccasionsItemContent(model.occasions, theme, model)
            LazyColumn(Modifier.fillMaxWidth().heightIn(max = 400.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                items(model.occasions.size) { i -> occasions(this, i) }
            }
        },
    )
}

@Composable
fun SettingsScreen(model: AppModel, theme: SectionTheme) {
    LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            T("المدينة", 17.sp, theme.accent, FontWeight.Bold)
            Chips(CITIES.map { it.name }, model.cityIndex, theme.accent) { model.cityIndex = it; model.saveSettings() }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Chip("نظام 24 ساعة", theme.accent, model.h24) { model.h24 = !model.h24; model.saveSettings() }
                Chip("لون لكل قسم", theme.accent, model.perSection) { model.setTheme(model.themeIndex, !model.perSection) }
            }
        }
        item {
            T("المظهر", 17.sp, theme.accent, FontWeight.Bold)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                items(PALETTES.size) { i ->
                    FocusBox(Modifier.size(150.dp, 96.dp), PALETTES[i].accent, selected = model.themeIndex == i, onClick = { model.setTheme(i) }) { f ->
                        with(ThemePickerFocusContent(PALETTES[i], model, i)) { invoke(f) }
                    }
                }
            }
        }
        item {
            T("شكل الواجهة الرئيسية", 17.sp, theme.accent, FontWeight.Bold)
            Chips(HOME_LAYOUTS, model.homeLayout, theme.accent) { model.setLayout(it) }
        }
        item { LauncherCard(model, theme) }
        item { UpdateCard(model, theme) }
        item {
            T("ربط الجوال: افتح هذا الرابط من متصفح الجوال على نفس الشبكة", 17.sp, theme.accent, FontWeight.Bold)
            PhoneLinkValue(model.panelUrl, theme)
        }
    }
}

/** The delete mark on an occasion's row. */
@Composable
internal fun DeleteIcon() = Icon(Icons.Filled.Delete, "حذف", Modifier.padding(8.dp), tint = Color(0xFFE57373))
