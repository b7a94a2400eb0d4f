/*
 * Draws one letter card filling its box: a centred column holds the letter and, under it, the word
 * found in LETTER_WORDS at the card's index. Letter and index arrive separately, so callers must
 * keep them on the same entry.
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
import com.quasania.app.data.LETTER_WORDS

/** A letter card: big letter in the accent colour, with its word below. */
private class LetterCell(
    private val letter: String,
    private val theme: SectionTheme,
    private val index: Int,
) {
    /**
     * An extension on BoxScope, so it runs only inside a box's content, where it is called as
     * cell(focused).
     */
    @Composable
    operator fun BoxScope.invoke(focused: Boolean) {
        Column(
            Modifier.fillMaxSize().padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            T(
                letter,
                46.sp,
                theme.accent,
                FontWeight.Bold,
                1,
            )
            // The index must lie inside LETTER_WORDS or the lookup throws; maxLines keeps the word
            // to one line.
            T(
                LETTER_WORDS[index],
                14.sp,
                MUTED,
                maxLines = 1,
            )
        }
    }
}

/** The letter grid's cell content, as LetterItemContent hands it to FocusBox. */
internal fun LetterCellContent(letter: String, theme: SectionTheme, index: Int): @Composable BoxScope.(Boolean) -> Unit =
    { f -> with(LetterCell(letter, theme, index)) { invoke(f) } }
