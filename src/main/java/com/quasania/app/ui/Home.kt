/*
 * Builds the home screen from the shared AppModel: HomeScreen chooses a layout, and on the classic
 * layout it stacks a clock card, a prayer card, a weather card, a grid of section tiles and a news
 * strip. Every card reads its data from the model, and tapping one calls model.open with its
 * section. One FocusRequester is created in HomeScreen, attached only to the first tile, and asked
 * for focus whenever the layout value changes. Weather and news are loaded again whenever the
 * selected city changes. The cards render differently in compact and wide forms, read from
 * LocalForm.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Mosque
import androidx.compose.material.icons.filled.Thunderstorm
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.material.icons.filled.WbCloudy
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Section
import com.quasania.app.data.fmtDuration
import com.quasania.app.data.fmtTime
import com.quasania.app.data.gregorian
import com.quasania.app.data.hijri
import com.quasania.app.data.riyadhNow
import com.quasania.app.data.weekday
import com.quasania.app.data.weatherText
import java.util.Calendar

// sections shown on the home grid
val HOME_TILES = listOf(
    Section.PRAYER, Section.QURAN, Section.ADHKAR, Section.WEATHER, Section.SPORTS, Section.NEWS,
    Section.GAMES, Section.WATCH, Section.SMART, Section.EDU, Section.FAMILY, Section.SETTINGS
)

/**
 * Picks between MosquePhoneHome, HomeLayout and the built-in classic grid. The stored layout index
 * is first clamped into the range of HOME_LAYOUTS, so an out-of-range value falls back to the
 * nearest valid layout instead of failing.
 */
@Composable
fun HomeScreen(model: AppModel) {
    val scope = rememberCoroutineScope()
    // Keyed on cityIndex, so choosing another city restarts this effect and reloads both feeds.
    // The news key passed here is the same one NewsStrip reads back.
    LaunchedEffect(model.cityIndex) {
        model.loadWeather(scope)
        model.loadNews(scope, "")
    }
    val compact = LocalForm.current == Form.COMPACT
    // The same requester is handed to MosquePhoneHome and HomeLayout, so the focus request below
    // targets whichever screen is shown.
    val focusTarget = remember { FocusRequester() }
    LaunchedEffect(model.homeLayout) {
        // give the first tile D-pad focus; failures are ignored
        runCatching { focusTarget.requestFocus() }
    }
    // On a phone, only layouts 1 and 12 leave the classic column. For example, layout 5 on a phone
    // falls through to the column below, while on a wide screen it goes to HomeLayout. Layout 12
    // can only occur if HOME_LAYOUTS has more than 12 entries.
    val layout = model.homeLayout.coerceIn(0, HOME_LAYOUTS.size - 1)

    // mobile: the mosque layout has its own phone screen
    if (layout == 1 && compact) { MosquePhoneHome(model, focusTarget); return }
    // any non-classic layout re-arranges the same section grid
    if (layout != 0 && (!compact || layout == 12)) { HomeLayout(model, layout, focusTarget); return }

    if (compact) {
        // mobile/phone: one scrollable column
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            ClockCard(model, Modifier.fillMaxWidth().height(180.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                PrayerCard(model, Modifier.weight(1f).height(170.dp))
                WeatherCard(model, Modifier.weight(1f).height(170.dp))
            }
            T("الأقسام", 19.sp, weight = FontWeight.Bold)
            // Twelve tiles in chunks of 3 give four rows. Only row 0, column 0 (the prayer tile)
            // carries the focus requester.
            HOME_TILES.chunked(3).forEachIndexed { row, rowItems ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    rowItems.forEachIndexed { i, s ->
                        val mod = Modifier.weight(1f).height(118.dp).let { if (row == 0 && i == 0) it.focusRequester(focusTarget) else it }
                        Tile(model, s, mod)
                    }
                }
            }
            NewsStrip(model, Modifier.fillMaxWidth())
            Spacer(Modifier.height(10.dp))
        }
    } else {
        // wide screens: fixed rows, no scroll
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(Modifier.fillMaxWidth().weight(1.45f), horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top) {
                ClockCard(model, Modifier.weight(1.5f).fillMaxHeight())
                PrayerCard(model, Modifier.weight(1.1f).fillMaxHeight())
                WeatherCard(model, Modifier.weight(1.0f).fillMaxHeight())
            }
            // Twelve tiles in chunks of 6 give two rows of weight 1 under a top row of weight
            // 1.45. The top cards therefore get 1.45/3.45 of the height left after the fixed 62dp
            // news strip and the 16dp gaps.
            HOME_TILES.chunked(6).forEachIndexed { row, rowItems ->
                Row(Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
                    rowItems.forEachIndexed { i, s ->
                        val mod = Modifier.weight(1f).fillMaxHeight().let { if (row == 0 && i == 0) it.focusRequester(focusTarget) else it }
                        Tile(model, s, mod)
                    }
                }
            }
            NewsStrip(model, Modifier.fillMaxWidth().height(62.dp))
        }
    }
}

