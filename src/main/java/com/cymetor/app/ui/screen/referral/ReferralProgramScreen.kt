/*
 * Draws the referral program screen from a screen state that a view model exposes. The public
 * entry calls onEnterScreen once and hands the current state to a stateless overload. That
 * overload picks one of four layouts: loading, not found and network error each share a title-bar
 * scaffold, while success builds a collapsing lazy list with an animated header, content rows, an
 * optional terms block and a sticky footer of action buttons. The footer follows a separate
 * ReferralCodeOperationState and opens the platform share sheet by itself when a Success with new
 * share text arrives. The previews at the end feed fixed states into the same composables.
 */
package com.cymetor.app.ui.screen.referral

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cymetor.app.R
import com.cymetor.app.ui.component.CollapsibleLazyScaffold
import com.cymetor.app.ui.component.HyperLinkText
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.ContentMimeType
import com.cymetor.app.ui.util.compose.ScreenTitleBar
import com.cymetor.app.ui.util.compose.screenHorizontalPadding
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.app.ui.util.shareContent
import com.cymetor.shared.domain.referral.model.RewardType
import com.cymetor.shared.util.hyperLink.HyperLink

/**
 * Connects the view model to the stateless overload below. It reads screenState each time it
 * recomposes and sends share requests straight to the view model through a method reference.
 */
@Composable
fun ReferralProgramScreen(
    viewModel: ReferralProgramViewModel,
    isBottomSheet: Boolean,
    onBackArrowClicked: () -> Unit
) {
    // The Unit key means onEnterScreen runs when this composable enters composition, not on every
    // recomposition. It runs again only if the composable leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.onEnterScreen()
    }

    val screenState = viewModel.screenState
    // Only the back callback is wrapped in a new lambda; onLinkShare is the method reference, so
    // the String the footer button passes reaches viewModel.onLinkShare unchanged.
    ReferralProgramScreen(
        state = screenState,
        isBottomSheet = isBottomSheet,
        onBackArrowClicked = { onBackArrowClicked() },
        onLinkShare = viewModel::onLinkShare
    )
}

/**
 * Stateless switch over the four screen states, kept apart from the view model so that previews
 * can drive it with hand-built states.
 */
@Composable
private fun ReferralProgramScreen(
    state: ReferralProgramScreenState,
    isBottomSheet: Boolean,
    onBackArrowClicked: () -> Unit,
    onLinkShare: (String) -> Unit
) {
    // Read once here so that every branch below draws on the same secondaryContainer background.
    val backgroundColor = MaterialTheme.colorScheme.secondaryContainer
    when (state) {
        is ReferralProgramScreenState.InProgress -> {
            LoadingScreen(
                isBottomSheet = isBottomSheet,
                backgroundColor = backgroundColor,
                onBackArrowClicked = onBackArrowClicked
            )
        }
        is ReferralProgramScreenState.Success -> {
            ReferralScreen(
                isBottomSheet = isBottomSheet,
                backgroundColor = backgroundColor,
                screenState = state,
                onBackArrowClicked = onBackArrowClicked,
                onLinkShare = onLinkShare
            )
        }
        is ReferralProgramScreenState.Error -> {
            // The Error state carries its own retry callback, which is handed on to the network
            // error view.
            LoadingErrorScreen(
                isBottomSheet = isBottomSheet,
                backgroundColor = backgroundColor,
                onBackArrowClicked = onBackArrowClicked,
                onRetry = state.onRetry
            )
        }
        is ReferralProgramScreenState.ProgramNotFound -> {
            PageNotFoundScreen(
                isBottomSheet = isBottomSheet,
                backgroundColor = backgroundColor,
                onBackArrowClicked = onBackArrowClicked
            )
        }
    }
}

/**
 * Shown while the state is InProgress: the title bar with a spinner centered in the space the
 * scaffold leaves below it.
 */
