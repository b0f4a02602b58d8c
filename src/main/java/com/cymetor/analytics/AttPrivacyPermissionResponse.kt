/*
 * Lists the five response states an ATT permission response event can report.
 */
package com.cymetor.analytics

enum class AttPrivacyPermissionResponse {
    NOT_DETERMINED,
    AUTHORIZED,
    DENIED,
    RESTRICTED,
    UNKNOWN
}
