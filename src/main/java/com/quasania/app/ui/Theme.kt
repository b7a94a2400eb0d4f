/*
 * Holds the shared look of the Compose UI: fixed text colours, a list of named palettes,
 * per-section themes and focus-aware building blocks. Nothing here caches Look.palette. GOLD,
 * themeOf, Panel and FocusBox's default shape all read it on each call. themeOf starts from the
 * fixed identity in baseTheme. It swaps the icon for the palette's icon style through sectionIcon,
 * then may replace the colours with the palette's own. FocusBox is the base that Chip and
 * IconAction build on: it watches focus through its own interaction source and changes scale,
 * background and border from it.
 */
package com.quasania.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Mosque
import androidx.compose.material.icons.filled.Newspaper
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.Mosque
import androidx.compose.material.icons.outlined.Newspaper
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.SportsEsports
import androidx.compose.material.icons.outlined.SportsSoccer
import androidx.compose.material.icons.outlined.WbSunny
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Lightbulb
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.Mosque
import androidx.compose.material.icons.rounded.Newspaper
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.SportsEsports
import androidx.compose.material.icons.rounded.SportsSoccer
import androidx.compose.material.icons.rounded.WbSunny
import androidx.compose.material.icons.sharp.Favorite
import androidx.compose.material.icons.sharp.Groups
import androidx.compose.material.icons.sharp.Home
import androidx.compose.material.icons.sharp.Lightbulb
import androidx.compose.material.icons.sharp.MenuBook
import androidx.compose.material.icons.sharp.Mosque
import androidx.compose.material.icons.sharp.Newspaper
import androidx.compose.material.icons.sharp.PlayCircle
import androidx.compose.material.icons.sharp.School
import androidx.compose.material.icons.sharp.Settings
import androidx.compose.material.icons.sharp.SportsEsports
import androidx.compose.material.icons.sharp.SportsSoccer
import androidx.compose.material.icons.sharp.WbSunny
import androidx.compose.material.icons.twotone.Favorite
import androidx.compose.material.icons.twotone.Groups
import androidx.compose.material.icons.twotone.Home
import androidx.compose.material.icons.twotone.Lightbulb
import androidx.compose.material.icons.twotone.MenuBook
import androidx.compose.material.icons.twotone.Mosque
import androidx.compose.material.icons.twotone.Newspaper
import androidx.compose.material.icons.twotone.PlayCircle
import androidx.compose.material.icons.twotone.School
import androidx.compose.material.icons.twotone.Settings
import androidx.compose.material.icons.twotone.SportsEsports
import androidx.compose.material.icons.twotone.SportsSoccer
import androidx.compose.material.icons.twotone.WbSunny
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.Section

// ── الألوان الثابتة (تبقى دائمة) ──
val TEXT = Color(0xFFF4F1EA)
/**
 * TEXT above is the default colour of T and of selected chip labels. MUTED is used only for the
 * labels of unselected chips.
 */
val MUTED = Color(0xFFA9B2BC)

// لون التمييز يُقرأ من Look.palette الحالي في كل استدعاء.
val GOLD: Color get() = Look.palette.accent

// ألوان قسم القرآن: سماوي للقرص والعجلة، وذهبي لزر الجزء الحالي.
val CYAN = Color(0xFF38C8E8)
val QGOLD = Color(0xFFE0A93B)

/** True when the current form is compact. */
@Composable
fun isCompact(): Boolean = LocalForm.current == Form.COMPACT

/** Binds requester to the first item only, so index 0 is the one that takes initial focus. */
fun Modifier.firstFocus(index: Int, requester: FocusRequester): Modifier =
    if (index == 0) focusRequester(requester) else this

/** The section's icon, tinted with its accent. */
@Composable
fun SectionIcon(s: Section, size: Dp) {
    val t = themeOf(s)
    Icon(t.icon, null, Modifier.size(size), tint = t.accent)
}

/** Small arrow pointing forward in the right-to-left layout. */
@Composable
fun Chevron(color: Color) {
    Icon(Icons.Filled.ChevronLeft, null, Modifier.size(26.dp), tint = color)
}

/** Weather icon for an open-meteo code, in the current accent. */
@Composable
fun WxIcon(code: Int, size: Dp) {
    Icon(weatherIcon(code), null, Modifier.size(size), tint = GOLD)
}

