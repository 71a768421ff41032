/*
 * Width animation that rewrites layoutParams.width and asks for layout on every frame.
 */
package com.quararen.base.weigdt

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/** Animates the view's width from fromWidth (-1: its current width) to toWidth. */
class ViewFlipperWidthAnimation(private val view: View, fromWidth: Int, private val toWidth: Int) : Animation() {
    /**
     * Resolved when the animation is built, so a view that has not been measured yet starts from
     * 0.
     */
    private val fromWidth = if (fromWidth == -1) view.width else fromWidth

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Linear in the interpolated time: going from 100 to 300, a time of 0.5 gives 200.
        view.layoutParams.width = (fromWidth + (toWidth - fromWidth) * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds() = true
}