/**
 * Shows the current time, weekday, Gregorian date and, when available, the Hijri date. The time is
 * converted to minutes since midnight before formatting, e.g. 14:05 gives 14*60+5 = 845.
 */
@Composable
fun ClockCard(model: AppModel, modifier: Modifier) {
    val d = riyadhNow(model.nowMs)
    val minutes = d.get(Calendar.HOUR_OF_DAY) * 60 + d.get(Calendar.MINUTE)
    val compact = LocalForm.current == Form.COMPACT
    // time split into the clock number and the am/pm marker, if any
    val parts = fmtTime(minutes, model.h24).split(" ")
    Box(modifier.clip(RoundedCornerShape(24.dp))
        .background(androidx.compose.ui.graphics.Brush.linearGradient(listOf(Look.palette.card, Look.palette.bgTop)))
        .border(1.dp, GOLD.copy(alpha = 0.35f), RoundedCornerShape(24.dp))
        .padding(horizontal = 26.dp, vertical = 12.dp)) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
            modifier = Modifier.align(Alignment.CenterStart)) {
            T("أهلاً بكم في منزلكم", if (compact) 14.sp else 16.sp, GOLD, FontWeight.SemiBold)
            Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.Start) {
                T(parts[0], if (compact) 50.sp else 70.sp, weight = FontWeight.Bold, maxLines = 1)
                if (parts.size > 1) {
                    Spacer(Modifier.width(10.dp))
                    T(parts[1], if (compact) 22.sp else 30.sp, MUTED, FontWeight.SemiBold, 1,
                        modifier = Modifier.padding(bottom = if (compact) 10.dp else 16.dp))
                }
            }
            T("${weekday(d)} • ${gregorian(d)} م",
                if (compact) 15.sp else 19.sp, weight = FontWeight.SemiBold, maxLines = 1)
            // When hijri returns an empty string, the line is omitted rather than left blank.
            val h = hijri(d)
            if (h.isNotEmpty()) T(h, if (compact) 14.sp else 17.sp, GOLD, maxLines = 1)
        }
        // The large faint icon is aligned to the opposite edge from the text column, so it sits
        // behind the card as a watermark.
        Icon(Icons.Filled.Home, null, Modifier.align(Alignment.CenterEnd).size(if (compact) 90.dp else 150.dp),
            tint = GOLD.copy(alpha = 0.10f))
    }
}

/**
 * Shows the next prayer's name, its formatted time and the remaining duration. All of these come
 * from the pair returned by model.nextPrayer(), which is read again on each recomposition.
 */
@Composable
fun PrayerCard(model: AppModel, modifier: Modifier) {
    val th = themeOf(Section.PRAYER)
    val (next, rem) = model.nextPrayer()
    val compact = LocalForm.current == Form.COMPACT
    FocusBox(
        modifier, color = th.accent, background = th.card,
        shape = RoundedCornerShape(24.dp), scale = 1.02f, onClick = { model.open(Section.PRAYER) }
    ) { _ ->
        Column(
            Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Mosque, null, Modifier.size(22.dp), tint = th.accent)
                Spacer(Modifier.width(8.dp))
                T("الصلاة القادمة", 15.sp, th.accent, FontWeight.SemiBold, 1)
            }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                T("صلاة " + next.name, if (compact) 22.sp else 32.sp,
                    weight = FontWeight.ExtraBold, maxLines = 1)
                T(fmtTime(next.minutes, model.h24), if (compact) 16.sp else 20.sp, MUTED,
                    FontWeight.SemiBold, 1)
            }
            // remaining time until the next prayer
            Box(
                Modifier.clip(RoundedCornerShape(50))
                    .background(th.accent.copy(alpha = 0.18f)).padding(horizontal = 14.dp, vertical = 6.dp)
            ) {
                T("المتبقي " + fmtDuration(rem), if (compact) 13.sp else 16.sp, TEXT, FontWeight.Bold, 1)
            }
        }
    }
}

/**
 * While model.weather is null, the card shows a placeholder temperature. Its subtitle then reads
 * as either a connection error or a loading message, depending on model.weatherError.
 */
