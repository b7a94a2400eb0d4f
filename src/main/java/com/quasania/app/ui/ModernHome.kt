/*
 * Builds the home screen from AppModel state, using one of two layouts chosen by the local form
 * factor. The compact layout stacks the greeting, prayer banner, day cards and section dock in one
 * scrolling column. The wide layout shows the same pieces plus a news strip, laid over a faded
 * night image. ModernHome reads the Riyadh clock once and passes the derived hour, greeting text
 * and icon down to Greeting and DayCards, so these parts agree on the time. Every tappable piece
 * goes through FocusBox and calls model.open with a Section; the first day card carries the
 * caller's FocusRequester.
 */
package com.quasania.app.ui

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.NightsStay
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.R
import com.quasania.app.data.AppModel
import com.quasania.app.data.SURAHS
import com.quasania.app.data.MatchState
import com.quasania.app.data.Section
import com.quasania.app.data.Weather
import com.quasania.app.data.fmtTime
import com.quasania.app.data.gregorian
import com.quasania.app.data.hijri
import com.quasania.app.data.riyadhNow
import com.quasania.app.data.weekday
import java.util.Calendar

/** الواجهة العصرية للشاشة الرئيسية */
@Composable
fun ModernHome(model: AppModel, first: FocusRequester) {
    // تحميل مباريات اليوم عند أول عرض للشاشة الرئيسية
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the load starts once when this composable enters composition and is not
    // repeated on recomposition. The scope from rememberCoroutineScope is cancelled when the
    // screen leaves composition. The 0 passed here is the same key DayCards reads back through
    // model.matches[0].
    LaunchedEffect(Unit) { model.loadMatchDay(scope, 0) }
    val form = LocalForm.current
    val compact = form == Form.COMPACT
    val p = Look.palette
    val cal = riyadhNow(model.nowMs)
    val hour = cal.get(Calendar.HOUR_OF_DAY)
    // Minutes since midnight in Riyadh time, which fmtTime formats. For example, 14:35 gives
    // 14*60+35 = 875.
    val minOfDay = hour * 60 + cal.get(Calendar.MINUTE)
    // The sun icon covers hours 5 through 17 inclusive, while the morning greeting covers hours 4
    // through 11. At 04:30 the morning greeting therefore shows beside the night icon, and at
    // 13:00 the evening greeting shows beside the sun.
    val grIcon = if (hour in 5..17) Icons.Filled.WbSunny else Icons.Filled.NightsStay
    val greeting = if (hour in 4..11) "صباح الخير" else "مساء الخير"
    val weather = model.weather

    // A verticalScroll column gives its children unbounded height, so weight or fillMaxHeight
    // cannot size them. Each section therefore gets a fixed height here.
    if (compact) {
        // الوضع المضغوط: عمود واحد متمرّر
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Greeting(cal, compact, p, greeting, grIcon, minOfDay, model, weather)
            // تحت التحية مباشرة شريط مواقيت الصلاة
            PrayerBanner(model, Modifier.fillMaxWidth().height(110.dp), true)
            T("يومك", 18.sp, p.accent, FontWeight.Bold)
            DayCards(model, first, hour, Modifier.fillMaxWidth().height(340.dp), perRow = 1)
            T("الأقسام", 18.sp, p.accent, FontWeight.Bold)
            Dock(model, compact, p, Modifier.fillMaxWidth().height(330.dp), perRow = 4)
        }
        // Without this return the wide layout below would also be emitted.
        return
    }

    // الوضع العريض: صورة مسجد ليلية في أعلى الشاشة خلف المحتوى
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // طبقة الصورة أعرض من الحاوية ومرفوعة قليلاً للأعلى، مع تدرّجات تدمجها بلون الخلفية
        Box(Modifier.fillMaxWidth().height(260.dp), contentAlignment = Alignment.TopCenter) {
            // requiredWidth and requiredHeight ignore the parent's constraints. The 1280dp by
            // 300dp layer can overflow the 260dp-tall box, which centres it, and the offset lifts
            // it by 20dp. The image fills only the left 55% of that width.
            Box(Modifier.requiredWidth(1280.dp).requiredHeight(300.dp).offset(y = (-20).dp), contentAlignment = Alignment.TopStart) {
                Image(painterResource(R.drawable.mosque_night), null, Modifier.fillMaxHeight().fillMaxWidth(0.55f).align(Alignment.TopStart),
                    contentScale = ContentScale.Crop, alpha = 0.35f)
                // تلاشٍ تدريجي من الشفاف نحو لون الخلفية
                Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(0f to Color.Transparent, 0.55f to p.bgTop)))
                // This gradient stacks with the horizontal one above, so the image fades to bgTop
                // both toward the right, reaching it at 55%, and toward the bottom, from 40% down.
                Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0.4f to Color.Transparent, 1f to p.bgTop)))
                // لمعة خفيفة بلون التمييز في أعلى الطبقة
                Box(Modifier.fillMaxSize().background(Brush.radialGradient(listOf(p.accent.copy(alpha = 0.25f), Color.Transparent), center = Offset(2200f, 0f), radius = 900f)))
            }
        }

        // This column is declared after the image box, so it draws over it. Dock takes weight(1f)
        // to claim whatever height remains after the fixed-height rows and the 14dp gaps.
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.Start) {
            Greeting(cal, compact, p, greeting, grIcon, minOfDay, model, weather)
            // أسفل التحية: شريط مواقيت الصلاة
            PrayerBanner(model, Modifier.fillMaxWidth().height(112.dp), false)
            // بطاقات اليوم: أربع
            DayCards(model, first, hour, Modifier.fillMaxWidth().height(118.dp), perRow = 4)
            // شبكة الأقسام
            Dock(model, compact, p, Modifier.fillMaxWidth().weight(1f), perRow = 6)
            // شريط الأخبار
            NewsStrip(model, Modifier.fillMaxWidth().height(50.dp))
        }
    }
}

