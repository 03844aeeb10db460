package com.bigkoo.svprogresshud

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar

/** Stand-in for the SVProgressHUD library (not served): a spinner over the activity's content. */
class SVProgressHUD(private val activity: Activity) {
    private val spinner = ProgressBar(activity)

    fun show() {
        dismiss()
        activity.addContentView(spinner, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
    }

    fun dismiss() {
        (spinner.parent as? ViewGroup)?.removeView(spinner)
    }
}
