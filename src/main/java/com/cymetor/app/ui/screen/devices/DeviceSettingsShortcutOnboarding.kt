/*
 * Wraps any content as the anchor of a two-step onboarding balloon that introduces a device
 * settings shortcut. After the anchor is composed, the balloon is shown below it with a circular
 * dimmed overlay. The card shows Step1 and then Step2, switched by the shared isFirstStep state.
 * HiddenMeasure lays out Step2 off-screen beforehand, so pressing Next can resize the balloon
 * window to Step2's height before Step2 has been laid out. Anchor moves are watched through
 * onGloballyPositioned to realign the balloon, and Close dismisses the window before calling
 * onClose.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.onboardingButtonText
import com.cymetor.app.ui.res.onboardingTitle
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.annotations.InternalBalloonApi
import com.skydoves.balloon.compose.BalloonWindow
import com.skydoves.balloon.compose.rememberBalloonBuilder
import com.skydoves.balloon.compose.setBackgroundColor
import com.skydoves.balloon.compose.setOverlayColor
import com.skydoves.balloon.overlay.BalloonOverlayCircle

@Composable
fun DeviceSettingsShortcutOnboarding(
    onClose: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    // Remembered across recompositions, this flag chooses which step the card renders. Only Next
    // writes it, and only to false, so the flow never returns to Step1.
    val isFirstStep = remember { mutableStateOf(true) }
    // This is a plain local var, not remembered state, so each recomposition starts it at null.
    // The first position callback after a recomposition only records a value, and realignment
    // waits for a later callback with a different position.
    var lastLayoutPosition: Offset? = null
    val balloonBackDrop = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.SHARK.copy(alpha = 0.6f)
        Theme.DARK -> CymetorColors.ORCA.copy(alpha = 0.84f)
    }
    // The radius is converted to pixels with the current density for BalloonOverlayCircle. For
    // example, density 2.0 gives 46f and density 3.0 gives 69f.
    val backDropRadius = with(LocalDensity.current) { 23.dp.toPx() }
    // The config is keyed on the backdrop color and radius, so a theme switch or density change
    // produces a new configuration lambda.
    val balloonBuilderConfig: (Balloon.Builder) -> Unit = remember(balloonBackDrop, backDropRadius) {
        return@remember {
            it.setHeight(BalloonSizeSpec.WRAP)
            it.setPadding(0)
            // No need for balloon arrow
            it.setArrowSize(0)
            it.setCornerRadius(0f)

            // overlay related options
            it.setDismissWhenClicked(false)// Tapping the balloon does not close it
            it.setIsVisibleOverlay(true)
            it.setOverlayColor(balloonBackDrop)
            // Overlay clicks and outside touches are both disabled below, so the dismiss call in
            // Step2's close handler is the only dismissal in this file.
            it.setDismissWhenOverlayClicked(false)
            it.setDismissWhenTouchOutside(false)
            it.setOverlayShape(BalloonOverlayCircle(radius = backDropRadius))

            // Transparent balloon background; the content draws its own background
            it.setBackgroundColor(Color.Transparent)

            it.setBalloonAnimation(BalloonAnimation.FADE)
            it.setMarginTop(13)
            it.setMarginRight(28)
            it.setElevation(0)
            it.setLifecycleOwner(it.lifecycleOwner)
        }
    }
    // The remembered builder is configured by passing itself as the argument to
    // balloonBuilderConfig.
    val balloonBuilder = rememberBalloonBuilder { balloonBuilderConfig(this) }
    // This stays null until onBalloonWindowInitialized stores the window, which is why every use
    // below goes through a null check.
    val balloonWindow = remember { mutableStateOf<BalloonWindow?>(null) }
    com.skydoves.balloon.compose.Balloon(
        // Re-align the balloon whenever the anchor moves on screen
        modifier = Modifier.onGloballyPositioned { coordinates ->
            val layoutPosition = coordinates.positionOnScreen()
            // Realignment is skipped for the first recorded position and for unchanged positions.
            // Only a real move of the anchor on screen re-runs updateAlignBottom, and only once a
            // window exists.
            if (lastLayoutPosition != null && lastLayoutPosition != layoutPosition) {
                val existingBalloonWindow = balloonWindow.value
                if (existingBalloonWindow != null) {
                    existingBalloonWindow.balloon.updateAlignBottom(existingBalloonWindow.anchorView)
                }
            }
            lastLayoutPosition = layoutPosition
        },
        builder = balloonBuilder,
        onComposedAnchor = remember { { composeView: ComposeView -> balloonWindow.value?.showAlignBottom() } },
        onBalloonWindowInitialized = remember { { balloonWindow.value = it } },
        balloonContent = {
            val balloonBackgroundColor = when (LocalTheme.current) {
                // The card background is resolved from the Material color scheme per theme, unlike
                // the overlay, which uses fixed palette colors.
                Theme.LIGHT -> MaterialTheme.colorScheme.surfaceVariant
                Theme.DARK -> MaterialTheme.colorScheme.inverseOnSurface
            }

            val isSizeMeasured = remember { mutableIntStateOf(0) }
            val densityInfo = LocalDensity.current
            // Measure the second step once; its height is used to resize the balloon when moving to it
            if (isSizeMeasured.intValue == 0) {
                // HiddenMeasure stays in composition only while the stored height is 0. The
                // callback stores the measured height plus a 20dp buffer, which can't be 0, so the
                // next recomposition drops HiddenMeasure. For example, a 400px Step2 at density
                // 2.0 stores 400 + 40 = 440.
                HiddenMeasure(
                    remember(densityInfo) {
                        {
                            // Add a 20dp buffer to the measured height
                            isSizeMeasured.intValue = it.height + with(densityInfo) { 20.dp.toPx() }.toInt()
                        }
                    },
                )
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(13.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(color = balloonBackgroundColor)
                    .padding(24.dp)
                    .width(272.dp)
                    .animateContentSize(),
            ) {
                // The Column above uses the same 24dp padding, 272dp width and 13dp spacing as
                // HiddenMeasure's content, so the pre-measured height matches what Step2 occupies
                // here. animateContentSize animates the height change between steps.
                if (isFirstStep.value) {
                    Step1(
                        onNext = remember {
                            {
                                // The state flips first so the Column recomposes into Step2, while
                                // the window is resized in the same click using figures available
                                // right now.
                                isFirstStep.value = false
                                val balloonWindowInfo: BalloonWindow? = balloonWindow.value

                                if (balloonWindowInfo != null) {
                                    val balloon = balloonWindowInfo.balloon
                                    // The balloon is realigned below its anchor before the card is
                                    // resized.
                                    balloon.updateAlignBottom(balloonWindowInfo.anchorView)
                                    // The current measured width is kept, and the height comes
                                    // from the Step2 pre-measurement, because Step2 has not been
                                    // laid out yet. If the measurement had not reported, the
                                    // height passed would still be 0.
                                    @OptIn(InternalBalloonApi::class)
                                    balloonWindowInfo.updateSizeOfBalloonCard(
                                        width = balloon.getMeasuredWidth(),
                                        height = isSizeMeasured.intValue,
                                    )
                                }
                            }
                        },
                    )
                } else {
                    Step2(
                        onClose = remember(onClose) {
                            {
                                // The window is dismissed first, if it was initialized, and then
                                // the caller is notified. A null onClose leaves only the
                                // dismissal, and keying remember on onClose picks up a new
                                // callback.
                                balloonWindow.value?.dismiss()
                                onClose?.invoke()
                            }
                        },
                    )
                }
            }
        },
        content = { _ ->
            content()
        },
    )
}

@Composable
/**
 * Seamlessly view will not to render or take any layout space (size = 0)
 * To generate/measure a view from content
 *
 * @param onMeasured a callback to return measured view info
 */
