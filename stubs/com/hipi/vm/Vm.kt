// Stand-in for the view-model library: createVm and LifeCircleCallBack.
package com.hipi.vm

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.hapi.vmannotation.VmCreateMode

fun <T : ViewModel> Fragment.createVm(cls: Class<T>, mode: VmCreateMode): T {
    return ViewModelProvider(this).get(cls)
}

/** A result callback that delivers nothing once its lifecycle is destroyed. */
class LifeCircleCallBack<T>(
    private val lifecycle: Lifecycle,
    private val success: (T) -> Unit,
    private val failure: ((Exception) -> Unit)? = null
) {
    fun onSuccess(t: T) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) success(t)
    }

    fun onFailure(e: Exception) {
        if (lifecycle.currentState != Lifecycle.State.DESTROYED) failure?.invoke(e)
    }
}
