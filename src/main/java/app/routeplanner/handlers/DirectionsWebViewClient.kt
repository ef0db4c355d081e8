/*
 * Counts in-flight WebView page loads so that a subclass's setup script runs only once, after the
 * last page has finished loading.
 */
package app.routeplanner.handlers

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import logging.ErrorLogger

import kotlin.math.max

/**
 * WebViewClient that counts pending page loads and runs [postInitJavascript] once the last one has finished
 */
abstract class DirectionsWebViewClient : WebViewClient() {
    var pendingLoads = 0

    final override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        ErrorLogger.log(error?.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning false lets the WebView load the URL itself, so a later onPageFinished balances
        // this increment.
        pendingLoads++
        return false
    }

    /**
     * Counts a load that never passed through shouldOverrideUrlLoading, such as the first load, so
     * the count goes from 0 to 1.
     */
    final override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) { pendingLoads = max(pendingLoads, 1) }

    final override fun onPageFinished(view: WebView?, url: String?) {
        // With two pending loads, the first finish leaves 1 and nothing runs; the second reaches 0
        // and runs the script.
        when (--pendingLoads) {
            0 -> postInitJavascript()
        }
    }

    abstract fun postInitJavascript()
}
