/*
 * Shows a page in a web view under a title taken from the intent, falling back to a default
 * string. newIntent puts the "url" and "title" extras that onCreate reads, and a blank or missing
 * url hides the web view and shows the empty message instead. Subclasses can change the title by
 * overriding pageTitle.
 */
package com.solnotor.mywellness.v2.features.facility.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solnotor.mywellness.R

/** A facility's web page: its url in a web view under its title; an empty url shows a plain message. */
open class FacilityWebViewActivity : AppCompatActivity() {

    /**
     * A null "title" extra, which newIntent writes when it is given a null title, falls back to
     * the default string.
     */
    protected open fun pageTitle(): CharSequence = intent.getStringExtra("title") ?: getString(R.string.facility_web_view_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facility_web_view)
        title = pageTitle()
        findViewById<TextView>(R.id.textWebPageTitle).text = title
        val url = intent.getStringExtra("url").orEmpty()
        val page = findViewById<WebView>(R.id.webViewPage)
        // Covers both a missing extra, which orEmpty turns into "", and a url made only of spaces.
        if (url.isBlank()) {
            page.visibility = View.GONE
            findViewById<View>(R.id.textWebPageEmpty).visibility = View.VISIBLE
        } else {
            // Links open in the same view.
            page.webViewClient = WebViewClient()
            page.loadUrl(url)
        }
    }

    companion object {
        fun newIntent(context: Context, url: String, title: String?) =
            Intent(context, FacilityWebViewActivity::class.java).putExtra("url", url).putExtra("title", title)
    }
}
