// Stands in for the Unleash Android SDK's client listeners (io.getunleash.android.events, not served here), called
// by DefaultUnleash on its polling thread.
package io.getunleash.android.events

interface UnleashListener

/** Told once, after the first toggles have been fetched. */
interface UnleashReadyListener : UnleashListener {
    fun onReady()
}

/** Told after each fetch that changed the toggles. */
interface UnleashStateListener : UnleashListener {
    fun onStateChanged()
}
