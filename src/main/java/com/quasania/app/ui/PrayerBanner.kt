/*
 * Draws the next-prayer card: the prayer name and an hours:minutes countdown read from the model,
 * beside a panel that cycles through the BANNER_ADHKAR lines. PrayerBanner lays these out in a
 * Row. In full mode it adds a gold gradient divider, a cropped mosque picture and a Canvas-drawn
 * crescent; compact mode keeps only the countdown column and a smaller ticker. Each AdhkarTicker
 * keeps its own index and timer, so two tickers on screen rotate independently.
 */
package com.quasania.app.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.R
import com.quasania.app.data.AppModel
import com.quasania.app.data.Section
import java.util.Locale
import kotlinx.coroutines.delay

/** Adhkar shown by [AdhkarTicker], rotated every 7 seconds. */
val BANNER_ADHKAR = listOf(
    "سبحان الله وبحمده، سبحان الله العظيم",
    "لا إله إلا الله وحده لا شريك له، له الملك وله الحمد وهو على كل شيء قدير",
    "اللهم صلِّ وسلّم على نبينا محمد",
    "أستغفر الله العظيم وأتوب إليه",
    "لا حول ولا قوة إلا بالله",
    "سبحان الله، والحمد لله، ولا إله إلا الله، والله أكبر",
    "حسبي الله لا إله إلا هو، عليه توكلت وهو رب العرش العظيم",
    "رضيت بالله رباً، وبالإسلام ديناً، وبمحمد ﷺ نبياً",
    "اللهم إنك عفوٌّ تحب العفو فاعفُ عنا",
    "يا حيّ يا قيوم، برحمتك أستغيث",
)

/**
 * A getter rather than a stored value, so every read, and so every recomposition, picks up
 * whatever accent Look.palette holds at that moment.
 */
private val BANNER_GOLD: Color get() = Look.palette.accent

/**
 * Shows one BANNER_ADHKAR line at a time and animates to the next after each 7-second wait.
 * fontSize and lines set the text size and the line limit.
 */
@Composable
fun AdhkarTicker(fontSize: TextUnit, lines: Int, modifier: Modifier = Modifier) {
    // Index into BANNER_ADHKAR. Remembered state is dropped when the ticker leaves composition, so
    // the index starts again at 0 each time it re-enters.
    var idx by remember { mutableStateOf(0) }
    // Keyed on Unit, so the loop starts once when the ticker enters composition and is cancelled
    // when it leaves; one ticker never runs two loops.
    LaunchedEffect(Unit) {
        // The modulo wraps the last line back to the first: with 10 entries, index 9 becomes (9 +
        // 1) % 10 = 0.
        while (true) { delay(7000); idx = (idx + 1) % BANNER_ADHKAR.size }
    }
    // Keyed on the index, so each change runs the transition. The new line fades in over 600 ms
    // while sliding up from half its height below. The old line fades out over 400 ms while
    // sliding up by half its height.
    AnimatedContent(
        targetState = idx, modifier = modifier,
        transitionSpec = {
            (fadeIn(tween(600)) + slideInVertically(tween(600)) { it / 2 }) togetherWith
                    (fadeOut(tween(400)) + slideOutVertically(tween(400)) { -it / 2 })
        },
        contentAlignment = Alignment.Center, label = "adhkar",
    ) { i ->
        T(
            BANNER_ADHKAR[i], fontSize, weight = FontWeight.Bold,
            maxLines = lines,
            modifier = Modifier.fillMaxWidth().wrapContentWidth(),
        )
    }
}

