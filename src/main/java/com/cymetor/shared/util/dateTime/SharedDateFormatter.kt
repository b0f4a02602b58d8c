package com.cymetor.shared.util.dateTime

/**
 * Date formatting.
 * Please be aware that:
 * - the date needs to be always displayed in the current time zone [TimeZone.currentSystemDefault], no timezone abbreviation should be included
 * - date formatter should be user friendly, using i18n locale, time units (seconds, minutes, hour ...)
 * - uses 24 hour format
 *
 * The date formatting differentiate several options documented in the [DateFormatOption].
 * Here are some examples of generated string:
 * [DateFormatOption.UNIT_IS_ABBREVIATED] disabled:
 * - 50 minutes ago
 * - 1 day ago
 * - 29 minutes
 * - 3 hours
 * [DateFormatOption.UNIT_IS_ABBREVIATED] enabled:
 * - 50 min. ago
 * - 1 day ago
 * - 29 min.
 * - 3 hr.
 * Other abbreviated date examples:
 * - 11:48 PM
 * - 9/11/03
 * - June 2, 2008
 * - Oct 6, 2005
 */
interface SharedDateFormatter
