/*
 * Keeps the analytics tracker's default properties and user identity in step with the signed-in
 * account, its active devices, the cached user and that user's consents. On construction it
 * resolves its collaborators from Koin and starts a consent download; run then launches three
 * long-lived collectors in one Main-thread scope. The account-id flow feeds both the account
 * default and, through transformLatest, the device defaults. The user cache and the consent flow
 * are combined into a consent map that drives consent notification, email sharing and
 * identified-versus-anonymous tracking. The only mutable state is lastTrackedUserId, which
 * updateUserId reads and writes from the consent collector.
 */
package com.cymetor.shared.usecase

import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.EventTrackerUser
import com.cymetor.analytics.TrackingDefault
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.LoggerFacility
import com.cymetor.lib.logging.facility.FirebaseLoggerFacility
import com.cymetor.shared.LoggerName
import com.cymetor.shared.cache.UserCache
import com.cymetor.shared.cache.containsConsent
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.ConsentRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.User
import com.cymetor.shared.domain.model.UserConsent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.cymetor.lib.logging.Logger

/**
 * Dependencies are resolved with Koin get() while properties initialize, so construction throws if
 * any of them is not registered.
 */
internal class UpdateTrackingDefaultsUseCaseImpl :
    UpdateTrackingDefaultsUseCase, KoinComponent {
    /**
     * SupervisorJob keeps a failure in one launched collector, or in the consent download, from
     * cancelling the others; nothing here cancels the scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val userCache: UserCache = get()
    private val eventTracker: EventTracker = get()
    /**
     * Resolved on first use rather than at construction; when the lookup yields null, every
     * firebaseLogger?.setUserId call below is skipped.
     */
    private val firebaseLogger: FirebaseLoggerFacility? by lazy {
        LoggerFacility.get("${LoggerName.FIREBASE}") as FirebaseLoggerFacility?
    }

    /** Id of the user last applied to the tracker by updateUserId; null when none is applied. */
    private var lastTrackedUserId: String? = null

    private val accountIdFlow: Flow<AccountId?> = get<UserRepository>().getAccountId()
    private val consentsFlow: Flow<List<UserConsent>> = get<ConsentRepository>().getUserConsents()

    /**
     * Runs after coroutineScope has been initialized, because property initializers and init
     * blocks run in textual order; downloadConsents launches into that scope.
     */
    init {
        // Make sure we have user consents ;-)
        get<GetConsentsUseCase>().downloadConsents()
    }

    /**
     * Emits the current account's active devices, or null when there is no account or the lookup
     * throws; transformLatest cancels the previous account's device stream as soon as a new id
     * arrives.
     */
    private val activeDevicesFlow: Flow<List<Device>?> =
        accountIdFlow.transformLatest { id ->
            val flow =
                if (id == null) {
                    flowOf(null)
                } else {
                    // Only the call that obtains the device flow is inside the try; an error is
                    // logged with the account id and replaced by a single null, which the devices
                    // collector treats as removing both device defaults.
                    try {
                        get<DevicesRepository>().getActiveDevices(id)
                    } catch (t: Throwable) {
                        logger.error(
                            LogMessage(
                                "Error occurred during an API call.",
                                listOf(
                                    LogArg("message", t.message),
                                    LogArg("api_call", "getActiveDevices"),
                                    LogArg("account_id", id),
                                ),
                            ),
                            t,
                        )
                        flowOf(null)
                    }
                }

            emitAll(flow = flow)
        }

    /**
     * Each call logs the tracker's current user, then launches three independent collectors;
     * calling run again launches three more in the same scope, each with that call's
     * isAdvancedTrackingEnabled.
     */
    override fun run(isAdvancedTrackingEnabled: Boolean) {
        val user = eventTracker.getUser()

        logger.info(
            message = "Initial tracker values upon initial execution…",
            args =
                mapOf(
                    "tracker_user_id" to user,
                    "tracker_user_identified" to user.isIdentified(),
                    "is_advanced_tracking_enabled" to isAdvancedTrackingEnabled,
                ),
        )

        coroutineScope.launch { eventTracker.observeAndUpdateUserAccount(accountIdFlow = accountIdFlow) }
        coroutineScope.launch { eventTracker.observeAndUpdateDevicesCount(activeDevices = activeDevicesFlow) }
        coroutineScope.launch {
            eventTracker.observeAndUpdateConsent(
                userFlow = userCache.getDataFlow(),
                consentsFlow = consentsFlow,
                isAdvancedTrackingEnabled = isAdvancedTrackingEnabled,
            )
        }
    }

    /**
     * For each distinct account id, sets the AccountId default to the id's string form, or removes
     * that key when the id is null; exactly one of the two lists is filled per emission, so one
     * tracker call is made.
     */
    private suspend fun EventTracker.observeAndUpdateUserAccount(accountIdFlow: Flow<AccountId?>) =
        accountIdFlow
            .distinctUntilChanged()
            .collect { accountId ->
                val defaultsToAdd = mutableListOf<TrackingDefault>()
                val defaultsToRemove = mutableListOf<TrackingDefault.Key>()

                if (accountId == null) {
                    defaultsToRemove.add(TrackingDefault.AccountId.KEY)
                } else {
                    defaultsToAdd.add(TrackingDefault.AccountId(accountId.toString()))
                }
                if (defaultsToAdd.isNotEmpty()) {
                    addTrackingDefaults(defaultsToAdd)
                }
                if (defaultsToRemove.isNotEmpty()) {
                    removeTrackingDefaults(defaultsToRemove)
                }
            }

    /**
     * Synchronizes user ID, email, and consent with the given [EventTracker] according to user consent changes.
     *
     * @param userFlow A [Flow] emitting the current [User] object (nullable).
     * @param consentsFlow A [Flow] emitting the current list of [UserConsent] (nullable).
     * @param isAdvancedTrackingEnabled Whether advanced tracking is enabled.
     */
    private suspend fun EventTracker.observeAndUpdateConsent(
        userFlow: Flow<User?>,
        consentsFlow: Flow<List<UserConsent>?>,
        isAdvancedTrackingEnabled: Boolean,
    ) {
        // distinctUntilChanged compares by equals, so an unchanged user re-emitted by the cache
        // does not re-run the identity updates; null consent lists are dropped before mapping.
        val userDistinctFlow: Flow<User?> = userFlow.distinctUntilChanged()
        val consentsNonNull = consentsFlow.filterNotNull()

        // Lists are turned into category maps before deduplication, so a changed list that yields
        // the same map triggers nothing; with advanced tracking off the map holds only defaults,
        // so after the first emission no list change produces a new map.
        val buildConsentsFlow: Flow<Map<ConsentCategory, Boolean>> =
            flow {
                consentsNonNull.collect { consents ->
                    emit(this@UpdateTrackingDefaultsUseCaseImpl.buildUserConsentsMap(consents, isAdvancedTrackingEnabled))
                }
            }.distinctUntilChanged()

        // combine emits only after both flows have produced a value, then again on each new value
        // of either, paired with the latest of the other; a null user is passed through.
        combine(userDistinctFlow, buildConsentsFlow) { user, consents -> user to consents }
            .collect { (user, consents) ->
                val personalization = this@UpdateTrackingDefaultsUseCaseImpl.canIdentifyUser(consents)

                // the email is only shared when advanced tracking is enabled
                val canShareUserEmail =
                    isAdvancedTrackingEnabled && this@UpdateTrackingDefaultsUseCaseImpl.canShareUserEmail(consents)

                // The user is logged through a copy with the name replaced, so the real name does
                // not reach the log.
                logger.info(
                    message = "Observer called after one or more flows emitted.",
                    args =
                        mapOf(
                            "user" to user?.copy(name = "(hidden)"),
                            "consents" to consents,
                            "can_identify_user" to personalization,
                            "can_share_user_email" to canShareUserEmail,
                        ),
                )

                notifyConsentChanged(
                    consents.mapKeys { it.key.toString() },
                )

                setCanIdentifyUser(canIdentifyUser = personalization)

                // apply email tracking (set/remove as needed)
                user?.let {
                    // With no user the email default is left as it is here; updateUserId with a
                    // null id then calls clear on the tracker.
                    updateUserEmail(
                        canShareUserEmail = canShareUserEmail,
                        userEmail = it.email,
                    )
                }
                // apply user ID logic for both modes
                updateUserId(
                    userId = user?.userId?.toString(),
                    canIdentifyUser = personalization,
                )
            }
    }

    /**
     * Called only with a non-null user; adds the Email default with the address when sharing is
     * allowed, otherwise removes the Email key.
     */
    private fun EventTracker.updateUserEmail(
        canShareUserEmail: Boolean,
        userEmail: String,
    ) {
        if (canShareUserEmail) {
            addTrackingDefaults(mutableListOf(TrackingDefault.Email(userEmail)))
        } else {
            removeTrackingDefaults(mutableListOf(TrackingDefault.Email.KEY))
        }
    }

    /**
     * Compares the new id with lastTrackedUserId: a null id resets everything, the same id only
     * corrects the tracker mode when it disagrees with consent, and a new id sets a fresh tracker
     * identity. Example: lastTrackedUserId "a", an emission for "a" without personalization while
     * the tracker is identified switches to an anonymous id and leaves Firebase alone.
     */
    private fun EventTracker.updateUserId(
        userId: String?,
        canIdentifyUser: Boolean,
    ) {
        val cachedUserId = lastTrackedUserId

        // Case 1: no userId found in /local cache/ user model
        if (userId == null) {
            // Clear the cached user
            clear()
            // With the record reset, the next non-null id, even the previous one, takes the new-id
            // path and sets the Firebase id again.
            lastTrackedUserId = null
            // Clear firebase analytics user id without respecting the cached user id
            firebaseLogger?.setUserId(null)
            logger.info(message = "The cached tracking user has been cleared.")

            return
        }

        // Case 2: userId exists; compare with cache
        if (cachedUserId == userId) {
            // userData hasn't changed, update tracker accordingly
            var currentTrackerUser = getUser()
            val message =
                when {
                    // Only a mismatch between consent and the tracker's current mode changes
                    // anything; personalization granted while the tracker is anonymous calls
                    // setUserId with the user's id.
                    canIdentifyUser && currentTrackerUser.isAnonymous() -> {
                        currentTrackerUser = generateNewUserId(userId)

                        "The event tracker is set to personalized mode."
                    }
                    !canIdentifyUser && currentTrackerUser.isIdentified() -> {
                        currentTrackerUser = generateNewAnonymousId()

                        "The event tracker is set to private mode."
                    }
                    // Nothing really changed
                    else -> "The cached configuration hasn't changed."
                }

            logger.info(
                message = message,
                args =
                    mapOf(
                        "user_id" to userId,
                        "tracker_user_id" to currentTrackerUser,
                        "tracker_user_identified" to currentTrackerUser.isIdentified(),
                    ),
            )

            return
        }

        // Case 3: the id does not match what is in the cache
        val trackingUserId =
            if (canIdentifyUser) {
                // The tracker gets the real id only with personalization consent; otherwise it is
                // moved to an anonymous id.
                generateNewUserId(userId)
            } else {
                generateNewAnonymousId()
            }

        // Set new Firebase user ID
        firebaseLogger?.setUserId(userId)
        // Firebase above receives the real user id in both branches; recording it here makes later
        // emissions for this user take the same-id path.
        lastTrackedUserId = userId

        logger.warning(
            message = "The cached tracking user has been set.",
            args =
                mapOf(
                    "is_anonymous" to !canIdentifyUser,
                    "user_id" to userId,
                    "tracker_id" to trackingUserId,
                ),
        )
    }

    // Sets a new identified user id
    private fun EventTracker.generateNewUserId(userId: String): EventTrackerUser {
        setUserId(userId)

        logger.info(
            message = "Set new ID for the user.",
            args =
                mapOf(
                    "tracker_id" to userId,
                ),
        )
        // Built from the argument rather than read back from the tracker.
        return EventTrackerUser.Identified(userId)
    }

    // Sets a new anonymous id
    private fun EventTracker.generateNewAnonymousId(): EventTrackerUser {
        // After switching to anonymous use, the tracker's current user is read back to log and
        // return the generated id.
        useAnonymousUser()

        val randomUserId = getUser()
        logger.info(
            message = "Set random ID (anonymous) for the user.",
            args =
                mapOf(
                    "tracker_id" to randomUserId,
                ),
        )
        return getUser()
    }

    /**
     * A non-null list, even an empty one, sets both defaults: two devices give DevicesCount(2)
     * plus their two type strings in list order, an empty list gives 0 and no types; null removes
     * both keys.
     */
    private suspend fun EventTracker.observeAndUpdateDevicesCount(activeDevices: Flow<List<Device>?>) =
        activeDevices.distinctUntilChanged().collect { devices ->
            // Build tracking defaults reactively
            if (devices != null) {
                val types = devices.map { it.type.toString() }
                addTrackingDefaults(
                    listOf(
                        TrackingDefault.DevicesCount(devices.size),
                        TrackingDefault.Devices(types),
                    ),
                )
            } else {
                removeTrackingDefaults(
                    listOf(
                        TrackingDefault.DevicesCount.KEY,
                        TrackingDefault.Devices.KEY,
                    ),
                )
            }
        }

    /**
     * Launched in the shared scope so construction does not wait for the download; any throwable
     * from run is logged, not rethrown.
     */
    private fun GetConsentsUseCase.downloadConsents(): Job =
        coroutineScope.launch {
            try {
                this@downloadConsents.run()
            } catch (t: Throwable) {
                logger.error(
                    message = "Failed to fetch consents from the cloud.",
                    t,
                )
            }
        }

    /**
     * Every category starts at its defaultValue. Only with advanced tracking are categories that
     * map to a consent through asConsent overwritten with whether the list holds that consent
     * checked; categories without a mapping keep their default, and without advanced tracking the
     * list is not read. Returns a read-only copy.
     */
    internal fun buildUserConsentsMap(
        consents: List<UserConsent>,
        isAdvancedTrackingEnabled: Boolean,
    ): Map<ConsentCategory, Boolean> {
        val consentsMap =
            ConsentCategory.entries.associateWith { category ->
                category.defaultValue
            }.toMutableMap()

        if (isAdvancedTrackingEnabled) {
            ConsentCategory.entries.forEach { category ->
                val consent = category.asConsent() ?: return@forEach

                consentsMap[category] =
                    consents.containsConsent(
                        consent = consent,
                        checked = true,
                    )
            }
            logger.info(
                message = "Built user consents according to advanced tracking logic.",
                args = mapOf("consents" to consentsMap),
            )
        } else {
            logger.info(
                message = "Built user consents according to previous logic.",
                args = mapOf("consents" to consentsMap),
            )
        }
        return consentsMap.toMap()
    }

    /**
     * A missing key counts as not granted.
     */
    private fun canIdentifyUser(consents: Map<ConsentCategory, Boolean>): Boolean =
        consents[ConsentCategory.PERSONALIZATION] == true

    /**
     * Either personalization or marketing allows the email; the caller also requires advanced
     * tracking, so without it the email default is removed whenever a user is present.
     */
    private fun canShareUserEmail(consents: Map<ConsentCategory, Boolean>): Boolean =
        consents[ConsentCategory.PERSONALIZATION] == true ||
            consents[ConsentCategory.MARKETING] == true
}

/**
 * Top-level, so one logger serves every instance and each method above.
 */
private val logger = Logger("UpdateTrackingDefaultsUseCase")
