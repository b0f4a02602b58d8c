/*
 * Composable content for a ConstraintLayout scope that shows a header row, a device list and a
 * next button for the found instruments. Each call first marks the shared content tracker and
 * moves an Unknown composition source to Content. It then resets the scope and lays out three
 * refs: the header at the parent's top-start, the list between header and button, and the button
 * at the parent's bottom. The list writes the selection into the shared selectedInstrument state,
 * and both the list and the button read it. After each composition, a copy of the solved container
 * constraints goes either into start and end or onto the channel.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import com.cymetor.app.R
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

import kotlinx.coroutines.channels.Channel

internal class InstrumentsFoundConstraintContent(
    private val contentTracker: MutableState<Unit?>,
    private val compositionSource: Ref<CompositionSource?>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val selectedInstrument: MutableState<Instrument?>,
    private val instruments: Iterable<Instrument>,
    private val displayGooglePlayStore: () -> Unit,
    private val showSupportedDevicesInfo: () -> Unit,
    private val onInstrumentConfirmed: (Instrument) -> Unit,
    private val displayDeviceNotFoundSupport: () -> Unit
) {

  @Composable
  operator fun invoke() {
    // Assigning Unit makes the shared tracker non-null, which records that this content has run.
    contentTracker.value = Unit
    // Only an Unknown source is changed; any other value is left as it is.
    if (compositionSource.value == CompositionSource.Unknown) {
      compositionSource.value = CompositionSource.Content
    }
    scope.run {
      // Clears the scope's earlier constraint state so the refs below are rebuilt on every pass.
      reset()
      // The refs are destructured in order: header, device list, next button.
      val (title, deviceList, nextButton) = createRefs()
      Row(
          modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING).constrainAs(title) {
            top linkTo parent.top
            start linkTo parent.start
          },
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically,
      ) {
        // The header is upper-cased using the current locale's rules.
        Text(
            text = asString(R.string.addDeviceFoundDevicesHeader).toUpperCase(Locale.current),
            modifier = Modifier.padding(start = Size.SPACING),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleMedium,
        )
        CircularProgressIndicator(
            modifier = Modifier
                .padding(start = Size.DOUBLE_SPACING)
                .size(Size.AddDeviceScreen.SMALL_SEARCH_PROGRESS_INDICATOR),
            color = MaterialTheme.colorScheme.primary,
        )
      }
      // With no keys, one lambda is kept for this call site, so the list gets a stable callback
      // that writes directly into the shared selection state.
      val onInstrumentSelected = remember {
        { instrument: Instrument? -> selectedInstrument.value = instrument }
      }
      DeviceListCardItems(
          instruments,
          selectedInstrument.value,
          onInstrumentSelected,
          displayGooglePlayStore,
          showSupportedDevicesInfo,
          modifier = Modifier
              .constrainAs(deviceList) {
                // The list fills the space between the header's bottom and the button's top.
                top linkTo title.bottom
                bottom linkTo nextButton.top
              },
      )
      AddDeviceBottomNextButton(
          selectedInstrument.value,
          onInstrumentConfirmed,
          displayDeviceNotFoundSupport,
          modifier = Modifier.constrainAs(nextButton) {
            // Only the bottom edge is constrained, so the button rests on the parent's bottom.
            bottom linkTo parent.bottom
          },
      )
      // The first pass stores the constraint set as both start and end; later passes send it on the channel.
      SideEffect {
        // The container is copied, so later resets and rebuilds of the scope do not alter the
        // stored or sent set.
        val cloneScope = RawConstraintSet(scope.containerObject.clone())
        when {
          // If either state is still null, both are set to the same copy, so start and end hold
          // one identical set.
          start.value == null || end.value == null -> {
            start.value = cloneScope
            end.value = start.value
          }
          else -> {
            // trySend never suspends inside the side effect, and its result is not checked.
            channel.trySend(cloneScope)
          }
        }
      }
    }
  }
}
