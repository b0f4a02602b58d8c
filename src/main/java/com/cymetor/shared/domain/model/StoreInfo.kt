/*
 * Pairs an iOS string and an Android string in one immutable value.
 */
package com.cymetor.shared.domain.model

data class StoreInfo(
    val ios: String,
    val android: String
)
