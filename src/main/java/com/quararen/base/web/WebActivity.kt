/*
 * Shows one web page full-screen in a WebView, titled from the launching intent; start builds that
 * intent.
 */
package com.quararen.base.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title extra leaves the title null.
        title = intent.getStringExtra(TITLE)
        // A missing url extra makes the WebView load the empty string.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra(URL) ?: "") })
    }

    companion object {
        private const val URL = "url"
        private const val TITLE = "title"

        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra(URL, url).putExtra(TITLE, title))
        }
    }
}
