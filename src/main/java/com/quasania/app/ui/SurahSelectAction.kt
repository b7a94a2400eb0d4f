/*
 * Click action that passes the fixed number n to onSel.
 */
package com.quasania.app.ui

internal class SurahSelectAction(
    private val onSel: (Int) -> Unit,
    private val n: Int,
) : () -> Unit {
  override fun invoke() {
        onSel(n)
    }
}
