/*
 * Shows a dismissible referral balloon driven by a BannerState. The public composable remembers
 * the last visible banner and hands its title and description to a private overload. It keeps
 * doing so after the state stops being visible, so the content stays on screen while the balloon
 * animates out. The private overload draws a clickable card with a close button, a title and an
 * optional description, plus a mirrored notch icon in the card colour that makes the card look
 * like a speech balloon. A preview renders the private overload directly with placeholder text.
 */
package com.cymetor.app.ui.component.referral

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.screen.devices.BannerState
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.referral.model.ReferralBanner

@Composable
fun ReferralProgramBalloon(
    modifier: Modifier = Modifier,
    state: BannerState,
    onClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Keeps the last shown banner so its content stays available while the balloon animates out
    var currentReferralBannerState by remember { mutableStateOf<ReferralBanner?>(null) }
    // Visibility follows the current state only, while the content below comes from the remembered
    // banner, so a hide keeps the old text during the exit animation.
    val visible = state is BannerState.Visible
    // Written during composition: every Visible state replaces the remembered banner, so the
    // newest banner is always the one shown.
    if (state is BannerState.Visible) {
        currentReferralBannerState = state.referralBanner
    }

    // Until some state has been Visible, nothing is emitted at all. After that the balloon stays
    // in composition and AnimatedVisibility handles hiding it.
    val referralBanner = currentReferralBannerState ?: return

    ReferralProgramBalloon(
        modifier = modifier,
        visible = visible,
        title = referralBanner.title,
        description = referralBanner.description,
        onClick = onClick,
        onDismiss = onDismiss
    )
}

@Composable
private fun ReferralProgramBalloon(
    modifier: Modifier = Modifier,
    visible: Boolean,
    title: String,
    description: String?,
    onClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // The theme is read on every recomposition, and its card colour is reused for both the button
    // background and the notch tint.
    val theme = ReferralProgramBannerTheme.create()
    val backgroundColor = theme.cardColor
    val textColor = theme.textColor

    // Fade and vertical size change run together, so on exit the surrounding layout closes the gap
    // as the balloon fades.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {
        Box {
            Button(
                modifier = modifier.fillMaxWidth(),
                shape = RoundedCornerShape(Size.Card.REFERRAL_CARD_RADIUS),
                colors = ButtonDefaults.buttonColors(containerColor = backgroundColor),
                contentPadding = PaddingValues(0.dp),
                onClick = { onClick() }
            ) {
                ConstraintLayout(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The description reference is created even when there is no description, so
                    // the title and close button constraints stay the same in both cases.
                    val (titleRef, descriptionRef, iconCloseRef) = createRefs()
                    // The close button has its own click handler. A tap on it calls onDismiss
                    // instead of the card's onClick.
                    IconButton(
                        modifier = Modifier
                            .padding(end = Size.HALF_SPACING)
                            .constrainAs(iconCloseRef) {
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                            },
                        onClick = onDismiss
                    ) {
                        // The close icon is SPACING plus HALF_SPACING in size and tinted with the
                        // theme text colour.
                        Icon(
                            modifier = Modifier.size(Size.SPACING + Size.HALF_SPACING),
                            imageVector = ImageVector.vectorResource(R.drawable.ic_close),
                            contentDescription = null,
                            tint = textColor,
                        )
                    }

                    Text(
                        modifier = Modifier
                            .padding(
                                start = Size.DOUBLE_SPACING,
                                top = Size.DOUBLE_SPACING,
                                bottom = Size.HALF_SPACING
                            )
                            .constrainAs(titleRef) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                // The title ends at the close button's start, and
                                // fillToConstraints makes it take exactly that width. Long titles
                                // therefore wrap before the icon instead of running under it.
                                end.linkTo(iconCloseRef.start)
                                width = Dimension.fillToConstraints
                            },
                        text = title,
                        color = textColor,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.titleMedium.copy(fontSize = 17.sp)
                    )

                    // A null description draws nothing, and the title then carries the card's
                    // bottom edge with only its half-spacing bottom padding.
                    description?.let {
                        Text(
                            modifier = Modifier
                                .padding(
                                    start = Size.DOUBLE_SPACING,
                                    bottom = Size.DOUBLE_SPACING
                                )
                                .constrainAs(descriptionRef) {
                                    // The description sits directly under the title and shares its
                                    // start and end, so both texts wrap at the same width.
                                    top.linkTo(titleRef.bottom, margin = 0.dp)
                                    start.linkTo(titleRef.start)
                                    end.linkTo(titleRef.end)
                                    width = Dimension.fillToConstraints
                                },
                            text = it,
                            color = MaterialTheme.colorScheme.onPrimary,
                            textAlign = TextAlign.Start,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
            // The notch is drawn after the Button in the Box, so it sits on top of the card. It is
            // aligned to the top end and moved 60dp left and 10dp up, so it pokes out above the
            // card edge.
            Icon(
                modifier = modifier
                    .align(Alignment.TopEnd)
                    .offset((-60).dp, (-10).dp)
                    .graphicsLayer {
                        // A 180 degree turn around the Y axis mirrors the notch horizontally, so
                        // it points the other way.
                        rotationY = 180f
                    },
                imageVector = ImageVector.vectorResource(R.drawable.ic_chat_notch),
                contentDescription = null,
                tint = backgroundColor,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ReferralProgramBalloonPreview() {
    // A single no-op lambda serves as both the click and dismiss callbacks.
    val noOp = noOpFunction()
    CymetorTheme {
        // The preview calls the private overload with visible set to true, so no BannerState or
        // remembered banner is involved.
        ReferralProgramBalloon(
            visible = true,
            title = stringResource(R.string.lorem_ipsum_short),
            description = stringResource(R.string.lorem_ipsum_short),
            onClick = noOp,
            onDismiss = noOp,
        )
    }
}
