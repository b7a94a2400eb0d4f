/*
 * A click handler object that, when invoked, asks the model to open the one section it was built
 * with.
 */
package com.quasania.app.ui

import com.quasania.app.data.AppModel
import com.quasania.app.data.Section

/**
 * Opens the section when its card is clicked.
 */
internal class OpenSectionAction(
    private val model: AppModel,
    private val section: Section,
) : () -> Unit {
    override fun invoke() {
        model.open(section)
    }
}
