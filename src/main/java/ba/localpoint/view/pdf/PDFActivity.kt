/*
 * Shows one PDF that arrives in the launching intent under the key "pdf". It hosts a PDFFragment
 * for that PDF, titles the toolbar with the PDF's date in Config.language, loads a banner into
 * pdf_adView and records a screen view tagged with the PDF id. The fragment is added only on first
 * creation, and after recreation the fragment manager restores it.
 */
package ba.localpoint.view.pdf

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import ba.localpoint.R
import ba.localpoint.model.pdf.PDF
import ba.localpoint.utils.analytics.AnalyticsTracker
import ba.localpoint.utils.config.Config
import ba.localpoint.view.custom.BannerViewPresenter

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.activity_pdfarticle.*

class PDFActivity: AppCompatActivity(), BannerViewPresenter {
    private lateinit var pdfarticle: PDF
    private lateinit var pdfFragment: PDFFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdfarticle)
        setSupportActionBar(findViewById<Toolbar>(R.id.pdf_article_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)

        // Must run before setFragment and the date parsing, because both read pdfarticle.
        pdfarticle = intent.getParcelableExtra("pdf")
        // Skipped on recreation, so the restored fragment is not replaced by a second copy.
        if (savedInstanceState == null) { setFragment() }
        // The stored date must start in yyyy-MM-dd form, or SimpleDateFormat.parse throws a
        // ParseException.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale(Config.language))
        val date = formatter.parse(pdfarticle.date)

        val pdfDate = SimpleDateFormat("dd MMMM yyyy", Locale(Config.language)).format(date)
        // removePrefix strips only one leading zero from the day, so a day of 05 becomes 5 while
        // 15 stays 15.
        title = pdfDate.removePrefix("0")

        //banner ad
        loadBanner(pdf_adView)

        // Analytics
        AnalyticsTracker.trackScreenView(javaClass.simpleName, hashMapOf("pdfId" to pdfarticle.id))
    }

    private fun setFragment() {
        pdfFragment = PDFFragment.newInstance(pdfarticle)
        // commitNow attaches the fragment synchronously, before onCreate goes on.
        supportFragmentManager.beginTransaction().replace(R.id.pdf_container, pdfFragment, "FRAGMENT").commitNow()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return false
    }
}
