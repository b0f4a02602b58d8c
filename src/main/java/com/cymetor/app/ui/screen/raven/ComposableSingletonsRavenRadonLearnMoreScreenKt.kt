/*
 * Keeps one reused composable lambda that shows RavenRadonLearnMoreScreen with noOpFunction() as
 * its argument.
 */
package com.cymetor.app.ui.screen.raven

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cymetor.app.ui.util.preview.noOpFunction

object `ComposableSingletons$RavenRadonLearnMoreScreenKt` {
    /**
     * The cast is unchecked because composableLambdaInstance returns a ComposableLambda, which is
     * narrowed to a plain composable function type.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-873397014`: @Composable () -> Unit = composableLambdaInstance(
        -873397014,
        false,
        // Skipping when inputs are unchanged is left to the Compose compiler.
        @Composable {
            RavenRadonLearnMoreScreen(noOpFunction())
        }
    ) as @Composable () -> Unit
}
