/*
 * The WebView loads an inline page whose script calls a bridge named RE: onReady once, when the
 * page has run, and onInput with the editor's innerHTML on every edit. Until onReady arrives, exec
 * queues scripts in pending. onReady, posted to the main thread, then runs them in call order. The
 * Java-side contents string is what getHtml returns. setHtml and insertHtml update it directly and
 * notify the listener. Typing replaces it wholesale with the page's html.
 */
package com.pellanix.forum.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The post editor: an editable page in a WebView. The html it holds is kept here too; text typed
 * in the page comes back through the page's script, html inserted from code is added at the end
 * (where the caret stands after each insertion), and every change is reported to the listener.
 */
public class RichEditor extends WebView {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    private static final String PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<style>#editor{min-height:200px;outline:0}#editor:empty:before{content:attr(placeholder);color:#999}</style>"
            + "</head><body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var e=document.getElementById('editor');"
            + "e.addEventListener('input',function(){RE.onInput(e.innerHTML);});"
            + "RE.onReady();"
            + "</script></body></html>";

    /**
     * JavascriptInterface methods run on a WebView background thread, so the bridge posts its work
     * here to touch the fields and call evaluateJavascript on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String contents = "";
    private OnTextChangeListener listener;
    private boolean bold;
    /**
     * Holds scripts already wrapped by exec, in call order, until the page reports ready.
     */
    private final List<String> pending = new ArrayList<>();
    private boolean ready;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Registered before the load below so that RE exists when the page's script calls
        // RE.onReady(). The name must match the calls in PAGE.
        addJavascriptInterface(new Bridge(), "RE");
        loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public String getHtml() {
        return contents;
    }

    public void setHtml(String html) {
        contents = html == null ? "" : html;
        // JSONObject.quote produces a double-quoted literal with quotes and backslashes escaped,
        // so the html cannot end the script's string early.
        exec("e.innerHTML=" + JSONObject.quote(contents) + ";");
        changed();
    }

    public void insertHtml(String html) {
        if (html == null) {
            return;
        }
        // Appends to the end of contents. For example, "<p>a</p>" plus "<b>x</b>" gives
        // "<p>a</p><b>x</b>". The next onInput overwrites this with the page's actual innerHTML.
        contents = contents + html;
        exec("e.focus();document.execCommand('insertHTML',false," + JSONObject.quote(html) + ");");
        changed();
    }

    public void setBold() {
        bold = !bold;
        exec("document.execCommand('bold',false,null);");
    }


    public void focusEditor() {
        requestFocus();
        exec("e.focus();");
    }

    public void setPlaceholder(String placeholder) {
        exec("e.setAttribute('placeholder'," + JSONObject.quote(String.valueOf(placeholder)) + ");");
    }

    public void setEditorFontSize(int px) {
        exec("document.body.style.fontSize='" + px + "px';");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        exec("document.body.style.padding='" + top + "px " + right + "px " + bottom + "px " + left + "px';");
    }

    private void exec(String script) {
        // Each script runs in its own function with e bound to the editor div, and it does nothing
        // if that div is absent.
        String js = "(function(){var e=document.getElementById('editor');if(!e)return;" + script + "})()";
        if (!ready) {
            pending.add(js);
            return;
        }
        evaluateJavascript(js, null);
    }

    private void changed() {
        if (listener != null) {
            listener.onTextChange(contents);
        }
    }

    private class Bridge {
        @JavascriptInterface
        public void onReady() {
            main.post(() -> {
                // ready and the queue are only touched on the main thread. Queued scripts
                // therefore run before any exec call made after this point, and none are lost or
                // run twice.
                ready = true;
                for (String js : pending) {
                    evaluateJavascript(js, null);
                }
                pending.clear();
            });
        }

        @JavascriptInterface
        public void onInput(String html) {
            main.post(() -> {
                // A null html becomes the empty string, the same rule setHtml keeps.
                contents = html == null ? "" : html;
                changed();
            });
        }
    }
}
