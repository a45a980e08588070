/*
 * Keeps the document as an HTML string on the Java side and mirrors it into a WebView page. The
 * page reports user edits through the JavaScript bridge, which updates the string on the main
 * thread and notifies the listener. Calls into the page go through exec, which does nothing until
 * the page has loaded; onPageFinished then pushes the stored placeholder and HTML, so earlier
 * setHtml and setPlaceholder calls are kept. Inserts append markup to the stored string and push
 * the whole document back, while reads answer from the stored string rather than the page.
 */
package com.privetix.uilibrary.view.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * A rich-text editor: a WebView showing assets/richeditor/editor.html (a contenteditable body).
 * The HTML is kept here as well; the page reports each edit back through the "RichEditor" bridge.
 */
public class RichEditor extends WebView {
    /** Marks an inserted service card in the HTML. */
    private static final String SERVICE_CLASS = "rich-editor-service";

    public interface OnTextChangeListener {
        void onTextChange(String html);
    }

    /**
     * JavascriptInterface methods are called off the main thread, so their updates are posted to
     * this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String html = "";
    private String placeholder = "";
    /**
     * False until onPageFinished; while it is false, every exec is dropped and the stored fields
     * carry the state instead.
     */
    private boolean pageReady;
    private OnTextChangeListener textChangeListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The page reaches this object under the name RichEditor; only its @JavascriptInterface
        // methods are visible there.
        addJavascriptInterface(new Bridge(), "RichEditor");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageReady = true;
                // The placeholder is pushed before the HTML. JSONObject.quote turns each string
                // into a quoted, escaped JavaScript literal, so quotes and line breaks inside it
                // cannot end the argument.
                exec("setPlaceholder(" + JSONObject.quote(placeholder) + ")");
                exec("setHtml(" + JSONObject.quote(html) + ")");
            }
        });
        loadUrl("file:///android_asset/richeditor/editor.html");
    }

    private void exec(String script) {
        if (pageReady) {
            evaluateJavascript(script, null);
        }
    }

    private void changed(String newHtml) {
        // Null from the page is stored as an empty string.
        html = newHtml == null ? "" : newHtml;
        if (textChangeListener != null) {
            textChangeListener.onTextChange(html);
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String contents) {
        html = contents == null ? "" : contents;
        exec("setHtml(" + JSONObject.quote(html) + ")");
    }

    public void setPlaceholder(String text) {
        placeholder = text == null ? "" : text;
        exec("setPlaceholder(" + JSONObject.quote(placeholder) + ")");
    }

    public boolean isScrollTop() {
        return getScrollY() == 0;
    }

    /** The body as plain text. */
    public void getBodyText(ValueCallback<String> callback) {
        // Answered at once on the calling thread from the stored HTML. For example, "<b> Hi
        // </b><br>" gives "Hi".
        callback.onReceiveValue(Html.fromHtml(html).toString().trim());
    }

    /** "true" when a service card is in the body, else "false". */
    public void checkServiceAdded(ValueCallback<String> callback) {
        // A plain substring search of the stored HTML for the marker class name.
        callback.onReceiveValue(String.valueOf(html.contains(SERVICE_CLASS)));
    }

    /** Appends a service card holding the service as JSON. */
    public void insertService(String json) {
        // The JSON is HTML-escaped into an attribute, so its quotes become entities.
        // contenteditable false keeps the card as one block the user cannot type into, and the
        // trailing br leaves a line to continue after it.
        String card = "<div class=\"" + SERVICE_CLASS + "\" contenteditable=\"false\" data-service=\""
                + Html.escapeHtml(json) + "\"></div><br>";
        // The stored HTML changes and the listener hears of it before the page is refreshed. The
        // whole document is re-set rather than inserted at the caret, so the card always lands at
        // the end.
        changed(html + card);
        exec("setHtml(" + JSONObject.quote(html) + ")");
    }

    public void insertImage(String url) {
        // Same append-then-reload pattern as insertService; the URL is escaped so it cannot end
        // the src attribute.
        changed(html + "<img src=\"" + Html.escapeHtml(url) + "\" style=\"max-width:100%\"><br>");
        exec("setHtml(" + JSONObject.quote(html) + ")");
    }

    public void setBold() {
        // Acts on the page's current selection; the stored HTML changes only once the page reports
        // the edit back.
        exec("document.execCommand('bold', false, null)");
    }

    public void insertLink(String href, String title) {
        changed(html + "<a href=\"" + Html.escapeHtml(href) + "\">" + Html.escapeHtml(title) + "</a>");
        exec("setHtml(" + JSONObject.quote(html) + ")");
    }

    private class Bridge {
        @JavascriptInterface
        public void onTextChange(final String newHtml) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, so the html field and the listener are only ever
                    // touched there.
                    changed(newHtml);
                }
            });
        }
    }
}
