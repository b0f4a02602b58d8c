/*
 * Shows the user's homes as a list of cards in Compose, with a top bar for going back and adding a
 * home. The public HomesScreen hands the router to the view model, triggers onStart when the
 * screen starts, and passes the view model's screenState and handlers to a private stateless
 * overload. That overload switches on homesState: a list on success, an error view whose retry
 * calls onStart again, or a downloading indicator. Each HomeItem row reports its id and name (null
 * when blank) to the edit handler, and the preview renders fifteen sample homes without an
 * address.
 */
package com.cymetor.app.ui.screen.homes

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.ListItemText
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.app.ui.util.preview.NoOpRouter
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.HomeInfo
import com.cymetor.shared.ui.AsyncOperationState

/**
 * The text column is the only weighted child in the row, so it takes all the width left after the
 * two icons whatever this fraction is.
 */
const val HOME_LIST_ITEM_WEIGHT = .6f

@Composable
fun HomesScreen(router: Router, viewModel: HomesViewModel) {
    // Assigned on every recomposition, before StartEffect, so the view model always holds the
    // router currently passed in.
    viewModel.router = router
    // onStart is also the try-again action below, so the start effect and the error view's retry
    // call the same method.
    StartEffect { viewModel.onStart() }
    val screenState = viewModel.screenState
    HomesScreen(
        router = router,
        screenState = screenState,
        onAddHomeClicked = viewModel::onAddHomeClicked,
        onEditHomeClicked = viewModel::onEditHomeClicked,
        tryAgainAction = viewModel::onStart
    )
}

@Composable
private fun HomesScreen(
    router: Router,
    screenState: HomesScreenState,
    onAddHomeClicked: () -> Unit,
    onEditHomeClicked: (homeId: String, homeName: String?) -> Unit,
    tryAgainAction: () -> Unit
) {
    // The back arrow calls router.goBack and the plus icon calls onAddHomeClicked.
    Scaffold(topBar = {
        TitleAppBar(
            title = asString(R.string.locationsTitle),
            onBackClick = router::goBack,
            action = TitleAppBarAction.IconAction(
                iconResId = R.drawable.ic_add_plus,
                iconDescription = asString(R.string.addHomeTitle),
                onClick = onAddHomeClicked,
            ),
        )
    }) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues = paddingValues)
            .padding(bottom = Size.DOUBLE_SPACING), contentAlignment = Alignment.TopStart) {
            // Only the branch for the current state is composed, so the list, error view and
            // indicator never appear together.
            when (val screen = screenState.homesState) {
                is AsyncOperationState.Success -> {
                    // Keyed on screen.data, so a new list from a later Success builds a fresh
                    // holder, while recompositions with the same list reuse it.
                    val homes = remember(screen.data) { mutableStateOf(screen.data) }
                    Column(
                        modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            modifier = Modifier.padding(
                                start = Size.DOUBLE_SPACING, top = Size.SPACING, bottom = Size.SPACING
                            ), text = asString(resId = R.string.locationsHeading).uppercase(),
                            textAlign = TextAlign.Center,
                            color = MaterialTheme.colorScheme.onSecondary,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        LazyColumn {
                            // No item key is given, so rows are tracked by position in the list.
                            items(homes.value) { home ->
                                HomeItem(home, onEditHomeClicked)
                                // This compares with equality, so any item equal to the last one
                                // also gets the spacer. An empty list runs no item lambda, so
                                // last() is never called on it.
                                if (homes.value.last() == home) { // last item
                                    // Adds room below the final card, on top of the Box's own
                                    // bottom padding.
                                    Spacer(modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING))
                                }
                            }
                        }
                    }
                }

                is AsyncOperationState.Error -> GenericError(onTryAgain = tryAgainAction)
                is AsyncOperationState.InProgress -> DownloadingBox()
            }
        }
    }
}

@Composable
internal fun HomeItem(
    home: HomeInfo,
    onEditHomeClicked: (homeId: String, homeName: String?) -> Unit
) {
    // A blank name such as "  " becomes null for the edit callback, but the card still shows
    // home.name unchanged.
    val homeName = home.name.ifBlank { null }
    Card(modifier = Modifier.padding(vertical = Size.HALF_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        // The whole row is the tap target, and its click label describes the rename action.
        // Padding comes after clickable, so the padded area is also clickable.
        Row(
            modifier = Modifier.clickable(
                onClickLabel = asString(R.string.accessibilityRenameHomeItemOnClickLabel),
                onClick = { onEditHomeClicked(home.id, homeName) }
            ).padding(horizontal = Size.DOUBLE_SPACING, vertical = Size.DOUBLE_SPACING),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decorative, with no content description; the row's click label describes the action.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_home_icon),
                contentDescription = null,
                modifier = Modifier.padding(end = Size.DOUBLE_SPACING),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint),
            )
            Column(
                modifier = Modifier.weight(HOME_LIST_ITEM_WEIGHT),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                ListItemText(text = home.name, maxLines = 1)
                // Only a null or empty address shows the noLocation text. An address of "  "
                // passes isNullOrEmpty and is shown as it is.
                ListItemSecondaryText(text = home.address.takeIf { it.isNullOrEmpty().not() }
                    ?: asString(R.string.noLocation))
            }
            // The edit icon is also decorative; tapping anywhere on the row triggers the edit.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_edit_icon),
                contentDescription = null,
                alignment = Alignment.CenterEnd,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint),
            )
        }
    }
}

@Preview(
    showBackground = true,
)
@Composable
private fun HomesScreenPreview() {
    val router = NoOpRouter()
    // Builds fifteen homes with ids "0" to "14". Every address is null, so each card shows the
    // noLocation text.
    val state = AsyncOperationState.Success((0..14).map {
        HomeInfo(
            id = "$it",
            name = "home #$it",
            address = null
        )
    })
    val homes = HomesScreenState(homesState = state)
    // Calls the stateless overload directly, so the preview needs no view model and every handler
    // does nothing.
    HomesScreen(router = router,
        screenState = homes,
        onAddHomeClicked = noOpFunction(),
        onEditHomeClicked = noOpFunction<String, String?>(),
        tryAgainAction = {})
}
