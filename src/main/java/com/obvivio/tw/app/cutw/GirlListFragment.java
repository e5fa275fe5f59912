package com.obvivio.tw.app.cutw;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

public class GirlListFragment extends Fragment {
    public TextView tv_empty;
    public GridView gv_girl;
    public FloatingActionButton fab;
    public void onGirlGridItemClick(AdapterView<?> parent, View view, int position, long id) {}
    public void onFabClick() {}
}
