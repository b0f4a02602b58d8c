/*
 * Holds four shared composable lambdas for the focus selection screen: a centered grey text that
 * takes inline content, a grey attention icon, and two preview bodies for FocusSelectionScreen.
 * The first preview pins a loading state with a fixed location name and empty callbacks. The
 * second takes its location, screen state, sleep hours and privacy flag from
 * FocusSelectionScreenPreviewProvider. Each lambda is built once under a fixed integer key and
 * cast to its composable function type.
 */
package com.cymetor.app.ui.screen.focuses

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.ui.screen.focuses.focusSelection.FocusSelectionScreenState
import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepHoursState

@Suppress("ClassNaming", "InconsistentCommentForJavaLikeElvis")
internal object `ComposableSingletons$FocusSelectionScreenKt` {
    /**
     * The caller supplies both the annotated text and the map of inline content for placeholders
     * in it, so icons can sit inside the sentence; padding is DOUBLE_SPACING on start and end.
     */
    internal val `lambda$1127438387`: @Composable (AnnotatedString, Map<String, InlineTextContent>) -> Unit =
        composableLambdaInstance(
            1127438387,
            false,
        ) @Composable { annotatedString: AnnotatedString, inlineContent: Map<String, InlineTextContent> ->
            Text(
                text = annotatedString,
                modifier = Modifier.padding(start = Size.DOUBLE_SPACING, end = Size.DOUBLE_SPACING),
                color = CymetorColors.OSLO_GREY,
                textAlign = TextAlign.Center,
                inlineContent = inlineContent,
            )
        } as @Composable (AnnotatedString, Map<String, InlineTextContent>) -> Unit

    internal val `lambda$-613678223`: @Composable () -> Unit =
        composableLambdaInstance(
            -613678223,
            false,
        ) @Composable {
            // With a null contentDescription, accessibility services treat the icon as decorative.
            Icon(
                painter = painterResource(R.drawable.ic_attention),
                contentDescription = null,
                tint = CymetorColors.OSLO_GREY,
            )
        } as @Composable () -> Unit

    internal val `lambda$-50320376`: @Composable () -> Unit =
        composableLambdaInstance(
            -50320376,
            false,
        ) @Composable {
            // SleepHoursState(null, null) leaves both sleep values unset. The unnamed two-argument
            // lambda fills whichever parameter lies between onRefreshClick and
            // onDoNotDisturbUpdate, since Kotlin accepts a positional argument after named ones
            // only in its own position.
            FocusSelectionScreen(
                locationName = "Living room",
                screenState = FocusSelectionScreenState.LoadingScreen,
                sleepHoursState = SleepHoursState(null, null),
                onAddFocusClick = noOpFunction(),
                onBackClick = noOpFunction(),
                onToggleNotification = { _, _ -> },
                isPrivate = true,
                onSelectDevice = { },
                onRefreshClick = noOpFunction(),
                { _, _ -> },
                onDoNotDisturbUpdate = { _, _, _, _, _, _ -> },
                onNetworkMonitoringStartClick = noOpFunction(),
            )
        } as @Composable () -> Unit

    internal val `lambda$724264090`: @Composable () -> Unit = composableLambdaInstance(
        724264090,
        false
    ) @Composable {
        // StateProvider is handed a lambda that draws the screen from one preview state, while
        // every callback stays empty.
        FocusSelectionScreenPreviewProvider().let { composable ->
            composable.StateProvider { state ->
                FocusSelectionScreen(
                    locationName = state.locationName,
                    screenState = state.screenState,
                    sleepHoursState = state.sleepHoursState,
                    onAddFocusClick = { },
                    onBackClick = { },
                    onToggleNotification = { _, _ ->
                    },
                    isPrivate = state.isPrivate,
                    onSelectDevice = { },
                    onRefreshClick = { },
                    { _, _ -> },
                    onDoNotDisturbUpdate = { _, _, _, _, _, _ ->
                    },
                    onNetworkMonitoringStartClick = { }
                )
            }
        }
    } as @Composable () -> Unit
}
