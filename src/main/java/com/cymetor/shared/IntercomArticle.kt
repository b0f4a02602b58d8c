package com.cymetor.shared

/**
 * Intercom help article IDs handled by the native Intercom SDK.
 */
enum class IntercomArticle(private val id: String) {
    LOCATION_PERMISSION("5017482"),

    SECURITY_CHECK("4990601"),

    WIFI_NOT_SHOWING("5697853"),

    ACTIVATE_HUB("7882593"),

    WHAT_IS_HUB("3119687"),

    DEVICE_NOT_FOUND("8337138"),

    ;

    /**
     * Pick the right Intercom article based on debug mode.
     *
     * @param debugMode True for debug/dev articles, false for production/release articles.
     * @return The Intercom article ID to be used by Intercom native SDK.
     */
    fun articleId(debugMode: Boolean): String {
        // Debug builds get the same placeholder for every entry, so dev builds never open a
        // production article and the per-entry id is used only in release.
        return if (debugMode) {
            DEV_ARTICLE_PLACEHOLDER_ID
        } else {
            id
        }
    }

    companion object {
        /**
         * Placeholder article id that can be used for any temporarily debug/dev articles.
         */
        const val DEV_ARTICLE_PLACEHOLDER_ID = "6171799"
    }
}
