/*
 * Supplies Play Store addresses: one taken from a StoreInfo, plus a fixed review link and a fixed
 * fallback link.
 */
package com.cymetor.shared.util

import com.cymetor.shared.domain.model.StoreInfo

/**
 * Reads the android entry of StoreInfo and returns it unchanged.
 */
fun getAppStoreLink(storeInfo: StoreInfo): String {
    return storeInfo.android
}

fun getAppStoreReviewLink(): String {
    return appStoreReviewLink
}

internal const val appStoreReviewLink = "https://play.google.com/store/apps/details?id=com.example.app.android"

private const val fallbackAppStoreLink = "https://play.google.com/store/apps/details?id=com.example.example"

fun getFallbackAppStoreLink(): String {
    return fallbackAppStoreLink
}