fun HiddenMeasure(onMeasured: (Placeable) -> Unit) {
    // The content mirrors the balloon card's Column around Step2, without the clip or background,
    // so only layout size matters.
    Layout(
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(13.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(24.dp).width(272.dp),
            ) {
                // The close callback is empty because this copy is measured but never placed, so
                // it can't receive clicks.
                com.cymetor.app.ui.screen.devices.Step2 {}
            }
        },
        modifier = Modifier.size(DpSize.Zero),
    ) { measurableList, constraints ->
        // measure the content without bounds and report it
        val placeable = measurableList.first().measure(Constraints())
        // The callback runs during the measure pass on every measurement, and the caller turns it
        // into a state write.
        onMeasured(placeable)
        // This layout reports a 0x0 size and places nothing, so the measured child is never drawn
        // and takes no space.
        layout(0, 0) {}
    }
}

/**
 * Step1 emits its parts straight into the caller's Column, so vertical spacing and width come from
 * that parent.
 */
@Composable
private fun Step1(
    onNext: () -> Unit,
) {
    OnboardingNewPill()
    OnboardingTitle(asString(R.string.settingsShortcutOnboardingStep1Title))
    OnboardingBody(asString(R.string.settingsShortcutOnboardingStep1Description))
    // Inside the full-width Box, the dot indicator centers itself and the button aligns to the
    // end, so both share one row without pushing each other.
    Box(Modifier.fillMaxWidth()) {
        // This shows two dots with index 0 active, marking the first of two steps.
        DotIndicators(2, 0, Modifier.align(Alignment.Center))
        OnboardingButton(asString(R.string.nextButtonTitle), onNext)
    }
}

