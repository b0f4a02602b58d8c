// Stands in for the Unleash Android SDK's Unleash client interface (io.getunleash.android, not served here): the
// members FeatureFlagsManagerImpl calls. DefaultUnleash implements it.
package io.getunleash.android

import io.getunleash.android.data.UnleashContext
import io.getunleash.android.data.Variant

interface Unleash {
    /** Whether the toggle [toggleName] is on for the current context; false for a toggle not fetched. */
    fun isEnabled(toggleName: String): Boolean

    /** The variant of [toggleName] for the current context; the "disabled" variant when it has none. */
    fun getVariant(toggleName: String): Variant

    /** Makes [context] current and fetches the toggles for it. */
    fun setContext(context: UnleashContext)

    /** Stops polling; the client is not used afterwards. */
    fun close()
}
