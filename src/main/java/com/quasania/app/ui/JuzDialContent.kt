/*
 * Draws a dial for picking a juz numbered 1 to 30 inside a BoxWithConstraints, sized from the
 * available width and height. A canvas paints a gradient ray from the core circle to the right
 * edge, plus a thin ring. Up to nine circular buttons sit on that ring for the juz values from
 * juz-4 to juz+4 that fall within 1..30, and tapping one passes its number to onJuz. A core circle
 * at the ring's center shows a heading and the current juz. The draw lambda and each click lambda
 * are remembered and rebuilt only when their inputs change.
 */
package com.quasania.app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Used as the content lambda of BoxWithConstraints: juz is the number highlighted in the center,
 * and onJuz receives whichever button number is tapped.
 */
internal class JuzDialContent(
    private val juz: Int,
    private val onJuz: (Int) -> Unit,
) {
  @Composable
  operator fun invoke(scope: BoxWithConstraintsScope) {
      // Example: for a 400dp by 300dp box, cx is 120dp, cy is 150dp, R is min(120, 220), or 120dp,
      // and coreR is min(60, 64), or 60dp, so the ring fits both dimensions.
      val cx = scope.maxWidth * 0.3f
      val cy = scope.maxHeight / 2f
      val R =
        minOf(scope.maxHeight * 0.4f, scope.maxWidth * 0.55f)
      val coreR =
        minOf(scope.maxHeight * 0.2f, 64.dp)
      val dotR = 44.dp
      // The ray from the core circle toward the right edge and the dial ring are remembered per geometry.
      val drawRay = remember(cx, cy, R, coreR) {
        { drawScope: DrawScope ->
          with(drawScope) {
            val c = Offset(cx.toPx(), cy.toPx())
            val tip =
              Offset((cx + R).toPx(), cy.toPx())
            val rayPath = Path()
            // The ray is a quad that starts coreR/2 above and below the center and widens at the
            // right edge to 1.1 dotR around cy. With dotR of 44dp, that is ±48.4dp.
            rayPath.moveTo(c.x, c.y - coreR.toPx() * 0.5f)
            rayPath.lineTo(size.width, tip.y - dotR.toPx() * 1.1f)
            rayPath.lineTo(size.width, tip.y + dotR.toPx() * 1.1f)
            rayPath.lineTo(c.x, c.y + coreR.toPx() * 0.5f)
            rayPath.close()
            // Alpha rises from 0.15 at the core center to 0.75 at the right edge.
            drawPath(
              rayPath,
              Brush.horizontalGradient(
                listOf(CYAN.copy(alpha = 0.15f), CYAN.copy(alpha = 0.75f)),
                startX = c.x,
                endX = size.width,
              ),
            )
            // The ring has radius R around the core center and a 1.5px stroke. Buttons are placed
            // on it below.
            drawCircle(Color(0x33FFFFFF), R.toPx(), c, style = Stroke(1.5f))
          }
        }
      }
      Canvas(Modifier.fillMaxSize(), drawRay)
      // Up to nine juz buttons around the current one, 24 degrees apart.
      // Each k maps to an angle of k·24°, spanning −96° to 96°. Because y grows downward, positive
      // k sits below center and k = 0 sits at the ray's tip (cx + R, cy). At juz 1, only k from 0
      // to 4 pass the range check, so five buttons are drawn.
      for (k in -4..4) {
        val j = juz + k
        if (j >= 1 && j <= 30) {
          val a = Math.toRadians(k * 24.0)
          // Example: with k = 1 and R = 120dp, x = cx + 109.6dp and y = cy + 48.8dp, from cos 24°
          // ≈ 0.914 and sin 24° ≈ 0.407.
          val x = cx + R * Math.cos(a).toFloat()
          val y = cy + R * Math.sin(a).toFloat()
          val isCenter = k == 0
          // The center button is 52dp and the others are 44dp. Offsetting by half the size centers
          // each circle on its ring point.
          val size = if (isCenter) dotR + 8.dp else dotR
          val dotBackground =
            Modifier.offset(x - size / 2f, y - size / 2f)
              .size(size)
              .clip(CircleShape)
              .background(
                Brush.radialGradient(
                  if (isCenter) listOf(Color(0xFFFFE08A), QGOLD)
                  else listOf(Color(0x55FFFFFF), Color(0x33FFFFFF))
                )
              )
          // The click lambda is remembered per button and rebuilt when either onJuz or j changes.
          val onClick = remember(onJuz, j) { { onJuz(j) } }
          Box(dotBackground.clickable(onClick = onClick), contentAlignment = Alignment.Center) {
            // The label is the button's juz number, shown larger and in a different color on the
            // center button.
            T(
              j.toString(),
              if (isCenter) 22.sp else 18.sp,
              if (isCenter) Color(0xFF3A2A06) else TEXT,
              FontWeight.Bold,
              1,
            )
          }
        }
      }
      // Core circle showing the current juz.
      val coreModifier =
        Modifier.offset(cx - coreR, cy - coreR)
          .size(coreR * 2f)
          .clip(CircleShape)
          .background(
            Brush.radialGradient(
              listOf(Color(0xFF9BEBFF), CYAN, Color(0xFF1593B5))
            )
          )
      // The core is a 2·coreR square offset by coreR, so it is centered on (cx, cy). With coreR of
      // 60dp, it is a 120dp circle drawn over the ray's narrow end.
      Box(coreModifier, contentAlignment = Alignment.Center) {
        // A Column inside the core box stacks the heading above the number, centered horizontally.
        Column(Modifier, horizontalAlignment = Alignment.CenterHorizontally) {
          // A fixed heading text is shown above the current juz number.
          T("الجزء", 18.sp, Color(0xFF06303C), FontWeight.Bold)
          // The current juz is displayed larger and extra bold beneath the heading.
          T(juz.toString(), 30.sp, Color(0xFF06303C), FontWeight.ExtraBold)
        }
      }
  }
}
