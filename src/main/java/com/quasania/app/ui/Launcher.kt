/*
 * Renders the launcher card, which shows whether the app is the default home screen and offers
 * shortcut buttons. The status pill, the hint text and whether the set-as-home button appears all
 * come from AppModel.isDefaultHome as read during composition. Each button tap calls AppModel,
 * either openHomeSettings or openSystem with a fixed key string. The private StatusPill builds its
 * pill from a single colour.
 */
package com.quasania.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Mosque
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.OpenWith
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.ADHAN_PRAYERS
import com.quasania.app.data.AdhanScheduler
import com.quasania.app.data.AppEntry
import com.quasania.app.data.AppModel
import com.quasania.app.data.PrayerTime
import com.quasania.app.data.UpdateInfo
import com.quasania.app.data.fmtDuration
import com.quasania.app.data.fmtTime

// Launcher card: default-home status and a scrollable row of system shortcuts.
@Composable
fun LauncherCard(model: AppModel, th: SectionTheme) { Panel(Modifier.fillMaxWidth(), th.card.copy(alpha = .8f)) {
    // The weighted Spacer takes up the spare width, which pushes the status pill to the far end of
    // the header row. Both the pill's label and its colour switch on the same isDefaultHome flag.
    Row(verticalAlignment = Alignment.CenterVertically) { Icon(Icons.Filled.Home, null, Modifier.size(24.dp), th.accent); Spacer(Modifier.width(8.dp)); T("الواجهة الرئيسية للتلفزيون", 17.sp, th.accent, FontWeight.Bold); Spacer(Modifier.weight(1f)); StatusPill(if (model.isDefaultHome) "مفعّلة ✓" else "غير مفعّلة", Color(if (model.isDefaultHome) 0xFF3DDC84 else 0xFFFFB74D)) }
    // The hint changes with the flag: it explains the remote's home button once the app is
    // default, and otherwise asks the user to make it default.
    Spacer(Modifier.height(6.dp)); T(if (model.isDefaultHome) "زر الهوم في الريموت يرجّعك لـ«نظام منزلي» من أي تطبيق." else "خلّ «نظام منزلي» هو اللي يفتح أول ما يشتغل التلفزيون ولما تضغط زر الهوم.", 14.sp, MUTED)
    Spacer(Modifier.height(12.dp))
    // The row scrolls horizontally so that extra buttons scroll into view instead of being
    // clipped. rememberScrollState keeps the scroll offset across recompositions.
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // This button appears only while the app is not the default, so the row holds five actions
        // before setup and four after.
        if (!model.isDefaultHome) IconAction(Icons.Filled.Home, "تعيين كواجهة رئيسية", th.accent) { model.openHomeSettings() }
        // Each shortcut passes a fixed key to openSystem, so renaming a key here changes what the
        // model receives.
        IconAction(Icons.Filled.Wifi, "الواي فاي", th.accent) { model.openSystem("wifi") }
        IconAction(Icons.Filled.Bluetooth, "البلوتوث", th.accent) { model.openSystem("bt") }
        IconAction(Icons.Filled.Apps, "تطبيقات الجهاز", th.accent) { model.openSystem("apps") }
        IconAction(Icons.Filled.Tune, "إعدادات التلفزيون", th.accent) { model.openSystem("settings") }
    }
} }
/**
 * One colour drives the whole pill: a 16% alpha background, plus a full-strength 8dp dot and a
 * bold label.
 */
@Composable private fun StatusPill(s: String, l: Color) { Row(Modifier.clip(CircleShape).background(l.copy(alpha=.16f)).padding(horizontal=10.dp, vertical=5.dp), verticalAlignment = Alignment.CenterVertically) { Box(Modifier.size(8.dp).clip(CircleShape).background(l)); Spacer(Modifier.width(6.dp)); T(s, 14.sp, l, FontWeight.Bold) } }

/*
 * Builds a rounded status pill and a line of text naming the next enabled automatic adhan. The
 * text is built from the model's on flag, current minute, prayer times and bit mask, and wraps to
 * the next day once today's enabled prayers have passed.
 */
// Rounded, tinted single-line label.
@Composable
private fun AdhanStatusPill(text: String, color: Color) {
    // The same 50 percent corner shape is used for both clip and border, so the outline follows
    // the round ends.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(color.copy(alpha = 0.18f))
            .border(1.dp, color.copy(alpha = 0.6f), RoundedCornerShape(50))
    ) {
        T(
            text, 13.sp, color, FontWeight.Bold, 1,
            Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
        )
    }
}

// ---------- الأذان ----------
fun nextAdhanText(model: AppModel): String {
    if (!model.adhanOn) return "الأذان التلقائي مطفأ"
    val now = model.nowMinute()
    // adhanMask holds one bit per entry of ADHAN_PRAYERS
    val enabled = model.prayerTimes().filter { it.name in ADHAN_PRAYERS && model.adhanMask and (1 shl ADHAN_PRAYERS.indexOf(it.name)) != 0 }
    if (enabled.isEmpty()) return "ما فيه صلاة مختارة"
    // A prayer whose minute equals now counts as passed, so the search falls back to the list's
    // first enabled entry.
    val next = enabled.firstOrNull { it.minutes > now } ?: enabled.first()
    // With now 1400 and next at 300, target is 300 + 1440 = 1740, so the wait is 340 minutes.
    val target = if (next.minutes > now) next.minutes else next.minutes + 24 * 60
    return "الأذان القادم: ${next.name} ${fmtTime(next.minutes, model.h24)} • بعد ${fmtDuration(target - now)}"
}

