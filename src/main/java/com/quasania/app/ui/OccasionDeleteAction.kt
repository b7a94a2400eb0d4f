/*
 * Removes the occasion at a fixed index from the model's list, then saves the list.
 */
package com.quasania.app.ui

import com.quasania.app.data.AppModel

internal class OccasionDeleteAction(
    private val model: AppModel,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        model.occasions.removeAt(index)
        model.saveOccasions()
    }
}
