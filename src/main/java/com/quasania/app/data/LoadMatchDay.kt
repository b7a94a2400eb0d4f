/*
 * Loads the matches for one day offset into the model and then clears that offset's loading flag.
 */
package com.quasania.app.data

import kotlin.coroutines.cancellation.CancellationException

suspend fun loadMatchDayInto(model: AppModel, offset: Int) {
    // On failure keep any matches already loaded for this day, otherwise store an empty list. A load
    // cancelled with its screen stores nothing and drops the flag, so the next screen loads again.
    val list = try { loadMatches(System.currentTimeMillis(), offset) }
        catch (e: CancellationException) { model.matchesLoading.remove(offset); throw e }
        catch (e: Throwable) { null }
        ?: if (model.matches.containsKey(offset)) null else emptyList()
    if (list != null) model.matches[offset] = list
    // Cleared on success and failure alike, so the day never stays loading.
    model.matchesLoading[offset] = false
}
