/*
 * Builds an alert dialog whose body is a WebView, titled from an Option and given one positive
 * button. The listener passed to setOnDismissListener is only stored and is attached when create
 * builds the dialog, so it must be set before create. An Option can be read from a JSON object
 * with title and url fields through Moshi.
 */
package com.obvivio.tw.app.cutw;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.lib.JAlertDialog;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

/**
 * Full-screen dialog showing one web page, titled, with an OK button; the dialog it creates calls
 * the dismiss listener when it closes.
 */
public class WebViewDialog extends JAlertDialog.Builder {

    private DialogInterface.OnDismissListener onDismiss;

    /**
     * The page starts loading while the builder is constructed, before any dialog is created or
     * shown.
     */
    public WebViewDialog(Context context, Option option) {
        super(context);

        WebView webView = new WebView(context);
        webView.loadUrl(option.url);

        setTitle(option.title);
        setView(webView);
        setPositiveButton(AT.get("確定"), null);
    }

    public WebViewDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismiss = listener;
        return this;
    }

    @Override
    public JAlertDialog create() {
        JAlertDialog dialog = super.create();
        dialog.setOnDismissListener(onDismiss);
        return dialog;
    }

    public static class Option {
        public String title;
        public String url;

        public static Option fromJsonString(String jsonString) {
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<Option> jsonAdapter = moshi.adapter(Option.class);
            Option result = null;
            try {
                // Malformed JSON raises an IOException that is caught here, so the caller gets
                // null instead of an exception and must check for it before reading title or url.
                result = jsonAdapter.fromJson(jsonString);
            } catch (IOException e) {

            }
            return result;
        }
    }
}
