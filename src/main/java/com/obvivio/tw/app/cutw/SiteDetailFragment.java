/*
 * Fills the shared detail screen with the site whose id Config holds. xLoadDetail posts to the
 * site detail path with the access token and that id, shows the first record of the reply and adds
 * a card count. The record is kept in site, which videoCodes reads.
 */
package com.obvivio.tw.app.cutw;

import android.widget.TextView;

import butterknife.BindView;

import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.data.Site;
import com.obvivio.tw.app.cutw.lib.HttpOK;

import org.json.JSONObject;

/**
 * The site chosen in Config: photo, name, cards and the photo gallery, with the photo, video and
 * edit actions of DetailFragment.
 */
public class SiteDetailFragment extends DetailFragment {

    @BindView(R.id.tv_card)
    public TextView tv_card;

    /**
     * Replaced on each successful load; videoCodes reads from it.
     */
    public Site site;

    public SiteDetailFragment() {
        // Layout, title key, edit activity and the two upload paths that DetailFragment uses.
        super(R.layout.fragment_site_detail, "場所資料", SiteDetailEditActivity.class, "/R-SITE-PHOTO-UPLOAD", "/R-SITE-VIDEO-UPLOAD");
    }

    @Override
    protected String xDetailJson() {
        // Uses the site id that the site list stores in Config before opening this fragment.
        return new SiteDetailEditActivity.XSiteDetail(Config.accesstoken(getActivity()), Config.siteId(getActivity())).toJsonString();
    }

    @Override
    protected String[] videoCodes() {
        return site.s_videoCode;
    }

    @Override
    protected void xLoadDetail() {
        xPost("/R-SITE-DETAIL", null, new HttpOK.Complete() {
            @Override
            public void run(String rawString, JSONObject json) {
                // Runs only on success, since xPost filters out failures; the record is the first
                // element of data.
                site = Site.fromJsonString(json.optJSONArray("data").optJSONObject(0).toString());
                MainActivity.displayPhoto(iv_image, site.s_photoCode);
                tv_name.setText(site.s_nameChi);
                // Both balances arrive as strings and are parsed before adding: "3" and "10" give
                // 13, not "310".
                int cards = Integer.parseInt(site.s_tokenBalanceFree) + Integer.parseInt(site.s_tokenBalance);
                tv_card.setText(AT.get("卡數") + ": " + cards);
                rv_gallery.setAdapter(new GalleryAdapter(site.s_photoCode));
            }
        });
    }
}
