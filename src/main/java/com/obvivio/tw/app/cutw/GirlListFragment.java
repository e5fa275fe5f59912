/*
 * Lists the girls of the site whose id Config holds. xLoadGirlList posts the access token and site
 * id, turns the reply's data array into Girl records and hands their names and photo codes to the
 * grid adapter shared with the site list. girls keeps those records in grid order, so a tap maps
 * its position back to a girl id, stores it in Config and opens GirlDetailFragment, which reads
 * it. The button opens GirlCreateActivity, and a RESULT_OK from it reloads the list.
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
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.data.Girl;
import com.obvivio.tw.app.cutw.lib.HttpOK;

import org.json.JSONObject;

/**
 * The girls of the site chosen in Config, one square cell each. A tap opens the girl's detail, the
 * button the form for a new girl of this site.
 */
public class GirlListFragment extends Fragment {

    /**
     * The only request code used here; onActivityResult reloads the list on it.
     */
    private static final int ACT_CREATE = 0x1001;

    @BindView(R.id.tv_empty)
    public TextView tv_empty;

    @BindView(R.id.gv_girl)
    public GridView gv_girl;

    @BindView(R.id.fab)
    public FloatingActionButton fab;

    /**
     * Starts empty and is replaced whole by each successful load; its order matches the grid
     * positions.
     */
    public Girl[] girls = new Girl[0];

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_girl_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        getActivity().setTitle(AT.get("囡囡列表"));

        // Started once the views are bound, since the reply fills gv_girl and tv_empty.
        xLoadGirlList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void xLoadGirlList() {
        // The body is the site detail request: the access token plus the site id chosen on the
        // previous screen.
        HttpOK.post(getActivity(), "/R-GIRL-LIST", new SiteDetailEditActivity.XSiteDetail(Config.accesstoken(getActivity()), Config.siteId(getActivity())).toJsonString(), new HttpOK.Complete() {
            @Override
            public void run(String rawString, JSONObject json) {
                // No parsed reply is treated as no connection.
                if (json == null) {
                    operationFailure(AT.get("無法連線到伺服器"));
                } else {
                    // A success without a data array is handled as a failure as well.
                    if (json.optString("result", "").equals("success") && json.optJSONArray("data") != null) {
                        // The count comes from total; a total of 4 gives four cells, filled from
                        // data elements 0 to 3.
                        int size = json.optInt("total", 0);
                        girls = new Girl[size];
                        String[] names = new String[size];
                        // Each row holds one girl's photo codes; the adapter shows the first of
                        // each.
                        String[][] photoCodes = new String[size][];
                        for (int i = 0; i < size; i++) {
                            girls[i] = Girl.fromJsonString(json.optJSONArray("data").optJSONObject(i).toString());
                            names[i] = girls[i].s_nameChi;
                            photoCodes[i] = girls[i].s_photoCode;
                        }
                        gv_girl.setAdapter(new SiteListFragment.GridAdapter(names, photoCodes));
                        // The empty label shows only when total is 0.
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

    @OnItemClick(R.id.gv_girl)
    public void onGirlGridItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id must be stored before the detail fragment is created, because its request reads
        // the id from Config.
        Config.girlId(getActivity(), girls[position].s_id);
        ((MainActivity) getActivity()).showFragment(new GirlDetailFragment());
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        // The create form reports through onActivityResult under ACT_CREATE.
        startActivityForResult(new Intent(getActivity(), GirlCreateActivity.class), ACT_CREATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a create that ended with RESULT_OK.
        if (requestCode == ACT_CREATE && resultCode == Activity.RESULT_OK) {
            xLoadGirlList();
        }
    }
}
