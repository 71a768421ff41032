/*
 * Gives HomeFragment a new BannerVm; BaseFragment.bindVms finds this class by name and calls bind.
 */
package com.quararen.audioliving.fragment

import com.hapi.vmannotation.VmCreateMode
import com.hipi.vm.createVm
import com.quararen.base.commonbz.BannerVm

class HomeFragment_vmBinding {
    fun bind(target: HomeFragment) {
        target.bannerVm = target.createVm(BannerVm::class.java, VmCreateMode.FROM_NEW)
    }
}
