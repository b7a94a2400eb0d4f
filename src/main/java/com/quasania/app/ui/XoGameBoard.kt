/*
 * Draws a three-by-three grid of FocusBox tiles, each showing XoGameCell for its slot. The shared
 * board list holds nine cells in row order, and an empty result string means the game is open. A
 * click fills an empty cell with X and calls check, and only if result is still empty calls aiMove
 * and check again.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun XoGameBoard(
    size: Dp,
    theme: SectionTheme,
    board: SnapshotStateList<String>,
    result: MutableState<String>,
    lines: List<List<Int>>
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        repeat(3) { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                repeat(3) { col ->
                    val i = row * 3 + col
                    FocusBox(
                        Modifier.size(size),
                        theme.accent,
                        theme.card,
                        RoundedCornerShape(18.dp),
                        scale = 1.06f,
                        onClick = {
                            // The player places X; the AI answers while the game is still open.
                            if (board[i] == "" && result.value == "") {
                                board[i] = "X"
                                // Checking before aiMove keeps the AI from playing once the
                                // player's move has set a result.
                                check(board, lines, result)
                                if (result.value == "") {
                                    aiMove(board, lines)
                                    // This second check lets the AI's own move set result.
                                    check(board, lines, result)
                                }
                            }
                        }
                    ) {
                        XoGameCell(board, i, theme)
                    }
                }
            }
        }
    }
}

/** Sets result to the winner's mark when a line is full of one mark, or to "=" when the board is full. */
private fun check(board: List<String>, lines: List<List<Int>>, result: MutableState<String>) {
    val won = lines.firstOrNull { l -> board[l[0]] != "" && l.all { board[it] == board[l[0]] } }
    result.value = when {
        won != null -> board[won[0]]
        board.none { it == "" } -> "="
        else -> ""
    }
}

/** The computer plays O: it wins if it can, else blocks X, else takes the centre, a corner or any cell. */
private fun aiMove(board: SnapshotStateList<String>, lines: List<List<Int>>) {
    fun completing(mark: String) = lines.firstNotNullOfOrNull { l ->
        if (l.count { board[it] == mark } == 2) l.firstOrNull { board[it] == "" } else null
    }
    val cell = completing("O") ?: completing("X")
        ?: listOf(4, 0, 2, 6, 8, 1, 3, 5, 7).firstOrNull { board[it] == "" } ?: return
    board[cell] = "O"
}

@Composable
private fun BoxScope.XoGameCell(board: List<String>, i: Int, theme: SectionTheme) {
    T(board[i], 44.sp, if (board[i] == "X") theme.accent else TEXT, FontWeight.ExtraBold, modifier = Modifier.align(Alignment.Center))
}