/*
 * Draws the automatic-adhan settings card from the shared AppModel and writes changes straight
 * back to it. Each control sets one model field (adhanOn, adhanMask or adhanVol) and then calls
 * saveAdhan. The test button instead calls testAdhan and saves nothing. The status pill, the chip
 * highlights and the volume selection are all read from those same fields.
 */
// Adhan settings panel: status, on/off, per-prayer selection, volume and a test button.
@Composable
fun AdhanCard(model: AppModel, th: SectionTheme) {
    Panel(Modifier.fillMaxWidth(), th.card.copy(alpha = 0.8f)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Mosque, null, modifier = Modifier.size(24.dp), tint = th.accent)
            Spacer(Modifier.width(8.dp))
            T("الأذان التلقائي", size = 17.sp, color = th.accent, weight = FontWeight.Bold)
            // The weighted spacer takes up the leftover width, so the status pill sits at the far
            // end of the header row.
            Spacer(Modifier.weight(1f))
            // Both the pill's label and its colour depend only on adhanOn.
            AdhanStatusPill(if (model.adhanOn) "يعمل" else "مطفأ", if (model.adhanOn) Color(0xFF3DDC84) else MUTED)
        }
        Spacer(Modifier.height(6.dp))
        T(
            "يشتغل الأذان بالصوت وقت كل صلاة حتى لو التلفزيون على تطبيق ثاني، ويوقف الفيديو مؤقتاً. " +
                model.city.name + " — أم القرى.",
            size = 14.sp, color = MUTED
        )
        Spacer(Modifier.height(4.dp))

        T(
            nextAdhanText(model),
            size = 15.sp, weight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(12.dp))

        // On/off toggles followed by one chip per prayer (bit i of adhanMask)
        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each toggle assigns adhanOn before calling saveAdhan, so the save always sees the
            // new value.
            Chip("تشغيل", th.accent, selected = model.adhanOn) {
                model.adhanOn = true; model.saveAdhan()
            }
            Chip("إيقاف", th.accent, selected = !model.adhanOn) {
                model.adhanOn = false; model.saveAdhan()
            }
            Spacer(Modifier.width(10.dp))
            ADHAN_PRAYERS.forEachIndexed { i, p ->
                val on = model.adhanMask and (1 shl i) != 0
                // A prayer chip shows as selected only while adhan is on. Switching adhan off dims
                // every prayer but leaves adhanMask unchanged.
                Chip(p, th.accent, selected = on && model.adhanOn) {
                    // xor flips only bit i: mask 5 with i = 0 becomes 4, and tapping the same chip
                    // again restores 5.
                    model.adhanMask = model.adhanMask xor (1 shl i); model.saveAdhan()
                }
            }
        }
        Spacer(Modifier.height(10.dp))

        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            T("مستوى الصوت", size = 14.sp, color = MUTED)
            // Only these four levels are offered, so an adhanVol outside the list leaves every
            // volume chip unselected.
            for (vol in listOf(40, 60, 80, 100)) {
                Chip("$vol%", th.accent, selected = model.adhanVol == vol) {
                    model.adhanVol = vol; model.saveAdhan()
                }
            }
            Spacer(Modifier.width(10.dp))
            IconAction(Icons.Filled.PlayArrow, "تجربة الأذان", th.accent) { model.testAdhan() }
        }
    }
}

/*
 * Shows the adhan alert as a full-screen modal card with the prayer name, the city, the current
 * time and a single stop button. The back key and the button both call model.stopAdhan(). The
 * overlay keeps no dismiss state of its own, so it stays on screen until its caller stops
 * composing it. A FocusRequester tied to the stop button gets a focus request whenever the name
 * changes.
 */
/** شاشة الأذان: تعتم الشاشة كلها وتتحكم بها حتى يوقفها المستخدم. تسرق التركيز
 *  عشان زر الإيقاف يشتغل حتى لو التركيز كان بعيد. */
@Composable
fun AdhanOverlay(model: AppModel, name: String) {
    // Remembered so that the same requester lives through recompositions and stays bound to the
    // stop button's modifier.
    val stopFocus = remember { FocusRequester() }
    // زر الرجوع يوقف الأذان
    BackHandler { model.stopAdhan() }
    // نسرق التركيز لزر الإيقاف
    LaunchedEffect(name) {
        // Keyed on name, so focus is requested again when a different prayer triggers the overlay.
        // Any failure, such as the requester not being attached yet, is ignored and the overlay
        // still shows.
        try { stopFocus.requestFocus() } catch (_: Throwable) {}
    }
    val form = LocalForm.current
    // In compact form the card widens from 56% to 92% of the screen width and the title shrinks
    // from 46sp to 34sp.
    val compact = form == Form.COMPACT
    val accent = Look.palette.accent
    // خلف الأذان شاشة سوداء معتمة، ونبلع اللمسات عشان ما توصل للي تحت
    val noInk = remember { MutableInteractionSource() }
    // An alpha of 0xE6 is 230 of 255, about 90% opaque. The empty click handler with no indication
    // takes taps without drawing a ripple.
    Box(
        Modifier.fillMaxSize().background(Color(0xE6000000))
            .clickable(interactionSource = noInk, indication = null) {},
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier.fillMaxWidth(if (compact) 0.92f else 0.56f)
                .clip(RoundedCornerShape(30.dp))
                .background(Brush.verticalGradient(listOf(Look.palette.card, Look.palette.bgBottom)))
                .border(2.dp, accent, RoundedCornerShape(30.dp))
                .padding(30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier.size(90.dp).clip(CircleShape).background(accent.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.Mosque, null, Modifier.size(52.dp), tint = accent)
            }
            Spacer(Modifier.height(14.dp))
            T("حان الآن موعد أذان", 20.sp, MUTED)
            // Only the exact value "تجربة" swaps in the test title; every other name is shown
            // inside the prayer label.
            T(
                AdhanScheduler.title(name),
                if (compact) 34.sp else 46.sp, accent, FontWeight.ExtraBold,
            )
            Spacer(Modifier.height(6.dp))
            // The time comes from model.nowMinute() and is formatted with fmtTime, in 12- or
            // 24-hour style according to model.h24.
            T("${model.city.name} • ${fmtTime(model.nowMinute(), model.h24)}", 16.sp, MUTED)
            Spacer(Modifier.height(22.dp))
            // This is the element that stopFocus is attached to, so the LaunchedEffect above sends
            // focus here.
            FocusBox(Modifier.focusRequester(stopFocus), accent, accent.copy(alpha = 0.25f),
                RoundedCornerShape(16.dp), onClick = { model.stopAdhan() }) {
                Text("إيقاف الأذان", fontSize = 18.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 32.dp, vertical = 12.dp))
            }
        }
    }
}

