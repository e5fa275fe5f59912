/*
 * Builds the about-us dialog with translated title and button text and a custom layout wrapped in
 * a scroll view, and keeps the dialog that show returns in a field.
 */
package com.obvivio.tw.app.cutw;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obvivio.tw.app.cutw.data.AT;

public class AboutUsDialog extends MaterialDialog.Builder {

    private MaterialDialog instance;

    public AboutUsDialog(Context context) {
        super(context);

        this.title(AT.get("使用指引"));
        this.customView(R.layout.dialog_about_us, true);
        this.positiveText(AT.get("確定"));
    }

    @Override
    public MaterialDialog show() {
        instance = super.show();

        return instance;
    }
}
