/*
 * Carries the newest version string, its store link and a mandatory-update flag.
 */
package com.cymetor.shared.domain.model

data class LatestProductionVersionInfo(
    val version: String,
    val isMandatoryUpdate: Boolean,
    val storeLink: String
)
