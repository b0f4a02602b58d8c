/*
 * Lists the four feature values an ATT permission request event can report.
 */
package com.cymetor.analytics

enum class AttPrivacyPermissionRequestFeature {
    FAQ,
    E_COMM,
    EVENT,
    OTHER
}
