/*
 * Exposes the device model, manufacturer, SDK level and UI language, each computed once on first
 * read. The context factory also runs lazily, so the context can be supplied after construction.
 */
package com.cymetor.shared

import android.content.Context
import android.os.Build
import java.util.Locale

class PlatformDevice(contextFactory: () -> Context) {
    private val context: Context by lazy { contextFactory.invoke() }

    val model: String by lazy { Build.MODEL }

    val manufacturer: String by lazy { Build.MANUFACTURER }

    val languageCode: String? by lazy {
        context.getLanguageCode()?.language
    }

    val systemVersion: String by lazy {
        Build.VERSION.SDK_INT.toString()
    }
}

@Suppress("SwallowedException")
internal fun Context.getLanguageCode(): Locale? {
    // Returns null instead of throwing when the configuration or its locales can't be read.
    return try {
        resources.configuration.locales[0]
    } catch (_: Exception) {
        null
    }
}
