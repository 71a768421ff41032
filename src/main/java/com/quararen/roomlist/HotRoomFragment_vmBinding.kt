/*
 * Fills both @vm fields of HotRoomFragment with new view models from createVm; it must run before
 * the fragment reads these lateinit fields.
 */
package com.quararen.roomlist

import com.hapi.vmannotation.VmCreateMode
import com.hipi.vm.createVm
import com.quararen.base.commonbz.MakingFriendsVm
import com.quararen.base.commonbz.RoomListVm

class HotRoomFragment_vmBinding {
    fun bind(target: HotRoomFragment) {
        target.roomVm = target.createVm(RoomListVm::class.java, VmCreateMode.FROM_NEW)
        target.makingFriendsVm = target.createVm(MakingFriendsVm::class.java, VmCreateMode.FROM_NEW)
    }
}
