/*
 * Collects one step of a union registration: three free-text fields and a set of chosen live
 * platforms, all written into a UnionRegisterEntity that is then submitted through a presenter.
 * The host activity supplies its callback through newInstance and may swap in its own entity with
 * setNextData; the text watchers and setLivePlatforms write into whichever entity instance is
 * current at that moment. Picking platforms is delegated to the union manager with request code
 * 10010, and the chosen tags come back through setLivePlatforms. That method stores the tag ids as
 * JSON and re-evaluates whether the host's next button is enabled. The presenter reports back to
 * this fragment through showLoading, showToast and registerSuccess.
 */
package com.privetix.union.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.commonuilibrary.recyclerview.decoration.SpaceItemDecoration
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.union.R
import com.privetix.union.interfaces.IUnionRegisterActivityCallback
import com.privetix.union.interfaces.IUnionRegisterThirdFragment
import com.privetix.union.model.entity.UnionRegisterEntity
import com.privetix.union.presenter.UnionRegisterThirdPresenter
import kotlinx.android.synthetic.main.union_fragment_third_register.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class UnionThirdRegisterFragment: BaseFragment(), IUnionRegisterThirdFragment{
    companion object {
        /**
         * The callback is kept only in a field, not in the arguments Bundle; every use of it goes
         * through ?. so a null callback turns those calls into no-ops.
         */
        fun newInstance(callback: IUnionRegisterActivityCallback): UnionThirdRegisterFragment{
            val fragment = UnionThirdRegisterFragment()
            fragment.callback = callback
            return fragment
        }
    }

    private val mAdapter by lazy { MultiTypeAdapter() }

    private val mDatas by lazy { ArrayList<TagEntity>() }

    private var callback: IUnionRegisterActivityCallback? = null

    /**
     * Starts as a blank entity; setNextData replaces the instance, so edits made before a
     * replacement stay in the old object.
     */
    private var registerEntity: UnionRegisterEntity = UnionRegisterEntity()

    /**
     * Lazy because it needs context, which exists only once the fragment is attached; it is first
     * built when showLoading runs.
     */
    private val loadingDialog by lazy {
        SkeletonLocator.getComponent().toolsModule().toolsBrowser.createProgressDialog(context)
    }

    /**
     * Created on first access, which in this class is submit; it is attached with the base
     * fragment's lifecycleListener and with this fragment as its view.
     */
    private val presenter by lazy {
        val presenter = UnionRegisterThirdPresenter()
        presenter.attach(lifecycleListener, this)
        presenter
    }

    /**
     * tagList is refilled in place by setLivePlatforms and never reassigned, and the adapter is
     * given this same list in initView before setLivePlatforms notifies it.
     */
    private val adapter by lazy { MultiTypeAdapter() }

    private val tagList by lazy { ArrayList<TagEntity>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.union_fragment_third_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView(){
        // Each watcher copies the full field text after every edit, so the entity holds the latest
        // input without a separate save step.
        edt_contract.addTextChangedListener(object : TextChangedWatcher(){
            override fun afterTextChanged(editable: Editable?) {
                registerEntity.resourceCooperationInfo = edt_contract.text.toString()
            }
        })
        edt_host.addTextChangedListener(object : TextChangedWatcher(){
            override fun afterTextChanged(editable: Editable?) {
                registerEntity.famousAnchorInfo = edt_host.text.toString()
            }
        })
        edt_royal.addTextChangedListener(object : TextChangedWatcher(){
            override fun afterTextChanged(editable: Editable?) {
                registerEntity.honorInfo = edt_royal.text.toString()
            }
        })
        iv_platform_jump.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val unionManager = SkeletonLocator.getUnionModule().unionManager
                // Passes the currently shown platforms and request code 10010 along with the
                // launch.
                unionManager.startLivePlatformSelect(context, tagList, 10010)
            }
        })
        adapter.register(TagEntity::class.java, LivePlatformBinder())
        rv_platform_name.adapter = adapter
        rv_platform_name.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Spacing is 4dp converted to pixels for the current screen, drawn with a fully
        // transparent colour.
        rv_platform_name.addItemDecoration(SpaceItemDecoration(DensityUtils.dip2px(context, 4f), Color.parseColor("#00ffffff")))
        adapter.setItems(tagList)
        adapter.notifyDataSetChanged()
        // Sets the next button's initial state from any livePlatform value already in the entity.
        checkRegisterDataFilled()
    }

    /**
     * Only the entity reference changes; the edit fields are not refilled from it.
     */
    override fun setNextData(registerEntity: UnionRegisterEntity) {
        this.registerEntity = registerEntity
    }

    /**
     * Called by the host; the presenter receives the entity as it stands, including whatever the
     * watchers last wrote.
     */
    override fun submit() {
        presenter.submit(registerEntity)
    }

    override fun registerSuccess() {
        callback?.registerSuccess()
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow){
            loadingDialog.showLoadingWithMessage("加载中...")
        } else {
            loadingDialog.cancel()
        }
    }

    override fun showToast(content: String) {
        SkeletonLocator.getLiveModule().toaster.showToast(content)
    }

    /**
     * Example: tags with ids 3 and 7 become the JSON string ["3","7"] in livePlatform. An empty
     * list serialises to [], which is not an empty string, so checkRegisterDataFilled enables the
     * button.
     */
    override fun setLivePlatforms(list: MutableList<TagEntity>) {
        tagList.clear()
        tagList.addAll(list)
        val tagIdList: ArrayList<String> = ArrayList()
        for (tag in list) {
            tagIdList.add(tag.tagId.toString())
        }
        registerEntity.livePlatform = SkeletonLocator.getGson().toJson(tagIdList)
        adapter.notifyDataSetChanged()
        checkRegisterDataFilled()
    }

    // Tells the host activity whether a live platform has been chosen
    private fun checkRegisterDataFilled(){
        // The host's submit button is enabled only when livePlatform is non-null and non-empty.
        if (registerEntity.livePlatform.isNullOrEmpty()){
            callback?.setNextButtonEnabled(false)
        } else {
            callback?.setNextButtonEnabled(true)
        }
    }


    /**
     * This step selects no media, so the callback does nothing.
     */
    override fun mediaSelect(selectType: Int, list: List<LocalMediaEntity>) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows each chosen TagEntity as its tagName in a horizontal chip row.
     */
    private inner class LivePlatformBinder: ItemViewBinder<TagEntity, LivePlatformBinder.ViewHolder>(){

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            val view = inflater.inflate(R.layout.union_item_live_platform_name, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, item: TagEntity) {
            holder.tvPlatformName.text = item.tagName
        }

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            /**
             * The !! throws when the holder is created if the item layout has no tv_platform_name
             * view.
             */
            val tvPlatformName: TextView = itemView.findViewById<TextView>(R.id.tv_platform_name)!!
        }
    }

    /*region 视图相关*/

    private inner class AnchorInfoWatcher : TextChangedWatcher() {

        override fun afterTextChanged(s: Editable?) {
            registerEntity.famousAnchorInfo = rootView.findViewById<EditText>(R.id.edt_host)!!.text.toString()
        }
    }

    private inner class HonorInfoWatcher : TextChangedWatcher() {

        override fun afterTextChanged(s: Editable?) {
            registerEntity.honorInfo = rootView.findViewById<EditText>(R.id.edt_royal)!!.text.toString()
        }
    }

    /*endregion*/

    private abstract inner class TextChangedWatcher: TextWatcher{
        /**
         * Empty bodies let subclasses implement only afterTextChanged.
         */
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
    }
}
