package ba.localpoint.view.custom

import android.view.View

/**
 * Used for setting a [BannerView] configuring its
 * visibility depending on the result of its loading.
 * */
interface BannerViewPresenter {
    fun loadBanner(bannerView: BannerView) {
        // Hidden until the page finishes loading, and stays hidden on error or when banners are
        // disabled.
        bannerView.visibility = View.GONE
        bannerView.load(
            {
                bannerView.visibility = View.VISIBLE
            },
            {
                bannerView.visibility = View.GONE
            })
    }
}
