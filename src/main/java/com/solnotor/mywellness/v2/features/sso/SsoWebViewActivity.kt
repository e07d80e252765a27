/*
 * Shows an SSO-protected web page inside the app. onCreate reads the title and URL from the intent
 * extras, configures the WebView, then asks SsoViewModel for the tokenised URL and loads it when
 * the LiveData reports success. A loading indicator covers the token request, and the WebView is
 * made visible once a page finishes loading. Back walks the WebView history before leaving the
 * activity, while the toolbar home button closes it directly.
 */
package com.solnotor.mywellness.v2.features.sso

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.core.common.data.resource.DataCallback

internal class SsoWebViewActivity : BaseActivity() {
    private lateinit var viewModel: SsoViewModel

    /**
     * JavaScript and DOM and database storage are switched on for the pages. Wide viewport with
     * overview mode fits wide pages to the screen, and zoom controls let the user scale them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        with(findViewById<WebView>(ViewIds.webView).settings) {
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true

            databaseEnabled = true
            domStorageEnabled = true
        }

        findViewById<WebView>(ViewIds.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideLoading()
                findViewById<WebView>(ViewIds.webView).visibility = View.VISIBLE
                // The page title fills the action bar only when the activity's own title is empty.
                if (title.isNullOrEmpty()) {
                    supportActionBar?.title = view.title
                }
            }
        }
    }

    private fun loadSsoUrl(url: String) {
        viewModel.buildSsoUrl(this, url).observe(this, object : DataCallback<String>() {
            override fun onLoading() {
                showLoading()
            }

            // The code and message are ignored, so every failure shows the same error state.
            override fun onError(code: String?, message: String) {
                showError()
            }

            override fun onSuccess(data: String) {
                // The query holds the SSO token, so it is left out of the log
                Log.d(logTag, "loading ${Uri.parse(data).buildUpon().clearQuery().build()}")
                hideLoading()
                findViewById<WebView>(ViewIds.webView).loadUrl(data)
            }
        })
    }

    override fun onBackPressed() {
        if (findViewById<WebView>(ViewIds.webView).canGoBack()) {
            findViewById<WebView>(ViewIds.webView).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sso_web_view)
        setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), true, true, true)
        // Scoped to this activity through ViewModelProvider, so the same view model is returned
        // after a configuration change.
        viewModel = ViewModelProvider(this).get(SsoViewModel::class.java)
        supportActionBar?.title = intent.getStringExtra("extra_title") ?: ""
        // The intent must carry extra_url; if it is missing, !! throws and the activity fails
        // during creation.
        val url = intent.getStringExtra("extra_url")!!
        // The WebView is set up before the URL request starts, so its settings and client are in
        // place when onSuccess loads the page.
        setupWebView()
        loadSsoUrl(url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home closes the activity at once and skips the WebView history that onBackPressed
            // walks.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }
}
