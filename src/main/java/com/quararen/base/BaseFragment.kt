/*
 * Base fragment with a fixed setup order: inflate getLayoutId, set the @vm fields through the
 * generated binding, then run initViews, initViewData, initListener and initData in that order.
 */
package com.quararen.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun initViewData() {}

    open fun initListener() {}

    open fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first: hooks such as CommonRecyclerFragment.initViews reach lateinit view
        // models that only the binding sets.
        bindVms()
        initViews()
        initViewData()
        initListener()
        initData()
    }

    /**
     * Runs the `<Fragment>_vmBinding` of this class, if there is one, so the `@vm` fields are set
     * before the hooks read them.
     */
    private fun bindVms() {
        val binding = try {
            // A fragment without @vm fields has no binding class, so returning quietly is the
            // normal case.
            Class.forName(javaClass.name + "_vmBinding")
        } catch (e: ClassNotFoundException) {
            return
        }
        // getMethod matches the parameter type exactly, so bind must take this very subclass; the
        // binding needs a public no-arg constructor, and any other reflection failure is thrown.
        binding.getMethod("bind", javaClass).invoke(binding.newInstance(), this)
    }
}
