/*
 * Draws loading placeholders for insights screens: a title bar over a large content box, and a
 * pollen layout with a real icon header, a search-location placeholder card and a content box.
 * Each placeholder takes its fill color from LocalTheme and adds shimmerEffect. shimmerEffect
 * records the element's laid-out size and uses an infinite transition to sweep a horizontal
 * gradient band across it. The sweep's end point depends on that recorded size, so until the first
 * layout pass reports a size the band travels over zero width.
 */
package com.cymetor.app.ui.screen.insights

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors.CONCRETE
import com.cymetor.app.ui.res.CymetorColors.GAINSBORO
import com.cymetor.app.ui.res.CymetorColors.SHARK
import com.cymetor.app.ui.res.CymetorColors.STRONGHOLD
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.Size.CARD_CORNER_RADIUS
import com.cymetor.app.ui.res.Size.DOUBLE_SPACING
import com.cymetor.app.ui.res.Size.HALF_SPACING
import com.cymetor.app.ui.res.Size.InsightsScreen.LABEL_FONT_SIZE
import com.cymetor.app.ui.res.Size.InsightsScreen.LABEL_LINE_HEIGHT
import com.cymetor.app.ui.res.Size.RadonInsightsShimmer
import com.cymetor.app.ui.res.Size.SPACING
import com.cymetor.app.ui.res.Size.TRIPLE_SPACING
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.title
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme.DARK
import com.cymetor.app.ui.theme.Theme.LIGHT

/**
 * Default length in milliseconds of one full shimmer sweep, from fully off the left edge to fully
 * off the right edge.
 */
private const val DURATION = 1600

@Composable
fun InsightsSkeletonScreen(modifier: Modifier = Modifier) {
    // The when has no else branch, so it must cover every theme value; a new theme would have to
    // be added here and in the other color pickers below.
    val color =
        when (LocalTheme.current) {
            LIGHT -> GAINSBORO
            DARK -> SHARK
        }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = DOUBLE_SPACING,
                        vertical = SPACING,
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Title bar at 40% of the padded row width. clip comes before background and
            // shimmerEffect, so both the fill and the moving band stay inside the rounded corners.
            Box(
                modifier =
                    Modifier
                        .height(RadonInsightsShimmer.TITLE_BOX_HEIGHT)
                        .fillMaxWidth(fraction = 0.4f)
                        .clip(RoundedCornerShape(SPACING))
                        .background(color)
                        .shimmerEffect(),
            )
        }

        Spacer(modifier = Modifier.height(SPACING))

        // height is set before horizontal padding, so the box keeps its full height. padding comes
        // before clip and background, so the rounded fill is inset by DOUBLE_SPACING on both
        // sides.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(RadonInsightsShimmer.CONTENT_BOX_HEIGHT)
                    .padding(horizontal = DOUBLE_SPACING)
                    .clip(RoundedCornerShape(CARD_CORNER_RADIUS))
                    .background(color)
                    .shimmerEffect(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Empty filler with no drawing of its own; the visible box comes entirely from the
            // parent's background and shimmer.
            Box(modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * Unlike the other skeletons, the header here is real: the pollen icon and title show while only
 * the search card and content box shimmer.
 */
@Composable
fun PollenSkeletonScreen(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        IconAndTextHeader(
            icon = R.drawable.ic_pollen,
            text = R.string.insightsHeaderPollen.asString(),
            modifier = Modifier.padding(top = TRIPLE_SPACING),
        )

        Spacer(modifier = modifier.height(SPACING))

        // The search placeholder gets horizontal padding here and adds its own top padding inside.
        SearchLocationSkeleton(modifier = Modifier.padding(horizontal = DOUBLE_SPACING))

        Spacer(modifier = modifier.height(DOUBLE_SPACING))

        PollenContentSkeletonScreen(modifier = modifier.padding(horizontal = DOUBLE_SPACING))
    }
}

/**
 * A themed rounded box with the shimmer applied. The caller's modifier comes first, so padding
 * passed in insets the clipped fill.
 */
@Composable
fun PollenContentSkeletonScreen(modifier: Modifier = Modifier) {
    val color =
        when (LocalTheme.current) {
            LIGHT -> GAINSBORO
            DARK -> SHARK
        }

    Column(
        modifier =
            modifier
                .fillMaxSize()
                .fillMaxWidth()
                .height(RadonInsightsShimmer.CONTENT_BOX_HEIGHT)
                .clip(RoundedCornerShape(CARD_CORNER_RADIUS))
                .background(color)
                .shimmerEffect(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(modifier = Modifier.fillMaxSize())
    }
}

/**
 * Shows a vector icon next to a label, both tinted with the theme's onPrimary color.
 * contentDescription is null, so accessibility services treat the icon as decorative.
 */
@Composable
private fun IconAndTextHeader(
    @DrawableRes icon: Int,
    text: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied before this TRIPLE_SPACING horizontal padding, so both
    // paddings add up.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = TRIPLE_SPACING),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = null,
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onPrimary),
        )

        Spacer(modifier = Modifier.width(SPACING))

        Text(
            text = text,
            color = MaterialTheme.colorScheme.onPrimary,
            style =
                MaterialTheme.typography.title.copy(
                    fontSize = LABEL_FONT_SIZE,
                    lineHeight = LABEL_LINE_HEIGHT,
                ),
        )
    }
}

