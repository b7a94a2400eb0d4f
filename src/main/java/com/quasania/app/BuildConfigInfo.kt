/*
 * Version name and code of the installed package, read from the package manager.
 */
package com.quasania.app

import android.content.Context
import android.os.Build

object BuildConfigInfo {
    private fun info(ctx: Context) = ctx.packageManager.getPackageInfo(ctx.packageName, 0)

    fun name(ctx: Context): String = info(ctx).versionName.orEmpty()

    @Suppress("DEPRECATION")
    fun code(ctx: Context): Int =
        if (Build.VERSION.SDK_INT >= 28) info(ctx).longVersionCode.toInt() else info(ctx).versionCode
}
