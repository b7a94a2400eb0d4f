/*
 * Click handler that opens its section in the model and does nothing for the home section.
 */
package com.quasania.app.ui

import com.quasania.app.data.AppModel
import com.quasania.app.data.Section

internal class SectionOpenAction(
    private val section: Section,
    private val model: AppModel
) : () -> Unit {
    override fun invoke() {
        if (section != Section.HOME) model.open(section)
    }
}
