package com.cymetor.analytics

/**
 * Order from the docs below: initialize at app start, onAppFirstOpen in the first activity, then a
 * start/end pair per foreground spell.
 */
interface EventTracker {
    /**
     * The current user the event tracker is associated with.
     */
    fun getUser(): EventTrackerUser

    /**
     * Add a tracking default.
     *
     * Tracking defaults will be added to all events tracked.
     *
     * @see removeTrackingDefaults
     */
    fun addTrackingDefaults(trackingDefaults: List<TrackingDefault>)

    /**
     * Initialize the event tracker.
     *
     * This should be called from, for example, Application.onCreate().
     */
    fun initialize()

    /**
     * Notify that consent has changed.
     */
    fun notifyConsentChanged(consents: Map<String, Boolean>)

    /**
     * Handle app first open.
     *
     * This should be called from, for example, MainActivity.onCreate() for the first
     * activity that opens when starting the app.
     *
     * @see onSessionStart
     */
    fun onAppFirstOpen()

    /**
     * Counterpart to onSessionStart: call it when the app goes back to the background, ending the
     * session that onSessionStart began.
     */
    fun onSessionEnd()

    /**
     * Handle session start.
     *
     * A session is defined as the time from the app comes to the foreground until
     * it goes back to the background.
     *
     * This should be called from, for example, MainActivity.onResume().
     *
     * @see onSessionEnd
     */
    fun onSessionStart()

    /**
     * Remove one or more tracking defaults
     */
    fun removeTrackingDefaults(keys: List<TrackingDefault.Key>)

    /**
     * Set whether the event tracker is allowed to identify the user.
     */
    fun setCanIdentifyUser(canIdentifyUser: Boolean)

    /**
     * Set the current user.
     *
     * @see clear
     */
    fun setUserId(userId: String)

    /**
     * Track an event.
     */
    fun track(event: TrackingEvent)

    /**
     * Set the current user to using an anonymous uuid.
     */
    fun useAnonymousUser()

    /**
     * Clear the current user.
     *
     * @see setUserId
     */
    fun clear()
}
