/*
 * Drives a country-picker screen that either registers a new account or updates an existing one,
 * depending on the AccountState it is built with. A coroutine collects the nullable search text
 * and maps each value to a list or search screen state. Picking a country cancels that collector
 * and shows the selection. Confirming stores the country and home name for retries, runs the
 * matching use case, and routes to tracking consent or home on success or to an error state on
 * failure.
 */
package com.cymetor.app.ui.screen.account.setcountry

import androidx.lifecycle.viewModelScope
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.app.ui.util.getCountryGroupByFirstChar
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.model.CountryCode
import com.cymetor.shared.usecase.EvaluateTrackingConsentPromptUseCase
import com.cymetor.shared.usecase.RegisterUserUseCase
import com.cymetor.shared.usecase.UpdateAccountUseCase
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * accountState is fixed per instance and picks which use case onCountryNextClicked runs.
 */
internal class SetCountryViewModel(
    private val accountState: AccountState
) : BaseViewModel<SetCountryScreenState>(
    initialState = SetCountryScreenState.Loading
), KoinComponent {
    private val registerUserUseCase: RegisterUserUseCase by inject()
    private val evaluateTrackingConsentPromptUseCase: EvaluateTrackingConsentPromptUseCase by inject()
    private val updateAccountUseCase: UpdateAccountUseCase by inject()

    private val log = Logger("SetCountryViewModel")

    /**
     * Must be assigned before any account call succeeds, because navigateToNextDestination reads
     * it and an unset lateinit throws there.
     */
    lateinit var router: Router

    private var searchJob: Job? = null

    private var countryDataHolder: CountryDataHolder = CountryDataHolder()
    /**
     * countryCode and defaultHomeName are set together in onCountryNextClicked and are only read
     * by onTryAgainClicked.
     */
    private var countryCode: CountryCode? = null
    private var defaultHomeName: String? = null

    // null while the search is closed
    private val searchText = MutableStateFlow<String?>(null)

    init {
        // searchText starts as null, so the first emitted state is the unfiltered SelectCountry
        // list.
        startCountrySearch()
    }

    fun onCountrySelected(name: String, countryCode: CountryCode) {
        countryDataHolder = CountryDataHolder(name, countryCode)
        // The collector is cancelled before closeSearch sets the text to null, so that null never
        // reaches the map and cannot replace the CountrySelected state set below.
        stopCountrySearch()
        setScreenState(
            SetCountryScreenState.CountrySelected(
                name,
                countryCode
            )
        )
    }

    fun onCountryNextClicked(homeName: String, countryCode: CountryCode) {
        // Loading is shown at once, before the coroutine runs, and stays until navigation or an
        // error state replaces it.
        setScreenState(SetCountryScreenState.Loading)
        this.countryCode = countryCode
        this.defaultHomeName = homeName

        viewModelScope.launch {
            when (accountState) {
                AccountState.CREATE_ACCOUNT -> this@SetCountryViewModel.createAccount(
                    countryCode,
                    homeName
                )

                AccountState.UPDATE_ACCOUNT -> this@SetCountryViewModel.updateAccount(countryCode)
            }
        }
    }

    /**
     * Restores the selection kept in countryDataHolder without restarting the search collector.
     */
    fun goToBaseScreen() {
        setScreenState(
            SetCountryScreenState.CountrySelected(
                countryDataHolder.countryName,
                countryDataHolder.countryCode
            )
        )
    }

    fun initSearch() {
        // Any non-null value switches the mapper to the SearchedCountry branch.
        searchText.value = ""
    }

    fun onSearchTextChanged(changedSearchText: String?) {
        // StateFlow skips a value equal to the current one, so repeating the same text does not
        // rebuild the list.
        searchText.value = changedSearchText
    }

    fun closeSearch() {
        searchText.value = null
    }

    fun startCountrySearch() {
        // Cancelling first keeps a single collector writing screen state.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // The total number of CountryCode entries is logged next to the filtered count for
            // comparison.
            val countriesCount = CountryCode.entries.size
            searchText
                .map {
                    val countries = getCountryGroupByFirstChar(it)

                    if (it == null) {
                        log.info("No country selected.")
                        SetCountryScreenState.SelectCountry(
                            countries = countries
                        )
                    } else {
                        // The filtered count is the sum of every group's size; for example, groups
                        // of 3 and 2 give 5.
                        val filteredCountriesCount: Int = countries.sumOf { it.countries.size }
                        log.info(
                            "Country selected.", mapOf(
                                "search_text" to it,
                                "countries_filtered_count" to filteredCountriesCount,
                                "countries_count" to countriesCount
                            )
                        )

                        SetCountryScreenState.SearchedCountry(
                            searchText = it,
                            countries = countries
                        )
                    }
                }.collect {
                    setScreenState(it)
                }
        }
    }

    private fun stopCountrySearch() {
        searchJob?.cancel()
        searchJob = null
        closeSearch()
    }

    fun onTryAgainClicked() {
        // Both values are needed, and they are set in the same call, so before the first confirm
        // this does nothing.
        defaultHomeName?.let { homeName ->
            countryCode?.let { countryCode ->
                onCountryNextClicked(homeName, countryCode)
            }
        }
    }

    private suspend fun createAccount(countryCode: CountryCode, homeName: String) {
        runCatching {
            registerUserUseCase.run(countryCode = countryCode, homeName = homeName, coordinate = null)
        }.onSuccess {
            navigateToNextDestination()
        }.onFailure { exception ->
            log.error(
                message = LogMessage(message = "Unable to create account due to $exception")
            )
            // An IOException maps to NetworkError. Any other failure maps to UnexpectedError.
            val errorState = if (exception is IOException) {
                SetCountryScreenState.NetworkError
            } else {
                SetCountryScreenState.UnexpectedError
            }
            setScreenState(errorState)
        }
    }

    private suspend fun updateAccount(countryCode: CountryCode) {
        runCatching {
            updateAccountUseCase.run(countryCode)
        }.onSuccess {
            navigateToNextDestination()
        }.onFailure { exception ->
            log.error(
                message = LogMessage(message = "Unable to create account due to $exception")
            )
            val errorState = if (exception is IOException) {
                SetCountryScreenState.NetworkError
            } else {
                SetCountryScreenState.UnexpectedError
            }
            setScreenState(errorState)
        }
    }

    private suspend fun navigateToNextDestination() {
        val destination =
            if (evaluateTrackingConsentPromptUseCase.run()) {
                Destination.TRACKING_CONSENT
            } else {
                Destination.HOME
            }

        router.resetTo(destination)
    }
}