/** مجموعة المظاهر المسمّاة. */
val PALETTES: List<Palette> = listOf(
    Palette("ذهبي فاخر",    Color(0xFFE2B86F), Color(0xFFB8873A), Color(0xFF14110C), Color(0xFF07090C), Color(0xFF1C1A16), IconStyle.FILLED,   radius = 18.dp),
    Palette("زمردي",        Color(0xFF4FD1A1), Color(0xFF1F8A63), Color(0xFF07241B), Color(0xFF020C09), Color(0xFF0D3227), IconStyle.ROUNDED,  radius = 24.dp),
    Palette("أزرق ملكي",    Color(0xFF5AA9FF), Color(0xFF2C6FC4), Color(0xFF0A1A33), Color(0xFF03070F), Color(0xFF12284A), IconStyle.OUTLINED, radius = 14.dp),
    Palette("عنابي",        Color(0xFFFF6B81), Color(0xFFB0324A), Color(0xFF2A0A12), Color(0xFF0C0306), Color(0xFF3A1320), IconStyle.SHARP,    radius = 8.dp),
    Palette("بنفسجي",       Color(0xFFB98BFF), Color(0xFF7446C4), Color(0xFF1C1033), Color(0xFF080511), Color(0xFF2A1A4A), IconStyle.TWOTONE,  radius = 22.dp),
    Palette("برتقالي ناري", Color(0xFFFF8A2A), Color(0xFFC25A10), Color(0xFF241105), Color(0xFF0A0502), Color(0xFF331A0A), IconStyle.ROUNDED, radius = 20.dp),
    Palette("فضي",          Color(0xFFC9D3DE), Color(0xFF7E8B99), Color(0xFF161B22), Color(0xFF07090C), Color(0xFF222A34), IconStyle.OUTLINED, radius = 10.dp),
    Palette("وردي",         Color(0xFFFF9EC4), Color(0xFFC25A86), Color(0xFF2A1020), Color(0xFF0E050B), Color(0xFF3A182C), IconStyle.ROUNDED, radius = 28.dp),
    Palette("فيروزي",       Color(0xFF5FE0D6), Color(0xFF1E9C93), Color(0xFF062626), Color(0xFF020D0D), Color(0xFF0E3735), IconStyle.SHARP,    radius = 12.dp),
    Palette("سماوي ليلي",   Color(0xFF39D0F0), Color(0xFF1593B5), Color(0xFF0A1A2E), Color(0xFF030810), Color(0xFF112A40), IconStyle.TWOTONE,  radius = 16.dp),
)

// سمة كل قسم — العنوان والوصف ثابتان، والأيقونة تتبع نمط الأيقونات في المظهر الحالي.
fun themeOf(s: Section): SectionTheme {
    // baseTheme gives the title, subtitle, filled icon and the section's own four colours. Those
    // colours survive only in the else branch below.
    val base = baseTheme(s)
    val p = Look.palette
    // copy changes only the icon. For IconStyle.FILLED, sectionIcon returns baseTheme's icon
    // again, so withIcon then equals base.
    val withIcon = base.copy(icon = sectionIcon(s, p.icons))
    // في الرئيسية أو عند إيقاف ألوان الأقسام تُؤخذ كل الألوان من المظهر الحالي.
    return if (s == Section.HOME || !Look.perSection)
        // Example: with Look.perSection true, PRAYER keeps its own colours from baseTheme. HOME
        // always takes the palette's accent, bgTop, bgBottom and card, whatever perSection is.
        // Every section takes the palette's colours when perSection is false.
        withIcon.copy(accent = p.accent, bgTop = p.bgTop, bgBottom = p.bgBottom, card = p.card)
    else withIcon
}

