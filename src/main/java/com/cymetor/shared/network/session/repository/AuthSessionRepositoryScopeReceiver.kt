/*
 * Turns a raw JWT string into an AuthToken for a given base URI, or returns null when any check
 * fails. The string must split into three dot-separated parts. The middle part is Base64-decoded
 * and deserialized into RawJwtModel. Its expiry must still be active. Its issuer must equal the
 * base URI. Each rejection is logged through the shared logger, and every early `return null`
 * leaves parseJwtOrNull as a whole. The isActive extension used for the expiry check is the same
 * one this class exposes to callers.
 */
package com.cymetor.shared.network.session.repository

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.network.session.domain.AuthToken
import com.cymetor.shared.util.JwtDecoder
import com.cymetor.shared.util.dateTime.fromSecondsToInstant
import com.cymetor.shared.util.dateTime.now
import io.ktor.util.decodeBase64String
import kotlinx.datetime.Instant
import kotlinx.serialization.SerializationException
import org.koin.core.component.KoinComponent
import kotlin.time.Duration.Companion.seconds

class AuthSessionRepositoryScopeReceiver: AuthSessionRepositoryScope, KoinComponent {

    companion object {
        /**
         * With 20 seconds, a token expiring at 12:00:00 stops counting as active from 11:59:40
         * onward.
         */
        val AUTH_SESSION_TIMEOUT = 20.seconds
    }

    private val logger = Logger("AuthSessionRepositoryScopeReceiver")

    // A token counts as active only while it is more than AUTH_SESSION_TIMEOUT away from expiring.
    override val Instant.isActive: Boolean
        get() = now() < minus(AUTH_SESSION_TIMEOUT)

    override fun String.parseJwtOrNull(baseUri: String): AuthToken? =
        split(*charArrayOf('.'), ignoreCase = true).also {
            // A JWT needs header, payload and signature, so an input such as "a.b" (2 parts) is
            // rejected here.
            if (it.size != 3) {
                logger.warning("JWT seems to be invalid; it expanded to ${it.size} parts instead of 3.")
                return null
            }
        }.let { jwt ->
            jwt[1].decodeBase64String().runCatching {
                JwtDecoder.decodeFromString<RawJwtModel>(this)
            }.getOrElse {
                // Only serialization errors and IllegalArgumentException, which covers malformed
                // Base64, are logged and turned into null; any other exception propagates to the
                // caller.
                when (it) {
                    is SerializationException -> logger.error(
                        "JWT structure is valid, but instantiating a new model from it caused an error.",
                        it,
                    )

                    is IllegalArgumentException -> logger.error(
                        "JWT structure seems to be invalid.",
                        it,
                    )

                    else -> throw it
                }
                return null
            }
        }.let {
            // exp holds seconds since the epoch and is converted to an Instant before the active
            // check.
            it.expiration.fromSecondsToInstant()
                .also { expirationDate ->
                    if (!expirationDate.isActive) {
                        logger.warning("JWT structure is valid, but the expiration date is already in the past.")
                        return null
                    }
                }
                .to(it)
        }.let { (expirationDate, model) ->
            val jwtBaseUri = model.baseUri.trimEnd(*charArrayOf())
            baseUri.trimEnd(*charArrayOf())
                .also {
                    // The issuer must match the base URI string exactly, including case.
                    if (jwtBaseUri != it) {
                        logger.warning("JWT structure is valid, but the base URI differs: '$jwtBaseUri' != '$it'.")
                        return null
                    }
                }
                .let {
                    // The original JWT string is kept as the token.
                    AuthToken(
                        token = this,
                        userId = model.userId,
                        expiration = expirationDate,
                        baseUri = model.baseUri,
                    )
                }
        }
}