/*
 * Renders the about-and-updates card from an AppModel's version, update and download-progress
 * fields, with actions that call back into the model. The action row always offers an update check
 * and adds an install button only when an update is present. A private progress bar draws the
 * download percentage, and it is shown only while progress is zero or more.
 */
@Composable
fun UpdateCard(model: AppModel, th: SectionTheme) {
    Panel(Modifier.fillMaxWidth(), th.card.copy(alpha = .6f)) {
        T("عن النظام والتحديثات", 17.sp, weight = FontWeight.Bold, color = th.accent)
        Spacer(Modifier.height(6.dp))
        T("نظام منزلي — HOME SYSTEM • الإصدار ${model.versionName}", 16.sp, weight = FontWeight.SemiBold)
        T("يعمل على التلفزيون والجوال والتابلت. الصلاة والأذان والأذكار تعمل بدون إنترنت، والطقس والأخبار والقرآن تحتاج اتصال.", 14.sp, MUTED)
        Spacer(Modifier.height(12.dp))
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The install button appears only when model.update is non-null, and its label
            // includes that update's name.
            model.update?.let { u -> IconAction(Icons.Filled.SystemUpdate, "تثبيت ${u.name}", th.accent) { model.installUpdate() } }
            IconAction(Icons.Filled.Refresh, "التحقق من التحديثات", th.accent) { model.checkUpdate(true) }
            // Status text is shown only when non-empty and is capped at two lines, so the
            // scrolling row keeps its height.
            if (model.updateState.isNotEmpty()) T(model.updateState, 14.sp, MUTED, maxLines = 2)
        }
        // A negative progress means no download is running
        if (model.updateProgress >= 0) {
            Spacer(Modifier.height(10.dp))
            ProgressBar(model.updateProgress, th.accent)
        }
    }
}

/**
 * Draws a translucent pill-shaped track with a filled bar on top, filled from the start edge.
 */
@Composable private fun ProgressBar(progress: Int, color: Color) {
    Box(Modifier.fillMaxWidth().height(10.dp).clip(RoundedCornerShape(50)).background(Color(0x22FFFFFF)), contentAlignment = Alignment.TopStart) {
        // Progress is a percentage clamped to 0–100 and then scaled to a width fraction, so 45
        // fills 0.45 of the width and 150 fills all of it.
        Box(Modifier.fillMaxWidth(progress.coerceIn(0, 100) / 100f).fillMaxHeight().clip(RoundedCornerShape(50)).background(color))
    }
}

/*
 * Renders the software-update banner that floats at the bottom of the screen. The banner reads its
 * state from AppModel and UpdateInfo: it shows the release name, plus either the download
 * percentage or the release notes. Its two buttons write back into the same model, one by calling
 * installUpdate and the other by setting updateDismissed. The layout tightens when the current
 * form is compact.
 */
// Draws the update notice with its progress or notes and its install and dismiss buttons.
@Composable
fun UpdateBanner(model: AppModel, info: UpdateInfo) {
    val p = Look.palette
    // Compact form lowers the bottom padding from 22 to 16 dp and caps the text column at 170 dp
    // instead of 420 dp.
    val compact = LocalForm.current == Form.COMPACT
    // The full-size box with bottom-center alignment places the banner at the bottom edge, over
    // whatever is drawn beneath it.
    Box(Modifier.fillMaxSize().padding(start = 20.dp, end = 20.dp, bottom = if (compact) 16.dp else 22.dp), contentAlignment = Alignment.BottomCenter) {
        // Clipping before background makes the dark fill follow the 20 dp rounded corners that the
        // border also uses.
        Row(
            Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xF2101418))
                .border(1.5.dp, p.accent, RoundedCornerShape(20.dp))
                .padding(horizontal = 18.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.size(42.dp).clip(CircleShape).background(p.accent.copy(alpha = .20f)), contentAlignment = Alignment.Center) {
                Icon(Icons.Filled.SystemUpdate, null, tint = p.accent)
            }
            Spacer(Modifier.width(12.dp))
            // The width cap keeps long names or notes from crowding out the buttons, since each
            // line is cut at one line.
            Column(Modifier.widthIn(max = if (compact) 170.dp else 420.dp)) {
                T("تحديث جديد متوفر — ${info.name}", 17.sp, weight = FontWeight.Bold, maxLines = 1)
                // A non-negative updateProgress means a download is running, so a value of 42
                // shows as 42%. Any negative value falls back to the notes, or to a fixed default
                // line when the notes are blank.
                T(
                    if (model.updateProgress >= 0) "جاري التنزيل ${model.updateProgress}%"
                    else info.notes.ifBlank { "تحسينات ومزايا جديدة" },
                    13.sp, MUTED, maxLines = 1
                )
            }
            Spacer(Modifier.width(14.dp))
            FocusBox(
                color = p.accent,
                background = p.accent.copy(alpha = .30f),
                shape = RoundedCornerShape(12.dp),
                onClick = { model.installUpdate() }
            ) {
                Text("تحديث الآن", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(8.dp))
            // This composable never reads updateDismissed, so hiding the banner after the flag is
            // set depends on the code that chooses to show it.
            FocusBox(
                color = p.accent,
                background = Color(0x1AFFFFFF),
                shape = RoundedCornerShape(12.dp),
                onClick = { model.updateDismissed = true }
            ) {
                Text("لاحقاً", color = Color.White, fontSize = 15.sp)
            }
        }
    }
}

