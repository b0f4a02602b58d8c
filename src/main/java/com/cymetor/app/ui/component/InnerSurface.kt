/*
 * Places caller content in a full-width Material Surface, with the height parameter applied as
 * bottom padding.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.cymetor.app.ui.res.Size

@Composable
fun InnerSurface(
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = Size.InnerSurface.HEIGHT,
) {
    // height only adds space below the surface, which sizes to its content unless the caller's
    // modifier constrains it.
    Surface(modifier = modifier.fillMaxWidth().padding(bottom = height), content = content)
}
