/*
 * Builds the top app bar for the devices screen from callbacks and data captured when the instance
 * is constructed. Calling the instance inside a BoxWithConstraintsScope renders TitleAppBarNew
 * with three parts: a home-picker title limited to the scope's maxWidth, an optional referral gift
 * icon, and a dropdown. The dropdown's two entries call the add-device callback and the e-commerce
 * callback.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.cymetor.app.R
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.component.DropdownItem
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.TitleAppBarNew
import com.cymetor.shared.domain.model.Home

internal class TopBarContent(
    private val onReferralClicked: (() -> Unit)?,
    private val referralLabel: String?,
    private val onAddDeviceAction: () -> Unit,
    private val onECommerceClicked: () -> Unit,
    private val homes: List<Home>,
    private val selectedHome: Home,
    private val onChangeGlobalHome: (Home) -> Unit,
    private val onAddHomeClicked: () -> Unit
) {

    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The wrapper is remembered with onAddDeviceAction as its key, so the same lambda instance
        // is reused across recompositions until that callback changes.
        val onAddDeviceClicked = remember(onAddDeviceAction) { { onAddDeviceAction() } }
        TitleAppBarNew(
            title = {
                AppBarTitle(
                    maxWidth = scope.maxWidth,
                    homes = homes,
                    selectedHome = selectedHome,
                    onHomeSelected = onChangeGlobalHome,
                    onAddHomeClicked = onAddHomeClicked
                )
            },
            modifier = Modifier.fillMaxWidth(),
            action = onReferralClicked?.let {
                // The referral action is created only when onReferralClicked is non-null, and a
                // null referralLabel gives an empty icon description.
                TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_referral_gift,
                    iconDescription = referralLabel.orEmpty(),
                    onClick = it
                )
            },
            endAction = dropdownMenuAction(
                onAddDeviceClicked = onAddDeviceClicked,
                onECommerceClicked = onECommerceClicked
            )
        )
    }
}

@Composable
private fun dropdownMenuAction(
    onAddDeviceClicked: () -> Unit,
    onECommerceClicked: () -> Unit,
) = TitleAppBarAction.DropdownAction(
    iconResId = R.drawable.ic_add_device,
    iconDescription = asString(R.string.addDeviceButtonTitle),
    items = listOf(
        DropdownItem(asString(R.string.addDeviceButtonTitle), R.drawable.ic_add_plus, null, onAddDeviceClicked),
        DropdownItem(asString(R.string.ecommerceBuyDeviceTitle), R.drawable.ic_shopping_cart, null, onECommerceClicked),
    ),
)
