/*
 * Holds two composable lambdas that each draw a single Divider, kept as shared singleton
 * instances.
 */
package com.cymetor.app.ui.screen.units

import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable

object ComposableSingletonsUnitsScreen {
    val `lambda-1`: @Composable () -> Unit = {
        Divider()
    }
    val `lambda-2`: @Composable () -> Unit = {
        Divider()
    }
}