/*
 * Builds the app-launcher screen from an AppModel: a search row, a horizontally scrolling strip of
 * family links, a hint line, and a fixed-column grid that puts favorites ahead of the ordered
 * apps. Remembered local state holds the query, the app whose menu is open, the app being moved
 * with the order saved before the move, and whether the hidden-apps dialog shows. A move starts
 * from the app menu's callback, which saves the current order, clears the search and marks the
 * app. The hint's arrows then call moveApp, and the move ends either on confirm, keeping the new
 * order, or on Back, which restores the saved order.
 */
/** شاشة التطبيقات: بحث، روابط العائلة، شبكة التطبيقات، ووضع النقل */
@Composable
fun WatchScreen(model: AppModel, th: SectionTheme) {
    // The same column count also sets the span of the spacer after the favorites, so the spacer
    // fills one whole grid row.
    val compact = LocalForm.current == Form.COMPACT
    val columns = if (compact) 3 else 6

    var query by remember { mutableStateOf("") }
    // التطبيق المفتوحة قائمته
    var menuApp by remember {
        // The menu starts open only when PreviewHooks.menu names a package found in model.apps;
        // otherwise it starts as null.
        mutableStateOf(PreviewHooks.menu?.let { menu -> model.apps.firstOrNull { it.pkg == menu } })
    }
    // التطبيق الجاري نقله، والترتيب قبل بدء النقل
    var moving by remember { mutableStateOf(PreviewHooks.move) }
    // Empty outside a move; it is filled only when a move starts from the app menu.
    var moveOrder by remember { mutableStateOf(emptyList<String>()) }
    var showHidden by remember { mutableStateOf(PreviewHooks.hidden) }

    // إنهاء النقل: عند الإلغاء يُستعاد الترتيب السابق
    fun endMove(save: Boolean) {
        // On cancel, the order saved when the move began goes to restoreOrder, which undoes any
        // arrow moves made since; on confirm those moves stay. Clearing moving also removes the
        // Back handler and the tile highlight.
        if (!save) model.restoreOrder(moveOrder)
        moveOrder = emptyList()
        moving = null
    }

    val ordered = model.orderedApps()
    // Matching is a case-insensitive substring test on the label with the query trimmed, so " you"
    // matches "YouTube"; a query of only spaces counts as blank and shows every app.
    val shown = if (query.isBlank()) ordered
        else ordered.filter { it.label.contains(query.trim(), ignoreCase = true) }
    val favorites = model.favoriteApps()

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.weight(1f).heightIn(max = 64.dp),
                placeholder = { T("ابحث عن تطبيق", 16.sp, MUTED) },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, tint = th.accent) },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = TEXT,
                    unfocusedTextColor = TEXT,
                    cursorColor = th.accent,
                    focusedBorderColor = th.accent,
                    unfocusedBorderColor = Color(0x33FFFFFF)
                )
            )
            if (!compact) {
                // The count comes from ordered, not shown, so it does not change while searching.
                T("${ordered.size} تطبيق", 14.sp, MUTED)
            }
            IconAction(Icons.Filled.VisibilityOff, "المخفية (${model.hiddenApps.size})", th.accent) {
                showHidden = true
            }
        }

        // The family links are hidden whenever a search is typed.
        if (model.parents.links.isNotEmpty() && query.isBlank()) {
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                T("روابط العائلة", 15.sp, th.accent, FontWeight.Bold)
                for (link in model.parents.links) {
                    // Targets starting with "http" get the link icon and all others get the apps
                    // icon; only the icon differs, because both call openFamilyLink.
                    val icon = if (link.target.startsWith("http")) Icons.Filled.Link else Icons.Filled.Apps
                    IconAction(icon, link.name, th.accent) { model.openFamilyLink(link) }
                }
            }
        }

        if (moving != null) {
            // The up and down callbacks shift the moving app by -1 or +1. They read moving when
            // tapped, so a cleared move does nothing.
            MoveHint(
                th, compact,
                { moving?.let { model.moveApp(it, -1) } },
                { moving?.let { model.moveApp(it, 1) } },
                { endMove(true) }
            )
        } else {
            T(
                if (compact) "اضغط زر ⋮ على أي تطبيق للمفضلة والنقل والإخفاء"
                else "اضغط مطولاً على OK فوق أي تطبيق (أو زر القائمة) للمفضلة والنقل والإخفاء",
                14.sp, MUTED
            )
        }

        if (shown.isEmpty()) {
            T(if (query.isBlank()) "لا توجد تطبيقات" else "ما فيه تطبيق بهالاسم", 18.sp, MUTED)
        }

        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // المفضلة أولاً ما دام لا بحث ولا نقل
            if (query.isBlank() && moving == null && favorites.isNotEmpty()) {
                // The "fav:" prefix keeps these keys apart from the same package's key in the main
                // list, since a favorite also appears in shown and lazy grid keys must be unique.
                items(favorites, key = { "fav:" + it.pkg }) { app ->
                    AppTile(model, app, th, compact, fav = true, moving = false, onMenu = { menuApp = app })
                }
                item(span = { GridItemSpan(columns) }) { Spacer(Modifier.height(4.dp)) }
            }
            // Only the tile of the app being moved is marked.
            items(shown, key = { it.pkg }) { app ->
                AppTile(model, app, th, compact, app.pkg in model.favApps, app.pkg == moving, onMenu = { menuApp = app }) { key ->
                    // Remote arrows move the held app one slot (right is earlier under RTL), OK keeps the order.
                    when (key) {
                        Key.DirectionRight, Key.DirectionUp -> { model.moveApp(app.pkg, -1); true }
                        Key.DirectionLeft, Key.DirectionDown -> { model.moveApp(app.pkg, 1); true }
                        Key.DirectionCenter, Key.Enter -> { endMove(true); true }
                        else -> false
                    }
                }
            }
        }
    }

    if (moving != null) {
        // Registered only during a move, so Back cancels the move instead of leaving the screen.
        BackHandler { endMove(false) }
    }

    menuApp?.let { entry ->
        AppMenu(model, entry, th, { menuApp = null }) {
            // The order is saved before moving is set. Clearing the query puts the full ordered
            // list in the grid during the move.
            moveOrder = model.orderedApps().map { it.pkg }
            query = ""
            moving = entry.pkg
            menuApp = null
        }
    }

    if (showHidden) {
        HiddenAppsDialog(model, th) { showHidden = false }
    }
}

