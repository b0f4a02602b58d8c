/*
 * Sends app analytics to Segment, filtering tracked data by the user's consent choices. initialize
 * builds the Segment client and a ConsentManager plugin when the build token is valid. Until then,
 * calls routed through withTracker only log an error. Tracking defaults live in an in-memory map
 * and are merged into each event's properties, with identifying keys dropped unless
 * setCanIdentifyUser(true) was called. Session start time is kept in a file-level variable, and a
 * session event is sent when the session lasted at least minimalSessionDuration.
 */
package com.cymetor.app.analytics

import android.content.Context
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.EventTrackerUser
import com.cymetor.analytics.MixpanelEvent
import com.cymetor.analytics.TrackingDefault
import com.cymetor.analytics.TrackingEvent
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.config.BuildKonfig
import com.segment.analytics.kotlin.android.Analytics
import com.segment.analytics.kotlin.core.Analytics
import com.segment.analytics.kotlin.destinations.consent.ConsentManager
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import sovran.kotlin.SynchronousStore
import kotlin.time.Duration
import kotlin.time.DurationUnit

class TwilioSegmentEventTracker(private val appContext: Context) : EventTracker {
    /**
     * Set by setCanIdentifyUser and false at start. While false, keys marked isIdentifying are
     * dropped from event properties and the email trait is left out of identify calls.
     */
    private var isEnabledAdvancedTracking = false
    private val logger = Logger("TwilioSegmentEventTracker")
    private var segmentAnalytics: Analytics? = null
    /**
     * Values are stored even when consent filters them out, and filtering happens at read time. So
     * granting identification later also includes values that were set earlier.
     */
    private val superProperties = mutableMapOf<TrackingDefault.Key, Any?>()
    /**
     * Starts as a no-op provider so notifyConsentChanged can be called before initialize.
     */
    private var segmentConsentProvider: SegmentConsentCategoryProvider = NoOpSegmentConsentCategoryProvider()
    private var consentManager: ConsentManager? = null

    override fun initialize() {
        // isValidToken rejects blank, "null" and placeholder tokens. segmentAnalytics then stays
        // null.
        if (isValidToken(BuildKonfig.TWILIO_SEGMENT_PROJECT_TOKEN)) {
            segmentAnalytics = Analytics(
                BuildKonfig.TWILIO_SEGMENT_PROJECT_TOKEN,
                appContext
            ) {
                collectDeviceId = true
                trackApplicationLifecycleEvents = true
                trackDeepLinks = true
                apiHost = "events.eu1.segmentapis.com/v1"
            }

            // Apply consent preferences
            val consentCategoryProvider = SegmentConsentCategoryImpl()
            // The same provider instance goes to the ConsentManager, so consents passed in
            // notifyConsentChanged reach the categories the plugin checks.
            segmentConsentProvider = consentCategoryProvider
            consentManager = ConsentManager(
                SynchronousStore(),
                consentCategoryProvider
            )

            // The plugin is added before start is called. The non-null assertions rely on the
            // assignment just above.
            segmentAnalytics?.add(consentManager!!)
            consentManager!!.start()

            logger.info("Tracker initialized.")
        } else {
            logger.error(LogMessage("TWILIO_SEGMENT_PROJECT_TOKEN is not set."))
        }
    }

    /*
    Implement EventTracker interface.
    */

    override fun track(event: TrackingEvent) {
        withTracker {
            // With map +, a right-hand key overrides a left-hand one. For example, event property
            // "plan"="free" and a default with key value "plan" set to "pro" sends "pro".
            val tracking = event.properties + propertiesForUserConsents(superProperties).mapKeys { it.key.value }
            // Inside the Analytics receiver, this resolves to the Segment client's track rather
            // than this class's track(event).
            track(
                name = event.name,
                properties = tracking.toJsonElement()
            )
            logger.info(
                LogMessage(
                    "Track event.",
                    listOf(LogArg("name", event.name), LogArg("properties", tracking))
                )
            )
        }
    }

