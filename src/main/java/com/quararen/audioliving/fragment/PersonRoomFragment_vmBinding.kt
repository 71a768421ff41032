/*
 * Gives PersonRoomFragment a new RoomListVm; BaseFragment.bindVms finds this class by name and
 * calls bind.
 */
package com.quararen.audioliving.fragment

import com.hapi.vmannotation.VmCreateMode
import com.hipi.vm.createVm
import com.quararen.base.commonbz.RoomListVm

class PersonRoomFragment_vmBinding {
    fun bind(target: PersonRoomFragment) {
        target.roomVm = target.createVm(RoomListVm::class.java, VmCreateMode.FROM_NEW)
    }
}
