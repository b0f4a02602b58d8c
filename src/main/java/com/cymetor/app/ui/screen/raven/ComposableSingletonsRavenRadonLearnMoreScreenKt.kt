package com.cymetor.app.ui.screen.raven

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cymetor.app.ui.util.preview.noOpFunction

object `ComposableSingletons$RavenRadonLearnMoreScreenKt` {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-873397014`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -873397014,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0x3) != 0x2 || !composer.skipping) {
            RavenRadonLearnMoreScreen(noOpFunction())
        } else {
            // Runs only when changed's low two bits equal 0x2 and the composer allows skipping;
            // the screen's earlier output is then reused.
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
}