@Composable
private fun Step2(
    onClose: () -> Unit,
) {
    // Step2 has the same structure as Step1 plus the focus chips, with the second dot active and a
    // close action instead of next.
    OnboardingNewPill()
    OnboardingTitle(asString(R.string.settingsShortcutOnboardingStep2Title))
    OnboardingBody(asString(R.string.settingsShortcutOnboardingStep2Description))
    DeviceSettingsFocusesList()
    Box(Modifier.fillMaxWidth()) {
        DotIndicators(2, 1, Modifier.align(Alignment.Center))
        OnboardingButton(asString(R.string.closeButtonTitle), onClose)
    }
}

@Composable
private fun OnboardingNewPill() {
    // The pill swaps two colors per theme: light uses PINEAPPLE content on a HONEY background, and
    // dark uses HONEY content on PINEAPPLE.
    val textColor = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.PINEAPPLE
        Theme.DARK -> CymetorColors.HONEY
    }
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(
                when (LocalTheme.current) {
                    Theme.LIGHT -> CymetorColors.HONEY
                    Theme.DARK -> CymetorColors.PINEAPPLE
                },
            )
            .padding(horizontal = 8.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is tinted with the same color as the label so both follow the theme.
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_new),
            contentDescription = null,
            modifier = Modifier
                .size(14.5.dp),
            colorFilter = ColorFilter.tint(textColor),
        )
        Text(
            text = asString(R.string.settingsShortcutOnboardingNew),
            color = textColor,
            modifier = Modifier.padding(start = 6.dp),
            style = MaterialTheme.typography.onboardingButtonText,
        )
    }
}

@Composable
private fun OnboardingTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.onBackground,
        style = MaterialTheme.typography.onboardingTitle,
    )
}

@Composable
private fun OnboardingBody(message: String) {
    Text(
        text = message,
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onBackground,
    )
}

/**
 * The BoxScope receiver is required for align, which pins the button to the end of the enclosing
 * Box.
 */
@Composable
private fun BoxScope.OnboardingButton(
    text: String,
    onClick: () -> Unit,
) {
    val backgroundColor = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.BLACK
        Theme.DARK -> CymetorColors.SUNLIGHT
    }
    // RoundedCornerShape(50) is a percentage, which gives a fully rounded pill. The clickable
    // modifier comes after clip and background and before padding, so the whole padded pill reacts
    // to taps within the clipped shape.
    Box(
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .clip(RoundedCornerShape(50))
            .background(
                color = backgroundColor,
            )
            .clickable {
                onClick()
            }
            .padding(horizontal = 18.dp, vertical = 9.dp),
    ) {
        val color = when (LocalTheme.current) {
            Theme.LIGHT -> CymetorColors.PURITY
            Theme.DARK -> CymetorColors.SHARK
        }
        Text(
            text = text,
            color = color,
            style = MaterialTheme.typography.onboardingButtonText,
        )
    }
}

