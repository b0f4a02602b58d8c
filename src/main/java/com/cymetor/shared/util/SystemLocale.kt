/*
 * Abstracts the platform's current language and locale as strings.
 */
package com.cymetor.shared.util

interface SystemLocale {
    fun language(): String
    fun locale(): String
}