/*
 * Implements the watch screen's move mode and builds its app grid, using Compose MutableState
 * holders that the caller owns and passes in. Starting a move saves the current package order,
 * clears the search query, marks the held package and closes the menu. While an app is held, the
 * prev and next helpers shift it one slot through AppModel.moveApp. Ending the move either keeps
 * the new order or restores the saved one, then clears the held package. The grid builder reads
 * the same query and moving state to decide whether favorites appear, and MoveHint only raises
 * callbacks for the caller to route to these helpers.
 */
// قراءة وكتابة حالات شاشة التطبيقات المحفوظة.
private fun watchScreenQuery(state: MutableState<String>): String = state.value

private fun watchScreenMenuTarget(state: MutableState<AppEntry?>): AppEntry? = state.value

/**
 * A null result means no app is being moved; a package name means move mode is active.
 */
internal fun watchScreenMoving(state: MutableState<String?>): String? = state.value

private fun watchScreenSnapshot(state: MutableState<List<String>>): List<String> = state.value

private fun watchScreenFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setWatchScreenFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** ينهي وضع النقل: الحفظ يُبقي الترتيب الحالي، والإلغاء يستعيد اللقطة. */
internal fun watchScreenEndMove(
    model: AppModel,
    snapshot: MutableState<List<String>>,
    moving: MutableState<String?>,
    keep: Boolean
) {
    // The list passed to restoreOrder is the package order saved when the move started, so
    // cancelling undoes every moveApp call made since then.
    if (!keep) model.restoreOrder(watchScreenSnapshot(snapshot))
    // Clearing the package in both branches leaves move mode, which also lets the favorites
    // section appear in the grid again.
    moving.value = null
}

/** ينقل التطبيق المُمسَك خانة إلى الخلف. */
private fun watchScreenMovePrev(model: AppModel, moving: MutableState<String?>) {
    // The !! throws if nothing is held, so call this only between watchScreenStartMove and
    // watchScreenEndMove; an offset of -1 moves the app one slot earlier.
    model.moveApp(watchScreenMoving(moving)!!, -1)
}

/** ينقل التطبيق المُمسَك خانة إلى الأمام. */
private fun watchScreenMoveNext(model: AppModel, moving: MutableState<String?>) {
    model.moveApp(watchScreenMoving(moving)!!, 1)
}

/** محتوى شبكة التطبيقات: المفضّلة تظهر أعلاها فقط خارج البحث ووضع النقل. */
private fun LazyGridScope.watchScreenGrid(
    favorites: List<AppEntry>,
    apps: List<AppEntry>,
    query: MutableState<String>,
    moving: MutableState<String?>,
    theme: SectionTheme,
    model: AppModel,
    touchMode: Boolean,
    menuTarget: MutableState<AppEntry?>,
    columns: Int,
    focused: MutableState<String?>
) {
    // All three conditions must hold: a query of "a" hides favorites, while "  " counts as blank
    // and keeps them.
    if (favorites.isNotEmpty() && watchScreenQuery(query).isBlank() && watchScreenMoving(moving) == null) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            FavoritesHeader(theme)
        }
        // The "f-" prefix keeps these keys separate from the plain-package keys below, so a
        // package in both lists still gets keys that are unique in the lazy grid.
        items(favorites, key = { "f-" + it.pkg }) { entry ->
            FavoriteCell(entry, model, theme, touchMode, menuTarget)
        }
        item(span = { GridItemSpan(maxLineSpan) }) {
            AllAppsHeader(theme)
        }
    }
    // Keys are the package names alone, so a package repeated in apps would give the grid a
    // duplicate key.
    items(apps, key = { it.pkg }) { entry ->
        AppCell(entry, model, theme, touchMode, columns, moving, menuTarget, focused)
    }
}

