/*
 * Builds a search field for the top app bar, with a back arrow on the left and, in the actions
 * slot, a single-line text field that has a search icon and a clear button. The caller owns the
 * text: the field shows the text passed in and reports each edit through onValueChanged, so it
 * changes only when the caller passes the new value back. Focus state inside ActionContent decides
 * whether the clear button shows, and the field asks for focus once when it first appears.
 * ActionIcon draws the sized, clickable icons for both the back and clear buttons.
 */
package com.cymetor.app.ui.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction

/** Fraction of the screen width that the search bar should occupy */
private const val WIDTH_FRACTION = 0.9F

/** A search bar intended to be used at the top of an app screen, in a [TopAppBar] component */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchBar(
  text: String,
  onValueChanged: (String) -> Unit,
  onClearClicked: () -> Unit,
  modifier: Modifier = Modifier,
  onNavigateBack: () -> Unit = { },
) = TopAppBar(
  title = { },
  modifier = modifier,
  navigationIcon = {
    ActionIcon(
      iconRes = R.drawable.ic_arrow_back,
      contentDescription = R.string.backArrowButtonTitle,
      onClick = onNavigateBack,
    )
  },
  actions = { ActionContent(text, onValueChanged, onClearClicked) },
  colors = TopAppBarDefaults.mediumTopAppBarColors(
    containerColor = Color.Transparent,
  )
)

/** The content of the search bar, including the leading and trailing icons and the [TextField] */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RowScope.ActionContent(
  text: String,
  onValueChanged: (String) -> Unit,
  onClearClicked: () -> Unit,
) {
  // Show clear button state for TextField element
  val showClearButton = remember { mutableStateOf(false) }
  // The controller can be null, which is why onDone uses a safe call. Hiding the keyboard does not
  // move focus, so the clear button stays visible after Done.
  val keyboardController = LocalSoftwareKeyboardController.current
  // The requester is remembered so that the instance attached through focusRequester below is the
  // same one the LaunchedEffect later asks for focus.
  val focusRequester = remember { mutableStateOf(FocusRequester()) }
  // The field and its placeholder share this style, so the placeholder is the same size as the
  // typed text.
  val textStyle = MaterialTheme.typography.titleLarge

  // The field is controlled: typing "ab" after "a" calls onValueChanged("ab"), but the screen
  // still shows "a" until the caller passes "ab" back as text. Any focus change copies isFocused
  // into showClearButton.
  TextField(
    value = text,
    onValueChange = onValueChanged,
    modifier = Modifier
      .fillMaxWidth(WIDTH_FRACTION)
      .onFocusChanged { focusState -> showClearButton.value = focusState.isFocused }
      .focusRequester(focusRequester.value),
    textStyle = textStyle,
    placeholder = {
      Text(
        stringResource(R.string.searchFieldPlaceholder),
        style = textStyle,
      )

    },
    leadingIcon = {
      Icon(
        painter = painterResource(R.drawable.ic_search),
        contentDescription = R.string.searchIconTitle.asString(),
      )
    },
    trailingIcon = {
      AnimatedVisibility(
        visible = showClearButton.value,
        enter = fadeIn(),
        exit = fadeOut(),
      ) {
        // The clear button fades in only while the field is focused. It calls onClearClicked and
        // does not change the text itself, so the field empties only if the caller then passes an
        // empty string.
        ActionIcon(
          iconRes = R.drawable.ic_close,
          contentDescription = R.string.closeButtonTitle,
          onClick = onClearClicked,
        )
      }
    },
    keyboardOptions = KeyboardOptions.Default.copy(
      imeAction = ImeAction.Done
    ),
    keyboardActions = KeyboardActions(
      onDone = { keyboardController?.hide() }
    ),
    singleLine = true,
    maxLines = 1,
    colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors(
      // Text colors
      focusedTextColor = MaterialTheme.colorScheme.onPrimary,
      unfocusedTextColor = MaterialTheme.colorScheme.onPrimary,
      disabledTextColor = MaterialTheme.colorScheme.onPrimary,
      // Cursor colors
      cursorColor = CymetorColors.APP_SELECTED,
      errorCursorColor = CymetorColors.APP_SELECTED,
      // Border colors
      focusedBorderColor = CymetorColors.OSLO_GREY,
      unfocusedBorderColor = CymetorColors.BACKGROUND,
      disabledBorderColor = CymetorColors.BACKGROUND,
      errorBorderColor = CymetorColors.BACKGROUND,
      // Label colors
      focusedLabelColor = CymetorColors.APP_SELECTED,
      unfocusedLabelColor = CymetorColors.STRONGHOLD,
      disabledLabelColor = CymetorColors.STRONGHOLD,
      errorLabelColor = CymetorColors.STRONGHOLD,
      // Leading icon colors
      focusedLeadingIconColor = CymetorColors.APP_SELECTED,
      unfocusedLeadingIconColor = CymetorColors.STRONGHOLD,
      disabledLeadingIconColor = CymetorColors.STRONGHOLD,
      errorLeadingIconColor = CymetorColors.STRONGHOLD,
      // Trailing icon colors
      focusedTrailingIconColor = CymetorColors.APP_SELECTED,
      unfocusedTrailingIconColor = CymetorColors.STRONGHOLD,
      disabledTrailingIconColor = CymetorColors.STRONGHOLD,
      errorTrailingIconColor = CymetorColors.STRONGHOLD,
    )
  )

  // The Unit key makes this effect run only once, when ActionContent first enters composition, and
  // not on later recompositions. It runs after that composition is applied, so the requester is
  // already attached to the field.
  LaunchedEffect(Unit) {
    // Gaining focus here fires onFocusChanged, which shows the clear button as soon as the bar
    // opens.
    focusRequester.value.requestFocus()
  }
}

/** An icon with an action to be performed when the icon is clicked */
@Composable
fun ActionIcon(
  @DrawableRes iconRes: Int,
  @StringRes contentDescription: Int,
  onClick: () -> Unit
) {
  // Both the back arrow and the clear button use this button at the fixed
  // Size.TitleAppBarIcon.SIZE, so the two touch targets match.
  IconButton(
    onClick = onClick,
    modifier = Modifier.then(Modifier.size(Size.TitleAppBarIcon.SIZE))
  ) {
    // The drawable and the content description are both resolved from resources during
    // composition.
    Icon(
      painter = painterResource(id = iconRes),
      contentDescription = contentDescription.asString(),
    )
  }
}

/**
 * Preview rendering of the search bar with fixed text and callbacks that do nothing.
 */
@Preview
@Composable
private fun SearchBarPreview() {
  // Because the callbacks are no-ops and the text is a constant, typing or tapping clear in the
  // preview never changes the shown text.
  SearchBar(
    text = "Search Bar",
    onValueChanged = noOpValueFunction(),
    onClearClicked = noOpFunction()
  )
}
