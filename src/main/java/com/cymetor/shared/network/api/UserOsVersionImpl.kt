/*
 * Reports the OS release and SDK level, e.g. "Android:14(34)".
 */
package com.cymetor.shared.network.api

import android.os.Build

fun userOsVersion() = "Android:${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
