/*
 * Advances a ViewPager every WAIT_TIME milliseconds through a Handler that reposts message 0 to
 * itself, with shouldAutoScroll deciding whether a tick moves the page. Call start first: it binds
 * the pager, installs a slower Scroller by reflection, pauses on detach and resumes on attach. It
 * also sets a touch listener that halts ticks while a finger is down and restarts them after
 * release. When this object is registered as the pager's listener, onPageSelected passes manual
 * changes to updateItem so that beforeItem and the scroll direction follow the user.
 */
package com.privetix.uilibrary.view.autoscroll

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller

class ViewPagerAutoScrollHandler : ViewPager.OnPageChangeListener {
    private var viewPager: ViewPager? = null
    private var viewCount = 0
    private var shouldHoldDirection = false

    private var beforeItem = 0
    private var callback: ItemSetCallback? = null

    val WAIT_TIME = 3000

    @SuppressLint("ClickableViewAccessibility")
    fun start(context: Context, viewPager: ViewPager?, total: Int) {
        // A null pager returns before any state changes.
        viewPager ?: return
        pauseAutoScroll()
        // The Scroller swap and the attach listener are installed only on the first call, so
        // repeated start calls do not stack them.
        if (this.viewPager == null) {
            this.viewPager = viewPager
            FrameScroller(context).initScroller(viewPager)
            viewPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (viewCount >= 2) {
                        resumeAutoScroll()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    pauseAutoScroll()
                }
            })
        }
        viewCount = total

        viewPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    // After release, the next updateItem compares the new page with beforeItem
                    // from ACTION_DOWN and adopts the user's direction.
                    shouldHoldDirection = true
                    shouldAutoScroll = true
                    mHandler.sendEmptyMessageDelayed(0, WAIT_TIME.toLong())
                    return false
                } else if (event.action == MotionEvent.ACTION_DOWN) {
                    beforeItem = viewPager.currentItem
                }
                // Down and move events cancel pending ticks and block auto-scroll. Returning false
                // leaves the touch to the pager.
                mHandler.removeMessages(0)
                shouldAutoScroll = false
                return false
            }
        })

        // With fewer than two pages the loop stays paused.
        if (viewCount < 2) {
            return
        }
        resumeAutoScroll()
    }

    private var shouldAutoScroll = true
    private var directionToRight = true

    /**
     * With viewCount 4, moving right from page 3 gives 4, which wraps to 0. Moving left from page
     * 0 gives -1, so the result becomes 1 and the direction flips back to right.
     */
    private fun getNextItemIndex(): Int {
        val currentItem = viewPager?.currentItem
        var item: Int
        if (directionToRight) {
            item = if (currentItem != null) {
                currentItem + 1
            } else {
                0
            }
            if (item >= viewCount) {
                item = 0
            }
        } else {
            item = if (currentItem != null) {
                currentItem - 1
            } else {
                0
            }

            if (item < 0) {
                item = if (currentItem != null) {
                    currentItem + 1
                } else {
                    0
                }
                directionToRight = true
            }
        }
        return item
    }

    /**
     * If beforeItem is 2 and the user settles on 1, shouldHoldDirection switches the direction to
     * left, and beforeItem becomes 1.
     */
    private fun updateItem(item: Int, shouldSetItem: Boolean) {
        if (shouldSetItem) {
            viewPager?.setCurrentItem(item)
            callback?.onItemSet(item)
        }
        if (shouldHoldDirection) {
            if (item > beforeItem) {
                directionToRight = true
            } else if (item < beforeItem) {
                directionToRight = false
            }
            shouldHoldDirection = false
        }

        beforeItem = item
    }

    /**
     * Handler() binds to the Looper of the thread that constructs this object, so ticks run on
     * that thread.
     */
    private val mHandler: Handler = ScrollHandler()

    private inner class ScrollHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (shouldAutoScroll) {
                updateItem(getNextItemIndex(), true)
                removeMessages(0)
            } else {
                removeMessages(0)
            }
            // The tick reposts even when idle, so the loop runs until pauseAutoScroll or a touch
            // removes the pending message.
            sendEmptyMessageDelayed(0, WAIT_TIME.toLong())
        }
    }

    private fun pauseAutoScroll() {
        mHandler.removeMessages(0)
        shouldAutoScroll = false
    }

    private fun resumeAutoScroll() {
        mHandler.removeMessages(0)
        shouldAutoScroll = true
        mHandler.sendEmptyMessageDelayed(0, WAIT_TIME.toLong())
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        updateItem(position, false)
    }

    private inner class FrameScroller(context: Context) : Scroller(context) {
        private val scrollDuration = 1200

        fun initScroller(viewPager: ViewPager) {
            try {
                // This replaces ViewPager's private mScroller field. The catch blocks are empty,
                // so on failure the pager keeps its default scroller.
                val scrollerFiled = ViewPager::class.java.getDeclaredField("mScroller")
                scrollerFiled.isAccessible = true
                scrollerFiled.set(viewPager, this)
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalArgumentException) {
            } catch (e: IllegalAccessException) {
            }

        }

        /**
         * The 1200 ms duration applies only while shouldAutoScroll is true. ACTION_UP sets it
         * before the pager handles the release, so the settle after a swipe is also slowed.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, if (shouldAutoScroll) scrollDuration else duration)
        }
    }

    /**
     * This is called only for pages set by an auto-scroll tick, not for pages selected by hand.
     */
    interface ItemSetCallback {
        fun onItemSet(pos: Int)
    }
}
