/*
 * Small Glide helpers that load a URL into an ImageView, with the request tied to the given
 * context's lifecycle.
 */
package com.quararen.base.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    fun loadImageWithPlaceholder(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
        // placeholder is a drawable resource id, shown until the image arrives.
        Glide.with(context).load(url).placeholder(placeholder).into(imageView)
    }
}
