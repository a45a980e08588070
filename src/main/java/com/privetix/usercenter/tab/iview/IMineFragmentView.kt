/*
 * Callbacks MinePresenter drives on the mine tab. The home index, guild check and third-party
 * loads each end in exactly one of a pair: loaded or fail, show or hide.
 */
package com.privetix.usercenter.tab.iview

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.media.entity.DynamicUploadStatuEntity
import com.privetix.skeleton.module.usercenter.entity.ThirdPartAccountEntity
import com.privetix.usercenter.data.entity.HomeIndex
import com.privetix.usercenter.tab.entity.CheckGuildEntity

/** The mine tab. */
interface IMineFragmentView : ViewMarker {
    fun onHomeIndexLoaded(homeIndex: HomeIndex)
    fun onLoadDataFail()
    fun showGuildEntrance(checkGuildEntity: CheckGuildEntity?)
    fun hideGuildEntrance()
    /**
     * Gets an empty list, not null, when the answer has code 0 but no data.
     */
    fun showThirdPartList(thirdPartList: List<ThirdPartAccountEntity>)
    fun hideThirdPartList()
    fun refreshPage()
    fun updateUploadStatus(uploadStatuEntity: DynamicUploadStatuEntity)
}
