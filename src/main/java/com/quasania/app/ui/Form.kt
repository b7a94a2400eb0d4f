/*
 * Declares the enum Form, with exactly two constants: STAGE and COMPACT.
 */
package com.quasania.app.ui

enum class Form { STAGE, COMPACT }
