/*
 * Shows a dialog with cancelable turned off: the unlock image asks the router for the pay screen
 * and then closes the dialog, and the close button only closes it.
 */
package com.quararen.audioliving.dialog

import com.alibaba.android.arouter.launcher.ARouter
import com.fanqie.chat.R
import com.quararen.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_unlock_diamonds.*

/**
 * Desc:解锁钻石
 */
class UnlockDiamondsDialog : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_unlock_diamonds

    override fun initView() {
        setDialogCancelable(false)
        unlock_iv.setOnClickListener {
            //充值
            ARouter.getInstance().build("/app/pay").navigation()
            dismiss()
        }
        close_btn.setOnClickListener {
            dismiss()
        }
    }

}
