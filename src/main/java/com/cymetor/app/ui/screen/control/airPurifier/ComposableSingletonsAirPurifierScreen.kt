/*
 * Holds composable lambdas used on the air purifier screen. They are a loading view, remove and
 * add icons tinted with the theme's onPrimary color, and a complete AirPurifierScreen in the
 * Disconnected state built from fixed values. As object vals, each lambda is allocated once and
 * reused. The loading and icon lambdas take ColumnScope or BoxScope receivers, so they can only be
 * passed where that scope is supplied.
 */
package com.cymetor.app.ui.screen.control.airPurifier

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.navigation.compose.rememberNavController
import com.cymetor.app.R
import com.cymetor.app.ui.RouterImpl
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.domain.model.airPurifier.AirPurifierLedMode
import com.cymetor.shared.domain.model.airPurifier.AirPurifierOperationalMode
import com.cymetor.shared.domain.model.airPurifier.AirPurifierSpeed

/**
 * ComposableSingletons class to cache Composables and provide access to them via singletons.
 */
internal object `ComposableSingletons$AirPurifierScreenKt` {
  /**
   * Keep copies of all Composables declared in this file.
   */
  internal val `lambda$_609717997`: @Composable ColumnScope.() -> Unit = @Composable {
    // The ColumnScope receiver is required by the lambda's type but not used by LoadingScreen.
    LoadingScreen()
  }

  internal val `lambda$_2081128409`: @Composable BoxScope.() -> Unit = @Composable {
    // A null contentDescription marks the icon as decorative for accessibility services. The tint
    // is read from MaterialTheme during composition, so it follows the current color scheme.
    Image(painter = painterResource(id = R.drawable.ic_sign_remove),
        contentDescription = null, contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary))
  }

  internal val `lambda$_51295137`: @Composable BoxScope.() -> Unit = @Composable {
    // Same drawing as the remove icon, differing only in the drawable.
    Image(painter = painterResource(id = R.drawable.ic_sign_add),
        contentDescription = null, contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary))
  }

  internal val `lambda$174093149`: @Composable () -> Unit = @Composable {
    // rememberNavController keeps one controller across recompositions for RouterImpl. The config
    // uses AUTO mode, LEVEL_1 for all four speeds and LED ON, and "Renew" is passed as a plain
    // string.
    AirPurifierScreen(noOpFunction(), RouterImpl(rememberNavController()),
        AirPurifierControlScreenState.Disconnected(AirPurifierConfigDelta(),
        AirPurifierConfig(AirPurifierOperationalMode.AUTO, AirPurifierSpeed.LEVEL_1,
        AirPurifierSpeed.LEVEL_1, AirPurifierSpeed.LEVEL_1, AirPurifierSpeed.LEVEL_1, false,
        AirPurifierLedMode.ON, true, true, 100)), "Renew", {
    }, { }, {
    }, {
      // The last callback always returns true, and the other three have empty bodies.
      true
    })
  }
}
