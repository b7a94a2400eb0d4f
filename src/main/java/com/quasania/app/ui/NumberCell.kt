/*
 * Draws one number card filling its box as a centred column of four lines: the digit, the Arabic
 * and English names looked up by n, and then n dots. Because n indexes both name tables directly,
 * it must lie within both of them.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.NUMBERS_AR
import com.quasania.app.data.NUMBERS_EN

/** A number card: big digit, Arabic name, English name, and a row of dots. */
private class NumberCell(
    private val n: Int,
    private val theme: SectionTheme,
) {
    @Composable
    operator fun BoxScope.invoke(focused: Boolean) {
        Column(
            Modifier.fillMaxSize().padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            T(
                "$n",
                48.sp,
                theme.accent,
                FontWeight.Bold,
                1,
            )
            T(
                NUMBERS_AR[n],
                16.sp,
                weight = FontWeight.SemiBold,
                maxLines = 1,
            )
            T(
                NUMBERS_EN[n],
                14.sp,
                MUTED,
                maxLines = 1,
            )
            // One dot per unit, so n = 3 gives ●●●. n = 0 gives an empty line, a negative n makes
            // repeat throw, and maxLines = 2 lets a long row take a second line.
            T("●".repeat(n), 10.sp, theme.accent, maxLines = 2)
        }
    }
}

/** The number grid's cell content, as NumberItemContent hands it to FocusBox. */
internal fun NumberCellContent(n: Int, theme: SectionTheme): @Composable BoxScope.(Boolean) -> Unit =
    { f -> with(NumberCell(n, theme)) { invoke(f) } }
