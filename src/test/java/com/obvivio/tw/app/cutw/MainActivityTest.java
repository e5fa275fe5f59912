/*
 * Exercises MainActivity's fragment screens under Robolectric against the inherited server: site
 * list, girl list, site and girl detail, the empty-list state, online/offline switching that
 * spends site cards, failure dialogs and the about menu. The navigation helpers chain: girlDetail
 * clicks through girlList, which clicks through siteList. Each helper then waits in shown until
 * the fragment in fl_main has its view and its data. Tests call signIn before main() so the
 * activity finds a stored token, and they edit the server's lists before or during a test to shape
 * what the screens load.
 */
package com.obvivio.tw.app.cutw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import apiserver.ApiServer;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obvivio.tw.app.cutw.data.Config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends ApiTestBase {

    /** MainActivity as EntryActivity starts it, after the login has stored the token. */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits until the container holds a cls whose view is ready. */
    static <T extends Fragment> T shown(MainActivity a, Class<T> cls, Predicate<T> ready) throws Exception {
        // The type, the view and the caller's readiness test are checked together, because the
        // container may still hold the previous fragment or one whose data has not arrived yet.
        waitFor(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fl_main);
            return cls.isInstance(f) && f.getView() != null && ready.test(cls.cast(f));
        });
        return cls.cast(a.getSupportFragmentManager().findFragmentById(R.id.fl_main));
    }

    static SiteListFragment siteList(MainActivity a) throws Exception {
        return shown(a, SiteListFragment.class, f -> f.gv_site.getAdapter() != null);
    }

    static GirlListFragment girlList(MainActivity a, int site) throws Exception {
        // Passes the index as both position and id, with no row view.
        siteList(a).gv_site.performItemClick(null, site, site);
        return shown(a, GirlListFragment.class, f -> f.gv_girl.getAdapter() != null);
    }

    static GirlDetailFragment girlDetail(MainActivity a, int site, int girl) throws Exception {
        girlList(a, site).gv_girl.performItemClick(null, girl, girl);
        return shown(a, GirlDetailFragment.class, f -> f.girl != null);
    }

    static SiteDetailFragment siteDetail(MainActivity a, int site) throws Exception {
        SiteListFragment list = siteList(a);
        // A long press opens the site detail, and the listener must report the event as consumed.
        assertTrue(list.gv_site.getOnItemLongClickListener().onItemLongClick(list.gv_site, null, site, site));
        return shown(a, SiteDetailFragment.class, f -> f.site != null);
    }

    /** A click; the idle lets ButterKnife take the next one (it drops clicks until its post runs). */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps an item of the list dialog on top. */
    static void choose(int position) {
        // Idles first so the dialog's RecyclerView lays out its rows, since findViewByPosition
        // only returns rows that are attached.
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog().getRecyclerView().getLayoutManager().findViewByPosition(position));
    }

    static String startedForResult(Activity a) {
        // Pops the next activity started for result and returns its class name; each call consumes
        // one entry.
        return shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName();
    }

    @Test
    public void siteListOpensGirlListAndSiteDetail() throws Exception {
        signIn();
        MainActivity a = main();
        SiteListFragment list = siteList(a);
        assertEquals("場所列表", a.getTitle().toString());
        // The server's default data gives two sites with 玫瑰園 first. With sites present, the empty
        // label is hidden.
        assertEquals(2, list.gv_site.getCount());
        assertEquals("玫瑰園", list.gv_site.getAdapter().getItem(0));
        assertEquals(View.GONE, list.tv_empty.getVisibility());

        // Site index 1 has one girl, while index 0 has two, as girlListOpensDetailAndCreate
        // expects.
        GirlListFragment girls = girlList(a, 1);
        assertEquals("囡囡列表", a.getTitle().toString());
        assertEquals(1, girls.gv_girl.getCount());
        assertEquals("雪兒", girls.gv_girl.getAdapter().getItem(0));

        // Goes back to the site list before the long press on site 0.
        a.onBackPressed();
        SiteDetailFragment detail = siteDetail(a, 0);
        assertEquals("場所資料", a.getTitle().toString());
        assertEquals("玫瑰園", detail.tv_name.getText().toString());
        assertEquals("卡數: 2", detail.tv_card.getText().toString());
        tap(detail.tv_info);
        assertEquals(SiteDetailEditActivity.class.getName(), startedForResult(a));
    }

    @Test
    public void emptyListThenCreatedSiteShows() throws Exception {
        // Clearing the sites before sign-in makes the first load empty, so the empty label shows.
        server.sites.clear();
        signIn();
        MainActivity a = main();
        SiteListFragment list = siteList(a);
        assertEquals(View.VISIBLE, list.tv_empty.getVisibility());

        tap(list.fab);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SiteCreateActivity.class.getName(), started.intent.getComponent().getClassName());
        Map<String, Object> site = new LinkedHashMap<>();
        site.put("r_id", "3");
        site.put("r_agent", "agent@example.com");
        site.put("r_name_chi", "新館");
        site.put("r_token_balance_free", "0");
        site.put("r_token_balance", "0");
        // The site is added under the server's monitor before the result is delivered, so the
        // reload that RESULT_OK triggers finds it.
        synchronized (server) {
            server.sites.add(site);
        }
        // Returning RESULT_OK for SiteCreateActivity makes the list reload, and the wait ends once
        // the single new site is in the adapter.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> list.gv_site.getCount() == 1);
        assertEquals("新館", list.gv_site.getAdapter().getItem(0));
        assertEquals(View.GONE, list.tv_empty.getVisibility());
    }

    @Test
    public void noServerShowsFailure() throws Exception {
        signIn();
        // Set after signIn, so the token is stored but every request made by main() fails to
        // connect.
        Config.Build.SERVER = "http://127.0.0.1:1" + ApiServer.BASE;
        main();
        // Waits for the dialog with the notice title; its content is the failure prefix followed
        // by the connection message.
        waitFor(() -> dialog().getTitleView().getText().toString().equals("提示"));
        assertEquals("操作失敗\n\n無法連線到伺服器", dialog().getContentView().getText().toString());
    }

    @Test
    public void girlListOpensDetailAndCreate() throws Exception {
        signIn();
        MainActivity a = main();
        GirlListFragment girls = girlList(a, 0);
        assertEquals(2, girls.gv_girl.getCount());
        tap(girls.fab);
        assertEquals(GirlCreateActivity.class.getName(), startedForResult(a));

        // Girl index 1 of site 0 is 莉莉, and tapping tv_info opens the edit screen for result.
        girls.gv_girl.performItemClick(null, 1, 1);
        GirlDetailFragment detail = shown(a, GirlDetailFragment.class, f -> f.girl != null);
        assertEquals("囡囡資料", a.getTitle().toString());
        assertEquals("莉莉", detail.tv_name.getText().toString());
        tap(detail.tv_info);
        assertEquals(GirlDetailEditActivity.class.getName(), startedForResult(a));
    }

    @Test
    public void onlineSpendsCardThenOffline() throws Exception {
        signIn();
        MainActivity a = main();
        GirlDetailFragment detail = girlDetail(a, 0, 0);
        // The girl starts offline. Going online must set r_is_online to 1 for girl 1 and leave
        // site 1 with 0 free cards and 1 regular card.
        assertTrue(detail.ll_offline.isSelected());
        assertFalse(detail.ll_online.isSelected());

        tap(detail.ll_online);
        waitFor(() -> detail.ll_online.isSelected());
        assertFalse(detail.ll_offline.isSelected());
        assertEquals("1", server.girl("1").get("r_is_online"));
        assertEquals("0", server.site("1").get("r_token_balance_free"));
        assertEquals("1", server.site("1").get("r_token_balance"));

        // Going offline sets r_is_online back to 0; no card balance is checked for this step.
        tap(detail.ll_offline);
        waitFor(() -> detail.ll_offline.isSelected());
        assertFalse(detail.ll_online.isSelected());
        assertEquals("0", server.girl("1").get("r_is_online"));
    }

    @Test
    public void onlineWithoutCardsShowsError() throws Exception {
        signIn();
        MainActivity a = main();
        // Site 1's first girl has server id 3. The site lacks cards, so going online shows an
        // error dialog, the offline button stays selected and the server keeps 0.
        GirlDetailFragment detail = girlDetail(a, 1, 0);
        tap(detail.ll_online);
        waitFor(() -> dialog().getTitleView().getText().toString().equals("提示"));
        assertEquals("操作失敗\n\n場所沒有足夠的卡", dialog().getContentView().getText().toString());
        assertTrue(detail.ll_offline.isSelected());
        assertEquals("0", server.girl("3").get("r_is_online"));
    }

    @Test
    public void aboutMenuShowsAboutUs() throws Exception {
        signIn();
        MainActivity a = main();
        // Waits for the site list to load before clicking the about item.
        siteList(a);
        assertTrue(shadowOf(a).clickMenuItem(MainActivity.MENU_ABOUT));
        assertEquals("使用指引", dialog().getTitleView().getText().toString());
        assertTrue(dialog().isShowing());
    }
}
