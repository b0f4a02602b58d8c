package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cymetor.app.R
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.hintbarText
import com.cymetor.app.ui.res.onboardingTitle

import unnamed.ColorPalette

@Composable
private fun CollectingFirstSamples() {
    // The composition is null until the raw resource loads. The fixed 96×40 dp slot below keeps
    // the card from changing height when it appears.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_first_samples))
    // With IterateForever, the animation loops for as long as this card is in composition.
    val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
    // The padding comes before clip and background, so the 8 dp margin stays outside the rounded,
    // tinted card.
    Column(modifier = Modifier
        .padding(bottom = 8.dp)
        .padding(horizontal = 8.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(10.dp))
        .background(ColorSystem.background.level2), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(32.dp))
        // The progress is passed as a lambda so that it is read only while drawing. The Column
        // does not recompose on every animation frame.
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier
                .width(96.dp)
                .height(40.dp),
            contentScale = ContentScale.FillWidth
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(style = MaterialTheme.typography.onboardingTitle.copy(fontWeight = FontWeight.Medium), text = R.string.collectingFirstSample.asString(), color = ColorSystem.text.primary, overflow = TextOverflow.Clip)
        Spacer(modifier = Modifier.height(8.dp))
        // With maxLines = 1 and Clip, a long translation is cut off at the edge rather than
        // wrapped or ellipsized.
        Text(style = MaterialTheme.typography.hintbarText, text = R.string.collectingFirstSampleElapse.asString(), color = ColorSystem.text.secondary, overflow = TextOverflow.Clip, maxLines = 1)
        Spacer(modifier = Modifier.height(32.dp))
    }
}

@Composable
private fun SyncToSeeSamples() {
    // This uses the same card shape and padding as CollectingFirstSamples, so switching between
    // the two keeps the layout stable.
    Column(modifier = Modifier
        .padding(bottom = 8.dp)
        .padding(horizontal = 8.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(10.dp))
        .background(ColorSystem.background.level2), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(32.dp))
        Box(modifier = Modifier.size(32.dp), contentAlignment = Alignment.TopStart) {
            // The icon is decorative because the title text carries the meaning. The tint replaces
            // the drawable's own colors.
            Image(modifier = Modifier.fillMaxSize(), imageVector = ImageVector.vectorResource(R.drawable.ic_arrows_clockwise_big), contentDescription = null, colorFilter = ColorFilter.tint(ColorPalette.NEUTRALS_600_CONGRUENCE), contentScale = ContentScale.Fit)
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(style = MaterialTheme.typography.onboardingTitle.copy(fontWeight = FontWeight.Medium), text = R.string.syncToSeeSamples.asString(), color = ColorSystem.text.primary, overflow = TextOverflow.Clip)
        Spacer(modifier = Modifier.height(32.dp))
    }
}
