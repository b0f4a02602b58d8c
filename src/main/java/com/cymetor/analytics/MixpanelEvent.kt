package com.cymetor.analytics

/**
 * The app-lifecycle events Mixpanel records on its own ($ae_ names), sent by the tracker itself.
 */
sealed class MixpanelEvent(
    name: String,
    properties: Map<String, Any?> = emptyMap(),
) : TrackingEvent(name, properties) {
    object FirstOpen : MixpanelEvent("\$ae_first_open")

    class AppCrashed(reason: String) : MixpanelEvent(
        name = "\$ae_crashed",
        properties = mapOf("\$ae_crashed_reason" to reason),
    )

    /**
     * The session length is in seconds.
     */
    class Session(sessionLength: Double) : MixpanelEvent(
        name = "\$ae_session",
        properties = mapOf("\$ae_session_length" to sessionLength),
    )
}
