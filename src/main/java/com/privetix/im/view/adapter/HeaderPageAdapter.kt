/*
 * Pages through an optional tutor summary page followed by one page per order in orderList, with
 * the tutor page taking index 0 only when tutorDetail.tutor is non-null. instantiateItem goes
 * through getOrCreateView, which builds a holder once per position, caches it in holderArray and
 * binds it through notifyItemChanged. Later binding happens only through the notify methods, which
 * look holders up in that same cache. Taps on arrows, follow and complete buttons are forwarded to
 * the nullable lambda fields, so the owner must assign them for those taps to do anything.
 */
package com.privetix.im.view.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.commonuilibrary.recyclerview.decoration.RBaseItemDecoration
import com.privetix.im.R
import com.privetix.im.data.entity.ImTutorDetailEntity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.order.entity.OrderEntity
import com.privetix.skeleton.module.order.entity.OrderStatus
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.skeleton.utils.SafeLinkMovementMethod
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.uilibrary.span.SeparatorSpan
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class HeaderPageAdapter(val context: Context, val tutorDetail: ImTutorDetailEntity,
                        val orderList: MutableList<OrderEntity>) : PagerAdapter() {
    /**
     * Each of these click hooks is invoked with ?.invoke from the holders' listeners, so a tap
     * does nothing while it is null.
     */
    var nextPagerClick: (() -> Unit)? = null
    var previousPageClick: (() -> Unit)? = null
    var followClick: (() -> Unit)? = null
    var completeClick: ((t: OrderEntity) -> Unit)? = null
    /**
     * One holder per page position; destroyItem only detaches the view, so the cached holder and
     * its view are reused when the pager asks for that position again.
     */
    private val holderArray: SparseArray<IViewHolder<*>> = SparseArray<IViewHolder<*>>()
    /**
     * Created once and shared by every tutor page's tag list so the remove-then-add in
     * TutorViewHolder.setData can find and replace it.
     */
    private val itemDecoration: RBaseItemDecoration by lazy { RBaseItemDecoration(DensityUtils.dip2px(context, 9f), 0) }

    /**
     * instantiateItem returns the page view itself as the key object, so a page matches its key
     * only when they are the same view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    /**
     * One extra page for the tutor when present: a tutor and 3 orders give 4 pages, no tutor and 3
     * orders give 3.
     */
    override fun getCount(): Int = tutorDetail.tutor?.let { orderList.size + 1 } ?: orderList.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container?.removeView(obj as View)
    }

    /**
     * The view is inflated with attachToRoot false, so it must be added to the container here
     * before being returned as the page key.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = getOrCreateView(container, position)
        container?.addView(view)
        return view
    }

    /**
     * A new holder is bound right away through notifyItemChanged; an already cached holder is
     * returned as is, without rebinding.
     */
    private fun getOrCreateView(container: ViewGroup?, position: Int): View {
        var holder: IViewHolder<*>? = holderArray.get(position)
        if (null == holder) {
            // Page 0 is the tutor page only when tutor data exists; every other position gets an
            // order page.
            holder = if (position == 0 && tutorDetail.tutor != null) {
                TutorViewHolder(context, container, position)
            } else {
                OrderViewHolder(context, container, position)
            }
            holderArray.put(position, holder)
            notifyItemChanged(position)
        }
        return holder.getLayoutView()
    }

    /**
     * Does nothing when no holder is cached for the position, since neither branch of the when
     * matches null.
     */
    fun notifyItemChanged(position: Int) {
        val holder = holderArray.get(position)
        when (holder) {
            is TutorViewHolder -> {
                holder.setData(tutorDetail)
            }
            is OrderViewHolder -> {
                // the tutor page, when present, occupies page 0
                val tPosition = if (tutorDetail.tutor == null) position else position - 1
                holder.setData(orderList[tPosition])
            }
        }
    }

    fun notifyOrderInfoChanged(orderId: String?) {
        // Maps an order id to its page by adding the tutor page offset, e.g. the order at list
        // index 2 sits on page 3 when a tutor exists.
        val position = orderList.indexOfFirst { it.orderId == orderId }
        notifyItemChanged(if (tutorDetail.tutor == null) position else position + 1)
    }

    /**
     * Rebinds every cached tutor holder from tutorDetail; order pages are left unchanged.
     */
    fun notifyTutorDetailInfoChanged() {
        for (i in 0 until holderArray.size()) {
            val holder = holderArray.valueAt(i)
            if (holder is TutorViewHolder) {
                holder.setData(tutorDetail)
            }
        }
    }

    /**
     * True for every page but the last: with 4 pages, positions 0 to 2 show a right arrow and
     * position 3 does not.
     */
    private fun existNext(position: Int): Boolean {
        return position < count - 1
    }

    /**
     * True when the given bid equals the logged-in user's bid, i.e. the current user is the tutor
     * on the order.
     */
    private fun isSeller(bid: String?): Boolean {
        return bid == SkeletonLocator.getUserCenter().bid
    }

    /**
     * Contravariant in T so each holder can be stored as IViewHolder<*> and still be fed its own
     * data type.
     */
    interface IViewHolder<in T> {
        fun getLayoutView(): View
        fun setData(t: T)
    }

    /**
     * Binds tutor data into the inflated tutor layout; its position is fixed at creation and is
     * used only for the right-arrow check.
     */
    inner class TutorViewHolder(val context: Context, container: ViewGroup?, val position: Int) : IViewHolder<ImTutorDetailEntity> {
        override fun setData(t: ImTutorDetailEntity) {
            val userEntity = t.user
            val tutorInfoEntity = t.tutor
            val tutorStatisticData = t.tutorStatisticData
            SkeletonLocator.getImageLoader().displayImageWithOptions(userEntity.getPortraitUrl(3),
                    iv_img_url, ImageRequestFactory.defaultOptions())
            SkeletonLocator.getImageLoader().displayImage(tutorInfoEntity.tutorTypeFormat?.x2, iv_tutor_type)

            // Any idolStatus other than 1 shows the follow prompt in the theme color; 1 shows the
            // followed label in grey.
            tv_follow.text = if (userEntity.idolStatus == 1) "已关注" else "+关注"
            tv_follow.textColor = if (userEntity.idolStatus == 1) 0xff999999L.toInt()
            else context.resources.getColor(R.color.app_theme_color)
            tv_follow.setOnClickListener {
                followClick?.invoke()
            }

            tv_tutor_authentication.text = tutorInfoEntity.authentication

            // Each statistic contributes a tag only when its value is above zero; null statistic
            // data contributes none, and then the description is hidden.
            val tagList = mutableListOf<String>()
            if ((tutorStatisticData?.fixtureNum ?: 0) > 0) tagList.add("成交${tutorStatisticData?.fixtureNum}")
            if ((tutorStatisticData?.favorableRate ?: 0) > 0) tagList.add("好评率${tutorStatisticData?.favorableRateFormat}")
            if ((tutorStatisticData?.evaluateNum ?: 0) > 0) tagList.add("${tutorStatisticData?.evaluateNum}条评价")
            val showDesc = tagList.isNotEmpty()

            if (showDesc) {
                // The index passed to the callback is ignored here; every tag opens the same badge
                // page for the user.
                tv_desc.text = getTags(tagList) { startEvaluationPage(userEntity?.bid ?: "") }
            } else tv_desc.visibility = View.GONE

            // ClickableSpans only receive taps when the TextView has a movement method; the
            // transparent highlight hides the tap highlight on the span.
            tv_desc.highlightColor = Color.TRANSPARENT
            tv_desc.movementMethod = SafeLinkMovementMethod()

            recycler_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // setData can run more than once on the same RecyclerView, so the shared decoration is
            // removed first to avoid stacking it twice.
            recycler_view.removeItemDecoration(itemDecoration)
            recycler_view.addItemDecoration(itemDecoration)
            recycler_view.adapter = TagAdapter(context, t.tags)


            // With a tutor page and no orders the count is 1, so the right arrow is hidden.
            iv_more_right.visibility = if (existNext(position)) View.VISIBLE else View.GONE
            iv_more_right.setOnClickListener {
                nextPagerClick?.invoke()
            }

            iv_img_url.setOnClickListener {
                SkeletonLocator.getComponent().userCenterModule().getUserBadge().showBadge(context, userEntity?.bid ?: "")
            }
        }

        override fun getLayoutView() = view

        /**
         * Requires a non-empty list, because the final trim assumes at least one separator was
         * appended.
         */
        private fun getTags(tags: List<String>, callback: (Int) -> Unit): CharSequence {
            val builder = SpannableStringBuilder()
            val separator = " | "
            val separatorColor = 0xffc4c4c4L.toInt()
            val separatorPadding = DensityUtils.dip2px(context, 10f)

            tags.forEachIndexed { index, tag ->
                // clicking a tag reports its index
                val sp = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        callback(index)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                builder.append(tag)
                // The clickable span covers exactly the tag just appended, measured back from the
                // current end of the builder.
                builder.setSpan(sp, builder.length - tag.length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(separator)
                builder.setSpan(SeparatorSpan(separatorPadding, separatorColor),
                        builder.length - separator.length, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // Drops the trailing separator: tags "a" and "bb" build "a | bb | " (9 chars) and
            // return the first 6, "a | bb".
            return builder.subSequence(0, builder.length - separator.length)
        }

        fun startEvaluationPage(bid: String) {
            SkeletonLocator.getComponent().userCenterModule().getUserBadge().showBadge(context, bid)
        }

        /**
         * Inflated lazily on first access; the lazy findViewById lookups below then throw if an id
         * is missing from the layout.
         */
        val view: View by lazy {
            LayoutInflater.from(context).inflate(R.layout.im_item_header_tutor, container, false)
        }

        private val iv_tutor_type by lazy { view.findViewById<ImageView>(R.id.iv_tutor_type)!! }
        private val iv_img_url by lazy { view.findViewById<ImageView>(R.id.iv_img_url)!! }
        private val iv_more_right by lazy { view.findViewById<ImageView>(R.id.iv_more_right)!! }
        private val tv_follow by lazy { view.findViewById<TextView>(R.id.tv_follow)!! }
        private val tv_tutor_authentication by lazy { view.findViewById<TextView>(R.id.tv_tutor_authentication)!! }
        private val tv_desc by lazy { view.findViewById<TextView>(R.id.tv_desc)!! }
        private val recycler_view by lazy { view.findViewById<RecyclerView>(R.id.recycler_view)!! }
    }

    /**
     * Binds one order into the order layout; the step indicators, connecting lines and the
     * complete button reflect the order status.
     */
    inner class OrderViewHolder(val context: Context, container: ViewGroup?, val position: Int) : IViewHolder<OrderEntity> {

        val view: View by lazy {
            LayoutInflater.from(context).inflate(R.layout.im_item_header_order, container, false)
        }

        override fun getLayoutView() = view

        override fun setData(t: OrderEntity) {
            tv_order_title.text = t.serviceName
            val detail = tv_order_detail
            detail.setOnClickListener {
                SkeletonLocator.getWebViewModule().pageManager().openOrderPage(context, t.orderId)
            }
            iv_more_left.setOnClickListener {
                previousPageClick?.invoke()
            }
            iv_more_right.setOnClickListener {
                nextPagerClick?.invoke()
            }
            // The button hands the bound order to completeClick, so the owner decides what
            // completing or accepting does.
            tv_complete.setOnClickListener { completeClick?.invoke(t) }

            // Page 0 has no previous page; with a tutor present the first order page, at position
            // 1, shows a left arrow back to the tutor page.
            iv_more_left.visibility = if (position > 0) View.VISIBLE else View.GONE
            iv_more_right.visibility = if (existNext(position)) View.VISIBLE else View.GONE

            // Decides which side sees the action button: the tutor on the order versus the other
            // party.
            val buyIsSeller = isSeller(t.tutorBid)

            // Each status branch updates the step indicators and button as a side effect, and its
            // last expression becomes the time line text; unlisted statuses clear it.
            tv_time.text = when (t.status) {
                OrderStatus.waitingAcceptance -> {
                    tv_order_start.text = "待接单"
                    iv_order_ready.isSelected = true
                    // Only the tutor on the order gets the accept button while the order awaits
                    // acceptance.
                    tv_complete.visibility = if (buyIsSeller) View.VISIBLE else View.GONE
                    tv_complete.text = if (buyIsSeller) "确认接单" else ""
                    if (buyIsSeller)
                        "请在24小时内接单，超时将自动取消并退款。"
                    else
                        "若导师24小时未接单，超时将自动取消并退款。"
                }
                OrderStatus.waitingStart -> {
                    tv_order_start.text = "待服务"
                    iv_order_ready.isSelected = true
                    tv_complete.visibility = View.GONE
                    "点击通话按钮，开始服务"
                }
                OrderStatus.processing, OrderStatus.suspended -> {
                    tv_order_start.text = if (t.serviceType == 1) "待服务" else "待接单"
                    tv_order_serving.text = if (t.status == OrderStatus.suspended) "暂停服务" else "服务中"
                    iv_order_ready.isSelected = true
                    iv_order_serving.isSelected = true
                    view_line_0.backgroundResource = R.drawable.im_shape_line_blue
                    // serviceType 1 shows the remaining service time and offers completion to the
                    // other party only while suspended; other service types show the validity
                    // deadline, a waiting label for the other party and a confirm button for the
                    // tutor.
                    if (t.serviceType == 1) {
                        if (OrderStatus.processing == t.status) {
                            tv_complete.visibility = View.GONE
                        } else {
                            tv_complete.visibility = if (buyIsSeller) View.GONE else View.VISIBLE
                            tv_complete.text = "完成服务"
                        }
                    } else {
                        tv_wait_complete.visibility = if (buyIsSeller) View.GONE else View.VISIBLE
                        tv_complete.visibility = if (buyIsSeller) View.VISIBLE else View.GONE
                        tv_complete.text = "确认完成"
                    }
                    StringBuilder().append(if (t.serviceType == 1) "剩余服务时长 " else "服务截止时间 ")
                            .append(if (t.serviceType == 1) t.remainingServiceTimeFormat else t.orderValidity)
                            .toString()
                }
                // A completed order lights all three steps and both lines and shows the confirm
                // button to both sides, with the time line built from serviceExpirationTime.
                OrderStatus.completed -> {
                    tv_order_start.text = if (t.serviceType == 1) "待服务" else "待接单"
                    iv_order_ready.isSelected = true
                    iv_order_serving.isSelected = true
                    iv_order_finish.isSelected = true
                    view_line_0.backgroundResource = R.drawable.im_shape_line_blue
                    view_line_1.backgroundResource = R.drawable.im_shape_line_blue
                    tv_wait_complete.visibility = View.GONE
                    tv_complete.visibility = View.VISIBLE
                    tv_complete.text = "确认完成"
                    StringBuilder().append(t.serviceExpirationTime).append(" 后将自动确认").toString()
                }
                else -> ""
            }
        }

        val tv_order_title by lazy { view.findViewById<TextView>(R.id.tv_order_title)!! }
        val tv_order_detail by lazy { view.findViewById<TextView>(R.id.tv_order_detail)!! }
        val iv_more_left by lazy { view.findViewById<ImageView>(R.id.iv_more_left)!! }
        val iv_more_right by lazy { view.findViewById<ImageView>(R.id.iv_more_right)!! }
        val tv_time by lazy { view.findViewById<TextView>(R.id.tv_time)!! }
        val tv_complete by lazy { view.findViewById<TextView>(R.id.tv_complete)!! }
        val tv_wait_complete by lazy { view.findViewById<TextView>(R.id.tv_wait_complete)!! }
        val tv_order_start by lazy { view.findViewById<TextView>(R.id.tv_order_start)!! }
        val tv_order_serving by lazy { view.findViewById<TextView>(R.id.tv_order_serving)!! }
        val iv_order_ready by lazy { view.findViewById<ImageView>(R.id.iv_order_ready)!! }
        val iv_order_serving by lazy { view.findViewById<ImageView>(R.id.iv_order_serving)!! }
        val iv_order_finish by lazy { view.findViewById<ImageView>(R.id.iv_order_finish)!! }

        val view_line_0 by lazy { view.findViewById<View>(R.id.view_line_0)!! }
        val view_line_1 by lazy { view.findViewById<View>(R.id.view_line_1)!! }
    }
}
