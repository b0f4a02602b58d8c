/*
 * Defines a parameterless tracking event named consents_snackbar_shown_for_the_first_time, without
 * properties.
 */
package com.cymetor.analytics

object ConsentsSnackbarShownForTheFirstTimeEvent : TrackingEvent(
    name = "consents_snackbar_shown_for_the_first_time"
)
