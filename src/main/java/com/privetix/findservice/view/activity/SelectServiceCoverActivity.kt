/*
 * Lets the user pick a service cover and returns it to the caller as the SERVICE_COVER_URL extra
 * with RESULT_OK, then finishes. A cover can come from a recommended list shown in a three-column
 * grid, or from the picture selector with an 8:5 crop. The list and the adapter share coverList:
 * loadCoverList refills it in place and then notifies the adapter. A path picked in the selector
 * comes back through onActivityResult, matched by the request code 101 given to the builder.
 */
package com.privetix.findservice.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.recyclerview.adapter.base.SingleLayoutAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.findservice.R
import com.privetix.findservice.modle.FindServiceLogic
import com.privetix.findservice.view.createimage.CreateServiceFragment
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.welretra.tools.log.Logger2
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.find_service_activity_select_service_cover.*

/**
 * Description： 选择封面活动
 *
 */
class SelectServiceCoverActivity : BaseActivity() {

    val mLogic: FindServiceLogic by lazy { FindServiceLogic() }
    // Backing list handed to the adapter; it is only cleared and refilled, never reassigned, so
    // the adapter keeps seeing the same instance.
    val coverList: ArrayList<String> = arrayListOf()

    override fun getTitleText(): String = "添加封面"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_service_activity_select_service_cover)
        initView()
        // Must run after initView: the onNext handler dereferences rcy_cover_list.adapter with !!,
        // which would throw if the adapter were not set yet.
        loadCoverList()
    }

    private fun initView() {
        // Request code 101 must match the check in onActivityResult; the crop is fixed at an 8:5
        // ratio without padding.
        val builder = PictureBuilder.create(101)
                .setMineType(1)
                .setSelectMode(1)
                .setCrop(true)
                .setAspectRatioX(8)
                .setAspectRatioY(5)
                .setShowCropPadding(false)

        // Both buttons open the selector with the same builder, so album and camera results share
        // request code 101.
        iv_pick_from_album.setOnClickListener {
            SkeletonLocator.getMediaModule().getPictureSelector().openSelector(this@SelectServiceCoverActivity, builder)
        }
        iv_take_photo.setOnClickListener {
            SkeletonLocator.getMediaModule().getPictureSelector().openSelectorForResult(this@SelectServiceCoverActivity, builder)
        }

        rcy_cover_list.layoutManager = GridLayoutManager(this@SelectServiceCoverActivity, 3)
        rcy_cover_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every cell gets a 12dp bottom gap and no side offsets; horizontal placement is
                // handled in convert.
                outRect?.bottom = DensityUtils.dp2px(this@SelectServiceCoverActivity, 12f)
            }
        })
        rcy_cover_list.adapter = object : SingleLayoutAdapter<String>(this@SelectServiceCoverActivity, R.layout.find_service_item_service_cover, coverList) {
            override fun convert(holder: ViewHolder, item: String, position: Int) {
                val ivCover = holder.getView(R.id.iv_cover) as ImageView
                SkeletonLocator.getImageLoader().displayImageWithOptions(item, ivCover, ImageRequestFactory.forAllStates(ImageRequestFactory.defaultImage))
                val layoutParams = ivCover.layoutParams as RelativeLayout.LayoutParams
                // Column index within the three-column grid; for example, item 4 gives 4 % 3 = 1,
                // so the image is centred in its cell.
                val position = position % 3
                when (position) {
                    0 -> layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    1 -> layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    2 -> layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
                // Tapping a recommended cover returns its URL string as the result and closes the
                // screen.
                holder.itemView.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra(CreateServiceFragment.SERVICE_COVER_URL, item)
                    setResult(Activity.RESULT_OK, intent)
                    this@SelectServiceCoverActivity.finish()
                }
            }
        }
    }

    private fun loadCoverList() {
        // Errors are only logged, so the grid stays empty on failure. Only the first entry of the
        // response fills the grid and title; an empty response leaves the current list untouched.
        mLogic.getCoverList().subscribeBy(onError = CoverListErrorLogger, onNext = {
            if (it.isNotEmpty()) {
                val coverInfo = it[0]
                tv_recommend_title.text = coverInfo.title
                coverList.clear()
                coverList.addAll(coverInfo.url)
                rcy_cover_list.adapter!!.notifyDataSetChanged()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code, or without RESULT_OK, are ignored and the screen
        // stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            val selectData: List<String> = SkeletonLocator.getMediaModule().getPictureSelector().getSelectedPaths(data)
            // Only the first selected path is returned, in line with the selector's single-select
            // mode.
            val coverName = selectData[0]
            val intent = Intent()
            intent.putExtra(CreateServiceFragment.SERVICE_COVER_URL, coverName)
            setResult(Activity.RESULT_OK, intent)
            this@SelectServiceCoverActivity.finish()
        }
    }

    // Stateless handler passed to subscribeBy as onError; it writes the throwable's localized
    // message under the "devtag" tag.
    private object CoverListErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Logger2.log("devtag", "SelectServiceCoverActivity.getCoverList " + e.localizedMessage)
        }
    }
}