// ثوابت الهوية والرموز (لا تتغيّر مع المظهر).
private fun baseTheme(s: Section): SectionTheme = when (s) {
    // This when has no else branch, so it must cover every Section entry. Adding an entry to
    // Section won't compile until it gets a case here and in each inner when of sectionIcon.
    Section.HOME    -> SectionTheme("الرئيسية", "مركز المنزل",
        Icons.Filled.Home, Color(0xFFE2B86F), Color(0xFF14110C), Color(0xFF07090C), Color(0xFF1C1A16))
    // Each entry passes a title, a subtitle, a Filled icon and four colours. The titles and icons
    // never change with the palette.
    Section.PRAYER  -> SectionTheme("الصلاة", "المواقيت والقبلة والتقويم", Icons.Filled.Mosque,
        Color(0xFF4FD1A1), Color(0xFF07291F), Color(0xFF03110D), Color(0xFF0D3A2C))
    Section.QURAN   -> SectionTheme("القرآن الكريم", "المصحف والتلاوات والتفسير", Icons.Filled.MenuBook,
        Color(0xFFE2C27A), Color(0xFF0A2A22), Color(0xFF04130F), Color(0xFF123B30))
    Section.ADHKAR  -> SectionTheme("الأذكار", "الأذكار والأدعية والتسبيح", Icons.Filled.Favorite,
        Color(0xFF7FDDBE), Color(0xFF0B2B26), Color(0xFF041210), Color(0xFF123C35))
    Section.SPORTS  -> SectionTheme("الرياضة", "الأخبار والنتائج والتمارين", Icons.Filled.SportsSoccer,
        Color(0xFFFF8A2A), Color(0xFF261306), Color(0xFF0A0603), Color(0xFF331C0C))
    Section.NEWS    -> SectionTheme("الأخبار", "السعودية والعالم والاقتصاد", Icons.Filled.Newspaper,
        Color(0xFF5AA9FF), Color(0xFF0B1F3D), Color(0xFF040A16), Color(0xFF132B52))
    Section.WEATHER -> SectionTheme("الطقس", "الحالة والتوقعات", Icons.Filled.WbSunny,
        Color(0xFF6FD3FF), Color(0xFF0B2A3F), Color(0xFF041119), Color(0xFF133B55))
    Section.GAMES   -> SectionTheme("الألعاب", "ألعاب عائلية وذكاء", Icons.Filled.SportsEsports,
        Color(0xFFB98BFF), Color(0xFF1F1238), Color(0xFF0A0614), Color(0xFF2B1A4D))
    Section.WATCH   -> SectionTheme("المشاهدة", "التطبيقات والترفيه", Icons.Filled.PlayCircle,
        Color(0xFFFF5C6C), Color(0xFF2A0B12), Color(0xFF0E0406), Color(0xFF3A1119))
    Section.SMART   -> SectionTheme("البيت الذكي", "الإنارة والمكيفات والأوضاع", Icons.Filled.Lightbulb,
        Color(0xFFFFC857), Color(0xFF241B08), Color(0xFF0B0803), Color(0xFF332710))
    Section.EDU     -> SectionTheme("التعليم", "الحروف والأرقام والإنجليزي", Icons.Filled.School,
        Color(0xFF5FE0C2), Color(0xFF082826), Color(0xFF03100F), Color(0xFF0F3936))
    Section.FAMILY  -> SectionTheme("العائلة", "المواعيد ولوحة الأبوين", Icons.Filled.Groups,
        Color(0xFFFF9EC4), Color(0xFF2A1020), Color(0xFF0E050B), Color(0xFF3A182C))
    // SETTINGS is the last case, closing the exhaustive list of thirteen sections.
    Section.SETTINGS -> SectionTheme("الإعدادات", "الثيمات والمدينة وربط الجوال", Icons.Filled.Settings,
        Color(0xFFB8C4D2), Color(0xFF161C24), Color(0xFF07090C), Color(0xFF212934))
}

