package com.cymetor.shared.util

import android.app.Application
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Reads the locale from the application's current configuration, so a language change while the
 * app runs is picked up. setApplication must be called before language or locale.
 */
object SystemLocaleImpl : SystemLocale {
    private lateinit var application: Application

    fun setApplication(application: Application) {
        this.application = application
    }

    private val currentLocale: Locale
        get() = ConfigurationCompat.getLocales(application.resources.configuration)[0] ?: Locale.getDefault()

    // For example "en".
    override fun language(): String = currentLocale.language

    // For example "en_US".
    override fun locale(): String = currentLocale.toString()
}
