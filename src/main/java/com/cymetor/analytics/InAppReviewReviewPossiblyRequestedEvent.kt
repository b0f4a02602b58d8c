package com.cymetor.analytics

/**
 * A singleton with no properties, so every send is the same event.
 */
object InAppReviewReviewPossiblyRequestedEvent : TrackingEvent(
    name = "in_app_review_review_possibly_requested",
)
