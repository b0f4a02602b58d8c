/*
 * Builds one composable lambda that draws RegionNotSupportedError with placeholder callbacks. It
 * is created once, when the object is first accessed.
 */
package com.cymetor.app.ui.component.error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cymetor.app.ui.util.preview.noOpFunction

/**
 * Holds the preview content of [RegionNotSupportedError], shown with no-op callbacks.
 */
object `ComposableSingletons$RegionNotSupportedErrorKt` {
    /**
     * The key passed first repeats the number in the property name, and false marks the lambda as
     * untracked.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-2129546773`: (Composer, Int) -> Unit = composableLambdaInstance(-2129546773, false, @Composable {
        RegionNotSupportedError(noOpFunction(), noOpFunction(), noOpFunction())
    }) as (Composer, Int) -> Unit
}
