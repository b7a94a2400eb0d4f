/*
 * A no-argument callback bound to one model and word; each call speaks word.en with false as the
 * flag, where number cards pass true.
 */
package com.quasania.app.ui

import com.quasania.app.data.AppModel
import com.quasania.app.data.Word

/** Speaks the English word of a word card. */
internal class SpeakWordAction(
    private val model: AppModel,
    private val word: Word,
) : () -> Unit {
    override fun invoke() = model.speak(word.en, false)
}
