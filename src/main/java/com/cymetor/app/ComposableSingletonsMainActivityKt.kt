package com.cymetor.app

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.NavGraph
import com.cymetor.app.ui.res.CymetorTheme

internal object ComposableSingletonsMainActivityKt {
  /**
   * Kept as a single stored lambda so each composition reuses the same instance instead of
   * allocating one.
   */
  internal val navGraphContent: @Composable () -> Unit =
    @Composable
    {
      NavGraph()
    }

  // Root content: the navigation graph wrapped in the app theme
  internal val mainContent: @Composable () -> Unit =
    @Composable
    {
      CymetorTheme {
        navGraphContent()
      }
    }
}
