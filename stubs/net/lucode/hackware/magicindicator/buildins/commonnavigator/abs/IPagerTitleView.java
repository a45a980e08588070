// Stand-in for MagicIndicator's (net.lucode.hackware.magicindicator, not served) tab title contract:
// written for its callers here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title that hears when it is selected or left.
 */
public interface IPagerTitleView {

    /**
     * Lacks the library's onEnter and onLeave.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