/** يدخل وضع النقل لتطبيق محدَّد ويلتقط لقطة الترتيب لاستعادتها عند الإلغاء. */
private fun watchScreenStartMove(
    model: AppModel,
    entry: AppEntry,
    snapshot: MutableState<List<String>>,
    query: MutableState<String>,
    moving: MutableState<String?>,
    menuTarget: MutableState<AppEntry?>
) {
    // The order is saved before any moveApp call, so cancelling can go back to it.
    snapshot.value = model.orderedApps().map { it.pkg }
    // Clearing the query shows the full ordered list while an app is being moved.
    query.value = ""
    moving.value = entry.pkg
    menuTarget.value = null
}

/** شريط تعليمات وضع النقل؛ أزرار الأسهم تظهر في وضع اللمس فقط. */
@Composable
private fun MoveHint(
    theme: SectionTheme,
    touchMode: Boolean,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onDone: () -> Unit
) {
    // The background uses the accent at 16% alpha, with a full-strength accent border; clip and
    // border share the same 14dp shape.
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(theme.accent.copy(alpha = 0.16f))
            .border(1.dp, theme.accent, RoundedCornerShape(14.dp))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Filled.OpenWith, null, tint = theme.accent)
        T(
            if (touchMode)
                "\u062d\u0631\u0651\u0643 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u062b\u0645 \u0627\u0636\u063a\u0637 \u062a\u0645"
            else
                "\u0648\u0636\u0639 \u0627\u0644\u0646\u0642\u0644: \u062d\u0631\u0651\u0643 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0628\u0623\u0633\u0647\u0645 \u0627\u0644\u0631\u064a\u0645\u0648\u062a \u2022 OK \u0644\u0644\u062d\u0641\u0638 \u2022 \u0631\u062c\u0648\u0639 \u0644\u0644\u0625\u0644\u063a\u0627\u0621",
            15.sp,
            weight = FontWeight.SemiBold,
            maxLines = 1,
            modifier = Modifier.weight(1f)
        )
        // Outside touch mode the bar has no arrow buttons, so onPrev and onNext cannot be
        // triggered from it.
        if (touchMode) {
            IconAction(Icons.Filled.ArrowForward, "\u0642\u0628\u0644", theme.accent, onPrev)
            IconAction(Icons.Filled.ArrowBack, "\u0628\u0639\u062f", theme.accent, onNext)
        }
        // The done button is shown in both modes.
        IconAction(Icons.Filled.Check, "\u062a\u0645", theme.accent, onDone)
    }
}

/*
 * Draws one launcher tile and routes remote-control keys to it. A focusable box reacts to select,
 * long-press and menu keys, and a click opens the app through model.openApp. When moving is true and onMoveKey is given, the tile takes focus and hands each
 * key-down to onMoveKey instead of launching. A remembered flag tracks a held select key so the
 * key-up that ends the hold is consumed here. Compact tiles also get a small corner button that
 * opens the menu by touch.
 */
