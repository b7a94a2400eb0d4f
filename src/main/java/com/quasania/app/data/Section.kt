/*
 * Enumerates thirteen section values, from HOME through SETTINGS.
 */
package com.quasania.app.data

enum class Section { HOME, PRAYER, QURAN, ADHKAR, SPORTS, NEWS, WEATHER, GAMES, WATCH, SMART, EDU, FAMILY, SETTINGS }
