/*
 * Draws the form for adding an occasion. There are two single-line fields and an add action. The
 * fields edit title and date states that the caller owns. The add action puts a new Occasion into
 * the model's list, saves it, and clears both fields.
 */
package com.quasania.app.ui

import androidx.compose.material3.Text
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.Occasion

/**
 * The two MutableState values come in from outside, so the typed text lives with the caller. The
 * caller can read or reset it, and the add action below clears it.
 */
internal class OccasionsFormContent(
    private val th: SectionTheme, private val fieldColors: TextFieldColors, private val model: AppModel,
    private val titleState: MutableState<String>, private val dateState: MutableState<String>,
) {
    @Composable
    fun ColumnScope.Content() {
                    Text("إضافة موعد أو مناسبة", fontSize = 17.sp, color = th.accent, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(10.dp))
                    OutlinedTextField(titleState.value, { titleState.value = it }, label = { Text("العنوان") }, singleLine = true, modifier = Modifier.fillMaxWidth(), colors = fieldColors)
                    Spacer(Modifier.height(8.dp))
                    OutlinedTextField(dateState.value, { dateState.value = it }, label = { Text("التاريخ (مثال: اليوم 8 مساءً)") }, singleLine = true, modifier = Modifier.fillMaxWidth(), colors = fieldColors)
                    Spacer(Modifier.height(12.dp))
                    IconAction(Icons.Filled.Add, "إضافة", th.accent) {
                        // A blank title makes the action do nothing, so a date typed on its own
                        // stays in its field.
                        if (titleState.value.isNotBlank()) {
                            // Index 0 puts the newest occasion first. Both texts are trimmed, so a
                            // date of "  " becomes empty and is replaced by a fixed fallback text.
                            model.occasions.add(0, Occasion(titleState.value.trim(), dateState.value.trim().ifEmpty { "بدون موعد" }))
                            // saveOccasions runs after the list has changed and before the fields
                            // are cleared, so the saved list holds the new entry.
                            model.saveOccasions(); titleState.value = ""; dateState.value = ""
                        }
                    }
    }
}
