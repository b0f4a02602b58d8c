/*
 * Supplies the content lambda of a ConstraintLayout for a reset-info screen. Each invocation
 * updates the layout's tracking state, resets the scope, creates two references and constrains a
 * scrollable header column and a footer column to them. The header shows an image, a headline, an
 * optional caption and an optional themed pair of icon rows; the footer shows an optional
 * contact-support button above the main button. The call ends by registering a side effect built
 * from the scope, the start and end states and the channel.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.homes.component.IconWithTextInfo
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import kotlinx.coroutines.channels.Channel

/**
 * Holds the layout's shared state objects and the screen's resource ids and callbacks, so it can
 * be passed wherever a composable lambda is expected.
 */
class ResetInfoScreenConstraintLayoutLambda(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any>,
    private val end: MutableState<Any>,
    private val image: ImageHolder,
    private val headlineResId: Int,
    private val captionResId: Int?,
    private val iconWithInfoId1: Int?,
    private val iconWithInfoId2: Int?,
    private val onContactSupportClicked: (() -> Unit)?,
    private val buttonTextResId: Int,
    private val onButtonClicked: () -> Unit
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Written each time this content runs, before any layout is declared.
    contentTracker.value = Unit
    // Only an Unknown source is changed to Content; any other value is left alone.
    if (compositionSource.value === CompositionSource.Unknown) {
      compositionSource.value = CompositionSource.Content
    }
    // Must come before createRefs so the references are handed out afresh from the same starting
    // point on every recomposition.
    scope.reset()
    val (header, content) = scope.createRefs()
    // Recomputed only when the content reference changes, so the header's constraint block is
    // reused across recompositions.
    val headerBarrier = remember(content) {
      resetInfoScreenConstraint(content)
    }
    Column(
      modifier = with(scope) {
        Modifier.constrainAs(header, headerBarrier)
      }.verticalScroll(rememberScrollState()).fillMaxWidth(),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Width over height is 1.3334, so a 360 dp wide box is about 270 dp tall; the image fits
      // inside it.
      Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(1.3334F),
        contentAlignment = Alignment.Center,
      ) {
        val painter = painterResource(image.resourceId())
        Image(
          painter = painter,
          modifier = Modifier.fillMaxWidth(),
          contentDescription = null,
          contentScale = ContentScale.Fit,
        )
      }
      Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        val headline = headlineResId.asString()
        Text(
          modifier = Modifier.padding(bottom = Size.TRIPLE_SPACING),
          text = headline,
          color = MaterialTheme.colorScheme.onSurface,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.titleLarge,
        )
        // With no caption id the headline is followed directly by whatever comes next.
        if (captionResId != null) {
          val caption = captionResId.asString()
          Text(
            modifier = Modifier.fillMaxWidth(),
            text = caption,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
          )
        }
        // The icon rows appear only when both ids are set; a single id shows neither row.
        if (iconWithInfoId1 != null && iconWithInfoId2 != null) {
          Spacer(modifier = Modifier.height(Size.TRIPLE_SPACING))
          val theme = LocalTheme.current
          // The when must cover every Theme value, so a new theme needs a drawable added to both
          // of these branches.
          val icon1 = when (theme) {
            Theme.LIGHT -> R.drawable.ic_oval_1
            Theme.DARK -> R.drawable.ic_oval_1_dark
          }
          val icon2 = when (theme) {
            Theme.LIGHT -> R.drawable.ic_oval_2
            Theme.DARK -> R.drawable.ic_oval_2_dark
          }
          Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
          ) {
            val text1 = iconWithInfoId1.asString()
            IconWithTextInfo(icon1, text1)
            Spacer(modifier = Modifier.height(Size.SPACING))
            val text2 = iconWithInfoId2.asString()
            IconWithTextInfo(icon2, text2)
            Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING))
          }
        }
      }
    }
    // Has no keys, so the footer's constraint block is built once and kept for the life of this
    // composition.
    val footerBarrier = remember {
      resetInfoScreenConstraintEnd()
    }
    Column(
      modifier = with(scope) {
        Modifier.constrainAs(content, footerBarrier)
      },
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // The local copy is passed as onClick once it has been checked for null; with no callback
      // the button is not shown.
      val contactSupportClicked = onContactSupportClicked
      if (contactSupportClicked != null) {
        TextButton(
          onClick = contactSupportClicked,
          content = {
            Text(
              "Contact support",
              textAlign = TextAlign.Center,
              color = CymetorColors.BLUE,
              style = MaterialTheme.typography.titleSmall,
            )
          },
          modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING).sizeIn(minWidth = Size.FindWifi.BUTTON_SIZE).align(Alignment.CenterHorizontally),
        )
      }
      val buttonText = buttonTextResId.asString()
      SimpleRoundedButton(
        text = buttonText,
        onClick = onButtonClicked,
        backgroundColor = CymetorColors.SUNLIGHT,
        contentColor = CymetorColors.BLACK,
      )
    }
    // Keyed only on scope and channel, so changes to the start and end states do not rebuild the
    // effect.
    val startEndEffect = remember(scope, channel) {
      resetInfoScreenEffect(scope = scope, start = start, end = end, channel = channel)
    }
    // The effect runs after every successful composition of this content, not only the first.
    SideEffect(startEndEffect)
  }
}
