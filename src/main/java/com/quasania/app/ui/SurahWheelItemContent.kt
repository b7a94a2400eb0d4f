/*
 * Renders one entry of the surah wheel inside a lazy list: it reads the surah number stored at the
 * index, compares it with the selected number and draws a FocusBox whose height, background and
 * text style follow that comparison. The click action is remembered per onSel and number, so the
 * same object is handed to FocusBox across recompositions. Inside the box a row shows the number
 * and the name looked up in SURAHS. All of this is skipped when neither the scope nor the index
 * changed and the composer allows skipping.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.SURAHS

/**
 * Draws one entry of the surah wheel: the surah number and name inside a focusable box.
 * The selected surah gets a taller box, a highlighted background and larger text.
 */
internal class SurahWheelItemContent(
    private val items: List<Any?>,
    private val sel: Int,
    private val onSel: (Int) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        scope: LazyItemScope,
        i: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        sourceInformation(`$composer`, "C188@8866L26:LazyDsl.kt#428nma")
        var `$dirty` = `$changed`
        // Only when the caller has not already said whether scope changed does the composer get
        // asked, and the answer is folded into the dirty flags.
        if (`$changed` and 6 == 0) {
            `$dirty` = `$changed` or if (`$composer`.changed(scope)) 4 else 2
        }
        if (`$changed` and 48 == 0) {
            `$dirty` = `$dirty` or if (`$composer`.changed(i)) 32 else 16
        }
        // Runs the body when scope or index changed or skipping is not allowed; otherwise the
        // earlier output is kept by the else branch.
        if ((`$dirty` and 147 xor 146) != 0 || !`$composer`.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1091073711, `$dirty`, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }
            // The item is the 1-based surah number, not the list index, so i and num can differ; a
            // non-numeric item throws a ClassCastException here.
            val num = (items[i] as Number).toInt()
            `$composer`.startReplaceGroup(1597617506)
            // Selection compares the surah number with sel, so sel must hold a number in the same
            // 1-based range, not a list position.
            val isSel = num == sel
            // The selected entry is 10 dp taller than the others, 60 dp against 50 dp.
            val boxH = if (isSel) 60.dp else 50.dp
            val borderCol = CYAN
            val bg = if (isSel) Color(3723819002L) else Color(587202559)
            // An Int argument is read as a percentage, so 50 rounds each end into a half circle.
            val shape = RoundedCornerShape(50)
            `$composer`.startReplaceGroup(605731335)
            // A new action is built only when onSel or num changed, or when nothing has been
            // remembered yet in this slot.
            val `invalid$iv` = `$composer`.changed(onSel) or `$composer`.changed(num)
            var `it$iv` = `$composer`.rememberedValue()
            if (`invalid$iv` || `it$iv` === Composer.Empty) {
                `it$iv` = SurahWheelSelectAction(onSel, num)
                `$composer`.updateRememberedValue(`it$iv`)
            }
            // Closes the group opened just before the remember step; the outer group from the
            // start of the body is closed after FocusBox.
            `$composer`.endReplaceGroup()
            FocusBox(
                Modifier
                    .fillMaxWidth()
                    .height(boxH),
                borderCol,
                bg,
                shape,
                false,
                1.03f,
                `it$iv` as Function0<Unit>,
                rememberComposableLambda(
                    2097968626,
                    true,
                    { _: BoxScope,
                        _: Boolean,
                        `$composer2`: Composer,
                        `$changed2`: Int ->
                        if (`$changed2` and 129 xor 128 != 0 || !`$composer2`.skipping) {
                            if (isTraceInProgress()) {
                                traceEventStart(
                                    2097968626,
                                    `$changed2`,
                                    -1,
                                    "com.quasania.app.ui.SurahWheel.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WeatherQuran.kt:359)"
                                )
                            }
                            // Pads the row 22 dp left and right and centres it vertically; the
                            // number is followed by a 10 dp gap and then the name from SURAHS at
                            // num - 1, so surah 1 reads entry 0. The selected entry uses larger
                            // text, for example 22 sp against 18 sp for the number.
                            Row(
                                Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = 22.dp, vertical = 0.dp),
                                verticalAlignment = Alignment.Companion.CenterVertically,
                                content = {
                                    T(
                                        "$num.",
                                        if (isSel) 22.sp else 18.sp,
                                        if (isSel) Color(4279968816L) else MUTED,
                                        FontWeight.Companion.Bold,
                                        1,
                                        null,
                                        `$composer2`,
                                        27648,
                                        32
                                    )
                                    Spacer(Modifier.width(10.dp), `$composer2`, 6)
                                    T(
                                        SURAHS.get(num - 1),
                                        if (isSel) 24.sp else 19.sp,
                                        if (isSel) Color(4279968816L) else TEXT,
                                        if (isSel) FontWeight.Companion.ExtraBold else FontWeight.Companion.SemiBold,
                                        1,
                                        null,
                                        `$composer2`,
                                        24576,
                                        32
                                    )
                                }
                            )
                            if (isTraceInProgress()) {
                                traceEventEnd()
                            }
                        } else {
                            // Keeps the box content from the last composition when nothing it
                            // depends on changed.
                            `$composer2`.skipToGroupEnd()
                        }
                    },
                    `$composer`,
                    54
                ),
                `$composer`,
                12779568,
                16
            )
            // Balances the replace group opened before isSel was computed; leaving it open would
            // unbalance the composer's groups.
            `$composer`.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reuses the whole entry as it was last drawn.
            `$composer`.skipToGroupEnd()
        }
    }
}
