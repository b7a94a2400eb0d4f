/*
 * Wraps one section as a no-argument callback that opens it through the model when invoked.
 */
package com.quasania.app.ui

import com.quasania.app.data.AppModel
import com.quasania.app.data.Section

// ─── Sidebar ─────────────────────────────────────────────────────────────────
class SidebarOpenAction(
    private val model: AppModel,
    private val section: Section,
) : () -> Unit {
    override fun invoke() {
        model.open(section)
    }
}
