package com.zenmetix.roudian.widgets.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A WYSIWYG HTML editor: a WebView over assets/editor.html and rich_editor.js. The formatting
 * methods run the page's script (queued until the page has loaded). The page reports its HTML
 * after every change through a JavaScript interface; getHtml returns the last report, or the
 * last setHtml.
 */
public class RichEditor extends WebView {

    /** The formatting choices offered by the font popup. */
    public enum Type { BOLD, ITALIC, H3, BLOCKQUOTE, OUTDENT, ORDEREDLIST, UNORDEREDLIST }

    private static final String PAGE = "file:///android_asset/editor.html";

    private boolean ready;
    private final List<String> pending = new ArrayList<>();
    private volatile String contents = "";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ready = true;
                for (String js : pending) {
                    evaluateJavascript(js, null);
                }
                pending.clear();
            }
        });
        loadUrl(PAGE);
    }

    private void exec(String js) {
        if (ready) {
            evaluateJavascript(js, null);
        } else {
            pending.add(js);
        }
    }

    private static String color(int color) {
        return JSONObject.quote(String.format("#%06X", 0xFFFFFF & color));
    }

    /** The last HTML the page reported (or setHtml set); "" for an empty editor. */
    public String getHtml() {
        return contents;
    }

    public void setHtml(String html) {
        contents = html == null ? "" : html;
        exec("RE.setHtml(" + JSONObject.quote(contents) + ")");
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder(" + JSONObject.quote(placeholder) + ")");
    }

    /** Colours the selected text. */
    public void setTextColor(int color) {
        exec("RE.setTextColor(" + color(color) + ")");
    }

    /** The colour of the editor's text as a whole. */
    public void setEditorFontColor(int color) {
        exec("RE.setBaseTextColor(" + color(color) + ")");
    }

    public void setInputEnabled(Boolean enabled) {
        exec("RE.setInputEnabled(" + enabled + ")");
    }

    /** Adds a style sheet to the page; a relative name is an asset next to editor.html. */
    public void loadCSS(String href) {
        exec("RE.loadCSS(" + JSONObject.quote(href) + ")");
    }

    public void insertLink(String href, String title) {
        exec("RE.insertLink(" + JSONObject.quote(href) + "," + JSONObject.quote(title) + ")");
    }

    public void insertImage(String url, String alt) {
        exec("RE.insertImage(" + JSONObject.quote(url) + "," + JSONObject.quote(alt) + ")");
    }

    public void setBold() {
        exec("RE.exec('bold')");
    }

    public void setItalic() {
        exec("RE.exec('italic')");
    }

    public void setHeading(int level) {
        exec("RE.toggleBlock('h" + level + "')");
    }

    public void setBlockquote() {
        exec("RE.toggleBlock('blockquote')");
    }

    public void setOutdent() {
        exec("RE.exec('outdent')");
    }

    public void setNumbers() {
        exec("RE.exec('insertOrderedList')");
    }

    public void setBullets() {
        exec("RE.exec('insertUnorderedList')");
    }

    public void setHr() {
        exec("RE.exec('insertHorizontalRule')");
    }

    public void undo() {
        exec("RE.exec('undo')");
    }

    public void redo() {
        exec("RE.exec('redo')");
    }

    public class Bridge {
        /** Called by rich_editor.js (on a WebView thread) after every change. */
        @JavascriptInterface
        public void onTextChange(String html) {
            contents = html;
        }
    }
}
