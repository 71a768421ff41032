/*
 * Wraps ARouter navigation by path or by a prebuilt Postcard.
 */
package com.quararen.prouter

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/** Navigation through ARouter; the pages behind these routes are not in this code. */
object RouterHelper {
    fun navigate(context: Context?, postcard: Postcard) {
        postcard.navigation(context)
    }

    /**
     * Builds the Postcard for the path and delegates to the other overload.
     */
    fun navigate(context: Context?, path: String) {
        navigate(context, ARouter.getInstance().build(path))
    }

    /**
     * Opens a page only if a route is registered under this path.
     */
    fun openSearch(context: Context) {
        navigate(context, "/search/search")
    }
}
