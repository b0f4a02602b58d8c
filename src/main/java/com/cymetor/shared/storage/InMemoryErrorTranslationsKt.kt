@file:JvmName("InMemoryErrorTranslationsKt")

package com.cymetor.shared.storage

/**
 * In-memory cache of error translations.
 */
var inMemoryErrorTranslations: Map<String, String> = emptyMap()
