/*
 * Builds the app's root screen: it picks a layout form from the window size, forces right-to-left
 * layout, and shows a shared shell whose body follows the model's current section. HomeSystemApp
 * derives a dark Material color scheme from the section theme and chooses between a scaled stage
 * form for wide landscape windows and a compact form. It publishes that choice through LocalForm,
 * which Shell, TopBar and Logo read to pick sizes. AppModel supplies the section, clock, hour
 * format and home layout, and receives navigation through open.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Section
import com.quasania.app.data.fmtTime
import com.quasania.app.data.gregorian
import com.quasania.app.data.riyadhNow
import com.quasania.app.data.weekday
import java.util.Calendar

/**
 * Composables read outside any provider see STAGE; HomeSystemApp provides a value in both of its
 * branches.
 */
internal val LocalForm = compositionLocalOf { Form.STAGE }

@Composable
fun HomeSystemApp(model: AppModel) {
    // Theme colors follow the current section, so the background brush and accent change on each
    // navigation.
    val theme = themeOf(model.section)
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = theme.accent,
            background = theme.bgBottom,
            surface = theme.card,
        )
    ) {
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            BoxWithConstraints(modifier = Modifier.fillMaxSize().background(bgBrush(theme))) {
                // A window counts as a stage only if it is at least 840 dp wide and wider than
                // tall: 1280x720 dp is a stage, while 800x480 dp or a portrait 900x1600 dp is
                // compact.
                val stage = maxWidth >= 840.dp && maxWidth > maxHeight
                if (stage) {
                    val base = LocalDensity.current
                    // يُقاس المسرح على عرض 1280 بكسل
                    val shrink = (with(base) { maxWidth.toPx() }) / 1280f
                    // Using shrink as the density makes the whole stage measure 1280 dp wide: a
                    // 1920 px window gives density 1.5. Font scale is capped at 1.15 so large
                    // system text cannot overflow the fixed-width layout.
                    val stageDensity = Density(shrink, base.fontScale.coerceAtMost(1.15f))
                    // Density and form are provided together so that Shell and Overlays both lay
                    // out in the scaled stage coordinates.
                    CompositionLocalProvider(LocalDensity provides stageDensity, LocalForm provides Form.STAGE) {
                        Shell(model, theme)
                        // Overlays comes after Shell in both forms, so it draws above the shell.
                        Overlays(model)
                    }
                } else {
                    // The compact form keeps the platform density and only switches the form flag.
                    CompositionLocalProvider(LocalForm provides Form.COMPACT) {
                        Shell(model, theme)
                        Overlays(model)
                    }
                }
            }
        }
    }
}

@Composable
private fun Shell(model: AppModel, theme: SectionTheme) {
    val compact = LocalForm.current == Form.COMPACT
    Column(
        modifier = Modifier.fillMaxSize().padding(
            horizontal = if (compact) 14.dp else 40.dp,
            vertical = if (compact) 12.dp else 24.dp,
        )
    ) {
        // شريط علوي عام لكل الأقسام، تستغني عنه تصاميم الرئيسية التي تملك رأساً خاصاً.
        val hasOwnHeader = model.section == Section.HOME &&
            layoutHasOwnHeader(model.homeLayout) &&
            (!compact || model.homeLayout == 1 || model.homeLayout == 12)
        // In compact form, only home layouts 1 and 12 keep their own header; other layouts for
        // which layoutHasOwnHeader is true still get the shared TopBar.
        if (!hasOwnHeader) {
            TopBar(model, theme)
            Spacer(Modifier.height(if (compact) 12.dp else 18.dp))
        }
        // weight(1f) gives the section screen all the height left below the optional top bar.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when (model.section) {
                Section.HOME -> HomeScreen(model)
                Section.PRAYER -> PrayerScreen(model, theme)
                Section.QURAN -> QuranScreen(model, theme)
                Section.ADHKAR -> AdhkarScreen(model, theme)
                Section.SPORTS -> SportsScreen(model, theme)
                Section.NEWS -> NewsScreen(model, theme)
                Section.WEATHER -> WeatherScreen(model, theme)
                Section.GAMES -> GamesScreen(model, theme)
                Section.WATCH -> WatchScreen(model, theme)
                Section.SMART -> SmartScreen(model, theme)
                Section.EDU -> EduScreen(model, theme)
                Section.FAMILY -> FamilyScreen(model, theme)
                Section.SETTINGS -> SettingsScreen(model, theme)
            }
        }
    }
}

