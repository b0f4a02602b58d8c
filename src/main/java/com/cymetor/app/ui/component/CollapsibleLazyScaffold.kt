/*
 * Builds a screen scaffold in which a large title is the first item of a lazy list and a smaller
 * copy of the title sits in the top bar, optionally with a footer pinned to the bottom. The
 * heights of the large title and the footer are measured by layout callbacks into shared int
 * states. An effect turns those heights into extra trailing space for the list. The list's first
 * visible index and offset drive the opacity of the top bar title and divider, and the same pair
 * is streamed to FirstItemScrollCollector.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.compose.ScreenTitleBar
import com.cymetor.app.ui.util.compose.screenHorizontalPadding
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.time.Duration.Companion.milliseconds
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

internal val TOP_BAR_SCROLLING_DEBOUNCE = 100.milliseconds
/**
 * Converted to whole pixels for the current density when the scaffold composes, then passed to
 * FirstItemScrollCollector as its tolerance.
 */
private val TOP_BAR_SCROLLING_TOLERANCE = 4.dp

@Composable
fun CollapsibleLazyScaffold(
    title: String,
    isBottomSheet: Boolean = false,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    onBackArrowClicked: () -> Unit,
    stickyFooterContent: @Composable (() -> Unit)? = null,
    lazyContent: LazyListScope.() -> Unit,
) {
    // Density is read during composition, so the pixel value follows the density of the screen the
    // scaffold is shown on.
    val toleranceInPixels = with(LocalDensity.current) { TOP_BAR_SCROLLING_TOLERANCE.roundToPx() }
    val coroutineScope = rememberCoroutineScope()
    val firstItemState = rememberLazyListState()
    // All three holders start at 0 and are kept across recompositions; the two height holders are
    // written only by the onGloballyPositioned callbacks further down.
    val stickyFooterHeight = remember { mutableIntStateOf(0) }
    val largeTitleHeight = remember { mutableIntStateOf(0) }
    val extraScrollingPaddingHeight = remember { mutableIntStateOf(0) }

    // derivedStateOf re-reads the list offset and title height on every scroll, but readers of
    // alpha are invalidated only when the computed float actually changes.
    val alpha by remember {
        derivedStateOf { titleAlpha(firstItemState, 1.0f, largeTitleHeight) }
    }

    // This runs again whenever the measured title or footer height changes, so the padding is
    // computed from the sizes and layout reported after layout has run.
    LaunchedEffect(largeTitleHeight.intValue, stickyFooterHeight.intValue) {
        extraScrollingPaddingHeight.intValue = calculateExtraScrollingPadding(
            firstItemState,
            largeTitleHeight.intValue,
            stickyFooterHeight.intValue,
        )
    }

    // Keyed on the list state object, so the collection starts once and is not restarted by
    // scrolling or by height changes.
    LaunchedEffect(firstItemState) {
        // Pairing index and offset lets distinctUntilChanged drop frames where neither has moved,
        // so the collector sees each position once.
        snapshotFlow { getFirstItemState(firstItemState) }
            .distinctUntilChanged()
            .collect(
                FirstItemScrollCollector(
                    tolerancePx = toleranceInPixels,
                    listState = firstItemState,
                    coroutineScope = coroutineScope,
                ),
            )
    }

    Scaffold(
        topBar = {
            StickyHeader(
                isBottomSheet = isBottomSheet,
                titleAlpha = alpha,
                title = title,
                onBackArrowClicked = onBackArrowClicked,
            )
        },
        containerColor = backgroundColor,
    ) { innerPadding ->
        Box(Modifier.fillMaxSize().padding(innerPadding)) {
            LazyColumn(
                state = firstItemState,
            ) {
                // The large title is always item 0; titleAlpha and the padding calculation both
                // rely on this position.
                item {
                    LargeTitle(
                        modifier = Modifier.onGloballyPositioned {
                            // Reports the height including the vertical padding, because this
                            // callback sits outside the padding modifiers in LargeTitle's chain.
                            largeTitleHeight.intValue = it.size.height
                        },
                        text = title,
                    )
                }
                // Caller items go between the large title and the trailing spacer, so the spacer
                // is always the list's last item.
                lazyContent.invoke(this)
                item { ExtraScrollingItem(stickyFooterHeight, extraScrollingPaddingHeight) }
            }
            // Without a footer, stickyFooterHeight stays 0 and the trailing spacer holds only the
            // extra scrolling padding.
            if (stickyFooterContent != null) {
                StickyFooter(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .onGloballyPositioned {
                            // The footer overlays the bottom of the Box; its measured height
                            // becomes trailing list space so the last caller item can scroll clear
                            // of it.
                            stickyFooterHeight.intValue = it.size.height
                        },
                    content = stickyFooterContent,
                )
            }
        }
    }
}

// Opacity of the top bar title: grows from 0 to 1 while the large title scrolls out of view.
private fun titleAlpha(
    firstItemState: LazyListState,
    percentageToStartFading: Float,
    largeTitleHeight: MutableIntState,
): Float {
    // Once item 0 has left the top of the viewport, the large title is fully hidden and the bar
    // title is fully opaque.
    if (firstItemState.firstVisibleItemIndex > 0) {
        return 1f
    }
    val firstItemOffset = firstItemState.firstVisibleItemScrollOffset.toFloat()
    // With a factor of 1.0 and a title height of 120 px, an offset of 60 gives distance 60 and
    // progress (60 - 60) / 120 = 0; progress rises above 0 only once the offset is larger than the
    // whole title height.
    val distancePx = (largeTitleHeight.intValue * percentageToStartFading).coerceAtMost(firstItemOffset)
    val visibleAreaProgress = (firstItemOffset - distancePx) / largeTitleHeight.intValue
    val result = visibleAreaProgress.coerceIn(0f, 1f)
    // A title height of 0 with an offset of 0 gives 0/0, which is NaN, so it is mapped to
    // transparent; a height of 0 with a positive offset gives infinity, which coerceIn clamps to
    // 1.
    return if (result.isNaN()) {
        0f
    } else {
        result
    }
}

