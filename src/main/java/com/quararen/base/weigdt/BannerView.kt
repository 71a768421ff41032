/*
 * ViewFlipper that builds one cropped ImageView per banner and rotates them once started; taps go
 * to a listener set separately.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ViewFlipper
import com.quararen.base.been.BannerBean
import com.quararen.base.util.ImageLoader

/** Rotating banner: one page per BannerBean showing its picture; a tap hands over that bean. */
class BannerView(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs) {
    private var onBannerClick: ((BannerBean) -> Unit)? = null

    fun setOnBannerClickListener(listener: (BannerBean) -> Unit) {
        onBannerClick = listener
    }

    fun setData(list: List<BannerBean>) {
        // Clears earlier pages, so each call replaces the whole set.
        removeAllViews()
        for (bean in list) {
            val page = ImageView(context)
            page.scaleType = ImageView.ScaleType.CENTER_CROP
            // The title doubles as accessibility text, and HomeScreenTest also reads the banners
            // through it.
            page.contentDescription = bean.title
            // The listener is read at tap time, so it can be set before or after setData.
            page.setOnClickListener { onBannerClick?.invoke(bean) }
            ImageLoader.loadImage(context, bean.image, page)
            addView(page)
        }
    }

    fun start() {
        // Pages change every 3000 ms.
        flipInterval = 3000
        startFlipping()
    }
}