// One app tile: icon, label, favourite and move marks, menu button and key handling.
@Composable
fun AppTile(model: AppModel, entry: AppEntry, theme: SectionTheme, compact: Boolean, fav: Boolean, moving: Boolean, onMenu: () -> Unit, onMoveKey: ((Key) -> Boolean)? = null) {
  val requester = remember { FocusRequester() }
  // The effect runs only while moving is true and is keyed on Unit, so it fires once when this
  // branch enters composition; anything requestFocus throws is swallowed.
  if (moving) LaunchedEffect(Unit) { try { requester.requestFocus() } catch (_: Throwable) {} }
  val source = remember { MutableInteractionSource() }
  // ضغط مطوّل: نُفعِّل قائمة الخيارات دون انتظار رفع المفتاح.
  val longPressed = remember { mutableStateOf(false) }
  // Compact tiles are 112dp tall and full tiles 134dp; TopStart alignment places the compact menu
  // button in the top-left corner.
  Box(Modifier.fillMaxWidth().height(if (compact) 112.dp else 134.dp), contentAlignment = Alignment.TopStart) {
    // مفتاح القائمة على الريموت والضغط المطوّل على زرّ الاختيار.
    FocusBox(Modifier.fillMaxSize().focusRequester(requester).onPreviewKeyEvent {
        // The remote's centre key and the keyboard Enter key both count as select.
        val sel = it.key == Key.DirectionCenter || it.key == Key.Enter
        when {
          // While moving, key-downs go to onMoveKey and every other event type is consumed, so
          // select cannot also launch; a null onMoveKey sends moving tiles to the normal branches.
          moving && onMoveKey != null ->
            if (it.type == KeyEventType.KeyDown) onMoveKey(it.key) else true
          // A repeated key-down (repeatCount > 0) means the key is held. The flag makes onMenu
          // fire once per hold: repeats 1, 2 and 3 open the menu only on 1.
          sel && it.type == KeyEventType.KeyDown && it.nativeKeyEvent.repeatCount > 0 -> {
            if (!longPressed.value) { longPressed.value = true; onMenu() }
            true
          }
          // The key-up after a hold clears the flag and is consumed. A short press never sets the
          // flag, so its key-up reaches the else branch and returns false.
          sel && it.type == KeyEventType.KeyUp && longPressed.value -> {
            longPressed.value = false      // ضغطة قصيرة = تشغيل، والمطوّل = قائمة فقط
            true
          }
          // Menu acts on key-up; its key-down is not consumed.
          it.key == Key.Menu && it.type == KeyEventType.KeyUp -> { onMenu(); true }
          else -> false
        }
      },
      theme.accent,
      if (moving) theme.accent.copy(alpha = 0.35f) else theme.card.copy(alpha = 0.8f),
      RoundedCornerShape(18.dp), moving, if (moving) 1.1f else 1.06f,
      onClick = { if (!moving) model.openApp(entry.pkg, entry.label) }) { _ ->
      Column(Modifier.fillMaxSize().padding(10.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // The entry's own icon is shown when present, otherwise a generic apps glyph tinted with
        // the accent.
        val ic = entry.icon
        if (ic != null) Image(ic, contentDescription = null, modifier = Modifier.size(if (compact) 44.dp else 56.dp))
        else Icon(Icons.Filled.Apps, contentDescription = null, modifier = Modifier.size(50.dp), tint = theme.accent)
        Spacer(Modifier.height(8.dp))
        // The label is limited to one line, 13sp on compact tiles and 15sp otherwise.
        T(entry.label, (if (compact) 13 else 15).sp, weight = FontWeight.SemiBold, maxLines = 1)
      }
      // The star for favourites sits top-right, clear of the top-left move mark.
      if (fav) Icon(Icons.Filled.Star, contentDescription = null, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp).size(18.dp), tint = theme.accent)
      if (moving) Icon(Icons.Filled.OpenWith, contentDescription = null, modifier = Modifier.align(Alignment.TopStart).padding(8.dp).size(20.dp), tint = theme.accent)
    }
    // This is a touch-only menu button with its own interaction source and no indication, shown
    // just on compact tiles outside move mode.
    if (compact && !moving) Box(Modifier.align(Alignment.TopStart).size(34.dp).clip(CircleShape).clickable(interactionSource = source, indication = null, onClick = { onMenu() }), contentAlignment = Alignment.Center) {
      Icon(Icons.Filled.MoreVert, contentDescription = "خيارات", modifier = Modifier.size(20.dp), tint = MUTED)
    }
  }
}

/*
 * Provides the shared pieces for themed modal dialogs and menu entries. DialogShell covers the
 * screen with a dim scrim and centers a rounded, gradient-filled, bordered card that holds the
 * caller's content. Tapping the scrim or pressing Back calls onDismiss. MenuRow places an icon and
 * a label inside a FocusBox. InitialOpt is a plain data holder.
 */
@Composable
private fun DialogShell(theme: SectionTheme, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    BackHandler(onBack = onDismiss)   // Back key closes any dialog
    val form = LocalForm.current
    // The scrim's click handler passes a null indication, so a tap outside the card shows no
    // ripple and goes straight to onDismiss.
    Box(
        Modifier.fillMaxSize().background(Color(0xCC000000)).clickable(remember { MutableInteractionSource() }, null) { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        // The card fills 0.92 of the width on COMPACT forms and 0.46 on all others, so a
        // 1000dp-wide screen gives a 920dp or 460dp card. The card's empty clickable consumes taps
        // so they never reach the scrim behind it.
        Column(
            Modifier.fillMaxWidth(if (form == Form.COMPACT) 0.92f else 0.46f)
                .clip(RoundedCornerShape(26.dp))
                .background(Brush.verticalGradient(listOf(theme.card, theme.bgBottom)))
                .border(1.5.dp, theme.accent.copy(alpha = 0.7f), RoundedCornerShape(26.dp))
                .clickable(remember { MutableInteractionSource() }, null) {}   // swallow inside clicks
                .padding(24.dp)
        ) { content() }
    }
}

@Composable
private fun MenuRow(icon: ImageVector, label: String, theme: SectionTheme, modifier: Modifier = Modifier, danger: Boolean = false, onClick: () -> Unit) {
    // The row takes the theme accent, a faint translucent white unfocused background and a 1.02
    // scale. It always stretches to full width on top of any modifier the caller passes.
    FocusBox(
        modifier = modifier.fillMaxWidth(),
        color = theme.accent, background = Color(0x14FFFFFF),
        shape = RoundedCornerShape(14.dp), scale = 1.02f, onClick = onClick
    ) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 13.dp), verticalAlignment = Alignment.CenterVertically) {
            // The danger flag changes only the icon tint, to a light red. The label is unaffected.
            Icon(icon, null, tint = if (danger) Color(0xFFFF8A80) else theme.accent, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(12.dp))
            T(label, 17.sp, weight = FontWeight.SemiBold, maxLines = 1)
        }
    }
}

data class InitialOpt(val initial: String, val id: String, val name: String, val favorite: Boolean)

/*
 * Builds a dialog of actions for one launcher app entry, headed by the entry's icon and label.
 * Each row calls into AppModel for open, favourite toggle, hide or info, and then calls onClose.
 * The move row only calls onMove, so closing is left to its caller. The first row holds the focus
 * requester, which the launch effect uses to focus it.
 */