/** التحية + الساعة + لمحة الطقس */
@Composable
private fun Greeting(cal: Calendar, compact: Boolean, p: Palette, greeting: String, grIcon: ImageVector, minOfDay: Int, model: AppModel, weather: Weather?) {
    // The left column takes all width the clock column does not need, because the clock column is
    // sized by its content and aligned to the end.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                T(greeting, if (compact) 26.sp else 40.sp, weight = FontWeight.ExtraBold, maxLines = 1)
                Spacer(Modifier.width(10.dp))
                Icon(grIcon, null, Modifier.size(if (compact) 26.dp else 36.dp), tint = p.accent)
            }
            T("${weekday(cal)} • ${hijri(cal)}", if (compact) 13.sp else 17.sp, p.accent, FontWeight.SemiBold, 1)
            T(gregorian(cal), if (compact) 12.sp else 14.sp, MUTED, maxLines = 1)
        }
        Column(horizontalAlignment = Alignment.End) {
            T(fmtTime(minOfDay, model.h24), if (compact) 34.sp else 58.sp, weight = FontWeight.Bold, maxLines = 1)
            // لمحة الطقس تحت الساعة — تفتح قسم الطقس
            FocusBox(shape = RoundedCornerShape(50), onClick = { model.open(Section.WEATHER) }, color = p.accent, background = Color(0x1AFFFFFF)) { _ ->
                Row(Modifier.padding(horizontal = 12.dp, vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
                    // With no weather loaded, code 1 is used for the icon and the text reads "--°
                    // • " followed by the city name.
                    WxIcon(weather?.code ?: 1, 22.dp)
                    Spacer(Modifier.width(6.dp))
                    T("${weather?.temp ?: "--"}° • ${model.city.name}", 14.sp, weight = FontWeight.SemiBold, maxLines = 1)
                }
            }
        }
    }
}

