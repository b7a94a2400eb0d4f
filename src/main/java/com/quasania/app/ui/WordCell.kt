/*
 * Draws one vocabulary card filling its box: a centred column with the word's emoji, its English
 * text in the theme accent and its Arabic text underneath, all read from the single Word passed
 * in.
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
import com.quasania.app.data.Word

/** A vocabulary card: big emoji, English word in the accent colour, and the Arabic word. */
private class WordCell(
    private val word: Word,
    private val theme: SectionTheme,
) {
    /**
     * An extension on BoxScope, so it can only be called from inside a box's content.
     */
    @Composable
    operator fun BoxScope.invoke(focused: Boolean) {
        // Uses the same 8dp padding and centring as LetterCell and NumberCell.
        Column(
            Modifier.fillMaxSize().padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            T(
                word.emoji,
                40.sp,
                maxLines = 1,
            )
            T(
                word.en,
                22.sp,
                theme.accent,
                FontWeight.Bold,
                1,
            )
            T(
                word.ar,
                15.sp,
                MUTED,
                maxLines = 1,
            )
        }
    }
}

/** The word grid's cell content, as WordItemContent hands it to FocusBox. */
internal fun WordCellContent(word: Word, theme: SectionTheme): @Composable BoxScope.(Boolean) -> Unit =
    { f -> with(WordCell(word, theme)) { invoke(f) } }
