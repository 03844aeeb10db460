/*
 * Robolectric screen tests for the PDF viewer and the support request form, run through the real
 * activity lifecycle. Behaviour is set by changing the shared Config and User singletons before
 * each start. The support tests run a local ApiServer, point Config.apiUrl at it and stop it after
 * each test. Listener callbacks and the send completion are posted to the main looper, so the
 * looper is idled after every input.
 */
package ba.localpoint

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar

import ApiServer
import ba.localpoint.model.pdf.PDF
import ba.localpoint.model.user.User
import ba.localpoint.utils.config.Config
import ba.localpoint.view.pdf.PDFActivity
import ba.localpoint.view.pdf.PDFFragment
import ba.localpoint.view.support.ReqType
import ba.localpoint.view.support.SupportRequestActivity

import java.lang.reflect.Proxy

import kotlinx.android.synthetic.main.activity_pdfarticle.*
import kotlinx.android.synthetic.main.activity_support_request.*
import kotlinx.android.synthetic.main.item_support_request.*

import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PDFActivityTest {
    private val pdf = PDF(7, "2019-03-05", "https://publisher.example/7.pdf")

    /**
     * Passes the PDF in the "pdf" extra; setup() carries the activity through create, start and
     * resume, so the fragment and its WebView exist when it returns.
     */
    private fun start() = Robolectric.buildActivity(PDFActivity::class.java, Intent().putExtra("pdf", pdf)).setup().get()

    @Test
    fun showsTheEditionUnderItsDate() {
        // The title follows Config.language at start: 2019-03-05 gives "5 March 2019" for en and
        // "5 mart 2019" for bs.
        Config.language = "en"
        val activity = start()
        assertEquals("5 March 2019", activity.title)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.pdf_container) as PDFFragment
        assertEquals(pdf.url, shadowOf(fragment.view as WebView).lastLoadedUrl)
        // The screen name is followed by the params map, formatted the way AnalyticsTracker logs
        // it.
        assertEquals("PDFActivity {pdfId=7}", ShadowLog.getLogsForTag("AnalyticsTracker").last().msg)
        // The toolbar's home item must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
        Config.language = "bs"
        assertEquals("5 mart 2019", start().title)
    }

    @Test
    fun bannerFollowsItsPageAndOpensThePublisher() {
        Config.banner.enabled = true
        var banner = start().pdf_adView
        assertEquals(Config.banner.url, shadowOf(banner).lastLoadedUrl)
        // The banner stays hidden until its page finishes loading.
        assertEquals(View.GONE, banner.visibility)
        val client = shadowOf(banner).webViewClient
        client.onPageFinished(banner, Config.banner.url)
        assertEquals(View.VISIBLE, banner.visibility)
        // A proxy whose every method returns false stands in for the failed request.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> false } // isForMainFrame() false
        client.onReceivedError(banner, request as WebResourceRequest, null)
        // After an error, a finished page leaves the banner hidden.
        client.onPageFinished(banner, Config.banner.url)
        assertEquals(View.GONE, banner.visibility)
        for (action in 0..2) banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0)) // down, up, move
        // True means the WebView does not navigate to the link itself.
        assertTrue(client.shouldOverrideUrlLoading(banner, "https://elsewhere.example"))
        // The touch and the overridden link together must have started exactly two view intents,
        // both to the publisher's home rather than the clicked url, each with
        // FLAG_ACTIVITY_NEW_TASK as its only flag.
        repeat(2) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://publisher.example", intent.dataString)
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        // With the banner off, nothing loads and the banner stays hidden.
        Config.banner.enabled = false
        banner = start().pdf_adView
        assertNull(shadowOf(banner).lastLoadedUrl)
        assertEquals(View.GONE, banner.visibility)
    }
}

@RunWith(RobolectricTestRunner::class)
class SupportRequestActivityTest {
    private val api = ApiServer()
    private lateinit var activity: SupportRequestActivity
    private val send get() = activity.support_request_toolbar.menu.findItem(R.id.action_send)
    /**
     * The SVProgressHUD stub adds its ProgressBar as the content frame's second child, so a
     * ProgressBar there means the spinner is showing.
     */
    private val spinnerShown get() = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(1) is ProgressBar

    @After
    fun stopTheApi() = api.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * User.email is read when the form view is created, so it has to be set before the activity
     * starts.
     */
    private fun start(email: String = "") {
        User.email = email
        Config.apiUrl = api.url
        activity = Robolectric.buildActivity(SupportRequestActivity::class.java).setup().get()
        idle()
    }

    /**
     * A null email leaves the email field unchanged; the description is always replaced.
     */
    private fun type(description: String, email: String? = null) {
        email?.let { activity.support_request_email.setText(it) }
        activity.support_request_description.setText(description)
        idle()
    }

    @Test
    fun sendsTheRequestToTheApi() {
        start()
        activity.support_request_title.setSelection(2)
        type("Banner & edition", "reader@example.com")
        activity.support_request_toolbar.menu.performIdentifierAction(R.id.action_send, 0)
        assertTrue(spinnerShown)
        // Polls up to 500 times at 20 ms, about 10 s, idling the looper each time so the posted
        // completion can hide the spinner.
        for (i in 1..500) if (spinnerShown) Thread.sleep(20).also { idle() }
        assertFalse(spinnerShown)
        // The server must get exactly one form: spinner index 2 is sent as type "2", and the & in
        // the message comes back decoded.
        assertEquals(listOf(mapOf("message" to "Banner & edition", "email" to "reader@example.com", "type" to "2")), api.requests)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sendNeedsEmailAndDescriptionAndEachTitleSetsTheType() {
        start()
        type("Hello")
        // Send is enabled only when both the email and the description hold non-blank text;
        // whitespace alone counts as empty.
        assertFalse(send.isEnabled)
        type("Hello", "reader@example.com")
        assertTrue(send.isEnabled)
        type("Hello", "   ")
        assertFalse(send.isEnabled)
        type(" ", "reader@example.com")
        assertFalse(send.isEnabled)
        // A new form starts as SUPPORT, and each spinner position selects the ReqType with that
        // value.
        assertEquals(ReqType.SUPPORT, activity.reqType)
        for (type in ReqType.values()) {
            activity.support_request_title.setSelection(type.value)
            idle()
            assertEquals(type, activity.reqType)
        }

        // Starting again with a signed-in user prefills the email, so a description alone is
        // enough to enable send.
        start("signed.in@example.com")
        assertEquals("signed.in@example.com", activity.support_request_email.text.toString())
        type("Hello")
        assertTrue(send.isEnabled)
    }
}