/**
 * A card-shaped placeholder in the theme color. zIndex(1f) draws it above overlapping siblings in
 * the same parent. Inside is a bar of DOUBLE_SPACING + HALF_SPACING height followed by a
 * DOUBLE_SPACING gap.
 */
@Composable
fun SearchLocationSkeleton(modifier: Modifier = Modifier) {
    val color =
        when (LocalTheme.current) {
            LIGHT -> GAINSBORO
            DARK -> SHARK
        }
    val shape = RoundedCornerShape(Size.Card.CORNER_RADIUS)
    Card(
        modifier =
            modifier
                .padding(top = Size.DOUBLE_SPACING)
                .zIndex(1f)
                .fillMaxWidth()
                .shimmerEffect(),
        shape = shape,
        colors =
            CardDefaults.cardColors(
                containerColor = color,
            ),
    ) {
        Column(
            modifier =
                Modifier
                    .padding(DOUBLE_SPACING)
                    .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The bar uses the same color as the card, so it blends in and shows only its shape as
            // the shimmer passes.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(DOUBLE_SPACING + HALF_SPACING)
                        .clip(RoundedCornerShape(Size.Card.CORNER_RADIUS))
                        .background(color),
            )

            Spacer(modifier = Modifier.height(DOUBLE_SPACING))
        }
    }
}

/**
 * Overlays an animated highlight band on any element. All three parameters have defaults, so most
 * callers pass none. inset shrinks the painted area on every side.
 */
@Composable
fun Modifier.shimmerEffect(
    durationMillis: Int = DURATION,
    shimmerWidth: Dp = RadonInsightsShimmer.SHIMMER_WIDTH,
    inset: Dp = 0.dp,
): Modifier {
    val density = LocalDensity.current
    // Converts dp to pixels with the current density, because gradient offsets and draw sizes are
    // in pixels.
    val shimmerWidthPx = with(density) { shimmerWidth.toPx() }
    val insetPx = with(density) { inset.toPx() }

    // Holds the element's last measured size. It stays IntSize.Zero until onGloballyPositioned
    // first runs. It is remembered, so it survives recomposition.
    val widthOfShadowBrush = remember { mutableStateOf(IntSize.Zero) }
    val infiniteTransition = rememberInfiniteTransition(label = "ShimmerTransition")

    // Runs from -shimmerWidth to width + shimmerWidth, so the band starts and ends fully outside
    // the element. Example: width 300 px and shimmer 100 px animate -100 to 400 over 1600 ms, then
    // restart. FastOutSlowIn makes the band speed up and then slow near the end of each pass.
    val shimmerTranslateAnim by infiniteTransition.animateFloat(
        initialValue = -shimmerWidthPx,
        targetValue = widthOfShadowBrush.value.width + shimmerWidthPx,
        animationSpec =
            infiniteRepeatable(
                animation = tween(durationMillis = durationMillis, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Restart,
            ),
        label = "ShimmerOffset",
    )

    // Five stops with the highlight in the middle give a base-to-highlight-to-base band. The
    // highlight sits at the midpoint of each shimmerWidth span.
    val colors =
        when (LocalTheme.current) {
            LIGHT ->
                listOf(
                    GAINSBORO,
                    GAINSBORO,
                    CONCRETE,
                    GAINSBORO,
                    GAINSBORO,
                )
            DARK ->
                listOf(
                    SHARK,
                    SHARK,
                    STRONGHOLD,
                    SHARK,
                    SHARK,
                )
        }

    // Each layout writes the size into state. A changed size then updates the animation target and
    // the draw bounds on later frames.
    return this
        .onGloballyPositioned { coordinates ->
            widthOfShadowBrush.value = coordinates.size
        }.drawWithContent {
            // Content is drawn first, so the gradient rectangle lies on top of it.
            drawContent()
            // The moving gradient is drawn over the content, shrunk by the inset on every side
            val w = widthOfShadowBrush.value.width.toFloat()
            val h = widthOfShadowBrush.value.height.toFloat()
            val innerWidth = w - 2f * insetPx
            val innerHeight = h - 2f * insetPx
            // Skips drawing when the inset takes up the whole element. For example, a 20 px tall
            // element with a 10 px inset leaves 0 height, and nothing is painted.
            if (innerWidth > 0f && innerHeight > 0f) {
                // A horizontal gradient whose start and end x follow the animated offset. Outside
                // that span it keeps the end color, which is the base color, so only the band
                // stands out.
                val brush =
                    Brush.linearGradient(
                        colors = colors,
                        start = Offset(shimmerTranslateAnim, 0f),
                        end = Offset(shimmerTranslateAnim + shimmerWidthPx, 0f),
                    )
                // At alpha 0.6 the band blends with the fill underneath instead of fully replacing
                // it.
                drawRect(
                    brush = brush,
                    topLeft = Offset(insetPx, insetPx),
                    size = androidx.compose.ui.geometry.Size(width = innerWidth, height = innerHeight),
                    alpha = 0.6f,
                )
            }
        }
}