@Composable
private fun TopBar(model: AppModel, theme: SectionTheme) {
    val compact = LocalForm.current == Form.COMPACT
    val now = riyadhNow(model.nowMs)
    // Minutes since midnight in Riyadh time, so 14:05 becomes 845; fmtTime turns this into 12- or
    // 24-hour text according to model.h24.
    val nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Non-home sections show a back button to HOME plus the section icon and title; HOME shows
        // the app logo instead.
        if (model.section != Section.HOME) {
            FocusBox(
                color = theme.accent,
                shape = RoundedCornerShape(14.dp),
                onClick = { model.open(Section.HOME) },
            ) {
                Row(Modifier.padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.ArrowForward, "رجوع", modifier = Modifier.size(22.dp), tint = theme.accent)
                    // Compact form drops the text label and keeps only the arrow icon, to save
                    // width.
                    if (!compact) { Spacer(Modifier.width(6.dp)); T("الرئيسية", 15.sp, weight = FontWeight.SemiBold) }
                }
            }
            Spacer(Modifier.width(14.dp))
            Box(
                modifier = Modifier.size(if (compact) 40.dp else 48.dp).clip(RoundedCornerShape(14.dp))
                    .background(theme.accent.copy(alpha = 0.18f)),
                contentAlignment = Alignment.Center,
            ) { Icon(theme.icon, null, modifier = Modifier.size(if (compact) 24.dp else 28.dp), tint = theme.accent) }
            Spacer(Modifier.width(12.dp))
            Column {
                T(theme.title, (if (compact) 21 else 28).sp, weight = FontWeight.ExtraBold, maxLines = 1)
                if (!compact) T(theme.subtitle, 14.sp, MUTED, maxLines = 1)
            }
        } else {
            Logo(compact)
        }
        // The flexible spacer pushes the clock to the row's far end, which is the left edge under
        // the RTL layout.
        Spacer(Modifier.weight(1f))
        // The clock is hidden on HOME, and the weekday and date line is hidden in compact form.
        if (model.section != Section.HOME) {
            Column(horizontalAlignment = Alignment.End) {
                T(fmtTime(nowMinutes, model.h24), (if (compact) 22 else 30).sp, weight = FontWeight.Bold, maxLines = 1)
                if (!compact) T("${weekday(now)} • ${gregorian(now)}", 13.sp, MUTED, maxLines = 1)
            }
        }
    }
}

/**
 * Draws the app mark with colors from Look.palette rather than the section theme, so it looks the
 * same in every section. The compact flag only shrinks the box, icon and title sizes.
 */
@Composable
fun Logo(compact: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier.size(if (compact) 42.dp else 54.dp).clip(RoundedCornerShape(16.dp))
                .background(Brush.linearGradient(listOf(Look.palette.accent, Look.palette.accentDark))),
            contentAlignment = Alignment.Center,
        ) { Icon(Icons.Filled.Home, null, modifier = Modifier.size(if (compact) 26.dp else 32.dp), tint = Color(0xFF1A140A)) }
        Spacer(Modifier.width(12.dp))
        Column {
            T("نظام منزلي", (if (compact) 22 else 28).sp, weight = FontWeight.ExtraBold, maxLines = 1)
            T("HOME SYSTEM", (if (compact) 10 else 12).sp, GOLD, weight = FontWeight.Bold, maxLines = 1)
        }
    }
}
