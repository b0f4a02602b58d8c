package com.cymetor.shared.util.intercom

/**
 * Ids stay private so every lookup goes through articleId, which applies the debug override.
 */
enum class IntercomArticle(private val id: String) {
    LOCATION_PERMISSION("5017482"),
    SECURITY_CHECK("4990601"),
    WIFI_NOT_SHOWING("5697853"),
    ACTIVATE_HUB("7882593"),
    WHAT_IS_HUB("3119687"),
    UNSUPPORTED_REGION("7052746"),
    DEVICE_NOT_FOUND("8337138");

    // In debug mode every article resolves to a single placeholder article
    fun articleId(debugMode: Boolean): String = if (debugMode) DEV_ARTICLE_PLACEHOLDER_ID else id

    companion object {
        const val DEV_ARTICLE_PLACEHOLDER_ID = "6171799"
    }
}
