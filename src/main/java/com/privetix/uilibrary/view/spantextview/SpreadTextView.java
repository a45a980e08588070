/*
 * TextView that collapses its text to a remembered line count, ending it with an ellipsis and a
 * clickable spread label, and can show an optional clickable collapse label once expanded. onDraw
 * does the collapsing: when the laid-out text has more lines than maxLines, it saves the full text
 * in initialText and shows a shortened, newline-free prefix followed by the label. Clicking the
 * label runs spread(), which lifts the line limit and restores initialText. The collapse label or
 * setSpread(false) brings the limit back, so the next onDraw truncates again. setTitle adds a
 * '#title#' prefix, and onDraw makes that prefix clickable.
 */
package com.privetix.uilibrary.view.spantextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.privetix.keyboard.EmoticonsHelper;
import com.privetix.skeleton.utils.HyperLinkUtil;
import com.privetix.uilibrary.R;
import com.privetix.uilibrary.dynamic.util.SpanClickMovementMethod;
import com.privetix.uilibrary.view.CenteredImageSpan;

/**
 * 展开显示view
 */
public class SpreadTextView extends SpanTextView {

    public interface OnSpreadClickListener {
        void onClick2();
    }

    // 文本的最大行数
    private int collapsedMaxLines;
    // 开始省略点
    private String ellipsisText = "...";
    // 展开文字
    private String spreadText = "展开";

    /**
     * Loaded only when isChangeToIcon is set; the arrow is then laid over the spread label and the
     * ellipsis becomes empty.
     */
    private Drawable downIcon = null;

    private String upText = " 收起";
    private Drawable upIcon = null;

    private int spreadColor;
    private String title = null;

    /**
     * Read from the expanded attribute and not changed afterwards; when false, both labels only
     * call their listeners.
     */
    private boolean expanded = true;
    /**
     * When true, expanding appends upText carrying upClickSpan.
     */
    private boolean needUp = false;

    private CenteredImageSpan downIconSpan = null;
    private boolean changeToIcon = false;

    /**
     * Built only when isChangeToUpIcon is true in XML, and laid over the upText range.
     */
    private CenteredImageSpan upIconSpan = null;
    private boolean changeToUpIcon = false;

    public SpreadTextView(Context context) {
        this(context, null);
    }

