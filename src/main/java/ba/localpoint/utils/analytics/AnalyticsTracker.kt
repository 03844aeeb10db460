package ba.localpoint.utils.analytics

import android.util.Log

/** Stand-in for the analytics service, none here: logs each screen view. */
object AnalyticsTracker {
    fun trackScreenView(screen: String, params: Map<String, Any>) {
        Log.i("AnalyticsTracker", "$screen $params")
    }
}
