/*
 * Single shared tracking event whose fixed name marks an opt-out from the newsletter.
 */
package com.cymetor.analytics

object NewsletterOptedOutEvent : TrackingEvent("newsletter_opted_out")