    override fun onAppFirstOpen() {
        logger.info("Tracking app's cold start…")
        track(MixpanelEvent.FirstOpen)
    }

    override fun onSessionStart() {
        val now = Clock.System.now()
        logger.info("Session started.", "start_time" to now)
        // A second onSessionStart without an end overwrites the earlier start time.
        sessionStartTime = now
    }

    fun onAppCrashed(throwable: Throwable) {
        logger.info("Tracking app crash…")
        track(MixpanelEvent.AppCrashed(throwable.toString()))
    }

    override fun onSessionEnd() {
        val endTime = Clock.System.now()
        val startTime = sessionStartTime
        if (startTime != null) {
            logger.info(
                "Session ended.",
                "start_time" to startTime,
                "end_time" to endTime,
            )
            // For example, a session lasting 8 s is below the 10 s minimum and is only logged. A
            // 25 s session is sent as 25.0 seconds.
            val sessionLength = endTime - startTime
            if (sessionLength >= minimalSessionDuration) {
                logger.info("Tracking session…", "session_length" to sessionLength)
                trackSession(sessionLength)
            } else {
                logger.info("Session was too short to be tracked.", "session_length" to sessionLength)
            }
            // Cleared so that a repeated onSessionEnd logs a warning instead of sending the
            // session again.
            sessionStartTime = null
        } else {
            logger.warning("Ending a session that was not started.", "end_time" to endTime)
        }
    }

    override fun getUser(): EventTrackerUser {
        // Checks in order: a non-blank user ID gives Identified, then a non-blank anonymous ID
        // gives Anonymous. Otherwise, including before initialize, the result is Blank.
        segmentAnalytics?.let { analytics ->
            analytics.userId()?.trim()?.takeIf { it.isNotEmpty() }?.let { userId ->
                return EventTrackerUser.Identified(userId)
            }
            analytics.anonymousId().trim().takeIf { it.isNotEmpty() }?.let { anonymousId ->
                return EventTrackerUser.Anonymous(anonymousId)
            }
        }

        return EventTrackerUser.Blank
    }

    override fun setUserId(userId: String) {
        withTracker {
            identifyUser(
                tracker = this,
                userId = userId,
                traits = buildJsonObject {
                    put(PROFILE_PROPERTY_KEY_USER_ID, userId)
                    if (isEnabledAdvancedTracking) {
                        // The email is added only when identification is allowed and an email
                        // default exists. The value is sent as its toString.
                        superProperties[TrackingDefault.Email.KEY]?.let { put(PROFILE_PROPERTY_KEY_EMAIL, it.toString()) }
                    }
                }
            )
            logger.info(LogMessage("Set user ID.", listOf(LogArg("user_id", userId))))
        }
    }

    /**
     * Merges the given traits over the client's current traits and calls identify only when the
     * user ID or the merged traits differ. This skips redundant identify calls. A null userId
     * keeps the current one. If there is no current ID either, nothing is sent.
     */
    private fun identifyUser(
        tracker: Analytics,
        userId: String? = null,
        traits: JsonObject? = null
    ) {
        val currentUserId = tracker.userId()
        val currentTraits = tracker.traits() ?: emptyMap()
        val traitsToSet = if (!traits.isNullOrEmpty()) {
            currentTraits + traits
        } else {
            currentTraits
        }
        val traitsToSetMatchCurrent = currentTraits == traitsToSet

        val userIdToIdentify = userId ?: currentUserId
        // For example, same user ID with traits {"account_id":"7"} already present and passed
        // again gives equal maps and no identify call.
        val shouldIdentifyUser = userIdToIdentify != currentUserId || !traitsToSetMatchCurrent
        if (userIdToIdentify != null && shouldIdentifyUser) {
            tracker.identify(userId = userIdToIdentify, traits = traitsToSet)
            logger.info(LogMessage("User identify.", listOf(LogArg("user_id", userIdToIdentify))))
        }
    }

