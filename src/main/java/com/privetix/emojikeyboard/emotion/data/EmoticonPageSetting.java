/*
 * Cuts the builder's emoticon list into pages when the page set is built; nothing is recomputed
 * later. Each page gets rows x columns cells, less one for the delete button when it is shown, and
 * a subList view over the builder's copy of the data. The builder sets the grid, the delete
 * button, the data and the page view creator, and build runs the cutting once.
 */
package com.privetix.emojikeyboard.emotion.data;

import com.privetix.emojikeyboard.emotion.interfaces.PageViewCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A page set of emoticon grids: the emoticons are cut into pages of rows x columns cells, one cell
 * kept for the delete button when it is shown.
 */
public class EmoticonPageSetting<T> extends EmoticonPageSet {

    private EmoticonPageSetting(EmoticonPageSettingBuilder<T> builder) {
        // delBtnStatus is kept only when showDelBtn is true; setDelBtnStatus(null) with the button
        // shown also reserves no cell.
        EmoticonPageEntity.DelBtnStatus delBtnStatus = builder.showDelBtn ? builder.delBtnStatus : null;
        // With 3 rows, 7 columns and the delete button, perPage is 20; 45 emoticons then give
        // pages [0,20), [20,40) and [40,45).
        int perPage = builder.rows * builder.columns - (delBtnStatus != null ? 1 : 0);
        List<T> data = builder.emoticonData;
        // perPage of 0 or less, as with 0 rows or a 1x1 grid with the delete button, or empty
        // data, gives no pages.
        for (int from = 0; perPage > 0 && from < data.size(); from += perPage) {
            pages.add(new EmoticonPageEntity(builder.rows, builder.columns, delBtnStatus, builder.delBtnIcon,
                    data.subList(from, Math.min(from + perPage, data.size())), builder.pageViewCreator));
        }
    }

    public static class EmoticonPageSettingBuilder<T> {
        private int rows;
        private int columns;
        /**
         * Default position of the delete button; it only counts when setShowDelBtn(true) is
         * called.
         */
        private EmoticonPageEntity.DelBtnStatus delBtnStatus = EmoticonPageEntity.DelBtnStatus.LAST;
        private boolean showDelBtn;
        private String delBtnIcon;
        private List<T> emoticonData = new ArrayList<>();
        private PageViewCreator<EmoticonPageEntity> pageViewCreator;

        public EmoticonPageSettingBuilder<T> setRows(int rows) {
            this.rows = rows;
            return this;
        }

        public EmoticonPageSettingBuilder<T> setColumns(int columns) {
            this.columns = columns;
            return this;
        }

        public EmoticonPageSettingBuilder<T> setDelBtnStatus(EmoticonPageEntity.DelBtnStatus delBtnStatus) {
            this.delBtnStatus = delBtnStatus;
            return this;
        }

        public EmoticonPageSettingBuilder<T> setShowDelBtn(boolean showDelBtn) {
            this.showDelBtn = showDelBtn;
            return this;
        }

        public EmoticonPageSettingBuilder<T> setDelBtnIcon(String delBtnIcon) {
            this.delBtnIcon = delBtnIcon;
            return this;
        }

        public EmoticonPageSettingBuilder<T> setEmoticonData(List<? extends T> emoticonData) {
            // Copied, so later changes to the caller's list do not reach the pages; the pages are
            // views over this copy.
            this.emoticonData = new ArrayList<>(emoticonData);
            return this;
        }

        public EmoticonPageSettingBuilder<T> setPageViewCreator(PageViewCreator<EmoticonPageEntity> pageViewCreator) {
            this.pageViewCreator = pageViewCreator;
            return this;
        }

        public EmoticonPageSetting<T> build() {
            return new EmoticonPageSetting<>(this);
        }
    }
}
