/*
 * Keeps the Intercom SDK in step with the current user. initialize starts the SDK with the
 * build-config keys, then launches a background collector on the support data flow. On null data
 * the collector logs the user out; otherwise it logs the user in and pushes custom attributes
 * through updateUserData. The four public update methods each set one flag attribute on demand.
 * Every method that calls Intercom.client() relies on initialize having run first.
 */
package com.cymetor.app.intercom

import android.app.Application

import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.config.BuildKonfig
import com.cymetor.shared.converter.asCustomUserAttributes
import com.cymetor.shared.domain.model.SupportData
import com.cymetor.shared.usecase.SupportDataUseCase

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IntercomManager : KoinComponent {
    val logger = Logger("IntercomManager")
    private val supportDataUseCase: SupportDataUseCase by inject()
    private val application: Application by inject()
    /**
     * The supervisor job keeps the scope usable if a child coroutine fails, and nothing here
     * cancels the scope, so the collector runs as long as this manager does.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun initialize() {
        Intercom.initialize(
            application,
            BuildKonfig.INTERCOM_API_KEY,
            BuildKonfig.INTERCOM_APP_ID
        )
        // Collection starts only after the SDK is initialized, so the first emission already finds
        // a configured client.
        observeSupportDataFlow()
    }

    private fun observeSupportDataFlow() {
        coroutineScope.launch {
            // Each emission is handled in full before the next one. A null emission ends with a
            // logout and skips the update log, but collection continues for later emissions.
            supportDataUseCase.flow.collect { supportDataFlow ->
                // No support data means the user is signed out
                if (supportDataFlow == null) {
                    Intercom.client().logout()
                    logger.info("Intercom client logged out.")
                    return@collect
                }
                val intercom = Intercom.client()
                updateUserData(intercom, supportDataFlow)
                logger.info(
                    LogMessage(
                        "Intercom client updated with new data.",
                        listOf(
                            LogArg("locale", supportDataFlow.locale),
                            LogArg("user_id", supportDataFlow.user.userId),
                            LogArg("devices", supportDataFlow.deviceCount)
                        )
                    )
                )
            }
        }
    }

    /**
     * Sets the user hash first, then picks a login path. If the id's string form is empty, it
     * falls back to an unidentified login and sends no custom attributes. Otherwise it logs in
     * with the id, email and name, then sends the custom attributes built from the whole support
     * data as a separate update.
     */
    internal fun updateUserData(intercom: Intercom, supportData: SupportData) {
        val userData = supportData.user
        intercom.setUserHash(userData.supportHash)
        val userId = userData.userId.toString()
        if (userId.isEmpty()) {
            loginAsUnidentifiedUser(intercom)
            return
        }
        val registration = Registration.create().withUserId(userId)
            .withEmail(userData.email)

        intercom.loginIdentifiedUser(
            registration.withUserAttributes(
                UserAttributes.Builder()
                    .withName(userData.name)
                    .withEmail(userData.email)
                    .build()
            )
        )
        val attributes = UserAttributes.Builder().withCustomAttributes(
            supportData.asCustomUserAttributes()
        ).build()
        intercom.updateUser(attributes)
    }

    fun updateNewAppBecomesActive() {
        val intercom = Intercom.client()
        // Each of these flag methods sends one custom attribute with the string value "true" and
        // does not depend on the support data flow.
        val attributes = UserAttributes.Builder().withCustomAttributes(
            mapOf("b2c_is_new_app" to "true")
        ).build()
        intercom.updateUser(attributes)
    }

    fun updateFocusesInteracted() {
        val intercom = Intercom.client()
        val attributes = UserAttributes.Builder().withCustomAttributes(
            mapOf("b2c_is_focuses_feature_interacted" to "true")
        ).build()
        intercom.updateUser(attributes)
    }

    fun updateConsentsInteracted() {
        val intercom = Intercom.client()
        val attributes = UserAttributes.Builder().withCustomAttributes(
            mapOf("b2c_is_consents_feature_interacted" to "true")
        ).build()
        intercom.updateUser(attributes)
    }

    fun updateSleepInteracted() {
        val intercom = Intercom.client()
        val attributes = UserAttributes.Builder().withCustomAttributes(
            mapOf("b2c_is_sleep_feature_interacted" to "true")
        ).build()
        intercom.updateUser(attributes)
    }

    /**
     * The outcome arrives asynchronously through the callback and is only logged, with no retry on
     * failure.
     */
    private fun loginAsUnidentifiedUser(intercom: Intercom) {
        intercom.loginUnidentifiedUser(object : IntercomStatusCallback {
            override fun onSuccess() {
                logger.info("Intercom login as unidentified user.")
            }

            override fun onFailure(intercomError: IntercomError) {
                logger.error(
                    LogMessage(
                        "Failed to login as unidentified user.",
                        listOf(LogArg("error", intercomError))
                    )
                )
            }
        })
    }
}
