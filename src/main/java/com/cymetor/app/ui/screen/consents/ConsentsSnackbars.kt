/*
 * Composable helpers that each fill the shared SnackbarDataState with a consents icon and a
 * subheading, then build a SnackbarState.Informative with a title and duration and hand it to the
 * SnackbarPresenter. The data state fields are always written before present is called. Only the
 * reminder variant also sets onClick and a trailing chevron action, and it alone uses an
 * indefinite duration; the others are short.
 */
package com.cymetor.app.ui.screen.consents

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable

import com.cymetor.app.R
import com.cymetor.app.ui.component.Action
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter

@Composable
fun ConsentsReminderSnackbar(
    onSnackbarClick: () -> Unit,
    snackbarDataState: SnackbarDataState,
    snackbarPresenter: SnackbarPresenter
) {
    snackbarDataState.leading = Leading.VectorIcon(resId = R.drawable.ic_consents)
    snackbarDataState.subHeading = R.string.consentsSnackbarOpenRequestSubtitle.asString()
    snackbarDataState.onClick = onSnackbarClick
    snackbarDataState.action = Action.VectorIcon(resId = R.drawable.ic_chevron_right)
    // Indefinite duration keeps this reminder on screen until it is dismissed or replaced, unlike
    // the short-lived confirmations below.
    val state = SnackbarState.Informative(
        text = R.string.consentsSnackbarOpenRequestTitle.asString(),
        duration = SnackbarDuration.Indefinite
    )
    snackbarPresenter.present(state)
}

@Composable
fun NoConsentsMadeSnackbar(
    snackbarDataState: SnackbarDataState,
    snackbarPresenter: SnackbarPresenter
) {
    snackbarDataState.leading = Leading.VectorIcon(resId = R.drawable.ic_consents)
    snackbarDataState.subHeading = R.string.noConsentsSnackbarSubtitle.asString()
    val state = SnackbarState.Informative(
        R.string.noConsentsSnackbarTitle.asString(),
        SnackbarDuration.Short,
        null
    )
    snackbarPresenter.present(state)
}

@Composable
fun ConsentsReminderInfoSnackbar(
    snackbarDataState: SnackbarDataState,
    snackbarPresenter: SnackbarPresenter
) {
    snackbarDataState.leading = Leading.VectorIcon(resId = R.drawable.ic_consents)
    snackbarDataState.subHeading = R.string.consentsReminderSnackbarSubtitle.asString()
    val state = SnackbarState.Informative(
        R.string.noConsentsSnackbarTitle.asString(),
        SnackbarDuration.Short,
        null
    )
    snackbarPresenter.present(state)
}

@Composable
fun ConsentsSavedSnackbar(
    snackbarDataState: SnackbarDataState,
    snackbarPresenter: SnackbarPresenter,
    updatedConsents: List<String>
) {
    // joinToString uses its default ", " separator, so ["Email", "SMS"] becomes "Email, SMS"
    // inside the subtitle template. An empty list passes an empty string.
    val updatedConsentsText = R.string.consentsSnackbarSavedSubtitle.asString(
        updatedConsents.joinToString()
    )
    // The subheading is overwritten with the formatted list, so a subheading left over from an
    // earlier snackbar is replaced before present is called.
    snackbarDataState.leading = Leading.VectorIcon(resId = R.drawable.ic_consents)
    snackbarDataState.subHeading = updatedConsentsText
    val state = SnackbarState.Informative(
        R.string.consentsSnackbarSavedTitle.asString(),
        SnackbarDuration.Short,
        null
    )
    snackbarPresenter.present(state)
}