// ───────────────────────── App Menu ─────────────────────────
@Composable
private fun AppMenu(model: AppModel, entry: AppEntry, theme: SectionTheme, onClose: () -> Unit, onMove: () -> Unit) {
    // Remembered so the same requester lives across recompositions, which lets the effect below
    // target the row that is attached to it.
    val firstFocus = remember { FocusRequester() }
    // Focus the first action once the menu for this package is shown; focus failures are ignored.
    LaunchedEffect(entry.pkg) { try { firstFocus.requestFocus() } catch (e: Throwable) {} }
    DialogShell(theme, onClose) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // A null icon falls back to the generic apps vector, drawn slightly smaller and tinted
            // with the theme accent.
            if (entry.icon != null) Image(entry.icon, null, Modifier.size(48.dp))
            else Icon(Icons.Filled.Apps, null, Modifier.size(44.dp), tint = theme.accent)
            Spacer(Modifier.width(12.dp))
            T(entry.label, 22.sp, weight = FontWeight.ExtraBold, maxLines = 1)
        }
        Spacer(Modifier.height(16.dp))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            // This row closes the dialog before launching the app, while the favourite and hide
            // rows call the model first and then close.
            MenuRow(Icons.Filled.OpenInNew, "فتح التطبيق", theme, Modifier.focusRequester(firstFocus)) { onClose(); model.openApp(entry.pkg, entry.label) }
            // Read on each recomposition, so the favourite row's icon and label follow
            // model.favApps. For example, a favoured entry shows the outlined star with the remove
            // label.
            val favored = entry.pkg in model.favApps
            MenuRow(if (favored) Icons.Filled.StarBorder else Icons.Filled.Star, if (favored) "إزالة من المفضلة" else "إضافة للمفضلة", theme) { model.toggleFav(entry.pkg); onClose() }
            // Does not call onClose, so the dialog stays up unless the onMove handler dismisses
            // it.
            MenuRow(Icons.Filled.OpenWith, "نقل التطبيق", theme) { onMove() }
            MenuRow(Icons.Filled.VisibilityOff, "إخفاء التطبيق", theme) { model.hideApp(entry.pkg); onClose() }
            MenuRow(Icons.Filled.Info, "معلومات التطبيق", theme) { onClose(); model.appInfo(entry.pkg) }
            // Only this row passes danger = true.
            MenuRow(Icons.Filled.Close, "إلغاء", theme, danger = true) { onClose() }
        }
    }
}

/*
 * Provides launcher UI pieces: a dialog that lists hidden apps so each can be shown again, and
 * small setters for Compose MutableState holders. The dialog reads AppModel's hiddenApps and apps
 * lists and calls unhideApp when a row is tapped.
 */
@Composable
private fun HiddenAppsDialog(model: AppModel, theme: SectionTheme, onClose: () -> Unit) {
    // Hidden package names are matched to installed entries by pkg, and names with no match are
    // dropped, so hiddenApps ["a", "x"] with only "a" installed gives one row, in hiddenApps
    // order.
    val hidden = model.hiddenApps.mapNotNull { pkg -> model.apps.firstOrNull { it.pkg == pkg } }
    DialogShell(theme, onClose) {
        T("التطبيقات المخفية", 22.sp, theme.accent, FontWeight.ExtraBold)
        Spacer(Modifier.height(4.dp))
        T("اضغط على أي تطبيق عشان يرجع يظهر", 14.sp, MUTED)
        Spacer(Modifier.height(14.dp))
        // The list grows to at most 380dp and scrolls past that, so many hidden apps cannot push
        // the dialog off screen.
        Column(Modifier.heightIn(max = 380.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The empty message replaces the app rows, but the close row below is still shown.
            if (hidden.isEmpty()) T("ما فيه تطبيقات مخفية", 17.sp, MUTED)
            for (e in hidden) {
                // Tapping calls unhideApp but does not close the dialog, so several apps can be
                // restored in one visit.
                MenuRow(Icons.Filled.Visibility, "إظهار ${e.label}", theme) { model.unhideApp(e.pkg) }
            }
            MenuRow(Icons.Filled.Close, "إغلاق", theme) { onClose() }
        }
    }
}

/**
 * Assigning to value is a MutableState write, so composables that read the state recompose.
 */
private fun setStateString(s: MutableState<String>, v: String) { s.value = v }

/**
 * Internal, not private, so other files in the module can set the selected entry, or clear it with
 * null.
 */
internal fun setStateEntry(s: MutableState<AppEntry?>, v: AppEntry?) { s.value = v }

private fun setStateNullableString(s: MutableState<String?>, v: String?) { s.value = v }

private fun setStateStringList(s: MutableState<List<String>>, v: List<String>) { s.value = v }

@Composable private fun FavoritesHeader(theme: SectionTheme) = T("المفضلة", 16.sp, theme.accent, FontWeight.Bold)

@Composable private fun AllAppsHeader(theme: SectionTheme) = T("كل التطبيقات", 16.sp, theme.accent, FontWeight.Bold)

@Composable
private fun FavoriteCell(entry: AppEntry, model: AppModel, theme: SectionTheme, touchMode: Boolean, menuTarget: MutableState<AppEntry?>) =
    AppTile(model, entry, theme, touchMode, fav = true, moving = false, onMenu = { setStateEntry(menuTarget, entry) })

@Composable
private fun AppCell(entry: AppEntry, model: AppModel, theme: SectionTheme, touchMode: Boolean, columns: Int, moving: MutableState<String?>, menuTarget: MutableState<AppEntry?>, focused: MutableState<String?>) =
    AppTile(model, entry, theme, touchMode, entry.pkg in model.favApps, watchScreenMoving(moving) == entry.pkg, onMenu = { setStateEntry(menuTarget, entry) })
