/*
 * Renders the device settings screen: the public composable hands a DeviceSettingsViewModel's
 * state and callbacks to a private stateless overload. That overload picks loading, error, empty
 * or list content from the screen state's AsyncOperationState. The list is grouped by home and
 * shows each device as a clickable row with an icon, a name, a subtitle chosen by connection
 * state, and a chevron. Adding a device is offered from the top bar except in the error state, and
 * from a button on the empty screen. The previews feed sample data through the same stateless
 * overload with a no-op router and callbacks.
 */
package com.cymetor.app.ui.screen.settings.devicesettings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.app.convert.asLabel
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.ListItemText
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.EmptyScreen
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.app.ui.util.preview.NoOpRouter
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HomeDevices
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.AsyncOperationState

@Composable
fun DeviceSettingsScreen(
    router: Router,
    viewModel: DeviceSettingsViewModel,
    snackbarDataState: SnackbarDataState,
) {
    // Runs on every recomposition, so the view model always holds the router most recently passed
    // to this screen.
    viewModel.router = router
    // The last three arguments are positional, so their order must match tryAgainAction,
    // onDeviceClicked and onAddDeviceClicked in the private overload; a swap would still compile
    // wherever the function types match.
    DeviceSettingsScreen(
        router,
        screenState = viewModel.screenState,
        networkObserver = viewModel.networkObserver,
        snackbarDataState = snackbarDataState,
        viewModel::getDevices,
        viewModel::onDeviceClicked,
        viewModel::onAddDeviceClicked,
    )
}

