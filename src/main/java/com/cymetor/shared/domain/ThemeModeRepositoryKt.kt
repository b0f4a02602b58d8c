/*
 * Reports whether the device runs API 29 (Android 10) or newer.
 */
@file:JvmName("ThemeModeRepositoryKt")

package com.cymetor.shared.domain

import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast

@ChecksSdkIntAtLeast(api = 29)
fun hasSystemDefault() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
