// Stand-in for the APM agent's hooks (NBSInstrumented, NBSActionInstrumentation): they record nothing.
package com.networkbench.agent.impl.instrumentation

import android.view.View

annotation class NBSInstrumented

object NBSActionInstrumentation {
    @JvmStatic
    fun onClickEventEnter(view: View?, listener: Any?) {}

    @JvmStatic
    fun onClickEventExit() {}

    @JvmStatic
    fun onPageSelectedEnter(position: Int, listener: Any?) {}

    @JvmStatic
    fun onPageSelectedExit() {}
}
