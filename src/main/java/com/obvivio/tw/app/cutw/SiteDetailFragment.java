package com.obvivio.tw.app.cutw;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

public class SiteDetailFragment extends Fragment {
    public ImageView iv_image;
    public TextView tv_name, tv_card, tv_photo, tv_video, tv_info;
    public RecyclerView rv_gallery;
    public void openEditPhoto() {}
    public void openEditVideo() {}
    public void openEditInfo() {}
}
