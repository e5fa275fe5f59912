/*
 * Fills the shared detail screen with the girl whose id Config holds. xLoadDetail posts to the
 * girl detail path with a body built from the access token and that id, then shows the first
 * record of the reply's data array. The record is kept in girl, which videoCodes reads when the
 * video list is opened. The online and offline rows each post their own path and then reload, so
 * their selected state is redrawn from the server's reply.
 */
package com.obvivio.tw.app.cutw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.data.Girl;
import com.obvivio.tw.app.cutw.lib.HttpOK;

import org.json.JSONObject;

/**
 * The girl chosen in Config: photo, name, the online / offline switch and the photo gallery, with
 * the photo, video and edit actions of DetailFragment.
 */
public class GirlDetailFragment extends DetailFragment {

    @BindView(R.id.ll_online)
    public LinearLayout ll_online;

    @BindView(R.id.ll_offline)
    public LinearLayout ll_offline;

    /**
     * Replaced on each successful load; videoCodes reads from it.
     */
    public Girl girl;

    public GirlDetailFragment() {
        // Layout, title key, edit activity and the two upload paths that DetailFragment uses.
        super(R.layout.fragment_girl_detail, "囡囡資料", GirlDetailEditActivity.class, "/R-GIRL-PHOTO-UPLOAD", "/R-GIRL-VIDEO-UPLOAD");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView binds the views and starts the load, so the labels can be set on the
        // returned view right after.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_online)).setText(AT.get("已開網"));
        ((TextView) view.findViewById(R.id.tv_offline)).setText(AT.get("已停網"));
        return view;
    }

    @Override
    protected String xDetailJson() {
        // Uses the girl id that the girl list stores in Config before opening this fragment.
        return new GirlDetailEditActivity.XGirlDetail(Config.accesstoken(getActivity()), Config.girlId(getActivity())).toJsonString();
    }

    @Override
    protected String[] videoCodes() {
        return girl.s_videoCode;
    }

    @Override
    protected void xLoadDetail() {
        xPost("/R-GIRL-DETAIL", null, new HttpOK.Complete() {
            @Override
            public void run(String rawString, JSONObject json) {
                // Runs only on success, since xPost filters out failures; the record is the first
                // element of data.
                girl = Girl.fromJsonString(json.optJSONArray("data").optJSONObject(0).toString());
                MainActivity.displayPhoto(iv_image, girl.s_photoCode);
                tv_name.setText(girl.s_nameChi);
                // An s_isOnline of "1" selects the online row and "0" the offline row; any other
                // value, or null, selects neither.
                ll_online.setSelected("1".equals(girl.s_isOnline));
                ll_offline.setSelected("0".equals(girl.s_isOnline));
                rv_gallery.setAdapter(new GalleryAdapter(girl.s_photoCode));
            }
        });
    }

    @OnClick(R.id.ll_online)
    public void onOnlineClick() {
        // Sends only the detail body; the reload that follows redraws both rows.
        xPostAndReload("/R-GIRL-ONLINE", null);
    }

    @OnClick(R.id.ll_offline)
    public void onOfflineClick() {
        xPostAndReload("/R-GIRL-OFFLINE", null);
    }
}
