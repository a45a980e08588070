/*
 * An emoticon keyboard that adds a toolbar of face, image, video and link buttons and an anonymous
 * label to its base class. setupViews looks up these views and gives each one a small listener
 * class. Most of those listeners report a fixed position code (image 0, video 1, link 2, face 3,
 * anonymous 4) to the OnToolClickListener in keyboardListener. The face button also toggles the
 * emoticon panel for the EmoticonsEditText passed to setEditText. The button fields stay null
 * until setupViews has run, so the public setters here depend on it having run first.
 */
package com.privetix.medialibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.emojikeyboard.emotion.EmoticonsKeyBoard;
import com.privetix.emojikeyboard.emotion.widget.EmoticonsEditText;
import com.privetix.medialibrary.R;

public class PublishEmoticonsKeyBoard extends EmoticonsKeyBoard {

    private ImageView faceButton, imageButton, videoButton, linkButton;
    private TextView anonymousText;
    private int textMaxNumber;

    EmoticonsEditText editText;

    public PublishEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getKeyBoardLayout() {

        // The layout is inflated without a parent. Its view ids are looked up in setupViews.
        return inflater.inflate(R.layout.keyboard_publish_emotions_view, null);
    }

    private int highlightColor;
    private int normalColor;

    @Override
    protected void setupViews() {
        // The base setup runs first so that the inherited layout and funcLayout exist before the
        // toolbar views are looked up.
        super.setupViews();
        faceButton = (ImageView) findViewById(R.id.iv_face);
        imageButton = (ImageView) findViewById(R.id.iv_image);
        videoButton = (ImageView) findViewById(R.id.iv_video);
        linkButton = (ImageView) findViewById(R.id.iv_link);
        anonymousText = (TextView) findViewById(R.id.tv_anonymous);

        faceButton.setOnClickListener(FaceClickListener.create(this));
        imageButton.setOnClickListener(ImageClickListener.create(this));
        videoButton.setOnClickListener(VideoClickListener.create(this));
        linkButton.setOnClickListener(LinkClickListener.create(this));
        anonymousText.setOnClickListener(AnonymousClickListener.create(this));
        // The top root view gets one shared, stateless listener instead of a new one per keyboard.
        findViewById(R.id.rl_top_root).setOnClickListener(RootClickListener.getInstance());

        highlightColor = Color.parseColor("#FF4433");
        normalColor = Color.parseColor("#999999");

    }

    /**
     * The click is reported even when no listener is set to receive it. The toggle always runs,
     * and it receives the current keyboard visibility along with the edit text.
     */
    void onFaceClick(View view) {
        if (null != keyboardListener)
            keyboardListener.onToolClick(view, 3);
        // toggles the emoticon panel (function type 10)
        funcLayout.toggleFuncView(10, isKeyboardShown(), editText);
    }


    @Override
    public void updateExpressionIcon(int type) {
        super.updateExpressionIcon(type);
        // Only type 10, the emoticon panel, gets the keyboard selector on the face button. Every
        // other type restores the emoji selector.
        if (10 == type) {
            faceButton.setImageResource(R.drawable.selector_publish_key_board);
        } else {
            faceButton.setImageResource(R.drawable.selector_publish_keyboard_emoji);
        }

    }

    public void setTextMaxNumber(int max) {
        textMaxNumber = max;
    }

    public void setImageGray(boolean gray) {
        // ImageView.setAlpha takes a value from 0 to 255, so 0x7e (126) draws the button at about
        // half opacity, while 255 draws it fully opaque.
        imageButton.setAlpha(gray ? 0x7e : 255);
    }

    public void setVideoGray(boolean gray) {
        videoButton.setAlpha(gray ? 0x7e : 255);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setExpressionVisible(int visible) {
        faceButton.setVisibility(visible);
    }

    protected void setFuncViewHeight(int height) {
        // The cast needs funcLayout to sit inside a LinearLayout; with any other parent it throws
        // ClassCastException. The base class is told the new height after the layout params are
        // applied.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) funcLayout.getLayoutParams();
        params.height = height;
        funcLayout.setLayoutParams(params);
        super.updateFuncViewHeight(height);
    }

    public void setEditText(EmoticonsEditText editText) {
        this.editText = editText;

        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    /**
     * Package-private so that the listener classes in this package can read it. While it is null,
     * toolbar clicks are not reported.
     */
    OnToolClickListener keyboardListener;

    public void setKeyboardListener(OnToolClickListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface OnToolClickListener {
        /**
         * @param view
         * @param clickPosition 0:图库 1:摄像头  2:链接 3：表情 4：匿名
         */
        void onToolClick(View view, int clickPosition);
    }

    /**
     * Static, so the shared RootClickListener can call it without holding a keyboard.
     */
    static void onRootClick(View view) {
    }
}
