/*
 * Provides the shared logger, a lookup over consent lists, and conversion of a UserConsent to and
 * from a pipe-delimited string of five fields.
 */
@file:JvmName("ConsentsCacheKt")

package com.cymetor.shared.cache

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.domain.model.Consent
import com.cymetor.shared.domain.model.UserConsent

internal val logger = Logger(tag = "ConsentsCache")

/**
 * With checked null, any entry for the consent matches; otherwise its checked flag must match too.
 */
fun List<UserConsent>.containsConsent(
    consent: Consent,
    checked: Boolean? = null,
) = any { userConsent ->
    userConsent.consent == consent && (checked == null || checked == userConsent.checked)
}

private const val PROPERTY_DELIMITER: String = "|"

/**
 * A consent text or locale containing the delimiter splits into more than five parts, so decoding
 * it returns null.
 */
internal fun encodeAsString(value: UserConsent): String =
    listOf(value.consent, value.checked, value.timestamp.toEpochMilliseconds(), value.consentText, value.textLocale)
        .joinToString(PROPERTY_DELIMITER)

/**
 * Returns null unless there are exactly five parts and the consent, strict boolean and
 * epoch-millisecond long all parse.
 */
internal fun decodeAsUserConsent(value: String): UserConsent? = value
    .split(PROPERTY_DELIMITER)
    .takeIf { it.size == 5 }
    ?.let {
        Consent.fromOrNull(it[0])?.let { consent ->
            it[1].toBooleanStrictOrNull()?.let { checked ->
                it[2].toLongOrNull()?.asInstant()?.let { timestamp ->
                    UserConsent(consent, checked, timestamp, it[3], it[4])
                }
            }
        }
    }
