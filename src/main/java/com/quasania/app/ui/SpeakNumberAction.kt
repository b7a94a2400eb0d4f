/*
 * A no-argument callback bound to one model and number n; each call looks up NUMBERS_AR[n] again
 * and passes true as the flag to speak.
 */
package com.quasania.app.ui

import com.quasania.app.data.AppModel
import com.quasania.app.data.NUMBERS_AR

/** Speaks the Arabic name of a number card. */
internal class SpeakNumberAction(
    private val model: AppModel,
    private val n: Int,
) : () -> Unit {
    override fun invoke() = model.speak(NUMBERS_AR[n], true)
}
