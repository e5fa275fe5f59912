/*
 * Pairs each displayed key with a value from a parallel array, letting callers select or read
 * entries by string; setEntryData must run before the other methods.
 */
package com.obvivio.tw.app.cutw.lib.thirdparty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

public class MaterialSpinner extends fr.ganfra.materialspinner.MaterialSpinner {
    public String cKey[];
    public String cValue[];

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEntryData(String[] cKey, String[] cValue) {
        this.cKey = cKey;
        this.cValue = cValue;

        // Only the keys become list labels, so cValue needs an entry at every key index.
        setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, this.cKey));
    }

    // Spinner positions are offset by one; position 0 stands for no entry.
    public void setSelection(String str) {
        for (int i = 0; i < cValue.length; i++) {
            if (str.equals(cValue[i])) {
                setSelection(i + 1);
            }
        }

        // Keys are checked after values, so a key match overrides a value match; duplicates
        // resolve to the last match and no match leaves the selection unchanged.
        for (int i = 0; i < cKey.length; i++) {
            if (str.equals(cKey[i])) {
                setSelection(i + 1);
            }
        }
    }

    public String getSelectedValue() {
        int position = this.getSelectedItemPosition();
        // For example, position 2 returns cValue[1].
        return (position == 0) ? "" : cValue[position - 1];
    }

    public String getSelectedKey() {
        int position = this.getSelectedItemPosition();
        return (position == 0) ? "" : cKey[position - 1];
    }
}
