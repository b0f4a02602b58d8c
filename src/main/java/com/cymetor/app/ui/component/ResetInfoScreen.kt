/*
 * Builds a full-screen info layout with an image, a headline, optional caption and numbered hints,
 * and a primary action button. A ConstraintLayout splits the screen in two: a scrollable upper
 * column and a button group pinned to the bottom. The upper column takes whatever height the
 * button group leaves, so long text scrolls instead of pushing the buttons off screen. Optional
 * parts appear only when their string IDs or callbacks are passed, and the preview shows the
 * minimal required set.
 */
package com.cymetor.app.ui.component

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.homes.component.IconWithTextInfo
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

/**
 * Optional sections depend on nullable parameters. The caption needs captionResId, the hint rows
 * need both hint IDs, and the support link needs onContactSupportClicked. Passing null or omitting
 * any of these simply leaves that section out.
 */
@Composable
fun ResetInfoScreen(
    image: ImageHolder,
    @StringRes headlineResId: Int,
    @StringRes buttonTextResId: Int,
    onButtonClicked: () -> Unit,
    modifier: Modifier = Modifier,
    @StringRes captionResId: Int? = null,
    @StringRes iconWithInfoId1: Int? = null,
    @StringRes iconWithInfoId2: Int? = null,
    onContactSupportClicked: (() -> Unit)? = null,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .padding(Size.DOUBLE_SPACING),
    ) {
        // img is bound to the scrolling column and gr to the bottom button group, and the two are
        // linked to each other below.
        val (img, gr) = createRefs()

        // Scrollable content fills the space above the button group
        Column(
            modifier = Modifier
                .constrainAs(img) {
                    top.linkTo(parent.top)
                    // Together with fillToConstraints, this gives the column exactly the height
                    // between the top edge and the button group. That bounded height is what lets
                    // verticalScroll work. Without it, the column would size to its content and
                    // could run underneath the buttons.
                    bottom.linkTo(gr.top)
                    height = Dimension.fillToConstraints
                }
                .verticalScroll(rememberScrollState())
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The box height follows its width at a ratio of about 4:3. For example, a 360dp-wide
            // box is about 270dp tall, so the image area scales with screen width.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.3334f),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the image as decorative, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(id = image.resourceId()),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                )
            }

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = headlineResId.asString(),
                    modifier = Modifier
                        .padding(bottom = Size.TRIPLE_SPACING),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Center,
                )
                captionResId?.let {
                    Text(
                        text = it.asString(),
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center,
                    )
                }

                // Both IDs must be non-null. If only one is supplied, neither hint row nor the
                // spacer above them is shown.
                if (iconWithInfoId1 != null && iconWithInfoId2 != null) {
                    Spacer(Modifier.height(Size.TRIPLE_SPACING))
                    // Only Theme.LIGHT selects the light oval icons; any other theme value uses
                    // the _dark drawables.
                    val theme = LocalTheme.current
                    val themeIsLight = theme == Theme.LIGHT

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        IconWithTextInfo(if (themeIsLight) R.drawable.ic_oval_1 else R.drawable.ic_oval_1_dark, iconWithInfoId1.asString())
                        Spacer(Modifier.height(Size.SPACING))
                        IconWithTextInfo(if (themeIsLight) R.drawable.ic_oval_2 else R.drawable.ic_oval_2_dark, iconWithInfoId2.asString())
                        // This trailing spacer keeps the last hint row clear of the bottom of the
                        // scroll area.
                        Spacer(Modifier.height(Size.DOUBLE_SPACING))
                    }
                }
            }
        }

        // Button group pinned to the bottom
        Column(
            modifier = Modifier.constrainAs(gr) {
                // The group has no top constraint, so it hugs the bottom and wraps its content.
                // Its height therefore decides how much room the scroll column above gets; adding
                // the support link shrinks that area.
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The support link is composed only when a handler is given, and it then sits above
            // the primary button.
            if (onContactSupportClicked != null) {
                TextButton(
                    onClick = onContactSupportClicked,
                    modifier = Modifier
                        .padding(bottom = Size.DOUBLE_SPACING)
                        .sizeIn(minWidth = Size.FindWifi.BUTTON_SIZE)
                        .align(Alignment.CenterHorizontally),
                ) {
                    Text(
                        text = R.string.contactSupportTitle.asString(),
                        textAlign = TextAlign.Center,
                        color = CymetorColors.APP_SELECTED,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }

            // The primary button is always present, whatever optional parameters are set.
            SimpleRoundedButton(
                text = buttonTextResId.asString(),
                onClick = onButtonClicked,
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.BLACK,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ResetInfoScreenPreview() {
    CymetorTheme {
        // Only the required arguments are passed here, so the preview renders without the caption,
        // hint rows or support link.
        ResetInfoScreen(
            image = ImageHolder.Resource(R.drawable.ic_wave),
            headlineResId = R.string.res_already_reset_headline,
            buttonTextResId = R.string.find_serial_number_btn_text,
            onButtonClicked = { },
        )
    }
}
