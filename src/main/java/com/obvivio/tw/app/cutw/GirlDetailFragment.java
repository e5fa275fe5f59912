package com.obvivio.tw.app.cutw;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GirlDetailFragment extends Fragment {
    public ImageView iv_image;
    public TextView tv_name, tv_photo, tv_video, tv_info;
    public LinearLayout ll_online, ll_offline;
    public RecyclerView rv_gallery;
    public void onOnlineClick() {}
    public void onOfflineClick() {}
    public void openEditPhoto() {}
    public void openEditVideo() {}
    public void openEditInfo() {}
}
