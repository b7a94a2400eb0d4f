/*
 * Declares the panel port as a compile-time constant for use in other constants.
 */
package com.quasania.app.data

const val PANEL_PORT = 8090
