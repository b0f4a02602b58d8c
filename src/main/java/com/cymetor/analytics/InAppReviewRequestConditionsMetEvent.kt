package com.cymetor.analytics

/**
 * A singleton with no properties, so every send is the same event.
 */
object InAppReviewRequestConditionsMetEvent : TrackingEvent(
    name = "in_app_review_request_conditions_met",
)
