/*
 * Application class that hands itself to the locale helper on startup.
 */
package com.cymetor.app

import android.app.Application
import com.cymetor.shared.util.SystemLocaleImpl
import org.koin.core.component.KoinComponent

class App : Application(), KoinComponent {

    override fun onCreate() {
        super.onCreate()
        // Runs only after super.onCreate has returned.
        SystemLocaleImpl.setApplication(this)
    }

}
