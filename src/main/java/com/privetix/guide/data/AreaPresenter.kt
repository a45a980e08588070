/*
 * Loads areas off the main thread and checks the user's area picks; only checked areas are passed
 * on, together with the earlier directions.
 */
package com.privetix.guide.data

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.guide.data.logic.GuideBusiness
import com.privetix.guide.data.repository.GuideRepository
import com.privetix.guide.data.entity.Area
import com.privetix.guide.data.entity.Direction
import com.privetix.guide.interfaces.IAreaView
import com.privetix.skeleton.SkeletonDI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AreaPresenter : AbsPresenter<IAreaView>() {
    /**
     * Built on first use from the context and network client SkeletonDI supplies.
     */
    private val guideBusiness  by lazy { GuideBusiness(GuideRepository(SkeletonDI.getContext(),SkeletonDI.getNetworkClient()))}


    fun getAreaDataWithDirection(directions:List<Direction>){
          guideBusiness.getAreas()
                  .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                  .subscribe {  view.showData(it) }
    }


    fun checkChooseAreas(directions:List<Direction>,areas : List<Area>){
        val choose = areas.filter { it.isCheck }
        if(choose.isEmpty()){
            view.showToast("请至少选择一个发展领域")
        }else{
             view.gotoNext(directions,choose)
        }
    }
}
