/*
 * Draws a dial for picking a juz numbered 1 to 30 inside a BoxWithConstraints, sized from the
 * available width and height. A canvas paints a gradient ray from the core circle to the right
 * edge, plus a thin ring. Up to nine circular buttons sit on that ring for the juz values from
 * juz-4 to juz+4 that fall within 1..30, and tapping one passes its number to onJuz. A core circle
 * at the ring's center shows a heading and the current juz. The draw lambda and each click lambda
 * are remembered in composer slots and rebuilt only when their inputs change, and every start call
 * on the composer is closed by a matching end call in reverse order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.quasania.app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Used as the content lambda of BoxWithConstraints: juz is the number highlighted in the center,
 * and onJuz receives whichever button number is tapped.
 */
internal class JuzDialContent(
    private val juz: Int,
    private val onJuz: (Int) -> Unit,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
  override fun invoke(
    `$this$BoxWithConstraints`: BoxWithConstraintsScope,
    `$composer`: Composer,
    `$changed`: Int,
  ) {
    var `$changed` = `$changed`
    // When the low bits of $changed leave the scope's state unknown, the composer compares the
    // scope and records 4 if it changed or 2 if it did not.
    if ((`$changed` and 6) == 0) {
      `$changed` =
        `$changed` or
          (if (`$composer`.changed(`$this$BoxWithConstraints`)) 4
          else 2)
    }
    // The whole body is skipped only when the masked bits equal 18, meaning the scope is unchanged
    // and the lowest bit is clear, and the composer also allows skipping.
    if ((`$changed` and 0x13) == 18 && `$composer`.skipping) {
      `$composer`.skipToGroupEnd()
    } else {
      // Tracing starts only while a trace is running, and is paired with traceEventEnd at the end
      // of this branch.
      if (isTraceInProgress())
        traceEventStart(
          632785407,
          `$changed`,
          -1,
          "com.quasania.app.ui.JuzDial.<anonymous>.<anonymous>.<anonymous> (WeatherQuran.kt:317)",
        )
      // Example: for a 400dp by 300dp box, cx is 120dp, cy is 150dp, R is min(120, 220), or 120dp,
      // and coreR is min(60, 64), or 60dp, so the ring fits both dimensions.
      val cx: Dp = `$this$BoxWithConstraints`.maxWidth * 0.3f
      val cy: Dp = `$this$BoxWithConstraints`.maxHeight / 2f
      val R: Dp =
        minOf(`$this$BoxWithConstraints`.maxHeight * 0.4f, `$this$BoxWithConstraints`.maxWidth * 0.55f)
      val coreR: Dp =
        minOf(`$this$BoxWithConstraints`.maxHeight * 0.2f, 64.dp)
      val dotR: Dp = 44.dp
      val canvasModifier: Modifier = Modifier.fillMaxSize()
      // The ray from the core circle toward the right edge and the dial ring are remembered per geometry.
      `$composer`.startReplaceGroup(-1611973980)
      // The non-short-circuit or makes every changed() call run, so the composer reads the same
      // number of slots on each pass.
      val drawChanged: Boolean =
        `$composer`.changed(cx.value) or `$composer`.changed(cy.value) or
          `$composer`.changed(R.value) or `$composer`.changed(coreR.value)
      var drawRay: Any? = `$composer`.rememberedValue()
      // Composer.Empty means nothing has been remembered yet, so the lambda is built on first
      // composition as well as after geometry changes.
      if (drawChanged || drawRay === Composer.Empty) {
        drawRay = { drawScope: DrawScope ->
          with(drawScope) {
            val c: Offset = Offset(cx.toPx(), cy.toPx())
            val tip: Offset =
              Offset((cx + R).toPx(), cy.toPx())
            val rayPath: Path = Path()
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
              Brush.Companion.horizontalGradient(
                listOf(CYAN.copy(alpha = 0.15f), CYAN.copy(alpha = 0.75f)),
                startX = c.x,
                endX = size.width,
              ),
            )
            // The ring has radius R around the core center and a 1.5px stroke. Buttons are placed
            // on it below.
            drawCircle(Color(872415231), R.toPx(), c, style = Stroke(1.5f))
          }
        }
        `$composer`.updateRememberedValue(drawRay)
      }
      `$composer`.endReplaceGroup()
      Canvas(
        canvasModifier,
        drawRay as DrawScope.() -> Unit,
        `$composer`,
        6,
      )
      // Up to nine juz buttons around the current one, 24 degrees apart.
      `$composer`.startReplaceGroup(-1611952678)
      // Each k maps to an angle of k·24°, spanning −96° to 96°. Because y grows downward, positive
      // k sits below center and k = 0 sits at the ray's tip (cx + R, cy). At juz 1, only k from 0
      // to 4 pass the range check, so five buttons are drawn.
      for (k in -4..4) {
        // A separate group per iteration keeps the slots of later buttons aligned when an
        // out-of-range j emits nothing.
        `$composer`.startReplaceGroup(1569090873)
        val j: Int = juz + k
        if (j >= 1 && j <= 30) {
          val a: Double = Math.toRadians(k * 24.0)
          // Example: with k = 1 and R = 120dp, x = cx + 109.6dp and y = cy + 48.8dp, from cos 24°
          // ≈ 0.914 and sin 24° ≈ 0.407.
          val x: Dp = cx + R * Math.cos(a).toFloat()
          val y: Dp = cy + R * Math.sin(a).toFloat()
          val isCenter: Boolean = (k == 0)
          // The center button is 52dp and the others are 44dp. Offsetting by half the size centers
          // each circle on its ring point.
          val size: Dp = if (isCenter) (44.dp + 8.dp) else 44.dp
          val dotBackground: Modifier =
            Modifier.offset(x - size / 2f, y - size / 2f)
              .size(size)
              .clip(CircleShape)
              .background(
                Brush.Companion.radialGradient(
                  if (isCenter) listOf(Color(4294959242L), QGOLD)
                  else listOf(Color(1442840575), Color(872415231))
                )
              )
          `$composer`.startReplaceGroup(-1611932818)
          // The click lambda is remembered per button and rebuilt when either onJuz or j changes.
          val clickChanged: Boolean = `$composer`.changed(onJuz) or `$composer`.changed(j)
          var onClick: Any? = `$composer`.rememberedValue()
          if (clickChanged || onClick === Composer.Empty) {
            onClick = {
              onJuz.invoke(j)
            }
            `$composer`.updateRememberedValue(onClick)
          }
          `$composer`.endReplaceGroup()
          val dotModifier: Modifier = dotBackground.clickable(onClick = onClick as () -> Unit)
          val dotAlignment: Alignment = Alignment.Companion.Center
          // Box layout for one button: its measure policy, key hash, locals and materialized
          // modifier are gathered before the node starts.
          sourceInformationMarkerStart(`$composer`, 733328855, "CC(Box)P(2,1,3)72@3384L130:Box.kt#2w3rfo")
          val dotPolicy = maybeCachedBoxMeasurePolicy(dotAlignment, false)
          sourceInformationMarkerStart(
            `$composer`,
            -1323940314,
            "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh",
          )
          val dotKeyHash: Int = `$composer`.compoundKeyHash
          val dotLocalMap = `$composer`.currentCompositionLocalMap
          val dotMaterialized: Modifier = `$composer`.materializeModifier(dotModifier)
          val dotConstructor: () -> ComposeUiNode = ComposeUiNode.Constructor
          sourceInformationMarkerStart(
            `$composer`,
            -692256719,
            "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp",
          )
          // Creating a node requires the composer's applier to be an Applier. Otherwise
          // invalidApplier is called.
          if (`$composer`.applier !is Applier<*>) {
            invalidApplier()
          }
          `$composer`.startReusableNode()
          // While inserting, a fresh node is created. Otherwise the node already at this slot is
          // reused and updated.
          if (`$composer`.inserting) {
            `$composer`.createNode(dotConstructor)
          } else {
            `$composer`.useNode()
          }
          val dotUpdater = Updater<ComposeUiNode>(`$composer`)
          dotUpdater.set(dotPolicy, ComposeUiNode.SetMeasurePolicy)
          dotUpdater.set(dotLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
          val dotSetKeyHash = ComposeUiNode.SetCompositeKeyHash
          // The compound key hash is stored in a slot and pushed to the node only on insert or
          // when it differs from the stored value.
          if (`$composer`.inserting || `$composer`.rememberedValue() != dotKeyHash) {
            `$composer`.updateRememberedValue(dotKeyHash)
            `$composer`.apply(dotKeyHash, dotSetKeyHash)
          }
          dotUpdater.set(dotMaterialized, ComposeUiNode.SetModifier)
          sourceInformationMarkerStart(`$composer`, -2146769399, "C73@3429L9:Box.kt#2w3rfo")
          // The label is the button's juz number, shown larger and in a different color on the
          // center button.
          T(
            j.toString(),
            if (isCenter) 22.sp else 18.sp,
            if (isCenter) Color(4282001926L) else TEXT,
            FontWeight.Companion.Bold,
            1,
            null,
            `$composer`,
            27648,
            32,
          )
          // Markers close in reverse order of opening, and endNode closes the node opened by
          // startReusableNode.
          sourceInformationMarkerEnd(`$composer`)
          `$composer`.endNode()
          sourceInformationMarkerEnd(`$composer`)
          sourceInformationMarkerEnd(`$composer`)
          sourceInformationMarkerEnd(`$composer`)
        }
        `$composer`.endReplaceGroup()
      }
      `$composer`.endReplaceGroup()
      // Core circle showing the current juz.
      val coreModifier: Modifier =
        Modifier.offset(cx - coreR, cy - coreR)
          .size(coreR * 2f)
          .clip(CircleShape)
          .background(
            Brush.Companion.radialGradient(
              listOf(Color(4288408575L), CYAN, Color(4279604149L))
            )
          )
      // The core is a 2·coreR square offset by coreR, so it is centered on (cx, cy). With coreR of
      // 60dp, it is a 120dp circle drawn over the ray's narrow end.
      val coreAlignment: Alignment = Alignment.Companion.Center
      // The core box node follows the same create-or-reuse sequence as the buttons.
      sourceInformationMarkerStart(`$composer`, 733328855, "CC(Box)P(2,1,3)72@3384L130:Box.kt#2w3rfo")
      val corePolicy = maybeCachedBoxMeasurePolicy(coreAlignment, false)
      sourceInformationMarkerStart(
        `$composer`,
        -1323940314,
        "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh",
      )
      val coreKeyHash: Int = `$composer`.compoundKeyHash
      val coreLocalMap = `$composer`.currentCompositionLocalMap
      val coreMaterialized: Modifier = `$composer`.materializeModifier(coreModifier)
      val coreConstructor: () -> ComposeUiNode = ComposeUiNode.Constructor
      sourceInformationMarkerStart(
        `$composer`,
        -692256719,
        "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp",
      )
      if (`$composer`.applier !is Applier<*>) {
        invalidApplier()
      }
      `$composer`.startReusableNode()
      if (`$composer`.inserting) {
        `$composer`.createNode(coreConstructor)
      } else {
        `$composer`.useNode()
      }
      val coreUpdater = Updater<ComposeUiNode>(`$composer`)
      coreUpdater.set(corePolicy, ComposeUiNode.SetMeasurePolicy)
      coreUpdater.set(coreLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
      val coreSetKeyHash = ComposeUiNode.SetCompositeKeyHash
      if (`$composer`.inserting || `$composer`.rememberedValue() != coreKeyHash) {
        `$composer`.updateRememberedValue(coreKeyHash)
        `$composer`.apply(coreKeyHash, coreSetKeyHash)
      }
      coreUpdater.set(coreMaterialized, ComposeUiNode.SetModifier)
      sourceInformationMarkerStart(`$composer`, -2146769399, "C73@3429L9:Box.kt#2w3rfo")
      // A Column inside the core box stacks the heading above the number, centered horizontally.
      val centerHorizontally: Alignment.Horizontal = Alignment.Companion.CenterHorizontally
      sourceInformationMarkerStart(
        `$composer`,
        -483455358,
        "CC(Column)P(2,3,1)86@4330L61,87@4396L133:Column.kt#2w3rfo",
      )
      val columnModifier: Modifier = Modifier
      val columnPolicy = columnMeasurePolicy(Arrangement.Top, centerHorizontally, `$composer`, 48)
      sourceInformationMarkerStart(
        `$composer`,
        -1323940314,
        "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh",
      )
      val columnKeyHash: Int = `$composer`.compoundKeyHash
      val columnLocalMap = `$composer`.currentCompositionLocalMap
      val columnMaterialized: Modifier = `$composer`.materializeModifier(columnModifier)
      val columnConstructor: () -> ComposeUiNode = ComposeUiNode.Constructor
      sourceInformationMarkerStart(
        `$composer`,
        -692256719,
        "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp",
      )
      if (`$composer`.applier !is Applier<*>) {
        invalidApplier()
      }
      `$composer`.startReusableNode()
      if (`$composer`.inserting) {
        `$composer`.createNode(columnConstructor)
      } else {
        `$composer`.useNode()
      }
      val columnUpdater = Updater<ComposeUiNode>(`$composer`)
      columnUpdater.set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
      columnUpdater.set(columnLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
      val columnSetKeyHash = ComposeUiNode.SetCompositeKeyHash
      if (`$composer`.inserting || `$composer`.rememberedValue() != columnKeyHash) {
        `$composer`.updateRememberedValue(columnKeyHash)
        `$composer`.apply(columnKeyHash, columnSetKeyHash)
      }
      columnUpdater.set(columnMaterialized, ComposeUiNode.SetModifier)
      sourceInformationMarkerStart(`$composer`, -384784025, "C88@4444L9:Column.kt#2w3rfo")
      // A fixed heading text is shown above the current juz number.
      T(
        "الجزء",
        18.sp,
        Color(4278595644L),
        FontWeight.Companion.Bold,
        0,
        null,
        `$composer`,
        3510,
        48,
      )
      // The current juz is displayed larger and extra bold beneath the heading.
      T(
        juz.toString(),
        30.sp,
        Color(4278595644L),
        FontWeight.Companion.ExtraBold,
        0,
        null,
        `$composer`,
        3504,
        48,
      )
      // The Column's markers and node close first, then the core box's, in the reverse of their
      // opening order.
      sourceInformationMarkerEnd(`$composer`)
      `$composer`.endNode()
      sourceInformationMarkerEnd(`$composer`)
      sourceInformationMarkerEnd(`$composer`)
      sourceInformationMarkerEnd(`$composer`)
      sourceInformationMarkerEnd(`$composer`)
      `$composer`.endNode()
      sourceInformationMarkerEnd(`$composer`)
      sourceInformationMarkerEnd(`$composer`)
      sourceInformationMarkerEnd(`$composer`)
      // This closes the trace opened at the start of the branch.
      if (isTraceInProgress()) traceEventEnd()
    }
  }
}