@Composable
fun WeatherCard(model: AppModel, modifier: Modifier) {
    val th = themeOf(Section.WEATHER)
    val d = model.weather
    val compact = LocalForm.current == Form.COMPACT
    FocusBox(
        modifier, color = th.accent, background = th.card,
        shape = RoundedCornerShape(24.dp), scale = 1.02f, onClick = { model.open(Section.WEATHER) }
    ) { _ ->
        Column(
            Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null weather object is passed as code 0, so the loading state shows the same
                // icon as codes 0 and 1.
                Icon(weatherIcon(d?.code ?: 0), null, Modifier.size(22.dp), tint = th.accent)
                Spacer(Modifier.width(8.dp))
                T(model.city.name, 15.sp, th.accent, FontWeight.SemiBold, 1)
            }
            T(if (d != null) "${d.temp}°" else "--°", if (compact) 40.sp else 56.sp,
                weight = FontWeight.Bold, maxLines = 1)
            val sub = if (d != null) {
                // Only the first forecast day supplies the max/min pair. With an empty day list,
                // today is empty and the subtitle ends after the separator.
                val today = d.days.firstOrNull()?.let { "${it.max}° / ${it.min}°" } ?: ""
                "${weatherText(d.code)} • $today"
            } else if (model.weatherError) "لا يوجد اتصال" else "جاري التحديث…"
            T(sub, if (compact) 13.sp else 15.sp, MUTED, maxLines = 1)
        }
    }
}

/**
 * Maps a numeric weather code to an icon by range. For example, 2 gives WbCloudy, 48 gives Cloud,
 * 81 gives WaterDrop and 96 gives Thunderstorm. A code outside every branch, such as 70, falls
 * back to WbSunny.
 */
fun weatherIcon(code: Int): ImageVector = when {
    code == 0 || code == 1 -> Icons.Filled.WbSunny
    code == 2 -> Icons.Filled.WbCloudy
    code == 3 || code == 45 || code == 48 -> Icons.Filled.Cloud
    code in 51..67 || code in 80..82 -> Icons.Filled.WaterDrop
    code in 95..99 -> Icons.Filled.Thunderstorm
    else -> Icons.Filled.WbSunny
}

/**
 * A section tile whose colours, icon, title and subtitle all come from themeOf(s). The focused
 * flag supplied by FocusBox is used only to strengthen the gradient.
 */
@Composable
fun Tile(model: AppModel, s: Section, modifier: Modifier) {
    val th = themeOf(s)
    val compact = LocalForm.current == Form.COMPACT
    FocusBox(
        modifier, color = th.accent, background = th.card,
        shape = RoundedCornerShape(20.dp), scale = 1.06f, onClick = { model.open(s) }
    ) { focused ->
        // accent wash over the card, stronger when focused
        Box(
            Modifier.fillMaxSize().background(
                androidx.compose.ui.graphics.Brush.verticalGradient(
                    listOf(
                        Color.Transparent,
                        th.accent.copy(alpha = if (focused) 0.22f else 0.08f)
                    )
                )
            )
        )
        // Declared after the gradient Box, so the icon and text draw on top of the wash.
        Column(
            Modifier.fillMaxSize().padding(if (compact) 12.dp else 16.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Box(
                Modifier.size(if (compact) 40.dp else 50.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(th.accent.copy(alpha = 0.20f)),
                contentAlignment = Alignment.Center
            ) { Icon(th.icon, null, Modifier.size(if (compact) 24.dp else 30.dp), tint = th.accent) }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                T(th.title, if (compact) 15.sp else 19.sp, weight = FontWeight.Bold, maxLines = 1)
                // The subtitle is dropped in compact form to fit the smaller 118dp tiles.
                if (!compact) T(th.subtitle, 12.sp, MUTED, maxLines = 1)
            }
        }
    }
}

/**
 * Shows up to two headlines from the model's news map, joined by a separator. An absent or empty
 * list yields a loading message instead.
 */
@Composable
fun NewsStrip(model: AppModel, modifier: Modifier) {
    val th = themeOf(Section.NEWS)
    val items = model.news[""].orEmpty()
    FocusBox(
        modifier, color = th.accent, background = Color(0x14FFFFFF),
        shape = RoundedCornerShape(18.dp), scale = 1.01f, onClick = { model.open(Section.NEWS) }
    ) { _ ->
        Row(
            Modifier.fillMaxSize().padding(horizontal = 18.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier.clip(RoundedCornerShape(10.dp)).background(Color(0xFFD7263D))
                    .padding(horizontal = 12.dp, vertical = 5.dp)
            ) { T("آخر الأخبار", 14.sp, weight = FontWeight.Bold, maxLines = 1) }
            Spacer(Modifier.width(14.dp))
            val text = items.take(2).joinToString("   •   ") { it.title }
                .ifEmpty { "جاري تحميل العناوين…" }
            // wrap onto up to three lines on phones
            val lines = if (LocalForm.current == Form.COMPACT) 3 else 1
            // Taking weight 1f makes the headline fill the space left after the label, so long
            // text is cut at maxLines instead of pushing the label out.
            T(text, 16.sp, TEXT, maxLines = lines, modifier = Modifier.weight(1f))
        }
    }
}
