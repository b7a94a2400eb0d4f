/*
 * Speaks the letter at index i, then the first word of its sample text, through the model's speak
 * function.
 */
package com.quasania.app.ui

import com.quasania.app.data.AppModel
import com.quasania.app.data.LETTER_NAMES
import com.quasania.app.data.LETTER_WORDS

class EduSpeakLetter(
    private val model: AppModel,
    private val i: Int,
) : () -> Unit {
    override fun invoke() {
        val speak = model.speak
        val name = LETTER_NAMES[i]
        // substringBefore returns the whole entry when it has no space.
        val word = LETTER_WORDS[i].substringBefore(" ")
        speak("$name، $word", true)
    }
}
