/*
 * Draws the reset-connectivity flow from the view model's state and picks one of three branches. A
 * Progress state shows a centered title, a progress bar tied to the state's progress value, and a
 * description. Finished and Error draw nothing. Instead, each one calls the caller's onComplete or
 * onError callback from a LaunchedEffect when that branch enters composition. The view model moves
 * the flow forward by emitting new states, and leaving this screen is left to those callbacks.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.title
import com.cymetor.app.ui.res.text
import com.cymetor.ble.client.command.CommandError

@Composable
fun ResetConnectivityScreen(
    viewModel: ResetConnectivityViewModel,
    onComplete: () -> Unit,
    onError: (CommandError) -> Unit
) {
    // Each emission from the state flow triggers a recomposition of this function, which picks the
    // branch again.
    val state by viewModel.state.collectAsState()

    // Binding the state to the local st lets the is-checks smart-cast, which a delegated property
    // like state does not allow.
    when (val st = state) {
        ResetConnectivityState.Finished -> FinishedScreen(
            onComplete = onComplete,
        )

        is ResetConnectivityState.Progress -> ProgressScreen(st)

        is ResetConnectivityState.Error -> ErrorScreen(
            error = st.error,
            onError = onError,
        )
    }
}

@Composable
internal fun ProgressScreen(
    state: ResetConnectivityState.Progress
) = Box(modifier = Modifier.fillMaxSize()) {
    Column(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(Size.LARGE_SPACING),
        verticalArrangement = Arrangement.spacedBy(Size.LARGE_SPACING),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.resetConnectivityScreenTitle),
            style = MaterialTheme.typography.title,
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onSurface,
        )

        LinearProgressIndicator(
            progress = { state.progress },
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(Size.Card.CORNER_RADIUS)),
            color = CymetorColors.BIOSPHERE,
            trackColor = CymetorColors.WHITE_SMOKE
        )

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.resetConnectivityScreenDescription),
            style = MaterialTheme.typography.text,
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
}

@Composable
private fun FinishedScreen(
    onComplete: () -> Unit
) {
    // Because the key is Unit, recomposing with the same Finished state does not call onComplete
    // again.
    LaunchedEffect(Unit) {
        onComplete()
    }
}

@Composable
private fun ErrorScreen(
    error: CommandError,
    onError: (error: CommandError) -> Unit
) {
    // With a Unit key, a new Error carrying a different error at this same call site keeps the
    // effect, so onError is not called again.
    LaunchedEffect(Unit) {
        onError(error)
    }
}

// region Preview

@Preview
@Composable
private fun ResetConnectivityPreview() = CymetorTheme {

}

// endregion
