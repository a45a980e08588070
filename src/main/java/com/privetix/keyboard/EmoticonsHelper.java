/*
 * Static helpers that connect an emoticon keyboard to text views. One shared parser list,
 * EmojiWidgetParser then EmojiSpanProcessor, is given to edit texts and reused when rendering
 * text. Grid pages are built from EmojiLookup data; each cell's click goes to an
 * EmoticonClickListener, and the listener from createEditTextClickListener turns clicks into a
 * delete key or inserted text. The span builders strip existing EmojiDrawableSpan instances before
 * running parsers, so spans of that type left by an earlier pass are cleared first.
 */
package com.privetix.keyboard;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privetix.emojikeyboard.EditTextKeyHelper;
import com.privetix.emojikeyboard.EmojiConstants;
import com.privetix.emojikeyboard.emoji.EmojiDataLoader;
import com.privetix.emojikeyboard.emoji.span.EmojiSpanProcessor;
import com.privetix.emojikeyboard.emotion.adapter.EmoticonGridAdapter;
import com.privetix.emojikeyboard.emotion.adapter.EmoticonPageSet;
import com.privetix.emojikeyboard.emotion.data.EmoticonData;
import com.privetix.emojikeyboard.emotion.data.EmoticonPageEntity;
import com.privetix.emojikeyboard.emotion.data.EmoticonPageSetting;
import com.privetix.emojikeyboard.emotion.interfaces.EmoticonClickListener;
import com.privetix.emojikeyboard.emotion.interfaces.EmoticonItemRenderer;
import com.privetix.emojikeyboard.emotion.parser.EmojiParserBase;
import com.privetix.emojikeyboard.emotion.interfaces.PageViewCreator;
import com.privetix.emojikeyboard.emotion.data.EmojiLookup;
import com.privetix.emojikeyboard.emotion.utils.EmoticonUtils;
import com.privetix.emojikeyboard.emotion.utils.imageloader.ImageBase;
import com.privetix.emojikeyboard.emotion.utils.imageloader.ImageLoaderFactory;
import com.privetix.emojikeyboard.emotion.widget.EmojiDrawableSpan;
import com.privetix.emojikeyboard.emotion.widget.EmoticonPageView;
import com.privetix.emojikeyboard.emotion.widget.EmoticonsEditText;
import com.privetix.keyboard.emoji.parse.EmojiCodeParser;
import com.privetix.keyboard.emoji.parse.EmojiWidgetParser;
import com.privetix.keyboard.emoji.parse.UnicodeEmojiParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class EmoticonsHelper extends EditTextKeyHelper {

    /**
     * Fixed-size list shared by attachParsers and setEmoticonText, so both apply the same parsers
     * in the same order.
     */
    private static final List<EmojiParserBase> emoticonParsers = Arrays.asList(new EmojiWidgetParser(), new EmojiSpanProcessor());

    public static void attachParsers(EmoticonsEditText editText) {
        // Passes the shared list itself, not a copy.
        editText.setParsers(emoticonParsers);
    }

    public static EmoticonClickListener createEditTextClickListener(final EditText editText) {
        return new EmoticonClickListener() {
            @Override
            public void onItemClick(Object o, int actionType, boolean isDelBtn) {
                // The delete check comes before the null check, so a delete cell, whose data may
                // be null, still deletes.
                if (isDelBtn) {
                    EditTextKeyHelper.sendDeleteKey(editText);
                } else {
                    if (o == null) {
                        return;
                    }
                    // Other action types are ignored; only MODE_FIRST inserts.
                    if (actionType == EmojiConstants.MODE_FIRST) {
                        String content = null;
                        // Two item types are recognised; anything else leaves content null and is
                        // dropped by the empty check.
                        if (o instanceof com.sj.emoji.EmojiBean) {
                            com.sj.emoji.EmojiBean sjEmoji = (com.sj.emoji.EmojiBean) o;
                            content = sjEmoji.emoji;
                        } else if (o instanceof EmoticonData) {
                            EmoticonData emoticonData = (EmoticonData) o;
                            content = emoticonData.getText();
                        }
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        // Inserts at the selection start and leaves any selected text in place.
                        int index = editText.getSelectionStart();
                        editText.getText().insert(index, content);
                    }
                }
            }
        };
    }

    public static EmoticonPageSet createDefaultEmoticonSet(EmoticonClickListener listener) {
        EmoticonPageSet emoticonPageSet = new EmoticonPageSet();
        // Default grid is 4 rows by 7 columns in one page setting.
        emoticonPageSet.addPage(buildEmoticonPage(4, 7, listener));
        return emoticonPageSet;
    }

    public static EmoticonPageSet createEmoticonSet(int rows, int columns, EmoticonClickListener listener) {
        EmoticonPageSet emoticonPageSet = new EmoticonPageSet();
        emoticonPageSet.addPage(buildEmoticonPage(rows, columns, listener));
        return emoticonPageSet;
    }

    public static EmoticonPageSetting buildEmoticonPage(final int rows, final int columns, final EmoticonClickListener listener) {
        // The delete button is enabled with DelBtnStatus.LAST and a drawable-scheme icon URI; the
        // emoticon data comes from EmojiLookup.emojiList through EmojiDataLoader.
        return new EmoticonPageSetting.EmoticonPageSettingBuilder<>().setRows(rows).setColumns(columns)
                .setDelBtnStatus(EmoticonPageEntity.DelBtnStatus.LAST).setShowDelBtn(true)
                .setDelBtnIcon(ImageBase.Scheme.DRAWABLE.toUri("o_exp01"))
                .setEmoticonData(EmojiDataLoader.getEmojiList(EmojiLookup.emojiList))
                .setPageViewCreator(new PageViewCreator<EmoticonPageEntity>() {
                    @Override
                    public View createPageView(ViewGroup parent, int position, EmoticonPageEntity pageEntity) {
                        // The page view is built once and stored on the entity, so later calls
                        // return the cached view without a new adapter.
                        if (pageEntity.getView() == null) {
                            EmoticonPageView pageView = new EmoticonPageView(parent.getContext());
                            pageView.setNumColumns(pageEntity.getColumns());
                            pageEntity.setView(pageView);

                            // Adapter setup failures are printed and the page view is still
                            // returned, possibly with no adapter.
                            try {
                                EmoticonGridAdapter emojiAdapter = new EmoticonGridAdapter<>(parent.getContext(), pageEntity, listener);
                                emojiAdapter.setItemRatio(1.8d);
                                emojiAdapter.setItemRenderer(createEmoticonItemRenderer(listener));
                                pageView.getEmoticonsGridView().setAdapter(emojiAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return pageEntity.getView();
                    }
                }).build();
    }

    public static EmoticonItemRenderer<Object> createEmoticonItemRenderer(final EmoticonClickListener listener) {
        return new EmoticonItemRenderer<Object>() {

            @Override
            public void renderItem(int position, ViewGroup parent, EmoticonGridAdapter.EmoticonViewHolder holder, final Object itemData, final boolean isDelBtn) {
                // The cast assumes items are EmoticonData; a null item is only accepted for the
                // delete cell.
                final EmoticonData emoticonData = (EmoticonData) itemData;
                // A null non-delete item returns before any binding, so the holder is left as it
                // was.
                if (emoticonData == null && !isDelBtn) {
                    return;
                }
                holder.container.setBackgroundResource(R.drawable.bg_emoticon);

                if (isDelBtn) {
                    holder.icon.setImageResource(R.drawable.icon_del);
                } else {
                    try {
                        // Icon load errors are printed, and the cell keeps its background without
                        // a new icon.
                        ImageLoaderFactory.getLoader(holder.icon.getContext()).displayImage(emoticonData.getIconUri(), holder.icon);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // A new click handler is set on each render, replacing the previous one on this
                // holder's root.
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Always reports MODE_FIRST, the only action
                            // createEditTextClickListener acts on.
                            listener.onItemClick(emoticonData, EmojiConstants.MODE_FIRST, isDelBtn);
                        }
                    }
                });
            }
        };
    }

    /**
     * 编辑框中的表情处理
     */
    public static void setEmoticonText(TextView view, CharSequence src) {
        // Null or empty input clears the view rather than building a span.
        if (TextUtils.isEmpty(src)) {
            view.setText("");
            return;
        }
        Spannable spannable;
        // A Spannable input is edited in place, so the caller's object loses its old emoticon
        // spans too.
        if (src instanceof Spannable) {
            spannable = (Spannable) src;
        } else {
            spannable = new SpannableString(src);
        }
        removeEmoticonSpans(spannable, 0, spannable.length());
        int emoticonHeight = EmoticonUtils.getEmoticonSize(view);
        // Parsers run in list order over the whole text with the size from getEmoticonSize.
        for (EmojiParserBase parser : emoticonParsers) {
            parser.replaceSpans(view.getContext(), spannable, 0, emoticonHeight, emoticonHeight);
        }
        // The SPANNABLE buffer type keeps the spans when the view stores the text.
        view.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    public static Spannable buildEmoticonSpannable(TextView view, CharSequence src) {
        // Same steps as setEmoticonText without the empty check or setText; src must be non-null
        // for SpannableString.
        Spannable spannable;
        if (src instanceof Spannable) {
            spannable = (Spannable) src;
        } else {
            spannable = new SpannableString(src);
        }
        removeEmoticonSpans(spannable, 0, spannable.length());
        int emoticonHeight = EmoticonUtils.getEmoticonSize(view);
        for (EmojiParserBase parser : emoticonParsers) {
            parser.replaceSpans(view.getContext(), spannable, 0, emoticonHeight, emoticonHeight);
        }
        return spannable;
    }

    public static Spannable buildEmoticonSpannableAll(TextView view, CharSequence src) {
        // Uses new EmojiCodeParser and UnicodeEmojiParser instances, code parser first, instead of
        // the shared list; src must still be non-null.
        Spannable spannable;
        if (src instanceof Spannable) {
            spannable = (Spannable) src;
        } else {
            spannable = new SpannableString(src);
        }
        removeEmoticonSpans(spannable, 0, spannable.length());
        int emoticonHeight = EmoticonUtils.getEmoticonSize(view);

        new EmojiCodeParser().replaceSpans(view.getContext(), spannable, 0, emoticonHeight, emoticonHeight);

        new UnicodeEmojiParser().replaceSpans(view.getContext(), spannable, 0, emoticonHeight, emoticonHeight);
        return spannable;
    }

    public static void removeEmoticonSpans(Spannable spannable, int start, int end) {
        // Equal bounds, such as an empty Spannable from 0 to 0, remove nothing.
        if (start == end) {
            return;
        }
        // Only EmojiDrawableSpan instances in the range are removed; other spans stay.
        EmojiDrawableSpan[] emoticonSpans = spannable.getSpans(start, end, EmojiDrawableSpan.class);
        for (EmojiDrawableSpan span : emoticonSpans) {
            spannable.removeSpan(span);
        }
    }
}
