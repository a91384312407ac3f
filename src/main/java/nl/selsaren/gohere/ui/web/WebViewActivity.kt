/*
 * Shows a web page inside the app under a toolbar titled by the caller. Callers use start, which
 * puts the URL and title into the Intent, and onCreate copies them into companion fields before
 * building the toolbar and the WebView. The WebView runs JavaScript and hides a loader once a page
 * finishes.
 */
package nl.selsaren.gohere.ui.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.radr.app.R
import nl.selsaren.gohere.extensions.enableHomeUp
import nl.selsaren.gohere.extensions.setupToolbar
import nl.selsaren.gohere.ui.common.BaseActivity

class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These companion fields are shared by every instance and must be filled before
        // setupWebView reads url.
        WebViewActivity.url = intent.getStringExtra("url")
        WebViewActivity.title = intent.getStringExtra("title")

        setContentView(R.layout.activity_view_web)

        val toolbar = findViewById<Toolbar>(R.id.webToolbar)
        // Home-up is enabled only when setupToolbar returns non-null.
        setupToolbar(toolbar, WebViewActivity.title)?.let { it.enableHomeUp() }

        setupWebView()
    }

    private fun setupWebView() {
        // The client is attached before loadUrl, so the first page's finish event reaches it.
        findViewById<WebView>(R.id.webWebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, pageUrl: String?)
            {
                super.onPageFinished(view, pageUrl)
                val bar = findViewById<ProgressBar>(R.id.webLoader)
                // Nothing shows the loader again, so later pages load without it.
                bar.visibility = View.GONE
            }
        }

        findViewById<WebView>(R.id.webWebView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webWebView).loadUrl(url)
    }

    override fun onBackPressed()
    {
        // Back walks the WebView history first and closes the screen only when none is left.
        if (findViewById<WebView>(R.id.webWebView).canGoBack()) {
            findViewById<WebView>(R.id.webWebView).goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        lateinit var url: String
        lateinit var title: String

        @JvmStatic
        fun start(activity: Activity, pageUrl: String, pageTitle: String) {
            val intent = Intent(activity, WebViewActivity::class.java)
            // The page URL and title travel as Intent extras, which onCreate reads into the static
            // fields, so a page recreated after a process restart still has them.
            intent.putExtra("url", pageUrl).putExtra("title", pageTitle)

            activity.startActivity(intent)
        }
    }
}
