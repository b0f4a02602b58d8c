/*
 * Wraps a single app store link string in an immutable value.
 */
package com.cymetor.shared.domain.model

data class SystemInfo(
    val appStoreLink: String
)
