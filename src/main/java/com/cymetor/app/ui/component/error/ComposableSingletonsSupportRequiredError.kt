/*
 * Supplies one cached composable lambda that draws SupportRequiredError with two placeholder
 * callbacks. It is created once, when the object is first accessed.
 */
package com.cymetor.app.ui.component.error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cymetor.app.ui.util.preview.noOpFunction

/**
 * Holds the preview content of [SupportRequiredError], shown with no-op callbacks.
 */
object `ComposableSingletons$SupportRequiredErrorKt` {
    /**
     * The cast to a plain function type cannot be checked at runtime, so its warning is
     * suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1731382401`: (Composer, Int) -> Unit = composableLambdaInstance(1731382401, false, @Composable {
        SupportRequiredError(noOpFunction(), noOpFunction())
    }) as (Composer, Int) -> Unit
}
