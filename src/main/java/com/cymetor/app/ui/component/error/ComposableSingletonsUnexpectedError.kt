/*
 * Supplies two cached composable lambdas that draw UnexpectedError, one for each platform value,
 * each with three placeholder callbacks. Both are created together when the object is first
 * accessed.
 */
package com.cymetor.app.ui.component.error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.Platform

/**
 * Holds the preview content of [UnexpectedError], shown with no-op callbacks.
 */
object `ComposableSingletons$UnexpectedErrorKt` {
    /**
     * Each lambda gets its own integer key, which is repeated in its property name, and false
     * passes an untracked flag.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-1914257749`: (Composer, Int) -> Unit = composableLambdaInstance(-1914257749, false, @Composable {
        UnexpectedError(Platform.ALBATROSS, noOpFunction(), noOpFunction(), noOpFunction())
    }) as (Composer, Int) -> Unit

    /**
     * Same as before but for the [Platform.TERN] platform.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-816960392`: (Composer, Int) -> Unit = composableLambdaInstance(-816960392, false, @Composable {
        // Only the platform argument differs from the ALBATROSS variant.
        UnexpectedError(Platform.TERN, noOpFunction(), noOpFunction(), noOpFunction())
    }) as (Composer, Int) -> Unit
}
