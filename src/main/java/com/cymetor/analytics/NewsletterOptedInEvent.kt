/*
 * Single shared tracking event whose fixed name marks an opt-in to the newsletter.
 */
package com.cymetor.analytics

object NewsletterOptedInEvent : TrackingEvent("newsletter_opted_in")
