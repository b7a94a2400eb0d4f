/*
 * Loads the matches for one day offset into the model and then clears that offset's loading flag.
 */
package com.quasania.app.data

suspend fun loadMatchDayInto(model: AppModel, offset: Int) {
    // On failure keep any matches already loaded for this day, otherwise store an empty list
    val list = runCatching { loadMatches(System.currentTimeMillis(), offset) }.getOrNull()
        ?: if (model.matches.containsKey(offset)) null else emptyList()
    if (list != null) model.matches[offset] = list
    // Cleared on success and failure alike, so the day never stays loading.
    model.matchesLoading[offset] = false
}