@Composable
private fun LoadingScreen(
    isBottomSheet: Boolean,
    backgroundColor: Color,
    onBackArrowClicked: () -> Unit
) {
    ScaffoldScreenContainer(
        isBottomSheet = isBottomSheet,
        backgroundColor = backgroundColor,
        onBackArrowClicked = onBackArrowClicked
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}

/**
 * Success layout, in list order: animated header, one item per content entry, an optional terms
 * block, then a bottom spacer. ActionButtons stays fixed in the sticky footer while the list
 * scrolls.
 */
@Composable
private fun ReferralScreen(
    isBottomSheet: Boolean,
    backgroundColor: Color,
    screenState: ReferralProgramScreenState.Success,
    onBackArrowClicked: () -> Unit,
    onLinkShare: (String) -> Unit
) {
    val programState = screenState.programState
    // Despite its name, termsDateColor is used as the body text color of paragraphs and terms
    // content, while paragraphColor is used only as the link color in list items and paragraphs.
    val termsDateColor = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.STRONGHOLD
        Theme.DARK -> CymetorColors.PURITY
    }
    val paragraphColor = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.CELADON
        Theme.DARK -> CymetorColors.MING
    }
    CollapsibleLazyScaffold(
        title = programState.title,
        isBottomSheet = isBottomSheet,
        backgroundColor = backgroundColor,
        onBackArrowClicked = onBackArrowClicked,
        stickyFooterContent = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundColor),
                contentAlignment = Alignment.TopStart
            ) {
                // The action buttons sit in the sticky footer, apart from the lazy list items.
                ActionButtons(
                    operationState = screenState.codeOperationState,
                    onLinkShare = onLinkShare
                )
            }
        }
    ) {
        item {
            ReferralProgramHeader()
        }
        // Each content entry becomes one lazy item. A ListItem shows content.index as its number,
        // so numbering comes from the data and not from list position; the preview restarts at 1
        // partway through.
        items(programState.content) { content ->
            when (content) {
                is ReferralProgramState.Content.ListItem -> ListItemContent(
                    number = content.index,
                    title = content.title,
                    description = content.description,
                    linkColor = paragraphColor
                )
                is ReferralProgramState.Content.Paragraph -> ParagraphContent(
                    text = content.description,
                    modifier = Modifier.screenHorizontalPadding(),
                    textColor = termsDateColor,
                    linkColor = paragraphColor
                )
            }
        }
        // The divider that opens the terms block is added only when there are terms, so an empty
        // terms list leaves no stray divider under the content.
        if (programState.terms.isNotEmpty()) {
            item {
                TermsDivider()
            }
        }
        // Header and Content are matched by type, while Divider is matched by equality because it
        // is a single object with no data.
        items(programState.terms) { term ->
            when (term) {
                is ReferralProgramState.Term.Header -> TermsHeader(text = term.text)
                ReferralProgramState.Term.Divider -> TermsDivider()
                is ReferralProgramState.Term.Content -> TermsContent(
                    text = term.text,
                    textColor = termsDateColor
                )
            }
        }
        // Adds TRIPLE_SPACING of empty space after the last item in the list.
        item {
            Spacer(modifier = Modifier.height(Size.TRIPLE_SPACING))
        }
    }
}

/**
 * Plays a Lottie animation that has a separate raw resource for each theme, using the default
 * iteration settings of animateLottieCompositionAsState.
 */
