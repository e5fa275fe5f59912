/*
 * The agent's site list. xLoadSiteList posts the access token alone, builds Site records from the
 * reply and fills the grid through GridAdapter, which the girl list also uses. sites keeps the
 * records in grid order, so the tap and long-press handlers map a position back to a site id,
 * store it in Config and open the girl list or the site detail, both of which read that id. The
 * button opens SiteCreateActivity, and a RESULT_OK from it reloads the list.
 */
package com.obvivio.tw.app.cutw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.data.Site;
import com.obvivio.tw.app.cutw.lib.HttpOK;

import org.json.JSONObject;

/**
 * The agent's sites, one square cell each. A tap opens the site's girl list, a long press the
 * site's detail, and the button the form for a new site.
 */
public class SiteListFragment extends Fragment {

    /**
     * The only request code used here; onActivityResult reloads the list on it.
     */
    private static final int ACT_CREATE = 0x1001;

    @BindView(R.id.tv_empty)
    public TextView tv_empty;

    @BindView(R.id.gv_site)
    public GridView gv_site;

    @BindView(R.id.fab)
    public FloatingActionButton fab;

    /**
     * Starts empty and is replaced whole by each successful load; its order matches the grid
     * positions.
     */
    public Site[] sites = new Site[0];

    private Unbinder unbinder;

    /**
     * The cells of both lists: the first photo and the name of each record.
     */
    static public class GridAdapter extends BaseAdapter {
        /**
         * Parallel to photoCodes: index i holds one record's name and its photo codes. The count
         * comes from names alone, so photoCodes must be at least as long.
         */
        private String[] names;
        private String[][] photoCodes;

        public GridAdapter(String[] names, String[][] photoCodes) {
            this.names = names;
            this.photoCodes = photoCodes;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the name; the handlers here look records up in sites by position instead.
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since nothing else identifies a cell.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one; the photo and name are both set
            // again below, so nothing from the cell's old record stays.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_grid, parent, false);
            // Shows the first code of the record's photos, or the placeholder when it has none.
            MainActivity.displayPhoto((ImageView) view.findViewById(R.id.iv_image), photoCodes[position]);
            ((TextView) view.findViewById(R.id.tv_name)).setText(names[position]);
            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_site_list, container, false);
        // Binding must come before the load, whose reply fills gv_site and tv_empty.
        unbinder = ButterKnife.bind(this, view);
        getActivity().setTitle(AT.get("場所列表"));

        xLoadSiteList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void xLoadSiteList() {
        // Unlike the other requests, this body carries only the access token and no record id.
        HttpOK.post(getActivity(), "/R-SITE-LIST", new SiteDetailEditActivity.XAccessToken(Config.accesstoken(getActivity())).toJsonString(), new HttpOK.Complete() {
            @Override
            public void run(String rawString, JSONObject json) {
                if (json == null) {
                    operationFailure(AT.get("無法連線到伺服器"));
                } else {
                    // A success without a data array is handled as a failure as well.
                    if (json.optString("result", "").equals("success") && json.optJSONArray("data") != null) {
                        // Array sizes follow total; a total of 0 leaves an empty grid and shows
                        // tv_empty.
                        int size = json.optInt("total", 0);
                        sites = new Site[size];
                        String[] names = new String[size];
                        String[][] photoCodes = new String[size][];
                        for (int i = 0; i < size; i++) {
                            // Each element of data becomes one Site, and its name and photo codes
                            // go to the same index of the adapter's arrays.
                            sites[i] = Site.fromJsonString(json.optJSONArray("data").optJSONObject(i).toString());
                            names[i] = sites[i].s_nameChi;
                            photoCodes[i] = sites[i].s_photoCode;
                        }
                        gv_site.setAdapter(new GridAdapter(names, photoCodes));
                        tv_empty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        // The server's error field, an empty string when absent, is passed through
                        // AT.get and shown.
                        operationFailure(AT.get(json.optString("error", "")));
                    }
                }
            }
        });
    }

    public void operationFailure(String error) {
        // Shows the base failure text, followed by error after a blank line when error is not
        // null.
        new MaterialDialog.Builder(getActivity()).title(AT.get("提示")).content(AT.get("操作失敗") + (error != null ? "\n\n" + error : "")).positiveText(AT.get("確定")).show();
    }

    @OnItemClick(R.id.gv_site)
    public void onSiteGridItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id must be stored first, because the girl list builds its request from it.
        Config.siteId(getActivity(), sites[position].s_id);
        ((MainActivity) getActivity()).showFragment(new GirlListFragment());
    }

    @OnItemLongClick(R.id.gv_site)
    public boolean onSiteGridItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is stored first here too, because the site detail's request reads it.
        Config.siteId(getActivity(), sites[position].s_id);
        ((MainActivity) getActivity()).showFragment(new SiteDetailFragment());
        // Returning true consumes the long press, so the tap handler does not also run and open
        // the girl list.
        return true;
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        // The create form reports through onActivityResult under ACT_CREATE.
        startActivityForResult(new Intent(getActivity(), SiteCreateActivity.class), ACT_CREATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a create that ended with RESULT_OK.
        if (requestCode == ACT_CREATE && resultCode == Activity.RESULT_OK) {
            xLoadSiteList();
        }
    }
}
