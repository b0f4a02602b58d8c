/*
 * Supplies one shared composable lambda that shows the localized close-button title as a Text, for
 * use as row-scoped content such as a button label.
 */
package com.cymetor.app.ui.screen.focuses

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.cymetor.app.R

@Suppress("ClassNaming", "InconsistentCommentForJavaLikeElvis")
internal object `ComposableSingletons$FocusDetailScreenKt` {
    /**
     * The lambda is built once under a fixed integer key with the false flag, and the same
     * instance is reused rather than recreated on each composition.
     */
    internal val `lambda$1273756998`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1273756998,
        false,
        @Composable fun RowScope.() {
            Text(text = stringResource(id = R.string.closeButtonTitle))
        }
    ) as @Composable RowScope.() -> Unit
}