@Composable
private fun ReferralProgramHeader() {
    val animationRes = when (LocalTheme.current) {
        Theme.LIGHT -> R.raw.lottie_bigger_smiles_light
        Theme.DARK -> R.raw.lottie_bigger_smiles_dark
    }
    // rememberLottieComposition loads the resource asynchronously, so composition is null at first
    // and the early return below skips drawing until it arrives.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))
    val progress by animateLottieCompositionAsState(composition)
    // Bounds are in pixels and are turned into dp with the current density below. For example, a
    // height of 300 px at density 2 gives 150 dp.
    val height = composition?.bounds?.height()?.toFloat()
    // Nothing is shown until the animation has a known, non-zero height
    if (height == null || height == 0f) return

    // The padding comes after requiredHeight, so it sits inside the reserved height. The animation
    // area is therefore the animation height plus TRIPLE_SPACING, minus the TRIPLE_SPACING top and
    // HALF_SPACING bottom padding: the animation height less HALF_SPACING.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .requiredHeight(with(LocalDensity.current) { height.toDp() } + Size.TRIPLE_SPACING)
            .screenHorizontalPadding()
            .padding(top = Size.TRIPLE_SPACING, bottom = Size.HALF_SPACING),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Passing progress as a lambda defers reading the animated value until the animation uses
        // it, instead of reading it here during composition.
        LottieAnimation(
            composition = composition,
            progress = { progress },
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * Footer content depends on the operation state. Idle shows an invite button wired to onLinkShare,
 * InProgress shows a spinner button, Error shows a message and a retry button, and Success shows
 * an invite button that opens the share sheet directly.
 */
@Composable
internal fun ActionButtons(
    modifier: Modifier = Modifier,
    operationState: ReferralCodeOperationState,
    onLinkShare: (String) -> Unit
) {
    val context = LocalContext.current
    // Keyed on operationState, so the share sheet opens by itself once each time a new state
    // arrives that is a Success. Recompositions with the same state do not reopen it, and a saved
    // marker keeps it from reopening when the screen is recreated or composed again.
    var sharedText by rememberSaveable { mutableStateOf<String?>(null) }
    // Trace: Idle sets sharedText to null. Success("A") opens the share sheet and stores "A".
    // Recreating the screen restores "A", so nothing reopens. Error resets it to null, so a later
    // Success("A") opens the share sheet again.
    LaunchedEffect(operationState) {
        if (operationState is ReferralCodeOperationState.Success) {
            if (sharedText != operationState.shareText) {
                sharedText = operationState.shareText
                context.shareContent(operationState.shareText, ContentMimeType.TEXT_PLAIN)
            }
        } else {
            sharedText = null
        }
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .screenHorizontalPadding()
            .padding(vertical = Size.SPACING * 4),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(Size.SPACING * 1.5f)
    ) {
        when (operationState) {
            ReferralCodeOperationState.Idle -> {
                // ActionButton calls onClick(text), so onLinkShare receives this button's label
                // string, not any share text.
                ActionButton(
                    text = R.string.referralProgramInviteButtonTitle.asString(),
                    icon = R.drawable.ic_share,
                    onClick = onLinkShare,
                    contentColor = CymetorColors.SHARK,
                    enabled = true
                )
            }
            ReferralCodeOperationState.InProgress -> {
                // Only the spinner is drawn. The text stays at its empty default and the click
                // handler at its default no-op; SUNLIGHT matches the default container color for
                // the disabled state.
                ActionButton(
                    isLoading = true,
                    disabledContainerColor = CymetorColors.SUNLIGHT
                )
            }
            is ReferralCodeOperationState.Error -> {
                Text(
                    text = stringResource(R.string.referralProgramCodeError),
                    color = MaterialTheme.colorScheme.error,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
                // The Error state's onRetry takes a String, and like every ActionButton handler it
                // is called with the button's label, here the try-again text.
                ActionButton(
                    text = stringResource(R.string.tryAgainButtonTitle),
                    onClick = operationState.onRetry,
                    contentColor = CymetorColors.SHARK
                )
            }
            is ReferralCodeOperationState.Success -> {
                // Here onLinkShare is not used: each tap reopens the share sheet with the same
                // shareText, so the user can share again after the automatic share.
                ActionButton(
                    text = R.string.referralProgramInviteButtonTitle.asString(),
                    icon = R.drawable.ic_share,
                    onClick = {
                        context.shareContent(operationState.shareText, ContentMimeType.TEXT_PLAIN)
                    },
                    contentColor = CymetorColors.SHARK,
                    enabled = true
                )
            }
        }
    }
}

/**
 * Body text that can contain links. Plain and link spans use the same bodyLarge style in different
 * colors, and a tapped link's url is opened through the platform URI handler.
 */
@Composable
internal fun ParagraphContent(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color,
    linkColor: Color
) {
    val uriHandler = LocalUriHandler.current
    HyperLinkText(
        text,
        modifier,
        MaterialTheme.typography.bodyLarge.copy(color = textColor),
        MaterialTheme.typography.bodyLarge.copy(color = linkColor)
    ) { link: HyperLink ->
        uriHandler.openUri(link.url)
    }
}

/**
 * Numbered row: the circle sits at top-start, the title to its right and centered on it
 * vertically, and the description below the title, starting at the same edge as the title.
 */
@Composable
internal fun ListItemContent(
    number: Int,
    title: String,
    description: String,
    linkColor: Color
) {
    val textColor = MaterialTheme.colorScheme.onPrimary
    ConstraintLayout(
        modifier = Modifier
            .screenHorizontalPadding()
            .padding(vertical = Size.SPACING + Size.HALF_SPACING)
            .fillMaxWidth()
    ) {
        val (numberIcon, titleText, descriptionText) = createRefs()
        NumberIcon(
            number = number,
            modifier = Modifier
                .constrainAs(numberIcon) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .padding(end = Size.SPACING * 1.5f)
        )
        Text(
            text = title,
            modifier = Modifier.constrainAs(titleText) {
                start.linkTo(numberIcon.end)
                end.linkTo(parent.end)
                // fillToConstraints lets the title take exactly the width between the circle and
                // the parent's end, so long titles wrap instead of overflowing.
                width = Dimension.fillToConstraints
                // Centering on the circle means a title taller than the circle grows upward and
                // downward by equal amounts.
                centerVerticallyTo(numberIcon)
            },
            color = textColor,
            style = MaterialTheme.typography.headlineSmall.copy(lineHeight = 21.sp)
        )
        ParagraphContent(
            text = description,
            modifier = Modifier
                .constrainAs(descriptionText) {
                    // The description is tied to the title's bottom, not the circle's, so it
                    // always follows the title; its width is set between the circle's end and the
                    // parent's end.
                    top.linkTo(titleText.bottom)
                    start.linkTo(numberIcon.end)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
                .padding(top = Size.SPACING),
            textColor = textColor,
            linkColor = linkColor
        )
    }
}

/**
 * Filled circle SPACING * 3.5 across showing the number. Because the caller's modifier comes
 * first, padding passed in sits outside the circle.
 */
@Composable
internal fun NumberIcon(
    number: Int,
    modifier: Modifier = Modifier,
    backgroundColor: Color = CymetorColors.SUNLIGHT
) {
    Box(
        modifier = modifier
            .size(Size.SPACING * 3.5f)
            .clip(CircleShape)
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // The circle has a fixed size, so numbers with more digits must fit inside the same
        // diameter.
        Text(
            text = number.toString(),
            color = CymetorColors.SHARK,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )
    }
}

/**
 * Shared pill button. Its onClick receives the button's own text, which is why every handler here
 * takes a String.
 */
@Composable
private fun ActionButton(
    modifier: Modifier = Modifier,
    text: String = "",
    isLoading: Boolean = false,
    icon: Int? = null,
    onClick: (String) -> Unit = {},
    containerColor: Color = CymetorColors.SUNLIGHT,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    disabledContainerColor: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
    enabled: Boolean = true
) {
    // The Box wraps the button so that the loading overlay below can match its size;
    // DOUBLE_SPACING of padding is added on both sides.
    Box(modifier = modifier.padding(horizontal = Size.DOUBLE_SPACING)) {
        Button(
            onClick = { onClick(text) },
            modifier = Modifier.widthIn(min = Size.ReferralProgramScreen.BUTTON_WIDTH),
            enabled = enabled,
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = disabledContainerColor
            )
        ) {
            // While loading, the icon and label are replaced by a small spinner in the content
            // color, so the label is not drawn at all.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(Size.DOUBLE_SPACING),
                    color = contentColor,
                    strokeWidth = 2.dp
                )
            } else {
                // The icon and the spacer after it appear only when an icon resource id is given;
                // otherwise the text starts at the button's edge.
                icon?.let {
                    Icon(
                        painter = painterResource(it),
                        contentDescription = null,
                        tint = contentColor
                    )
                    Spacer(modifier = Modifier.width(Size.SPACING))
                }
                Text(text = text, color = contentColor)
            }
        }
        // Transparent overlay on top of the button while loading
        if (isLoading) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Transparent)
            )
        }
    }
}

