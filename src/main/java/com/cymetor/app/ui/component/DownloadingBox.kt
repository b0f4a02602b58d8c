/*
 * Fills the space given by the modifier and centres an indeterminate circular progress indicator
 * in it.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun DownloadingBox(modifier: Modifier = Modifier) {
    // fillMaxSize is chained after the caller's modifier, so constraints the caller sets, such as
    // padding, apply first.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
