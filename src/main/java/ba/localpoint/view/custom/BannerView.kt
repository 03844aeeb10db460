package ba.localpoint.view.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout

import ba.localpoint.App
import ba.localpoint.utils.dpToPixel
import ba.localpoint.utils.config.Config

/**
 * Custom [WebView] that displays a banner.
 *
 * Handles WebView as a clickable [BannerView]: any click, touch
 * or link opens a fixed page in the external browser. Configuring
 * banner parameters such as url and enabled is done in [Config].
 **/
class BannerView(context: Context, attr: AttributeSet) : WebView(context, attr) {

    init {
        layoutParams = AbsoluteLayout.LayoutParams(context, attr).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = dpToPixel(60)
        }

        setOnClickListener { openInBrowser() }
        // Returning true consumes every touch, so the page never receives input and the click
        // listener never fires; a tap opens the browser once, as the finger lifts.
        setOnTouchListener { _, event -> if (event.action == MotionEvent.ACTION_UP) openInBrowser(); true }
    }

    private var didLoad: ((BannerView) -> Unit)? = null
    private var didFailToLoad: ((BannerView) -> Unit)? = null

    fun load(didLoad: (BannerView) -> Unit, didFailToLoad: (BannerView) -> Unit) {
        this.didLoad = didLoad
        this.didFailToLoad = didFailToLoad
        // When banners are disabled nothing loads and neither callback ever runs.
        if (!Config.banner.enabled) return
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            private var failed = false

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!failed) didLoad(this@BannerView)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                failed = true
                didFailToLoad(this@BannerView)
            }

            // Both overloads are overridden because newer platform versions call the request form
            // and older ones the string form; returning true keeps every link out of this view.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                openInBrowser()
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                openInBrowser()
                return true
            }
        }
        loadUrl(Config.banner.url)
    }

    private fun openInBrowser() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://publisher.example")
        // Needed because the activity is started from the application context rather than an
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        App.context.startActivity(intent)
    }
}