/** A crescent moon, drawn as the difference of two ovals. */
@Composable
private fun Crescent(diameter: Dp, modifier: Modifier = Modifier) {
    // The canvas is forced square at the given diameter, so both ovals below are sized from one
    // radius.
    Canvas(modifier.size(diameter)) {
        // r is half the shorter side; for 26.dp, r is 13.dp.
        val r = size.minDimension / 2f
        val outer = Path().apply {
            addOval(Rect(Offset.Zero, Size(r * 2, r * 2)))
        }
        val inner = Path().apply {
            // The cut-out oval is slightly smaller (1.9r) and shifted right by 0.55r and up by
            // 0.2r, so subtracting it leaves a thin crescent on the left that opens to the right.
            // For r = 13 it starts at (7.15, -2.6) with side 24.7 and pokes past the canvas edge;
            // that only changes what is cut away.
            addOval(Rect(Offset(r * 0.55f, -r * 0.2f), Size(r * 1.9f, r * 1.9f)))
        }
        val crescent = Path()
        crescent.op(outer, inner, PathOperation.Difference)
        // The fill is a fixed pale cream that does not follow the palette.
        drawPath(crescent, Color(0xFFFFF4D6))
    }
}

/** Small gold filigree with a diamond at the centre. */
@Composable
private fun Ornament(width: Dp) {
    // The height is fixed at 12.dp; callers vary only the width (140.dp in full mode, 80.dp in
    // compact).
    Canvas(Modifier.size(width, 12.dp)) {
        val y = size.height / 2f; val cx = size.width / 2f
        // Multiplying by density turns 14 into 14.dp in pixels: the half-gap kept clear around the
        // centre diamond.
        val gap = 14f * density
        // diamond + dots
        val lx = cx - gap; val rx = cx + gap
        // Each line runs from an edge to the gap. At width 140.dp, cx is 70.dp, so the left line
        // ends at 56.dp and the right one starts at 84.dp.
        drawLine(BANNER_GOLD.copy(alpha = 0.7f), Offset(0f, y), Offset(lx, y), strokeWidth = density * 1.2f)
        drawLine(BANNER_GOLD.copy(alpha = 0.7f), Offset(rx, y), Offset(size.width, y), strokeWidth = density * 1.2f)
        // The diamond's points sit 9.dp left and right of centre and 5.dp above and below it. That
        // makes it 18.dp wide and 10.dp tall, inside both the 12.dp canvas and the 28.dp gap.
        val d = Path().apply { moveTo(cx, y - 5 * density); lineTo(cx + 9 * density, y); lineTo(cx, y + 5 * density); lineTo(cx - 9 * density, y); close() }
        drawPath(d, BANNER_GOLD)
        // The dots cap the inner ends of the two lines, at the edges of the gap.
        drawCircle(BANNER_GOLD, radius = density * 2.0f, center = Offset(lx, y))
        drawCircle(BANNER_GOLD, radius = density * 2.0f, center = Offset(rx, y))
    }
}

/**
 * The "Next Prayer" banner.
 *
 * A wide card: prayer name with a countdown and, unless compact, a rotating ذِكر panel
 * and a night-mosque picture.
 */
