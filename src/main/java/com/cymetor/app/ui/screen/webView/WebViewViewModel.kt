package com.cymetor.app.ui.screen.webView

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import com.cymetor.app.R
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.Logger
import com.cymetor.lib.logging.message.NetworkLogMessage
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.usecase.CymetorSystemTipsUseCase
import com.cymetor.shared.usecase.ECommerceUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val HOSTNAME = "hostname"

private const val QUERY_PARAMS = "query_params"

private const val UNKNOWN = "(unknown)"

/**
 * ViewModel for the Web View screen.
 */
class WebViewViewModel(
    /**
     * The [UrlName] being viewed
     */
    val urlName: UrlName,
) : ViewModel(), KoinComponent {
    /**
     * Logger.
     */
    private val logger = Logger(WebViewViewModel::class.java.simpleName)

    /**
     * Injected.
     */
    private val cymetorSystemTipsUseCase by inject<CymetorSystemTipsUseCase>()

    /**
     * Injected.
     */
    private val eCommerceUseCase by inject<ECommerceUseCase>()

    /**
     * Injected.
     */
    internal val networkObserver by inject<NetworkObserver>()

    /**
     * Reading the injected delegate here resolves CymetorSystemTipsUseCase at construction, even
     * for e-commerce pages.
     */
    private val tipsUseCase = cymetorSystemTipsUseCase

    /**
     * True when we're viewing an e-commerce page.
     */
    val isECommerce = urlName == UrlName.ECOMMERCE || urlName == UrlName.ECOMMERCE_WAVE_ENHANCE

    /**
     * The last detected error, or null if there is none.
     */
    private val _error = MutableStateFlow<WebResourceError?>(null)

    /**
     * The last detected error, or null if there is none.
     */
    val error: StateFlow<WebResourceError?> = _error.asStateFlow()

    /**
     * URL to load in the WebView.
     *
     * This property is not immutable, as it is set to the failing URL in case of error.
     */
    var loadingUrl: Uri = when (urlName) {
        // With no else branch, a new UrlName entry does not compile until it is mapped here and in
        // screenTitle.
        UrlName.TIPS -> tipsUseCase.tipsUrl()
        UrlName.ECOMMERCE -> eCommerceUseCase.url()
        UrlName.ECOMMERCE_WAVE_ENHANCE -> eCommerceUseCase.url(DeviceType.WAVE_ENHANCE)
        UrlName.CALIBRATION_0_DAY -> tipsUseCase.calibrationUrl01()
        UrlName.CALIBRATION_3_DAYS -> tipsUseCase.calibrationUrl03()
        UrlName.CALIBRATION_7_DAYS -> tipsUseCase.calibrationUrl07()
        UrlName.CALIBRATION_DONE_CO2 -> tipsUseCase.sensorCalibrationDoneCo2()
        UrlName.CALIBRATION_DONE_RADON -> tipsUseCase.sensorCalibrationDoneRadon()
        UrlName.CALIBRATION_DONE_VOC -> tipsUseCase.sensorCalibrationDoneVoc()
    }.toUri()

    /**
     * The window title.
     */
    val screenTitle: Int = when (urlName) {
        UrlName.TIPS,
        UrlName.CALIBRATION_0_DAY,
        UrlName.CALIBRATION_3_DAYS,
        UrlName.CALIBRATION_7_DAYS -> R.string.settingsTipsAboutCymetorSystemTitle

        UrlName.ECOMMERCE,
        UrlName.ECOMMERCE_WAVE_ENHANCE -> R.string.ecommerceBuyDeviceTitle

        UrlName.CALIBRATION_DONE_CO2 -> R.string.sensorTypeCo2
        UrlName.CALIBRATION_DONE_RADON -> R.string.sensorTypeRadonShort
        UrlName.CALIBRATION_DONE_VOC -> R.string.sensorTypeVocShort
    }

    /**
     * Logs that the WebView is showing [uri].
     *
     * @return Always false.
     */
    fun onLoaded(uri: Uri): Boolean {
        // A null scheme, path or host, as in a relative URI, is logged as "(unknown)".
        logger.info(NetworkLogMessage(
            method = uri.scheme ?: UNKNOWN,
            path = uri.path ?: UNKNOWN,
            message = "WebView is showing now.",
            args = listOf(LogArg(HOSTNAME, uri.host ?: UNKNOWN), LogArg(QUERY_PARAMS, queryParameters(uri)))))
        return false
    }

    /**
     * Record any redirection.
     */
    fun onRedirect(uri: Uri) {
        logger.info(NetworkLogMessage(
            method = uri.scheme ?: UNKNOWN,
            path = uri.path ?: UNKNOWN,
            message = "WebView redirection action detected.",
            args = listOf(LogArg(QUERY_PARAMS, queryParameters(uri)))))
    }

    /**
     * Use this when the WebView receives an error.
     */
    fun onError(request: WebResourceRequest, error: WebResourceError) {
        // The path carries the whole URL with its query, unlike onLoaded, which logs only the
        // path.
        logger.error(NetworkLogMessage(
            method = request.method,
            path = "${request.url}",
            message = "WebView error detected.",
            args = listOf(LogArg(QUERY_PARAMS, queryParameters(request.url)), LogArg("code", error.errorCode))),
            asThrowable(error))
        // The next load retries the failing request URL, which can differ from the initial page,
        // for example after a redirect.
        loadingUrl = request.url
        // Set after loadingUrl, so a collector reacting to the error already reads the failing
        // URL.
        _error.value = error
    }

    /**
     * Clears the error so that the page can be loaded again.
     */
    fun tryAgain() {
        // loadingUrl keeps the value set by onError, so a retry reloads the failed URL, not the
        // start page.
        _error.value = null
    }

    /**
     * @return [error] as an exception, carrying its description.
     */
    @Suppress("FunctionName")
    private fun asThrowable(error: WebResourceError): Throwable =
        RuntimeException("${error.description}")

    /**
     * @return All query parameters in an [Uri] as a Map, or null if none were found.
     */
    @Suppress("FunctionName")
    private fun queryParameters(uri: Uri?): Map<String, String>? =
        if ((uri == null) || uri.isOpaque || !uri.queryParameterNames.any()) {
            // Short-circuit order matters here: Android's Uri throws on queryParameterNames for an
            // opaque URI such as "mailto:a@b", so isOpaque is checked first.
            null
        } else {
            with(mutableMapOf<String, String>()) {
                // A repeated key keeps only its first, decoded value: "?a=1&a=2" gives {a=1}.
                uri.queryParameterNames.forEach { key ->
                    uri.getQueryParameter(key)?.let { value ->
                        this[key] = value
                    }
                }
                this
            }
        }
}
