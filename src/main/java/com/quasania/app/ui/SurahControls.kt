/*
 * Shows the selected surah with a read button and a play/stop toggle, and writes the outcome into
 * the shared AppModel. Surah numbers are 1-based, so each SURAHS lookup subtracts one, and
 * playingSurah uses 0 to mean nothing is playing. Reading and starting playback both record the
 * surah in lastSurah and call saveSettings, while stopping only clears the playback state.
 */
package com.quasania.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoStories
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quasania.app.data.AppModel
import com.quasania.app.data.RECITERS
import com.quasania.app.data.SURAHS
import com.quasania.app.data.surahAudio

@Composable
internal fun ColumnScope.SurahControls(
    theme: SectionTheme,
    model: AppModel,
    selectedSurah: MutableState<Int>,
    readingSurah: MutableState<Int>,
) {
    T("السورة المختارة", 14.sp, theme.accent, FontWeight.SemiBold)
    // selectedSurah must lie in 1..SURAHS.size, so surah 1 reads SURAHS[0].
    T(
        "سورة ${SURAHS[selectedSurah.value - 1]}",
        32.sp,
        weight = FontWeight.ExtraBold,
    )
    Spacer(Modifier.height(12.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        IconAction(Icons.Filled.AutoStories, "قراءة", theme.accent) {
            // The read button hands the surah over through readingSurah and leaves playback
            // untouched.
            readingSurah.value = selectedSurah.value
            model.lastSurah = selectedSurah.value
            model.saveSettings()
        }
        // This is true only when the selected surah is the one playing. With surah 2 playing and
        // surah 5 selected, the button offers play, and pressing it starts surah 5 and moves
        // playingSurah to 5.
        val playing = model.playingSurah == selectedSurah.value
        val playIcon = if (playing) Icons.Filled.Stop else Icons.Filled.PlayArrow
        val playLabel = if (playing) "إيقاف" else "استماع"
        IconAction(playIcon, playLabel, theme.accent) {
            if (playing) {
                model.playAudio(null)
                model.playingSurah = 0
            } else {
                model.playAudio(surahAudio(RECITERS[model.reciter], selectedSurah.value))
                model.playingSurah = selectedSurah.value
                model.lastSurah = selectedSurah.value
                model.saveSettings()
            }
        }
    }
    // The status line follows playingSurah rather than the selection, so it can name a different
    // surah than the heading above it.
    if (model.playingSurah != 0) {
        Spacer(Modifier.height(10.dp))
        T(
            if (model.audioBusy) "جاري التحميل…"
            else "يُتلى الآن: سورة ${SURAHS[model.playingSurah - 1]}",
            14.sp,
            theme.accent,
        )
    }
}