@Composable
private fun DeviceSettingsScreen(
    router: Router,
    screenState: DeviceSettingsScreenState,
    networkObserver: NetworkObserver,
    snackbarDataState: SnackbarDataState,
    tryAgainAction: () -> Unit,
    onDeviceClicked: (Device) -> Unit,
    onAddDeviceClicked: () -> Unit,
) {
    Scaffold(
        topBar = {
            TitleAppBar(
                title = R.string.devicesTitle.asString(),
                action = if (screenState.state is AsyncOperationState.Error) {
                    // While loading has failed, the top bar shows no add action; both InProgress
                    // and Success show it.
                    null
                } else {
                    TitleAppBarAction.IconAction(
                        iconResId = R.drawable.ic_add_plus,
                        iconDescription = R.string.addDeviceButtonTitle.asString(),
                        onClick = onAddDeviceClicked,
                    )
                },
                showNavigationIcon = true,
                onBackClick = { router.goBack() },
            )
        },
    ) { paddings ->
        val scope = rememberCoroutineScope()
        // The presenter is bound to the host state and to a coroutine scope remembered in this
        // composition, so snackbars shown through it are tied to this screen's lifetime.
        val snackbarPresenter = rememberSnackbarPresenter(snackbarDataState.hostState, scope)
        Box(
            modifier = Modifier
                .padding(paddings)
                .padding(bottom = Size.DOUBLE_SPACING),
            contentAlignment = Alignment.TopStart,
        ) {
            // InProgress and Error are matched as single values, while Success needs an is-check
            // because it carries the loaded data.
            when (screenState.state) {
                AsyncOperationState.InProgress -> {
                    DownloadingDevicesList()
                }

                AsyncOperationState.Error -> {
                    with(screenState) {
                        // Both error views retry through the same tryAgainAction, which is the
                        // view model's getDevices in the public entry point; only the presentation
                        // differs.
                        if (shouldShowNetworkError) {
                            NetworkError(onTryAgain = tryAgainAction) {}
                        } else {
                            GenericError(onTryAgain = tryAgainAction)
                        }
                    }
                }

                is AsyncOperationState.Success -> {
                    // The connectivity check is composed only once data has loaded, so the loading
                    // and error states never show its snackbar.
                    CheckInternetConnectionError(
                        networkObserver = networkObserver,
                        snackbarDataState = snackbarDataState,
                        snackbarPresenter = snackbarPresenter,
                    )

                    val devicesHomes = screenState.state.data
                    // An empty result shows an empty screen instead of a blank list. Its button
                    // calls the same onAddDeviceClicked as the top bar icon.
                    if (devicesHomes.isEmpty()) {
                        EmptyScreen(
                            image = R.drawable.ic_add_device,
                            headlineResId = R.string.noDevicesTitle,
                            bodyResId = R.string.noDevicesSubtitle,
                            buttonResId = R.string.addDeviceButtonTitle2,
                            onClick = onAddDeviceClicked,
                        )
                    } else {
                        // connectionStateMap is keyed by serial number; DeviceList resolves each
                        // device against it.
                        DeviceList(
                            list = devicesHomes,
                            map = screenState.connectionStateMap,
                            onDeviceClicked = onDeviceClicked,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun DownloadingDevicesList() {
    DownloadingBox()
}

@Composable
private fun DeviceList(
    list: List<HomeDevices>,
    map: Map<String, Boolean>,
    onDeviceClicked: (Device) -> Unit,
) {
    LazyColumn {
        // Each lazy item is one home, and all of that home's devices are composed inside that
        // single item, so a home's rows are never composed one by one.
        items(list) { homeDevices ->
            homeDevices.devices.forEach { device ->
                // Connection state is looked up by the device's serial number
                val isConnected = map[device.id.serialNumber] ?: false
                // A device with no map entry counts as disconnected. For example, with map
                // {"2960000002" to true}, that device shows its home's name, while every other
                // device shows its type label.
                DeviceItem(
                    icon = device.type.asAddDeviceIcon(),
                    title = device.name,
                    subtitle = if (isConnected) homeDevices.homeName else device.type.asLabel(),
                    onClick = { onDeviceClicked(device) },
                )
            }
        }
    }
}

/**
 * This is a reusable row with a leading icon, two lines of text and a trailing chevron. The whole
 * row forwards taps to onClick.
 */
@Composable
internal fun DeviceItem(
    @DrawableRes icon: Int,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // clickable is applied before padding, so the touch target and ripple cover the padded area.
    // The click label gives screen readers a description of the action.
    Row(
        modifier = Modifier
            .clickable(
                onClickLabel = R.string.accessibilityDeviceItemOnClickLabel.asString(),
                onClick = onClick,
            )
            .padding(all = Size.DOUBLE_SPACING),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The fixed-width box keeps the titles aligned in every row, whatever the width of each
        // device's icon.
        Box(
            modifier = Modifier
                .width(Size.DeviceSettingScreen.LEADING_ICON_BOX_WIDTH)
                .fillMaxHeight(),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is decorative, since the title names the device. It is tinted with
            // surfaceTint to match the chevron.
            Image(
                imageVector = ImageVector.vectorResource(id = icon),
                contentDescription = null,
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint),
            )
        }

        // The column is the row's only weighted child, so it takes all width left after the icon
        // box and the chevron; the 0.6f value does not matter on its own.
        Column(
            modifier = Modifier
                .weight(0.6f)
                .padding(start = Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ListItemText(text = title)
            ListItemSecondaryText(text = subtitle)
        }

        // The trailing chevron is a decorative hint that the row opens more detail, so it has no
        // content description.
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_chevron_right),
            contentDescription = null,
            alignment = Alignment.CenterEnd,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint),
        )
    }
}

/**
 * This preview renders the Success branch with non-empty data, which produces the grouped device
 * list.
 */
@Preview
@Composable
private fun DeviceSettingsScreenPreview() {
    DeviceSettingsScreen(
        router = NoOpRouter(),
        screenState = DeviceSettingsScreenState(
            state = AsyncOperationState.Success(previewHomesDevices()),
        ),
        networkObserver = MockNetworkObserver(),
        snackbarDataState = SnackbarDataState(SnackbarHostState()),
        tryAgainAction = noOpFunction(),
        onDeviceClicked = noOpValueFunction<Device>(),
        onAddDeviceClicked = noOpFunction(),
    )
}

/**
 * An empty Success list drives the EmptyScreen branch instead of DeviceList.
 */
@Preview
@Composable
private fun DeviceSettingsEmptyPreview() {
    DeviceSettingsScreen(
        router = NoOpRouter(),
        screenState = DeviceSettingsScreenState(
            state = AsyncOperationState.Success(emptyList()),
        ),
        networkObserver = MockNetworkObserver(),
        snackbarDataState = SnackbarDataState(SnackbarHostState()),
        tryAgainAction = noOpFunction(),
        onDeviceClicked = noOpValueFunction(),
        onAddDeviceClicked = noOpFunction(),
    )
}

/**
 * groupBy keeps groups in order of first appearance and relies on Home's equality. If the two
 * Home(id = "1234", name = "Location") values are equal, the four sample devices form three
 * groups: Location with two devices, Home and Basement.
 */
private fun previewHomesDevices() =
    previewDevicesValue().groupBy { it.home }.map { entry ->
        HomeDevices(entry.key.name, entry.value)
    }

/**
 * The first and third devices share serial number 2960000000, so a single connection map entry
 * would set the subtitle of both rows.
 */
private fun previewDevicesValue() =
    listOf(
        Device(
            id = DeviceId.fromSerialNumber("2960000000"),
            type = DeviceType.WAVE,
            home = Home(id = "1234", name = "Location"),
            roomName = "Room",
            firmwareVersion = null,
            measurementStarted = null,
            isSetupNecessary = false,
        ),
        Device(
            id = DeviceId.fromSerialNumber("2960000002"),
            type = DeviceType.VIEW_PLUS,
            home = Home(id = "1234", name = "Home"),
            roomName = "Bedroom",
            firmwareVersion = null,
            measurementStarted = null,
            isSetupNecessary = false,
        ),
        Device(
            id = DeviceId.fromSerialNumber("2960000000"),
            type = DeviceType.VIEW_PLUS,
            home = Home(id = "1234", name = "Location"),
            roomName = "Bedroom2",
            firmwareVersion = null,
            measurementStarted = null,
            isSetupNecessary = false,
        ),
        Device(
            id = DeviceId.fromSerialNumber("2960000010"),
            type = DeviceType.VIEW_PLUS,
            home = Home(id = "1234", name = "Basement"),
            roomName = "Bedroom1",
            firmwareVersion = null,
            measurementStarted = null,
            isSetupNecessary = false,
        ),
    )
