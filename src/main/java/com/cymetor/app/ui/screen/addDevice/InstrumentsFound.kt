/*
 * Shows the list of discovered instruments and lets the user pick one supported instrument and
 * confirm it. InstrumentsFound owns the single selection state. It passes the selection down to
 * DeviceListCardItems, which draws a scrollable card of rows and reports toggles through
 * onInstrumentClicked. It also passes it to AddDeviceBottomNextButton, which only enables Next
 * while a selection exists. Unsupported instruments are shown disabled, with
 * DeviceNotSupportedInfo beneath them, and tapping them goes to a separate callback. Selection is
 * matched by serialNumber everywhere, not by object identity.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.cymetor.app.R
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.app.convert.asLabel
import com.cymetor.app.ui.component.HyperlinkText
import com.cymetor.app.ui.component.SelectableRowItem
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.isSupported
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.isSupportedByDodoApp
import com.cymetor.shared.ui.mock.devices.DevicesMockData

@Composable
fun InstrumentsFound(
    instruments: Iterable<Instrument>,
    onInstrumentConfirmed: (Instrument) -> Unit,
    onScreenView: () -> Unit,
    displayGooglePlayStore: () -> Unit,
    displayDeviceNotFoundSupport: () -> Unit,
    showSupportedDevicesInfo: () -> Unit,
    modifier: Modifier = Modifier
) {
    OnResume(onScreenView)

    // The selection is held here so the list and the Next button read the same value, and null
    // means nothing is selected. It uses remember rather than rememberSaveable, so it survives
    // recomposition but starts over as null when the composition is recreated.
    val selectedInstrument = remember { mutableStateOf<Instrument?>(null) }

    ConstraintLayout(modifier = modifier
        .padding(Size.DOUBLE_SPACING)
        .fillMaxSize()
    ) {
        // Header, list and button bar are stacked vertically through these three references.
        val (deviceHeader, devicesCardList, buttonsBar) = createRefs()

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .padding(bottom = Size.DOUBLE_SPACING)
                .constrainAs(deviceHeader) {
                    top.linkTo(parent.top)
                }) {
            Text(
                asString(R.string.addDeviceFoundDevicesHeader).toUpperCase(Locale.current),
                color = MaterialTheme.colorScheme.onSecondary,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(start = Size.SPACING)
            )
            CircularProgressIndicator(
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(start = Size.DOUBLE_SPACING)
                    .size(Size.AddDeviceScreen.SMALL_SEARCH_PROGRESS_INDICATOR),
            )
        }

        // The list gets the current selection and a setter that writes straight back to
        // selectedInstrument. This keeps the rows and the Next button in step on the next
        // recomposition.
        DeviceListCardItems(
            instruments = instruments,
            selectedInstrument = selectedInstrument.value,
            onSelectedInstrumentChanged = { selectedInstrument.value = it },
            onGooglePlayStoreLinkTap = displayGooglePlayStore,
            onUnsupportedDeviceTap = showSupportedDevicesInfo,
            modifier = Modifier.constrainAs(devicesCardList) {
                // The list is pinned between the header's bottom and the button bar's top. With
                // fillToConstraints it takes only the height left over, so long lists scroll
                // inside the card instead of pushing the button off screen.
                top.linkTo(deviceHeader.bottom)
                bottom.linkTo(buttonsBar.top)
                height = Dimension.fillToConstraints
            }
        )

        AddDeviceBottomNextButton(
            instrument = selectedInstrument.value,
            onInstrumentConfirmed = onInstrumentConfirmed,
            onDeviceNotFound = displayDeviceNotFoundSupport,
            modifier = Modifier.constrainAs(buttonsBar) {
                // Only the bottom is linked, so the button bar sits at the bottom of the padded
                // parent whatever the list height is.
                bottom.linkTo(parent.bottom)
            }
        )
    }
}

@Composable
internal fun DeviceListCardItems(
    instruments: Iterable<Instrument>,
    selectedInstrument: Instrument?,
    onSelectedInstrumentChanged: (Instrument?) -> Unit,
    onGooglePlayStoreLinkTap: () -> Unit,
    onUnsupportedDeviceTap: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(bottom = Size.DOUBLE_SPACING)
    ) {
        // The search text starts empty. While it stays empty, filteredInstruments is the original
        // iterable, unchanged.
        val instrumentSearchText = remember { mutableStateOf("") }
        var searchText by instrumentSearchText
        // The result is recomputed only when searchText or instruments changes. A non-empty text
        // keeps instruments whose toString contains it, matched case-sensitively.
        val filteredInstruments: Iterable<Instrument> = remember(searchText, instruments) {
            if (searchText.isEmpty())
                instruments
            else
                instruments.filter { it.toString().contains(searchText) }
        }
        // weight with fill = false lets the card shrink to its rows when there are few. It is
        // still capped at the space the Column has left.
        Card(
            modifier = Modifier
                .weight(1f, fill = false),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
            ),
            border = BorderStroke(
                width = Size.Card.BORDER_WIDTH,
                color = MaterialTheme.colorScheme.outline,
            ),
        ) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                // The caption is resolved once and reused for every row's subtitle.
                val subTitleCaption: String = asString(R.string.serialNumber)

                for (instrument: Instrument in filteredInstruments) {
                    // Matching by serial number means a different Instrument object with the same
                    // serial still shows as selected.
                    val selected =
                        selectedInstrument?.serialNumber == instrument.serialNumber

                    val deviceSupported: Boolean = instrument.type.isSupported()

                    // The sub-heading content is set only for unsupported instruments. Supported
                    // rows pass null and show the serial-number subtitle instead.
                    var subHeadingContext: (@Composable () -> Unit)? = null
                    if (!deviceSupported) {
                        subHeadingContext = {
                            DeviceNotSupportedInfo(
                                type = instrument.type,
                                onClick = onGooglePlayStoreLinkTap
                            )
                        }
                    }

                    // An unsupported row is disabled, styled as an error, and gets no serial
                    // subtitle and no radio button. The type label is used both as the heading and
                    // as the trailing value.
                    SelectableRowItem(
                        headingText = instrument.type.asLabel(),
                        subTitle = if (deviceSupported) "$subTitleCaption ${instrument.serialNumber}" else null,
                        subHeadingContext = subHeadingContext,
                        enabled = deviceSupported,
                        selected = selected,
                        titleTrailingValue = instrument.type.asLabel(),
                        imageVector = instrument.type.asAddDeviceIcon(),
                        isError = !deviceSupported,
                        onClick = {
                            if (deviceSupported) {
                                // The row tap and the radio button both call the same toggle, so
                                // either one selects or deselects this instrument.
                                onInstrumentClicked(
                                    selectedInstrument = selectedInstrument,
                                    onSelectedInstrumentChanged = onSelectedInstrumentChanged,
                                    clickedInstrument = instrument
                                )
                            } else {
                                // A tap on an unsupported row never changes the selection. It only
                                // calls showSupportedDevicesInfo.
                                onUnsupportedDeviceTap()
                            }
                        },
                        content = {
                            if (deviceSupported) {
                                RadioButton(
                                    selected = selected,
                                    onClick = {
                                        onInstrumentClicked(
                                            selectedInstrument = selectedInstrument,
                                            onSelectedInstrumentChanged = onSelectedInstrumentChanged,
                                            clickedInstrument = instrument
                                        )
                                    },
                                )
                            }
                        }
                    )
                    // A divider follows each row except one equal to the last filtered element. If
                    // the list is empty the loop body never runs, so last() is never called on an
                    // empty iterable. A non-final duplicate equal to the last element also gets no
                    // divider.
                    if (instrument != filteredInstruments.last()) Divider()
                }
            }
        }
    }
}

@Composable
internal fun AddDeviceBottomNextButton(
    instrument: Instrument?,
    onInstrumentConfirmed: (Instrument) -> Unit,
    onDeviceNotFound: () -> Unit,
    modifier: Modifier = Modifier
) {

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.fillMaxWidth()
    ) {

        // This link is always shown, whether or not an instrument is selected.
        HyperlinkText(
            asString(R.string.deviceNotSeenButtonTitle),
            onClick = onDeviceNotFound
        )
        
        Spacer(Modifier.padding(Size.SPACING))

        // Next is enabled only when an instrument is selected. The let in onClick also ignores a
        // click while instrument is null.
        SimpleRoundedButton(
            text = asString(R.string.nextButtonTitle),
            onClick = {
                instrument?.let { onInstrumentConfirmed(it) }
            },
            enabled = instrument != null,
            contentColor = CymetorColors.SUNLIGHT,
            backgroundColor = if (instrument != null) CymetorColors.SHARK else MaterialTheme.colorScheme.surfaceTint
        )
    }
}

@Composable
internal fun DeviceNotSupportedInfo(
    type: DeviceType,
    onClick: () -> Unit
) {
    // Both strings are read before the remember block, so they are captured by the lambda.
    val unsupportedDevice = asString(R.string.addDeviceFoundDevicesUnsupportedDeviceNotClickable)
    val appStoreLinkCaption = asString(R.string.addDeviceFoundDevicesCaptionDownloadAppLink)

    // A platform that passes isSupportedByDodoApp gets the message followed by an underlined
    // app-store caption. Any other platform gets the plain message only.
    val annotatedLinkString =
        if (type.platform.isSupportedByDodoApp()) {
            // remember has no keys here, so the string is built once per composition instance. It
            // is not rebuilt later if type or the resolved strings change.
            remember {
                buildAnnotatedString {

                    withStyle(
                        style = SpanStyle(
                            color = CymetorColors.OSLO_GREY,
                            fontWeight = FontWeight.Normal,
                            fontStyle = FontStyle.Normal,
                        )
                    ) {
                        append(unsupportedDevice)
                        append(" - ")
                    }

                    withStyle(
                        style = SpanStyle(
                            color = CymetorColors.APP_SELECTED,
                            fontWeight = FontWeight.Normal,
                            fontStyle = FontStyle.Normal,
                            textDecoration = TextDecoration.Underline
                        )
                    ) {
                        append(appStoreLinkCaption)
                        // The annotation covers exactly the caption just appended. For example, a
                        // 20-character message plus " - " and a 10-character caption gives length
                        // 33, so the range is 23 to 33.
                        addStringAnnotation(
                            "appStoreLink",
                            "appStoreLinkClickableAnnotation",
                            length - appStoreLinkCaption.length,
                            length
                        )
                    }
                }
            }
        } else {
            // This branch is not remembered and is rebuilt on each recomposition. It has no
            // annotation.
            buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = CymetorColors.OSLO_GREY,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal,
                    )
                ) {
                    append(unsupportedDevice)
                }
            }
        }
    // The click handler ignores the tapped offset and the annotation. A tap anywhere in the text,
    // link or not, calls onClick.
    ClickableText(
        text = annotatedLinkString,
        style = MaterialTheme.typography.titleSmall,
        onClick = {
            onClick()
        },
        modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING)
    )
}

/**
 * Toggles the selection by serial number and never mutates state itself. Clicking the already
 * selected serial reports null, and clicking any other instrument reports that instrument. For
 * example, with serial A selected, clicking A gives null and clicking B gives B.
 */
internal fun onInstrumentClicked(
    selectedInstrument: Instrument?,
    onSelectedInstrumentChanged: (Instrument?) -> Unit,
    clickedInstrument: Instrument
) {
    // With no selection, selectedInstrument?.serialNumber is null, so the clicked instrument is
    // selected, unless its own serial number is null.
    if (clickedInstrument.serialNumber == selectedInstrument?.serialNumber)
        onSelectedInstrumentChanged(null)
    else
        onSelectedInstrumentChanged(clickedInstrument)
}

@Preview
@Composable
private fun InstrumentsFoundPreview() {
    InstrumentsFound(
        instruments = DevicesMockData.devices.map {
            // Each mock device gets a random DeviceType on every preview render, so supported and
            // unsupported rows can both appear.
            Instrument(
                it.id.serialNumber,
                "00:00:00:00:00:00",
                type = DeviceType.entries.random()
            )
        },
        onInstrumentConfirmed = noOpValueFunction(),
        onScreenView = noOpFunction(),
        displayGooglePlayStore = noOpFunction(),
        displayDeviceNotFoundSupport = noOpFunction(),
        showSupportedDevicesInfo = noOpFunction()
    )
}