/** أيقونة القسم حسب نمط IconStyle المعطى. */
fun sectionIcon(s: Section, st: IconStyle): ImageVector = when (st) {
    // Filled icons are defined only once, in baseTheme. This branch builds a whole SectionTheme
    // there just to read its icon.
    IconStyle.FILLED  -> baseTheme(s).icon
    // Every inner when is also exhaustive over Section. The outer one is exhaustive over
    // IconStyle, so a new style needs a full branch of its own.
    IconStyle.OUTLINED -> when (s) {
        Section.HOME -> Icons.Outlined.Home
        Section.PRAYER -> Icons.Outlined.Mosque
        Section.QURAN -> Icons.Outlined.MenuBook
        // ADHKAR is the only case where the Outlined icon differs in name: FavoriteBorder instead
        // of Favorite. In this style it shows an outlined heart.
        Section.ADHKAR -> Icons.Outlined.FavoriteBorder
        Section.SPORTS -> Icons.Outlined.SportsSoccer
        Section.NEWS -> Icons.Outlined.Newspaper
        Section.WEATHER -> Icons.Outlined.WbSunny
        Section.GAMES -> Icons.Outlined.SportsEsports
        Section.WATCH -> Icons.Outlined.PlayCircle
        Section.SMART -> Icons.Outlined.Lightbulb
        Section.EDU -> Icons.Outlined.School
        Section.FAMILY -> Icons.Outlined.Groups
        Section.SETTINGS -> Icons.Outlined.Settings
    }
    // The Rounded branch mirrors the Filled icons one for one.
    IconStyle.ROUNDED -> when (s) {
        Section.HOME -> Icons.Rounded.Home
        Section.PRAYER -> Icons.Rounded.Mosque
        Section.QURAN -> Icons.Rounded.MenuBook
        Section.ADHKAR -> Icons.Rounded.Favorite
        Section.SPORTS -> Icons.Rounded.SportsSoccer
        Section.NEWS -> Icons.Rounded.Newspaper
        Section.WEATHER -> Icons.Rounded.WbSunny
        Section.GAMES -> Icons.Rounded.SportsEsports
        Section.WATCH -> Icons.Rounded.PlayCircle
        Section.SMART -> Icons.Rounded.Lightbulb
        Section.EDU -> Icons.Rounded.School
        Section.FAMILY -> Icons.Rounded.Groups
        Section.SETTINGS -> Icons.Rounded.Settings
    }
    // The Sharp branch follows the same mapping as the Rounded one.
    IconStyle.SHARP   -> when (s) {
        Section.HOME -> Icons.Sharp.Home
        Section.PRAYER -> Icons.Sharp.Mosque
        Section.QURAN -> Icons.Sharp.MenuBook
        Section.ADHKAR -> Icons.Sharp.Favorite
        Section.SPORTS -> Icons.Sharp.SportsSoccer
        Section.NEWS -> Icons.Sharp.Newspaper
        Section.WEATHER -> Icons.Sharp.WbSunny
        Section.GAMES -> Icons.Sharp.SportsEsports
        Section.WATCH -> Icons.Sharp.PlayCircle
        Section.SMART -> Icons.Sharp.Lightbulb
        Section.EDU -> Icons.Sharp.School
        Section.FAMILY -> Icons.Sharp.Groups
        Section.SETTINGS -> Icons.Sharp.Settings
    }
    // The TwoTone branch uses the same icon names as the Rounded and Sharp branches.
    IconStyle.TWOTONE -> when (s) {
        Section.HOME -> Icons.TwoTone.Home
        Section.PRAYER -> Icons.TwoTone.Mosque
        Section.QURAN -> Icons.TwoTone.MenuBook
        Section.ADHKAR -> Icons.TwoTone.Favorite
        Section.SPORTS -> Icons.TwoTone.SportsSoccer
        Section.NEWS -> Icons.TwoTone.Newspaper
        Section.WEATHER -> Icons.TwoTone.WbSunny
        Section.GAMES -> Icons.TwoTone.SportsEsports
        Section.WATCH -> Icons.TwoTone.PlayCircle
        Section.SMART -> Icons.TwoTone.Lightbulb
        Section.EDU -> Icons.TwoTone.School
        Section.FAMILY -> Icons.TwoTone.Groups
        Section.SETTINGS -> Icons.TwoTone.Settings
    }
}

/**
 * Draws a gradient that runs from bgTop at the top to bgBottom at the bottom. It uses whichever
 * colours themeOf chose, so with perSection off it follows the palette.
 */
fun bgBrush(t: SectionTheme) = Brush.verticalGradient(listOf(t.bgTop, t.bgBottom))

// زر بإطار عند التركيز — يطبّق لون الثيم ويكبر قليلاً.
@Composable
fun FocusBox(
    modifier: Modifier = Modifier,
    color: Color,
    background: Color = Color(0x22FFFFFF),
    shape: Shape = RoundedCornerShape(Look.palette.radius),
    selected: Boolean = false,
    scale: Float = 1.04f,
    onClick: () -> Unit,
    content: @Composable BoxScope.(focused: Boolean) -> Unit,
) {
    // remember keeps one interaction source across recompositions. clickable below reports focus
    // events into it, and those drive every focused branch.
    val interaction = remember { MutableInteractionSource() }
    // focused becomes true when clickable's focus target gains focus. The change triggers a
    // recomposition, so scale, background, border and content(focused) all update together.
    val focused by interaction.collectIsFocusedAsState()
    // Focus outranks selection. A focused selected box gets the full colour, and an unfocused
    // selected one gets the colour at 70% alpha.
    val border = when {
        focused -> color
        selected -> color.copy(alpha = 0.7f)
        else -> Color(0x1FFFFFFF)
    }
    // scale comes first, so the clip, fill and border all grow together, by 4% with the default
    // scale. clip comes before background, so the fill follows the shape. indication = null
    // removes the ripple, which leaves these modifiers as the only focus feedback. Example:
    // selected but not focused gives scale 1, the plain background, and a 2dp border at 70% alpha.
    Box(
        modifier
            .scale(if (focused) scale else 1f)
            .clip(shape)
            .background(if (focused) color.copy(alpha = 0.22f).compositeOver(background) else background)
            .border(if (focused) 3.dp else if (selected) 2.dp else 1.dp, border, shape)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
    ) { content(focused) }
}

