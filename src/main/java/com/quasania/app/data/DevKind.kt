/*
 * Enumerates the six device kinds, from lights and curtains to cameras and plugs.
 */
package com.quasania.app.data

enum class DevKind { LIGHT, AC, CURTAIN, TV, CAMERA, PLUG }