/**
 * Terms section heading: small text at weight W600 with DOUBLE_SPACING above it to separate groups
 * of terms.
 */
@Composable
internal fun TermsHeader(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .screenHorizontalPadding()
            .padding(top = Size.DOUBLE_SPACING),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.W600)
    )
}

@Composable
internal fun TermsDivider() {
    // A 2 dp line with HALF_SPACING plus EXTRA_SMALL_SPACING above and below it; the color follows
    // the theme.
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .screenHorizontalPadding()
            .padding(vertical = Size.HALF_SPACING + Size.EXTRA_SMALL_SPACING),
        thickness = 2.dp,
        color = when (LocalTheme.current) {
            Theme.LIGHT -> CymetorColors.GREY_MERCURY
            Theme.DARK -> CymetorColors.STRONGHOLD
        }
    )
}

/**
 * Terms body text at weight W400. Links use APP_SELECTED at weight W600 in both themes, and a
 * tapped link's url opens through the URI handler.
 */
@Composable
internal fun TermsContent(
    text: String,
    textColor: Color
) {
    val uriHandler = LocalUriHandler.current
    HyperLinkText(
        text,
        Modifier
            .fillMaxWidth()
            .screenHorizontalPadding(),
        MaterialTheme.typography.bodySmall.copy(color = textColor, fontWeight = FontWeight.W400),
        MaterialTheme.typography.bodySmall.copy(
            color = CymetorColors.APP_SELECTED,
            fontWeight = FontWeight.W600
        )
    ) { link: HyperLink ->
        uriHandler.openUri(link.url)
    }
}