@Composable
private fun DeviceSettingsFocusesList() {
    // The four chips wrap across rows as width allows, centered horizontally with 4dp gaps both
    // ways.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The chips are static labels with literal titles and no click or selection handling.
        FocusItem(R.drawable.ic_individuals_md, "Individuals")
        FocusItem(R.drawable.ic_open_plan_office_md, "Open Plan Offices")
        FocusItem(R.drawable.ic_meeting_rooms_md, "Meeting Rooms")
        FocusItem(R.drawable.ic_hospitals_md, "Hospitals")
    }
}

@Composable
private fun FocusItem(
    icon: Int,
    title: String,
) {
    // This border color is applied to every chip, whatever the name suggests.
    val selectedBorder = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.SimpleSegmentedControl.BORDER_COLOR
        Theme.DARK -> CymetorColors.SimpleSegmentedControl.BORDER_COLOR_DARK
    }
    val tintColor = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.STRONGHOLD
        Theme.DARK -> CymetorColors.CONCRETE
    }
    // The chip height is fixed at 29dp, with the icon and text centered vertically inside the
    // rounded border.
    Row(
        modifier = Modifier
            .border(
                0.5.dp,
                selectedBorder,
                RoundedCornerShape(Size.Card.CORNER_RADIUS),
            )
            .height(29.dp)
            .padding(start = 11.42.dp, end = 12.56.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 5.71.dp)
                .size(12.dp),
            colorFilter = ColorFilter.tint(tintColor),
        )
        Text(
            text = title,
            color = tintColor,
            style = MaterialTheme.typography.titleLarge.copy(
                fontSize = 11.sp,
                lineHeight = 12.sp,
            ),
        )
    }
}

@Composable
private fun DotIndicators(
    count: Int,
    position: Int,
    modifier: Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each index from 0 until count draws one 8dp circle. Only the index equal to position
        // gets the stronger color, so a position outside that range leaves every dot inactive.
        repeat(count) {
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(8.dp)
                    .background(
                        if (position == it) {
                            when (LocalTheme.current) {
                                Theme.LIGHT -> CymetorColors.GREY_NEVADA
                                Theme.DARK -> CymetorColors.CONCRETE
                            }
                        } else {
                            when (LocalTheme.current) {
                                Theme.LIGHT -> CymetorColors.GAINSBORO
                                Theme.DARK -> CymetorColors.GREY_NEVADA
                            }
                        },
                        CircleShape,
                    ),
            )
        }
    }
}

/**
 * This renders Step1 inside CymetorTheme on a card-like Column with start padding only and a
 * half-transparent light background, so it can be viewed outside the balloon.
 */
@Composable
private fun Step1Preview() {
    CymetorTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(13.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = when (LocalTheme.current) {
                        Theme.LIGHT -> CymetorColors.GREY_NEVADA.copy(alpha = 0.5f)
                        Theme.DARK -> MaterialTheme.colorScheme.background
                    },
                )
                .padding(start = 24.dp)
                .width(272.dp)
                .animateContentSize(),
        ) {
            Step1 {}
        }
    }
}

/**
 * This renders Step2, including the focus chips, in the same standalone card layout used for
 * Step1.
 */
@Composable
private fun Step2Preview() {
    CymetorTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(13.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = when (LocalTheme.current) {
                        Theme.LIGHT -> CymetorColors.GREY_NEVADA.copy(alpha = 0.5f)
                        Theme.DARK -> MaterialTheme.colorScheme.background
                    },
                )
                .padding(start = 24.dp)
                .width(272.dp)
                .animateContentSize(),
        ) {
            Step2 {}
        }
    }
}
