/*
 * Cycles through a list of drawable resource ids, showing one full-width image at a time and
 * advancing one step each second, wrapping back to the first after the last.
 */
package com.cymetor.app.ui.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import kotlinx.coroutines.delay

@Composable
fun AnimatedImageSlider(
    images: List<Int>,
    modifier: Modifier = Modifier
) {
    // Kept by remember, so the index survives recomposition.
    var currentIndex by remember { mutableIntStateOf(0) }

    // Keyed on currentIndex, so each change cancels and relaunches the effect, which forms the
    // one-second loop.
    LaunchedEffect(currentIndex) {
        delay(1_000)
        // Wraps with modulo: with three images, index 2 becomes 0; images must be non-empty.
        currentIndex = (currentIndex + 1) % images.size
    }

    val animatedAlpha by animateFloatAsState(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 800),
        label = ""
    )

    Image(
        painter = painterResource(id = images[currentIndex]),
        contentDescription = null,
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer(alpha = animatedAlpha),
        contentScale = ContentScale.FillWidth
    )
}
