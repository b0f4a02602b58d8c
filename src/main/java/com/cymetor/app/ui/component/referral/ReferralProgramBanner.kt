/*
 * Renders a dismissible referral banner card from a BannerState. The public composable turns the
 * state into a visibility flag and remembers the last visible banner, so its text can still be
 * drawn while the card animates out. It then hands off to a private overload that lays the card
 * out with ConstraintLayout inside AnimatedVisibility. The action button passes its localized
 * label to onClick, and the close icon calls onDismiss directly.
 */
package com.cymetor.app.ui.component.referral

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.screen.devices.BannerState
import com.cymetor.shared.domain.referral.model.ReferralBanner

@Composable
fun ReferralProgramBanner(
    modifier: Modifier = Modifier,
    state: BannerState,
    onClick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keeps the last shown banner so it can still be drawn while animating out.
    var lastBanner: ReferralBanner? by remember {
        mutableStateOf(null)
    }
    // Drives AnimatedVisibility, while lastBanner supplies the content, so hiding and content are
    // decoupled.
    val visible = state is BannerState.Visible

    // Only a Visible state overwrites lastBanner. For example, after Visible(A) and then a hidden
    // state, lastBanner stays A and visible becomes false, so the exit animation still draws A's
    // title and description.
    if (state is BannerState.Visible) {
        lastBanner = state.referralBanner
    }

    (lastBanner)?.let {
        ReferralProgramBanner(
            modifier = modifier,
            visible = visible,
            title = it.title,
            description = it.description,
            onClick = onClick,
            onDismiss = onDismiss,
        )
    }
}

@Composable
private fun ReferralProgramBanner(
    modifier: Modifier = Modifier,
    visible: Boolean,
    title: String,
    description: String?,
    onClick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The theme is rebuilt on every recomposition, and its three colors are read once here for the
    // whole card.
    val theme = ReferralProgramBannerTheme.create()
    val cardColor = theme.cardColor
    val buttonColor = theme.buttonColor
    val textColor = theme.textColor

    // Pairing the fade with vertical expand and shrink makes the surrounding layout reflow
    // smoothly as the card's height grows from or collapses to zero.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {
        Card(
            modifier = modifier.fillMaxWidth(),
            shape = RoundedCornerShape(Size.Card.REFERRAL_CARD_RADIUS),
            colors = CardDefaults.cardColors(containerColor = cardColor),
        ) {
            ConstraintLayout(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // All five references are created even when there is no description.
                // descriptionRef is then left unconstrained and unused, because the button links
                // to the title instead.
                val (iconRef, titleRef, descriptionRef, closeRef, buttonRef) = createRefs()

                Icon(
                    modifier = Modifier
                        .constrainAs(iconRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        }
                        .padding(
                            start = Size.DOUBLE_SPACING,
                            top = Size.DOUBLE_SPACING + Size.HALF_SPACING,
                        ),
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_referral_gift),
                    contentDescription = null,
                    tint = textColor,
                )

                // The close button is pinned to the top-end corner. The title's end is linked to
                // its start, so a long title wraps before reaching the close icon instead of
                // running under it.
                IconButton(
                    modifier = Modifier
                        .padding(end = Size.HALF_SPACING)
                        .constrainAs(closeRef) {
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                        },
                    onClick = onDismiss,
                ) {
                    Icon(
                        modifier = Modifier.size(Size.SPACING + Size.HALF_SPACING),
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                        contentDescription = null,
                        tint = textColor,
                    )
                }

                // With fillToConstraints, the title's width is exactly the space between the gift
                // icon's end and the close button's start.
                Text(
                    modifier = Modifier
                        .padding(
                            start = Size.SPACING + Size.HALF_SPACING,
                            top = Size.DOUBLE_SPACING,
                            bottom = Size.HALF_SPACING,
                        )
                        .constrainAs(titleRef) {
                            top.linkTo(parent.top)
                            start.linkTo(iconRef.end)
                            end.linkTo(closeRef.start)
                            width = Dimension.fillToConstraints
                        },
                    text = title,
                    color = textColor,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.titleMedium,
                )

                // The description is optional. When it is present, it reuses the title's start and
                // end anchors, so both texts share the same column width.
                if (description != null) {
                    Text(
                        modifier = Modifier
                            .padding(
                                start = Size.SPACING + Size.HALF_SPACING,
                                bottom = Size.HALF_SPACING,
                            )
                            .constrainAs(descriptionRef) {
                                top.linkTo(titleRef.bottom)
                                start.linkTo(titleRef.start)
                                end.linkTo(titleRef.end)
                                width = Dimension.fillToConstraints
                            },
                        text = description,
                        color = MaterialTheme.colorScheme.onPrimary,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                // The label is resolved during composition and captured by the click lambda, so
                // the caller of onClick receives the displayed, localized button text rather than
                // an identifier.
                val buttonText = stringResource(id = R.string.referralProgramBannerButtonTitle)

                Button(
                    onClick = {
                        onClick(buttonText)
                    },
                    modifier = Modifier
                        .padding(top = Size.SPACING, bottom = Size.SPACING + Size.HALF_SPACING)
                        .padding(horizontal = Size.DOUBLE_SPACING)
                        .constrainAs(buttonRef) {
                            // The button stacks below whichever text is last. With a description,
                            // it hangs under descriptionRef. With a null description, it goes
                            // directly under the title, so no empty gap is left.
                            if (description != null) {
                                top.linkTo(descriptionRef.bottom)
                            } else {
                                top.linkTo(titleRef.bottom)
                            }
                            // Anchoring from the icon's start to the close button's end lets the
                            // button span almost the full card width, minus its own horizontal
                            // padding.
                            start.linkTo(iconRef.start)
                            end.linkTo(closeRef.end)
                            width = Dimension.fillToConstraints
                        },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = buttonColor,
                    ),
                ) {
                    Text(
                        text = buttonText,
                        modifier = Modifier,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                }
            }
        }
    }
}

@Composable
@Preview
fun ReferralProgramBannerPreview() {
    CymetorTheme {
    }
}