@Composable
private fun StickyHeader(
    modifier: Modifier = Modifier,
    isBottomSheet: Boolean,
    titleAlpha: Float,
    title: String,
    onBackArrowClicked: () -> Unit,
) {
    Column(modifier = modifier) {
        ScreenTitleBar(
            showCloseAction = isBottomSheet,
            title = {
                if (title.isNotEmpty()) {
                    // While the title is at least partly visible it is kept to one ellipsized
                    // line, so the bar height stays fixed.
                    Text(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .alpha(titleAlpha)
                            .padding(
                                start = if (isBottomSheet) Size.DOUBLE_SPACING else 0.dp,
                                end = Size.SPACING + Size.EXTRA_SMALL_SPACING,
                            ),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Left,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (titleAlpha > 0) 1 else Int.MAX_VALUE,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
            },
            onBackArrowClicked = onBackArrowClicked,
        )
        // The divider fades in together with the bar title, so it is hidden while the large title
        // is showing.
        StickySectionDivider(modifier = Modifier.alpha(titleAlpha))
    }
}

/**
 * Trailing space: the footer height keeps the last item clear of the sticky footer, and the extra
 * padding lets the large title scroll out of view.
 */
@Composable
private fun ExtraScrollingItem(stickyFooterHeight: MutableIntState, extraScrollingPaddingHeight: MutableIntState) {
    // The two heights are pixel sums from layout callbacks and are converted to dp for the current
    // density before being used as the spacer height.
    val height = with(LocalDensity.current) {
        (stickyFooterHeight.intValue + extraScrollingPaddingHeight.intValue).toDp()
    }
    Spacer(modifier = Modifier.height(height))
}

@Composable
private fun StickyFooter(
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier) {
        StickySectionDivider()
        content.invoke()
    }
}

@Composable
private fun StickySectionDivider(modifier: Modifier = Modifier) {
    // The when covers Theme.DARK and Theme.LIGHT, with one divider color for each.
    HorizontalDivider(
        modifier = modifier.fillMaxWidth(),
        thickness = 2.dp,
        color = when (LocalTheme.current) {
            Theme.DARK -> CymetorColors.STRONGHOLD
            Theme.LIGHT -> CymetorColors.GREY_MERCURY
        },
    )
}

@Composable
internal fun LargeTitle(
    modifier: Modifier,
    text: String,
) {
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .screenHorizontalPadding()
            .padding(vertical = Size.DOUBLE_SPACING),
        color = MaterialTheme.colorScheme.onBackground,
        textAlign = TextAlign.Left,
        style = MaterialTheme.typography.titleMedium.copy(
            fontSize = 26.sp,
        ),
    )
}

@Composable
private fun CollapsibleLazyScaffoldPreview(itemsCount: Int) {
    CymetorTheme {
        Surface {
            // CollapsibleLazyScaffoldPreviewContent returns a composable lambda, which is invoked
            // right away inside the themed surface.
            CollapsibleLazyScaffoldPreviewContent(itemsCount)()
        }
    }
}

@CymetorPreview
@Composable
fun CollapsibleLazyScaffoldShortPreview() {
    // Item counts 6, 13 and 100 show the scaffold with a short, a middling and a long list.
    CollapsibleLazyScaffoldPreview(6)
}

@CymetorPreview
@Composable
fun CollapsibleLazyScaffoldMiddlePreview() {
    CollapsibleLazyScaffoldPreview(13)
}

@CymetorPreview
@Composable
fun CollapsibleLazyScaffoldLongPreview() {
    CollapsibleLazyScaffoldPreview(100)
}

/**
 * Pair equality compares both fields, which is what distinctUntilChanged relies on upstream.
 */
internal fun getFirstItemState(firstItemState: LazyListState) =
    Pair(firstItemState.firstVisibleItemIndex, firstItemState.firstVisibleItemScrollOffset)

// Space to add after the last item so the large title can still be scrolled away
// when the list end is already visible.
private fun calculateExtraScrollingPadding(
    lazyListState: LazyListState,
    largeTitleHeight: Int,
    footerHeight: Int,
): Int {
    // Only the current layout snapshot is read, so the result depends on which items were laid out
    // when the effect ran.
    val lastItemIndex = lazyListState.layoutInfo.totalItemsCount - 1
    val lastItemInfo = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()

    // If the last item, the spacer, is not on screen, the list is already long enough to scroll
    // the title away, and no padding is added.
    return if (lastItemInfo != null && lastItemInfo.index == lastItemIndex) {
        val viewportEndOffset = lazyListState.layoutInfo.viewportEndOffset
        val lastItemEnd = lastItemInfo.offset + lastItemInfo.size

        // For example, with viewport end 1000, last item end 900, footer 150 and title 120: 900 +
        // 150 is not below 1000, so space is 100 and the result is 120 + 100 = 220.
        if (lastItemEnd + footerHeight < viewportEndOffset) {
            0
        } else {
            val space = viewportEndOffset - lastItemEnd
            largeTitleHeight + space.coerceAtLeast(0)
        }
    } else {
        0
    }
}
