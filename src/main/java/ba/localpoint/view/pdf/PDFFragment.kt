/*
 * Shows a PDF edition by loading its url into a plain WebView, which is the fragment's whole view.
 * newInstance stores the PDF under the "pdf" argument key, and onCreateView throws if that key is
 * missing.
 */
package ba.localpoint.view.pdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import ba.localpoint.model.pdf.PDF

class PDFFragment : Fragment() {
    companion object {
        fun newInstance(pdf: PDF) = PDFFragment().apply { arguments = Bundle().apply { putParcelable("pdf", pdf) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        WebView(inflater.context).apply { loadUrl(requireArguments().getParcelable<PDF>("pdf")!!.url) }
}
