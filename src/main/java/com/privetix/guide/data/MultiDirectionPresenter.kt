/*
 * Offers the fixed set of direction choices and lets the user continue only after checking at
 * least one.
 */
package com.privetix.guide.data

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.guide.data.DirectionType
import com.privetix.guide.data.entity.Direction
import com.privetix.guide.interfaces.IMultiDirectionView

class MultiDirectionPresenter(
        view: IMultiDirectionView) : AbsPresenter<IMultiDirectionView>() {
    init {
        // The calls below read the base class's view field.
        this.view = view
    }

    fun getData(){
        // Three hard-coded directions, all starting unchecked, so the user must tick one before
        // gotoNext succeeds.
        val list = mutableListOf<Direction>()
        list.add(Direction(DirectionType.LIVE,"直播主播",false))
        list.add(Direction(DirectionType.VIDEO,"视频作者",false))
        list.add(Direction(DirectionType.SHORT_VIDEO,"短视频作者",false))
        view.showData(list)
    }

    fun gotoNext(directionList : List<Direction>){
        // Only checked entries move on; with none, a toast is shown and the flow stays put.
        val choose = directionList.filter { it.isCheck }
        if(choose.isEmpty()){
            view.showToast("请至少选择一个发展方向")
        }else{
            view.gotoNext(choose)
        }
    }
}