/** تركيب لون فوق خلفية حسب شفافية كلٍّ منهما. */
private fun Color.compositeOver(bg: Color): Color {
    // This is the source-over alpha. Example: the focus tint at alpha 0.22 over a background of
    // alpha 0.5 gives a = 0.22 + 0.5 × 0.78 = 0.61.
    val a = alpha + bg.alpha * (1 - alpha)
    // When both colours are fully transparent, a is zero. This returns early so the channel
    // divisions below never divide by zero.
    if (a == 0f) return Color.Transparent
    // Each channel is the alpha-weighted blend of both colours, divided by a so the result is not
    // premultiplied. The Color constructor then receives a straight colour with alpha a.
    return Color(
        red = (red * alpha + bg.red * bg.alpha * (1 - alpha)) / a,
        green = (green * alpha + bg.green * bg.alpha * (1 - alpha)) / a,
        blue = (blue * alpha + bg.blue * bg.alpha * (1 - alpha)) / a,
        alpha = a,
    )
}

/** لوحة زجاجية بزوايا حسب الثيم. */
@Composable
fun Panel(
    modifier: Modifier = Modifier,
    color: Color = Color(0x1AFFFFFF),
    padding: Dp = 18.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The panel corners are 2dp rounder than the palette radius that FocusBox uses by default.
    // Example: a palette radius of 18dp gives 20dp panel corners.
    val r = Look.palette.radius
    // clip and background come before padding, so the fill and the 1dp border surround the padded
    // content. The same shape is passed to both clip and border so that they line up.
    Column(
        modifier
            .clip(RoundedCornerShape(r + 2.dp))
            .background(color)
            .border(1.dp, Color(0x1AFFFFFF), RoundedCornerShape(r + 2.dp))
            .padding(padding),
        content = content,
    )
}

/**
 * T is a thin wrapper over material3 Text with ellipsis overflow. The line height scales with
 * size: the default 16sp gives 21.6sp. Ellipsis only shows when maxLines is lowered, because the
 * default Int.MAX_VALUE never truncates by line count.
 */
@Composable
fun T(
    text: String,
    size: TextUnit = 16.sp,
    color: Color = TEXT,
    weight: FontWeight = FontWeight.Normal,
    maxLines: Int = Int.MAX_VALUE,
    modifier: Modifier = Modifier,
) = Text(
    text = text,
    color = color,
    fontSize = size,
    fontWeight = weight,
    maxLines = maxLines,
    overflow = TextOverflow.Ellipsis,
    lineHeight = size * 1.35f,
    modifier = modifier,
)

// شريحة بإطار عند التركيز.
@Composable
fun Chip(text: String, color: Color, selected: Boolean, onClick: () -> Unit) {
    // RoundedCornerShape(50) means 50 percent corners, which gives a pill whatever the chip's
    // size. A selected chip is filled with its colour at 28% alpha. FocusBox still layers the 22%
    // focus tint over that fill when the chip is focused.
    FocusBox(color = color, background = if (selected) color.copy(alpha = 0.28f) else Color(0x14FFFFFF),
        shape = RoundedCornerShape(50), selected = selected, onClick = onClick) {
        // Selected chips use TEXT in bold, and unselected ones use MUTED in medium weight.
        // maxLines = 1 keeps every chip one line high, with an ellipsis for long labels.
        T(text, 15.sp, if (selected) TEXT else MUTED,
            if (selected) FontWeight.Bold else FontWeight.Medium, maxLines = 1,
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 9.dp))
    }
}

// زر أيقونة + نص.
@Composable
fun IconAction(icon: ImageVector, label: String, accent: Color, onClick: () -> Unit) {
    // The 14dp shape is fixed and does not follow Look.palette.radius. selected stays at its
    // default of false, so the border only thickens and takes the accent colour on focus.
    FocusBox(color = accent, background = Color(0x1AFFFFFF), shape = RoundedCornerShape(14.dp), onClick = onClick) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            Arrangement.Start, Alignment.CenterVertically) {
            // The contentDescription is null because the label beside the icon already carries the
            // text. The icon is tinted with the same accent that colours the focus border.
            Icon(icon, null, Modifier.size(20.dp), tint = accent)
            Spacer(Modifier.width(8.dp))
            // The label keeps T's default TEXT colour whether or not the box is focused, so only
            // the icon and frame show the accent.
            T(label, 15.sp, weight = FontWeight.SemiBold, maxLines = 1)
        }
    }
}