    public SpreadTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpreadTextView);
            if (ta != null) {
                expanded = ta.getBoolean(R.styleable.SpreadTextView_expanded, true);
                needUp = ta.getBoolean(R.styleable.SpreadTextView_needUp, false);
                spreadColor = ta.getColor(R.styleable.SpreadTextView_spreadColor, Color.parseColor("#4A90E2"));
                String tmpSpreadText = ta.getString(R.styleable.SpreadTextView_spreadText);
                if (!TextUtils.isEmpty(tmpSpreadText)) {
                    spreadText = tmpSpreadText;
                }
                changeToIcon = ta.getBoolean(R.styleable.SpreadTextView_isChangeToIcon, false);
                changeToUpIcon = ta.getBoolean(R.styleable.SpreadTextView_isChangeToUpIcon, false);
                ta.recycle();
            }
        }
        // Even with the icon, onDraw still measures the spread label's text to make room for it.
        if (changeToIcon) {
            downIcon = ContextCompat.getDrawable(context, R.drawable.ui_icon_arrow_down);
            downIcon.setBounds(0, 0, downIcon.getIntrinsicWidth(), downIcon.getIntrinsicHeight());
            downIconSpan = new CenteredImageSpan(downIcon);
            ellipsisText = "";
        }
        if (changeToUpIcon) {
            upIcon = ContextCompat.getDrawable(context, R.drawable.ui_icon_arrow_up);
            upIcon.setBounds(0, 0, upIcon.getIntrinsicWidth(), upIcon.getIntrinsicHeight());
            upIconSpan = new CenteredImageSpan(upIcon);
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        // Only real limits are stored, so the setMaxLines(Integer.MAX_VALUE) used for expanding
        // keeps an earlier count such as 3 for setSpread(false); until such a limit is set,
        // collapsedMaxLines is 0.
        if (maxlines > 0 && maxlines < Integer.MAX_VALUE) {
            collapsedMaxLines = maxlines;
        }
    }

    public void setNeedToUp(boolean need) {
        needUp = need;
    }

    public void setSpread(boolean spread) {
        if (spread) {
            setMaxLines(Integer.MAX_VALUE);
            if (needUp) {
                // If the collapsed text is showing, initialText already holds the full text;
                // otherwise the current text is taken as the full text.
                if (!isShownTruncated()) {
                    initialText = getText();
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(initialText);
                spannableStringBuilder.append(upText);
                // The span covers only the appended label, e.g. text of length 10 plus " 收起" (3
                // chars) gives span 10..13.
                spannableStringBuilder.setSpan(upClickSpan, spannableStringBuilder.length() - upText.length(),
                        spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (changeToUpIcon) {
                    spannableStringBuilder.setSpan(upIconSpan, spannableStringBuilder.length() - upText.length(),
                            spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setMovementMethod(getSpreadMovementMethod());
                setText(spannableStringBuilder);
            } else {
                // Swaps the collapsed version for the full text so the lifted limit shows it all.
                setText(isShownTruncated() ? initialText : getText());
            }
        } else {
            // Only the limit changes; the next onDraw sees too many lines and truncates.
            setMaxLines(collapsedMaxLines);
        }
    }

    /**
     * 返回当前的MovementMethod,没有时新建一个LinkMovementMethod
     */
    private MovementMethod getSpreadMovementMethod() {
        // Keeps an existing method, such as the one setTitle sets, so spans stay clickable.
        MovementMethod m = getMovementMethod();
        if (m == null) {
            m = new LinkMovementMethod();
        }
        return m;
    }

    private CharSequence initialText;

    /**
     * 当前是否显示的是收起后的文本(带展开标签)
     */
    private boolean isShownTruncated() {
        CharSequence text = getText();
        // The collapsed text is recognised by spreadClickSpan being attached; getSpanStart gives
        // -1 when it is not.
        return initialText != null && text instanceof Spanned
                && ((Spanned) text).getSpanStart(spreadClickSpan) >= 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int maxlines = getMaxLines();
        int linecount = getLineCount();
        // Truncation needs a laid-out text and a real line limit; otherwise the text is drawn
        // unchanged.
        if (getLayout() != null && maxlines > 0 && maxlines < Integer.MAX_VALUE) {
            if (linecount > maxlines) {
                // Saved before the text is replaced, so spread() and the collapse label can
                // restore it.
                initialText = getText();
                Layout layout = getLayout();
                // 最后一个可见行的末尾坐标
                int endloc = layout.getLineEnd(maxlines - 1);
                // 收起部分的宽度和
                float endtextwidth = Layout.getDesiredWidth(ellipsisText + spreadText, getPaint());
                // 字符的长度
                float measuretext = 0;
                // Walks back from the last visible line's end, adding single-character widths
                // until the ellipsis and label fit; e.g. a 40 px label with 14 px characters drops
                // three of them (42 >= 40).
                for (; measuretext < endtextwidth; ) {
                    endloc--;
                    // Reaching the start means the visible text is narrower than the label.
                    if (endloc <= 0) {
                        break;
                    }
                    char c = initialText.charAt(endloc);
                    measuretext += Layout.getDesiredWidth(String.valueOf(c), getPaint());
                }
                // 通过换行符收起全文
                if (endloc <= 0) {
                    // Fallback keeps text up to the last visible line's end, minus the newlines
                    // that countTrailingNewlines counts backwards from there.
                    endloc = layout.getLineEnd(maxlines - 1);
                    // 当前行的末尾是否换行符结束
                    int paragraphEndLoc = countTrailingNewlines(initialText, endloc);
                    endloc -= paragraphEndLoc;
                }

                CharSequence charSequence = initialText.subSequence(0, endloc);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
                // Joins the kept prefix into one paragraph so the label is not pushed onto extra
                // lines.
                removeNewlines(spannableStringBuilder);
                spannableStringBuilder.append(ellipsisText);
                spannableStringBuilder.append(spreadText);
                if (!TextUtils.isEmpty(title)) {
                    // Covers '#', the title and the closing '#' that setTitle writes, e.g. title
                    // "news" gives span 0..6.
                    spannableStringBuilder.setSpan(titleClickSpan, 0, title.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // spreadText is appended last, so its span is the final spreadText.length()
                // characters.
                spannableStringBuilder.setSpan(spreadClickSpan, spannableStringBuilder.length() - spreadText.length(),
                        spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (changeToIcon) {
                    CharSequence paintText = spannableStringBuilder.toString();
                    // lastIndexOf finds the appended label, so the icon span takes the same range
                    // as spreadClickSpan and the icon stays clickable.
                    spannableStringBuilder.setSpan(downIconSpan, paintText.toString().lastIndexOf(spreadText),
                            paintText.toString().lastIndexOf(spreadText) + spreadText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                setMovementMethod(getSpreadMovementMethod());
                // This pass skips super.onDraw; setText makes the view lay out and draw again with
                // the shortened text.
                setText(spannableStringBuilder);
            } else {
                super.onDraw(canvas);
                // Text that fits still gets the title span when a title is set.
                if (!TextUtils.isEmpty(title)) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getText());
                    spannableStringBuilder.setSpan(titleClickSpan, 0, title.length() + 2,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    setMovementMethod(getSpreadMovementMethod());
                    setText(spannableStringBuilder);
                }
            }
        } else {
            super.onDraw(canvas);
            if (!TextUtils.isEmpty(title)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getText());
                spannableStringBuilder.setSpan(titleClickSpan, 0, title.length() + 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                setMovementMethod(getSpreadMovementMethod());
                setText(spannableStringBuilder);
            }
        }
    }

    private int countTrailingNewlines(CharSequence seq, int end) {
        int num = 0;
        // Counts '\n' from index end downward and stops before index 0, which is never checked.
        while (end > 0 && seq.charAt(end) == '\n') {
            num++;
            end--;
        }
        return num;
    }

    private void removeNewlines(SpannableStringBuilder ssb) {
        String s = ssb.toString();
        while (true) {
            // Each removal shifts later characters, so the string is rebuilt and searched from the
            // start until no '\n' is left.
            int pos = s.indexOf("\n");
            if (pos == -1)
                break;
            ssb.replace(pos, pos + 1, "");
            s = ssb.toString();
        }
    }

    private ClickableSpan upClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Log.e("!!!!!!!!!!!!!!", "onClick " + getText() + "       mInitialText= " + initialText);
            if (expanded && needUp) {
                // Restores the full text before collapsing, so onDraw truncates it and not the
                // text that carries the collapse label.
                setText(initialText.subSequence(0, initialText.length()));
                setSpread(false);
            }
            // The listener is called even when expanded or needUp is false.
            if (upListener != null)
                upListener.onClick2();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(spreadColor);
            ds.setUnderlineText(false);
        }
    };

    public ClickableSpan getmUpClickSpan() {
        return upClickSpan;
    }

    private ClickableSpan spreadClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // Expands first, then notifies the listener.
            spread();
            if (spreadListener != null) {
                spreadListener.onClick2();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(spreadColor);
            ds.setUnderlineText(false);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private OnSpreadClickListener spreadListener;
    private OnSpreadClickListener upListener;

    public void setOnSpreadClickListener(OnSpreadClickListener listener) {
        spreadListener = listener;
    }

    public void setOnUpListener(OnSpreadClickListener listener) {
        upListener = listener;
    }

    private OnTitleClickListener titleClickListener;

    /**
     * With a non-empty title, e.g. "Hi" with title "t", the text becomes "#t#Hi"; the title click
     * span is only attached later in onDraw.
     */
    public void setTitle(CharSequence charSequence, String title) {
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            charSequence = "#" + title + "#" + charSequence;
        }
        // Link clicks from the linkified text go to an empty callback.
        charSequence = HyperLinkUtil.linkifyWithListener(charSequence, Color.parseColor("#4A90E2"), url -> {
        }, this.title);
        setText(EmoticonsHelper.buildEmoticonSpannableAll(this, charSequence), BufferType.SPANNABLE);
        // getSpreadMovementMethod later keeps this method instead of creating a
        // LinkMovementMethod.
        setMovementMethod(SpanClickMovementMethod.getInstance());
    }

    public void setOnClickTitleListener(OnTitleClickListener listener) {
        titleClickListener = listener;
    }

    private ClickableSpan titleClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (titleClickListener != null) {
                titleClickListener.onTitleClick(title);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(spreadColor);
            ds.setUnderlineText(false);
        }
    };

    public interface OnTitleClickListener {
        void onTitleClick(String title);
    }

    private void spread() {
        if (expanded) {
            // Lifts the limit so onDraw stops truncating; setMaxLines leaves collapsedMaxLines
            // unchanged.
            setMaxLines(Integer.MAX_VALUE);

            if (needUp) {
                // If onDraw never truncated, initialText is empty and only the line limit changes.
                if (!TextUtils.isEmpty(initialText)) {
                    CharSequence charSequence = initialText;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
                    spannableStringBuilder.append(upText);
                    spannableStringBuilder.setSpan(upClickSpan, spannableStringBuilder.length() - upText.length(), spannableStringBuilder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (changeToUpIcon) {
                        spannableStringBuilder.setSpan(upIconSpan, spannableStringBuilder.length() - upText.length(), spannableStringBuilder.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    setMovementMethod(getSpreadMovementMethod());
                    setText(spannableStringBuilder);
                }
            } else {
                setText(initialText);
            }
        }
    }

    /**
     * Only the flag changes; the icon span itself comes from initAttrs.
     */
    public void setIsChangeToUpIcon(boolean changeToUpIcon) {
        this.changeToUpIcon = changeToUpIcon;
    }
}
