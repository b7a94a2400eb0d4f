/*
 * Four match phases; OTHER is the one value outside PRE, LIVE and POST.
 */
package com.quasania.app.data

enum class MatchState { PRE, LIVE, POST, OTHER }
