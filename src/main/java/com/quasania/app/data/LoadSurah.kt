/*
 * Fetches one surah's ayah texts from the alquran.cloud API, as the muyassar tafsir or the Uthmani
 * text, into quranText under the given key.
 */
package com.quasania.app.data

import org.json.JSONObject

suspend fun loadSurahInto(model: AppModel, tafsir: Boolean, n: Int, key: String) {
    runCatching {
        val ed = if (tafsir) "ar.muyassar" else "quran-uthmani"
        val json = JSONObject(model.get("https://api.alquran.cloud/v1/surah/$n/$ed"))
        val arr = json.getJSONObject("data").getJSONArray("ayahs")
        model.quranText[key] = (0 until arr.length()).map {
            arr.getJSONObject(it).getString("text")
        }
    }.onFailure {
        // On failure the key holds a single Arabic error line, so the entry is filled either way.
        model.quranText[key] = listOf("تعذر التحميل — تأكد من الاتصال بالإنترنت ثم أعد المحاولة")
    }
}