    override fun addTrackingDefaults(trackingDefaults: List<TrackingDefault>) {
        withTracker {
            for (td in trackingDefaults) {
                // Stored before the consent check, so a filtered-out value is still kept for
                // later.
                superProperties[td.key] = td.value
                val enabledProperties = propertiesForUserConsents(superProperties)
                if (enabledProperties.containsKey(td.key)) {
                    // Only the device count and account ID are also pushed as user traits. Other
                    // defaults travel with events only.
                    if (listOf(TrackingDefault.DevicesCount.KEY, TrackingDefault.AccountId.KEY).contains(td.key)) {
                        identifyUser(
                            tracker = this,
                            traits = buildJsonObject {
                                put(td.key.value, td.value.toJsonElement())
                            }
                        )
                    }
                    logger.info(LogMessage("Added tracking default.", listOf(LogArg(td.key.value, td.value))))
                }
            }
        }
    }

    /**
     * Does not go through withTracker, so it also works before initialize.
     */
    override fun removeTrackingDefaults(keys: List<TrackingDefault.Key>) {
        for (key in keys) {
            superProperties.remove(key)
            logger.info(LogMessage("Removed tracking default.", listOf(LogArg("key", key))))
        }
    }

    override fun clear() {
        withTracker {
            // clear empties the super properties, while useAnonymousUser keeps them.
            reset()
            superProperties.clear()
            logger.info("Cleared UserId, tracking properties and super properties.")
        }
    }

    override fun useAnonymousUser() {
        withTracker {
            reset()
            logger.info(
                LogMessage(
                    "Cleared tracking properties and anonymized the UserId.",
                    listOf(LogArg("anonymous_id", anonymousId()))
                )
            )
        }
    }

    override fun notifyConsentChanged(consents: Map<String, Boolean>) {
        // The ConsentManager is notified only when setConsents reports a change. Before
        // initialize, consentManager is null and nothing is notified.
        if (segmentConsentProvider.setConsents(consents)) {
            consentManager?.notifyConsentChanged()
        }
    }

    /**
     * Allow to capture identifying information (e.g., email, account email).
     */
    override fun setCanIdentifyUser(canIdentifyUser: Boolean) {
        this.isEnabledAdvancedTracking = canIdentifyUser
    }

    private fun withTracker(action: Analytics.() -> Unit) {
        // let returns Unit, which is non-null, so the error is logged only when segmentAnalytics
        // is null.
        segmentAnalytics?.let(action) ?: logger.error("Tracker is not set.")
    }

    /**
     * Maps become objects with non-String keys dropped, and collections become arrays. Every other
     * value, numbers and booleans included, becomes a JSON string via toString, so 3 is sent as
     * "3".
     */
    private fun Any?.toJsonElement(): JsonElement {
        return when (this) {
            null -> JsonNull

            is Map<*, *> -> buildJsonObject {
                filter { it.key is String }
                    .mapKeys { it.key as String }
                    .forEach { put(it.key, it.value.toJsonElement()) }
            }

            is Collection<*> -> buildJsonArray { forEach { item -> add(item.toJsonElement()) } }
            else -> JsonPrimitive(toString())
        }
    }

    private fun isValidToken(token: String): Boolean {
        return token.isNotBlank() &&
            !token.equals("null", ignoreCase = true) &&
            !token.equals("<CHANGE-THIS>", ignoreCase = true)
    }

    private fun trackSession(sessionLength: Duration) {
        // Sent in fractional seconds, so 90 500 ms becomes 90.5.
        track(MixpanelEvent.Session(sessionLength.toDouble(DurationUnit.SECONDS)))
    }

    private fun propertiesForUserConsents(properties: Map<TrackingDefault.Key, Any?>): Map<TrackingDefault.Key, Any?> {
        // Returns the map itself when identification is allowed, otherwise a filtered copy.
        return if (isEnabledAdvancedTracking) {
            properties
        } else {
            properties.filterNot { it.key.isIdentifying }
        }
    }

    private companion object {
        internal const val PROFILE_PROPERTY_KEY_EMAIL = "email"
        internal const val PROFILE_PROPERTY_KEY_USER_ID = "user_id"
    }
}
