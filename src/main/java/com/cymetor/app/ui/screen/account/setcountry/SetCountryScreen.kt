/*
 * Shows a country picker by binding a view model to a stateless Compose layout. The public
 * composable hands the router to the view model, wraps the view model's handlers in remembered
 * references and passes them, with the current screen state, to the private overload. That
 * overload branches on the screen state twice. The first branch picks the top bar: a search bar
 * while searching, a title bar with back and search actions while selecting, and a plain title
 * otherwise. The second picks the body: a country list, a loading box, the selected-country view
 * or an error with retry.
 */
package com.cymetor.app.ui.screen.account.setcountry

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.SearchBar
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.CountryCode

@Composable
internal fun SetCountryScreen(router: Router, viewModel: SetCountryViewModel) {
    // Runs on every recomposition, so the view model always holds the router most recently passed
    // in before any of its handlers are invoked.
    viewModel.router = router

    val screenState = viewModel.screenState
    // Keying remember on the view model keeps each reference the same object across
    // recompositions, and a different view model instance produces fresh references.
    val onCountrySelected = remember(viewModel) { viewModel::onCountrySelected }
    val onCountryConfirmClicked = remember(viewModel) { viewModel::startCountrySearch }
    val onCountryNextClicked = remember(viewModel) { viewModel::onCountryNextClicked }
    val onNavigateBackSearchMode = remember(viewModel) { viewModel::closeSearch }
    val onSearchTextChanged = remember(viewModel) { viewModel::onSearchTextChanged }
    val onNavigateToSearchMode = remember(viewModel) { viewModel::initSearch }
    // Clearing the search text and opening search mode both call initSearch.
    val onClearClicked = remember(viewModel) { viewModel::initSearch }
    val onTryAgainClicked = remember(viewModel) { viewModel::onTryAgainClicked }
    val onBackArrowClick = remember(viewModel) { viewModel::goToBaseScreen }

    SetCountryScreen(
        screenState = screenState,
        onCountrySelected = onCountrySelected,
        onCountryConfirmClicked = onCountryConfirmClicked,
        onCountryNextClicked = onCountryNextClicked,
        onNavigateBackSearchMode = onNavigateBackSearchMode,
        onSearchTextChanged = onSearchTextChanged,
        onClearClicked = onClearClicked,
        onNavigateToSearchMode = onNavigateToSearchMode,
        onTryAgainClicked = onTryAgainClicked,
        onBackArrowClick = onBackArrowClick,
    )
}

/**
 * Holds no state of its own: what it draws depends only on which SetCountryScreenState subtype it
 * receives, and every user action goes out through the callbacks.
 */
@Composable
private fun SetCountryScreen(
    screenState: SetCountryScreenState,
    onCountrySelected: (String, CountryCode) -> Unit,
    onCountryConfirmClicked: () -> Unit,
    onCountryNextClicked: (String, CountryCode) -> Unit,
    onNavigateBackSearchMode: () -> Unit,
    onSearchTextChanged: (String) -> Unit,
    onNavigateToSearchMode: () -> Unit,
    onClearClicked: () -> Unit,
    onTryAgainClicked: () -> Unit,
    onBackArrowClick: () -> Unit
) {
    // The top bar and the body each switch on the same state, so a single state change updates
    // both together.
    Scaffold(
        topBar = {
            when (screenState) {
                is SetCountryScreenState.SearchedCountry -> SearchBar(
                    text = screenState.searchText.orEmpty(),
                    onValueChanged = onSearchTextChanged,
                    onClearClicked = onClearClicked,
                    onNavigateBack = onNavigateBackSearchMode,
                )

                is SetCountryScreenState.SelectCountry -> {
                    // Composed only in the select state, so system back is intercepted here only
                    // there and goes to the same handler as the toolbar arrow.
                    BackHandler {
                        onBackArrowClick()
                    }

                    // The search icon switches to search mode, which replaces this bar with the
                    // search bar on the next state.
                    TitleAppBar(
                        title = R.string.setCountryTitle.asString(),
                        onBackClick = onBackArrowClick,
                        action = TitleAppBarAction.IconAction(
                            R.drawable.ic_search,
                            R.string.setCountryTitle.asString(),
                            onNavigateToSearchMode
                        ),
                        showNavigationIcon = true,
                    )
                }

                is SetCountryScreenState.CountrySelected,
                is SetCountryScreenState.UnexpectedError,
                is SetCountryScreenState.NetworkError,
                is SetCountryScreenState.Loading -> TitleAppBar(
                    title = R.string.setCountryTitle.asString(),
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(bottom = Size.DOUBLE_SPACING)
            ) {
                // Both the searched and the select states draw the same list with the same
                // selection callback, differing only in which countries the state carries.
                when (screenState) {
                    is SetCountryScreenState.CountrySelected -> SelectedCountry(
                        selectedCountry = screenState,
                        onCountryClicked = onCountryConfirmClicked,
                        onCountryNextClicked = onCountryNextClicked
                    )

                    is SetCountryScreenState.Loading -> DownloadingBox()

                    is SetCountryScreenState.SearchedCountry -> CountryList(
                        countries = screenState.countries,
                        onCountrySelected = onCountrySelected
                    )

                    is SetCountryScreenState.SelectCountry -> CountryList(
                        countries = screenState.countries,
                        onCountrySelected = onCountrySelected,
                    )

                    is SetCountryScreenState.UnexpectedError -> {
                        // Both error states retry through the same callback.
                        GenericError(
                            onTryAgain = onTryAgainClicked,
                        )
                    }

                    is SetCountryScreenState.NetworkError -> NetworkError(onTryAgain = onTryAgainClicked) {}
                }
            }
        }
    )
}
