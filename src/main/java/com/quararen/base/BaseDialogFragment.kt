/*
 * Base for dialogs: a subclass gives its layout id and fills the view in initView, which runs once
 * the inflated view is attached.
 */
package com.quararen.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    /**
     * Sets DialogFragment.isCancelable, which decides whether back or an outside tap closes the
     * dialog.
     */
    fun setDialogCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
