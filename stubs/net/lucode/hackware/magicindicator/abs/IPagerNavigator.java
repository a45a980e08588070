// Stand-in for MagicIndicator's (net.lucode.hackware.magicindicator, not served) navigator contract:
// written for its callers here, only what the home page's focus view uses.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator shows: it hears the pager's scroll and selection.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Unlike the library's, it declares no notifyDataSetChanged.
     */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