@Composable
fun PrayerBanner(model: AppModel, modifier: Modifier, compact: Boolean) {
    // next is a pair: first holds the prayer whose name is shown, second the remaining time.
    val next = model.nextPrayer()
    val remaining = next.second.toInt()
    // The remaining value is treated as minutes and split into hours and minutes; 135 gives hh =
    // 2, mm = 15 and the text "02:15".
    val hh = remaining / 60; val mm = remaining % 60
    // Locale.US keeps ASCII digits whatever the device locale; hours above 99 simply print with
    // more digits.
    val countdown = String.format(Locale.US, "%02d:%02d", hh, mm)

    val shape = RoundedCornerShape(if (compact) 18.dp else 22.dp)
    // A click anywhere on the card opens Section.PRAYER. The card fill is the palette card colour
    // at 92% opacity.
    FocusBox(
        modifier = modifier, shape = shape, color = BANNER_GOLD,
        background = Look.palette.card.copy(alpha = 0.92f), scale = 1.01f,
        onClick = { model.open(Section.PRAYER) },
    ) {
        // soft gold wash toward the right edge
        Box(Modifier.fillMaxSize().background(
            Brush.horizontalGradient(0.6f to Color.Transparent, 1f to BANNER_GOLD.copy(alpha = 0.22f)))
        )
        // The countdown column takes its natural width. The adhkar column's weight gives it
        // whatever is left, after the fixed 330.dp picture in full mode.
        Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {

            Spacer(Modifier.width(if (compact) 4.dp else 14.dp))

            // ── Next Prayer + countdown ──────────────────────────────────────────
            Column(
                Modifier.padding(horizontal = if (compact) 14.dp else 26.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // a little flourish either side + the label
                    Box(Modifier.width(if (compact) 14.dp else 26.dp).height(1.dp).background(BANNER_GOLD))
                    // The spaces around the label keep it apart from the gold rules on either
                    // side.
                    T("  الصلاة القادمة  ", if (compact) 13.sp else 17.sp, BANNER_GOLD, FontWeight.Bold, maxLines = 1)
                    Box(Modifier.width(if (compact) 14.dp else 26.dp).height(1.dp).background(BANNER_GOLD))
                }
                T(
                    "صلاة " + next.first.name, (if (compact) 24 else 36).sp,
                    weight = FontWeight.ExtraBold, maxLines = 1,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    T("متبقي ", (if (compact) 15 else 20).sp, weight = FontWeight.SemiBold, maxLines = 1)
                    // The countdown is gold and the heaviest weight, so it stands out from the
                    // prefix before it.
                    T(countdown, (if (compact) 22 else 32).sp, BANNER_GOLD, FontWeight.ExtraBold, maxLines = 1)
                    Spacer(Modifier.width(8.dp))
                    Icon(Icons.Filled.AccessTime, null, Modifier.size(if (compact) 18.dp else 24.dp), tint = TEXT)
                }
            }

            // Full mode adds the divider, a titled two-line ticker and the picture. The else
            // branch keeps only a three-line ticker at a smaller size.
            if (!compact) {
                // soft thin vertical divider
                Box(Modifier.width(1.dp).fillMaxHeight(0.62f).background(
                    Brush.verticalGradient(listOf(Color.Transparent, BANNER_GOLD.copy(alpha = 0.6f), Color.Transparent))
                ))
                // ── Rotating adhkar ──────────────────────────────────────────────
                Column(Modifier.weight(1f).padding(horizontal = 22.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    T("ذِكر", 14.sp, BANNER_GOLD, FontWeight.Bold, maxLines = 1)
                    AdhkarTicker(22.sp, 2, Modifier.fillMaxWidth())
                    Spacer(Modifier.height(6.dp))
                    Ornament(width = 140.dp)
                }

                // ── Night mosque picture ─────────────────────────────────────────
                Box(Modifier.fillMaxHeight().width(330.dp), contentAlignment = Alignment.TopStart) {
                    // Crop fills the 330.dp box, and BottomCenter alignment keeps the bottom of
                    // the picture in view when its height is cut.
                    Image(
                        painter = painterResource(R.drawable.mosque_night),
                        contentDescription = null, modifier = Modifier.fillMaxSize(),
                        alignment = Alignment.BottomCenter, contentScale = ContentScale.Crop,
                    )
                    // fade the picture into the card toward the right edge
                    Box(Modifier.fillMaxSize().background(
                        Brush.horizontalGradient(
                            0f to Color.Transparent, 0.75f to Color.Transparent, 1f to Look.palette.card,
                        )))
                    // crescent near the top
                    Crescent(26.dp, Modifier.align(Alignment.TopCenter).padding(top = 8.dp).offset(x = 40.dp))
                }
            } else {
                // compact: adhkar only
                Column(Modifier.weight(1f).padding(end = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // With less width available, three lines at 14.sp replace two lines at 22.sp.
                    AdhkarTicker(14.sp, 3, Modifier.fillMaxWidth())
                    Spacer(Modifier.height(4.dp))
                    Ornament(width = 80.dp)
                }
            }
        }
    }
}
