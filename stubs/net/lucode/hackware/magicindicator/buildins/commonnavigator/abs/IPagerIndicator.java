// Stand-in for MagicIndicator's (net.lucode.hackware.magicindicator, not served) tab indicator contract:
// written for its callers here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Draws the mark under the selected title; it is given the titles to place itself by.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * The library passes position data instead (onPositionDataProvide).
     */
    void onTitlesProvided(List<View> titles);
}
