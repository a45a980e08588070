// Stand-in for MagicIndicator's (net.lucode.hackware.magicindicator, not served) pager binding:
// written for its callers here, only what the home page's focus view uses.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Ties an indicator to a pager.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /** Told of the page the pager selects. */
    public interface OnPageSelectedListener {
        /**
         * The library's ViewPagerHelper has only the two-argument bind; this listener and the
         * three-argument bind exist only in this stub.
         */
        void onPageSelected(int position);
    }

    /** As bind, and also tells the listener each selected page. */
    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager, final OnPageSelectedListener listener) {
        bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }
}
