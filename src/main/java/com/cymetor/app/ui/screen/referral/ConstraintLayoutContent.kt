/*
 * Composes a numbered list item inside a ConstraintLayout: a number icon, a title beside it and a
 * paragraph below the title. Each pass first marks compositionSource, then resets the scope, then
 * creates three references and declares the constraints for each one. After the composition
 * commits, a side effect takes a snapshot of the scope's constraints. The first snapshot fills
 * both start and end, and later snapshots are sent to channel.
 */
package com.cymetor.app.ui.screen.referral

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.cymetor.app.ui.res.Size
import kotlinx.coroutines.channels.Channel

class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val number: Int,
    private val title: String,
    private val textColor: Color,
    private val description: String,
    private val linkColor: Color
) : @Composable (Composer, Int) -> Unit {

    @Composable
    override fun invoke(cp: Composer, sk: Int) {
        contentTracker.value = Unit

        // Only a pass that finds Unknown moves the source to Content. A value set elsewhere is
        // left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // The scope is reset before createRefs, so each pass declares its references and
        // constraints starting from a cleared scope.
        scope.reset()

        with(scope) {
            val (numberIconRef, titleTextRef, paragraphReference) = createRefs()

            NumberIcon(
                number = number,
                modifier = Modifier
                    .constrainAs(
                        ref = numberIconRef,
                        constrainBlock = remember { ListItemTopConstraints }
                    )
                    .padding(end = Size.SPACING * 1.5f)
            )

            // This is remembered per numberIconRef, so the same constraint block object is reused
            // as long as the reference does not change.
            val titleTextConstraints =
                remember(numberIconRef) { NumberIconConstraints(numberIcon = numberIconRef) }
            Text(
                modifier = Modifier.constrainAs(
                    ref = titleTextRef,
                    constrainBlock = titleTextConstraints
                ),
                text = title,
                color = textColor,
                style = MaterialTheme.typography.headlineSmall.copy(lineHeight = 21.sp)
            )

            // This is keyed on both references because the paragraph is placed against the title
            // and also against the icon.
            val paragraphConstraints = remember(titleTextRef, numberIconRef) {
                TitleTextConstraints(
                    titleText = titleTextRef,
                    numberIcon = numberIconRef
                )
            }
            ParagraphContent(
                text = description,
                modifier = Modifier
                    .constrainAs(
                        ref = paragraphReference,
                        constrainBlock = paragraphConstraints
                    )
                    .padding(top = Size.SPACING),
                textColor = textColor,
                linkColor = linkColor
            )
        }

        // The key is only scope and channel. The start and end states are captured by the first
        // composition that uses those keys, and a later change to those state objects is not
        // picked up.
        val setOnSideEffect = remember(scope, channel) { SetConstraintSetOnSideEffect(scope, start, end, channel) }
        // SideEffect runs after each successful composition, so the snapshot includes the
        // constraints declared above.
        SideEffect(setOnSideEffect)
    }
}
