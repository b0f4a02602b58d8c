package com.cymetor.shared.ui

import java.util.Locale

/**
 * Uses the device's default locale, so decimal separators follow user settings.
 */
fun formatString(value: Number, format: String): String {
    return String.format(Locale.getDefault(), format, value)
}