/**
 * Shown for ProgramNotFound: the title bar and a centered not-found message.
 */
@Composable
private fun PageNotFoundScreen(
    isBottomSheet: Boolean,
    backgroundColor: Color,
    onBackArrowClicked: () -> Unit
) {
    ScaffoldScreenContainer(
        isBottomSheet = isBottomSheet,
        backgroundColor = backgroundColor,
        onBackArrowClicked = onBackArrowClicked
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .screenHorizontalPadding(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.pageNotFoundTitle),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

/**
 * onRetry is nullable with a null default; the only caller here passes the Error state's callback.
 */
@Composable
private fun LoadingErrorScreen(
    isBottomSheet: Boolean,
    backgroundColor: Color,
    onBackArrowClicked: () -> Unit,
    onRetry: (() -> Unit)? = null
) {
    ScaffoldScreenContainer(
        isBottomSheet = isBottomSheet,
        backgroundColor = backgroundColor,
        onBackArrowClicked = onBackArrowClicked
    ) { padding ->
        NetworkError(
            modifier = Modifier.padding(padding),
            onTryAgain = onRetry
        )
    }
}

/**
 * Shared frame for the states other than success: a Scaffold whose title bar has an empty title
 * and shows a close action when isBottomSheet is true. Each caller applies the padding the
 * Scaffold passes in so its content sits below the bar.
 */
@Composable
private fun ScaffoldScreenContainer(
    isBottomSheet: Boolean,
    backgroundColor: Color,
    onBackArrowClicked: () -> Unit,
    content: @Composable (PaddingValues) -> Unit
) {
    Scaffold(
        topBar = {
            ScreenTitleBar(
                showCloseAction = isBottomSheet,
                title = {},
                onBackArrowClicked = onBackArrowClicked
            )
        },
        containerColor = backgroundColor,
        content = content
    )
}

/**
 * Footer while a code operation is in progress: the spinner button alone.
 */
@Composable
private fun ActionButtonsInProgressPreview() {
    CymetorTheme {
        Surface {
            ActionButtons(
                operationState = ReferralCodeOperationState.InProgress,
                onLinkShare = noOpValueFunction()
            )
        }
    }
}

@Composable
private fun ActionButtonsErrorPreview() {
    // One typed lambda serves both the retry callback and the share callback, since both take a
    // String.
    val noOpString: (String) -> Unit = noOpValueFunction()
    CymetorTheme {
        Surface {
            ActionButtons(
                operationState = ReferralCodeOperationState.Error(noOpString),
                onLinkShare = noOpString
            )
        }
    }
}

/**
 * ActionButtons reads only shareText from Success, so this preview and the one with a code draw
 * the same button.
 */
@Composable
private fun ActionButtonsSuccessWithoutCodePreview() {
    CymetorTheme {
        Surface {
            ActionButtons(
                operationState = ReferralCodeOperationState.Success(
                    code = "",
                    shareText = "Share text"
                ),
                onLinkShare = noOpValueFunction()
            )
        }
    }
}

@Composable
private fun ActionButtonsSuccessWithCodePreview() {
    CymetorTheme {
        Surface {
            ActionButtons(
                operationState = ReferralCodeOperationState.Success(
                    code = "CODE123",
                    shareText = "Share text"
                ),
                onLinkShare = noOpValueFunction()
            )
        }
    }
}

/* ktlint-disable argument-list-wrapping */
@Composable
private fun ReferralProgramSingleSidedScreenPreview() {
    // The two screen previews differ only in id, title and reward type. ReferralScreen reads
    // neither rewardType nor referralId, so only the title changes what is shown.
    ReferralProgramScreenPreview(
        referralId = "REF_SINGLE",
        title = "Single sided reward",
        type = RewardType.SINGLE_SIDED
    )
}

@Composable
private fun ReferralProgramDoubleSidedScreenPreview() {
    ReferralProgramScreenPreview(
        referralId = "REF_DOUBLE",
        title = "Double sided reward",
        type = RewardType.DOUBLE_SIDED
    )
}

@Composable
private fun ReferralProgramScreenPreview(
    referralId: String,
    title: String,
    type: RewardType
) {
    // A single no-op lambda is used as the back callback; shares get their own String-taking
    // no-op.
    val noOp = noOpFunction()
    CymetorTheme {
        ReferralProgramScreen(
            isBottomSheet = false,
            state = ReferralProgramScreenState.Success(
                programState = ReferralProgramState(
                    referralId = referralId,
                    rewardType = type,
                    title = title,
                    content = listOf(
                        ReferralProgramState.Content.ListItem(
                            index = 1,
                            title = "Title 1",
                            description = "Description 1"
                        ),
                        ReferralProgramState.Content.ListItem(
                            index = 2,
                            title = "Title 2",
                            description = "Description 2"
                        ),
                        ReferralProgramState.Content.Paragraph(
                            description = "A paragraph with a link to www.shop.example without UTM details"
                        ),
                        ReferralProgramState.Content.ListItem(
                            index = 1,
                            title = "New Title",
                            description = "New Description"
                        ),
                        ReferralProgramState.Content.Paragraph(
                            description = "Paragraph 2"
                        )
                    ),
                    terms = listOf(
                        ReferralProgramState.Term.Header("Terms"),
                        ReferralProgramState.Term.Divider,
                        ReferralProgramState.Term.Content("Content 1"),
                        ReferralProgramState.Term.Content("Content 2")
                    )
                ),
                codeOperationState = ReferralCodeOperationState.Idle
            ),
            onBackArrowClicked = noOp,
            onLinkShare = noOpValueFunction()
        )
    }
}
/* ktlint-enable argument-list-wrapping */

@Composable
private fun ReferralProgramPageNotFoundStatePreview() {
    // Not-found state: no program data, just the title bar and the message.
    val noOp = noOpFunction()
    CymetorTheme {
        ReferralProgramScreen(
            isBottomSheet = false,
            state = ReferralProgramScreenState.ProgramNotFound,
            onBackArrowClicked = noOp,
            onLinkShare = noOpValueFunction()
        )
    }
}

@Composable
private fun ReferralProgramErrorStatePreview() {
    // Here Error takes a no-argument lambda, matching the onRetry type that LoadingErrorScreen
    // expects.
    val noOp = noOpFunction()
    CymetorTheme {
        ReferralProgramScreen(
            isBottomSheet = false,
            state = ReferralProgramScreenState.Error(noOp),
            onBackArrowClicked = noOp,
            onLinkShare = noOpValueFunction()
        )
    }
}
