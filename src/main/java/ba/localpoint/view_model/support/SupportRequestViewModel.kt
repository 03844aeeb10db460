/*
 * Posts a support request to the API's /support path on a background thread, then runs the
 * completion on the main thread. The three fields are URL-encoded into one query string, which
 * becomes the request body. IO failures are only logged.
 */
package ba.localpoint.view_model.support

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.ViewModel

import ba.localpoint.utils.config.Config

import java.io.IOException
import java.net.URL

import kotlin.concurrent.thread

class SupportRequestViewModel : ViewModel() {
    /** [completion] runs on the main thread, answered or failed. */
    fun send(message: String, email: String, type: String, completion: () -> Unit) {
        val form = Uri.Builder().appendQueryParameter("message", message).appendQueryParameter("email", email)
            .appendQueryParameter("type", type).build().encodedQuery!!
        thread {
            try {
                URL("${Config.apiUrl}/support").openConnection().run {
                    // With doOutput set, getOutputStream makes HttpURLConnection send a POST.
                    doOutput = true
                    getOutputStream().use { it.write(form.toByteArray()) }
                    // Asking for the response sends the request and waits for the reply, so
                    // completion runs after the server has answered.
                    getInputStream().close()
                }
            } catch (e: IOException) {
                Log.w("SupportRequestViewModel", e)
            }
            Handler(Looper.getMainLooper()).post(completion)
        }
    }
}