/** بطاقات اليوم: القرآن، المباراة، البيت الذكي، مناسبات العائلة */
@Composable
private fun DayCards(model: AppModel, requester: FocusRequester, hour: Int, modifier: Modifier, perRow: Int) {
    // A null entry for day 0 becomes an empty list, so topMatch and the fallback texts below still
    // work before the load finishes.
    val matches = model.matches[0].orEmpty()
    // A live match wins over an upcoming one, which wins over any other. For the list [finished,
    // pre, live], the live match is picked; for [finished, finished], the first finished one is
    // picked.
    val topMatch = matches.firstOrNull { it.state == MatchState.LIVE } ?: matches.firstOrNull { it.state == MatchState.PRE } ?: matches.firstOrNull()
    val onDevices = model.devices.count { it.on }
    val nextEvent = model.occasions.firstOrNull()
    data class Info(val icon: ImageVector, val label: String, val title: String, val sub: String, val color: Color, val go: Section)
    // lastSurah is treated as one-based, so 1 reads SURAHS[0]; any value outside 1..SURAHS.size
    // throws here. For the match card, an upcoming match shows only its status, while any other
    // state shows the score, for example "2 - 1 • " followed by the status.
    val infos = listOf(
        Info(Icons.Filled.MenuBook, "متابعة القرآن", "سورة ${SURAHS[model.lastSurah - 1]}",
            if (model.playingSurah > 0) "يُتلى الآن" else "اضغط للمتابعة", themeOf(Section.QURAN).accent, Section.QURAN),
        Info(Icons.Filled.SportsSoccer, "مباراة اليوم", topMatch?.let { "${it.home} × ${it.away}" } ?: "لا مباريات اليوم",
            topMatch?.let { if (it.state == MatchState.PRE) it.status else "${it.homeScore} - ${it.awayScore} • ${it.status}" } ?: "شوف الأخبار والنتائج",
            themeOf(Section.SPORTS).accent, Section.SPORTS),
        Info(Icons.Filled.Lightbulb, "البيت الذكي", "$onDevices أجهزة تعمل",
            if (hour in 5..17) "وضع الصباح جاهز" else "وضع النوم جاهز", themeOf(Section.SMART).accent, Section.SMART),
        Info(Icons.Filled.Event, "مناسبات العائلة", nextEvent?.title ?: "لا مناسبات", nextEvent?.date ?: "أضف من قسم العائلة", themeOf(Section.FAMILY).accent, Section.FAMILY),
    )
    Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        // chunked splits the four cards into rows of perRow cards. With perRow 1 there are four
        // rows; with perRow 4 there is one. Each row takes an equal share of the column height. In
        // the compact 340dp column that is (340 - 3*12) / 4 = 76dp per row.
        infos.chunked(perRow).forEachIndexed { row, chunk ->
            Row(Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // row * perRow + col gives each card's position in reading order; only position 0
                // receives the focus requester.
                chunk.forEachIndexed { col, info ->
                    DayCard(Modifier.weight(1f).fillMaxHeight(), row * perRow + col, requester, info.icon, info.label, info.title, info.sub, info.color) { model.open(info.go) }
                }
            }
        }
    }
}

/** لوحة الأقسام (بلاطات) */
@Composable
private fun Dock(model: AppModel, compact: Boolean, p: Palette, modifier: Modifier, perRow: Int) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        // HOME_TILES is split the same way as the day cards. Tiles in a shorter last row each keep
        // weight(1f), so they stretch to fill that row's width.
        HOME_TILES.chunked(perRow).forEach { row ->
            Row(Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        for (sec in row) {
            val c = themeOf(sec)
            // The focused flag from FocusBox swaps the icon tile between solid and faint accent.
            // It also switches the icon tint to near-black and raises the title from 85% to full
            // opacity.
            FocusBox(Modifier.weight(1f).fillMaxHeight(), scale = 1.08f, color = c.accent, background = Color(0x14FFFFFF), onClick = { model.open(sec) }) { focused ->
                Column(Modifier.fillMaxSize().padding(6.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        Modifier.size(if (compact) 40.dp else 50.dp).clip(RoundedCornerShape(p.radius * 0.7f))
                            .background(if (focused) c.accent else c.accent.copy(alpha = 0.18f)),
                        contentAlignment = Alignment.Center,
                    ) { Icon(c.icon, null, Modifier.size(if (compact) 24.dp else 30.dp), tint = if (focused) Color(0xFF111111) else c.accent) }
                    Spacer(Modifier.height(6.dp))
                    T(c.title, if (compact) 12.sp else 14.sp, if (focused) TEXT else TEXT.copy(alpha = 0.85f), FontWeight.Bold, 1)
                }
            }
        }
            }
        }
    }
}

/** بطاقة يوم قابلة للتركيز؛ الأولى تحمل طالب التركيز */
@Composable
private fun DayCard(modifier: Modifier, index: Int, first: FocusRequester, icon: ImageVector, label: String, title: String, sub: String, accent: Color, onClick: () -> Unit) {
    // Attaching the requester to index 0 only means a request on it lands on exactly one card, the
    // first one.
    FocusBox(if (index == 0) modifier.focusRequester(first) else modifier, scale = 1.04f, color = accent, background = Color(0x1AFFFFFF), onClick = onClick) { _ ->
        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(0f to Color.Transparent, 1f to accent.copy(alpha = 0.16f))))
        Row(Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The 52dp round badge gets a 20% accent fill and a 50% accent ring around the 28dp
            // icon.
            Box(Modifier.size(52.dp).clip(CircleShape).background(accent.copy(alpha = 0.2f)).border(1.dp, accent.copy(alpha = 0.5f), CircleShape), contentAlignment = Alignment.Center) {
                Icon(icon, null, Modifier.size(28.dp), tint = accent)
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column the width left after the badge and spacer. With
            // maxLines = 1, long titles are limited to one line.
            Column(Modifier.weight(1f)) {
                T(label, 13.sp, accent, FontWeight.Bold, 1)
                T(title, 18.sp, weight = FontWeight.ExtraBold, maxLines = 1)
                T(sub, 13.sp, MUTED, maxLines = 1)
            }
        }
    }
}
