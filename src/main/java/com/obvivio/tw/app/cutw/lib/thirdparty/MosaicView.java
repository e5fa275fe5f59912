package com.obvivio.tw.app.cutw.lib.thirdparty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MosaicView extends View {
    public enum Effect { GRID }
    public enum Mode { PATH }
    public MosaicView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setSrcPath(String p) {}
    public void setOutPath(String p) {}
    public void clear() {}
    public void setEffect(Effect e) {}
    public void setMosaicColor(int c) {}
    public void setMode(Mode m) {}
    public boolean save() { return false; }
}
