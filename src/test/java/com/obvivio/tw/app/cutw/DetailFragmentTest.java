/*
 * Drives the photo and video menus of the site and girl detail fragments against the test API
 * server and checks what reaches it. The first test picks three JPEG files through the third menu
 * choice, returns them as the PhotoActivity result, and compares the bytes stored under each new
 * photo code with the files. The second test lists two video codes, one with no stored bytes, and
 * checks that opening it shows a failure dialog while the other is downloaded and handed to
 * VideoPlayerActivity.
 */
package com.obvivio.tw.app.cutw;

import static com.obvivio.tw.app.cutw.MainActivityTest.choose;
import static com.obvivio.tw.app.cutw.MainActivityTest.dialog;
import static com.obvivio.tw.app.cutw.MainActivityTest.girlDetail;
import static com.obvivio.tw.app.cutw.MainActivityTest.main;
import static com.obvivio.tw.app.cutw.MainActivityTest.siteDetail;
import static com.obvivio.tw.app.cutw.MainActivityTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class DetailFragmentTest extends ApiTestBase {

    @Test
    public void pickedPhotosAreUploadedAndShown() throws Exception {
        // Registers jpg in Robolectric's MimeTypeMap, which has no mappings by default, for
        // lookups made while the files are uploaded.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        signIn();
        MainActivity a = main();
        SiteDetailFragment detail = siteDetail(a, 0);
        tap(detail.tv_photo);
        assertEquals("選擇方法", dialog().getTitleView().getText().toString());
        assertEquals(Arrays.asList("添加相片 (拍攝)", "添加相片 (從相冊)", "添加相片 (從其他路徑)"), dialog().getItems());
        choose(2);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), started.intent.getComponent().getClassName());
        // The default true makes the check fail unless the extra is present and set to false.
        assertFalse(started.intent.getBooleanExtra("isCamera", true));

        // Several picked pictures come back under their own names, which a URL does not carry as they
        // are, or with no extension to tell their type.
        File[] jpegs = {new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "相片 1.jpg"),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0003")};
        for (int i = 0; i < jpegs.length; i++) {
            try (FileOutputStream out = new FileOutputStream(jpegs[i])) {
                // Widths 16, 17 and 18 make each file's bytes differ, so the comparison below can
                // tell the three files apart.
                Bitmap.createBitmap(16 + i, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // receiveResult delivers this to the activity's onActivityResult as if PhotoActivity had
        // finished with these paths.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", Arrays.stream(jpegs).map(File::getAbsolutePath).toArray(String[]::new)));
        // The uploads answer off the main thread, so the test polls until the gallery shows three
        // items.
        waitFor(() -> detail.rv_gallery.getAdapter().getItemCount() == 3);
        List<?> codes = (List<?>) server.site("1").get("r_photo_code");
        assertEquals(3, codes.size());
        // Comparing Arrays.toString renderings through a set ignores both the order of the codes
        // and the names the server gave them.
        Set<String> stored = new HashSet<>();
        for (Object code : codes) {
            stored.add(Arrays.toString(server.files.get(code)));
        }
        for (File jpeg : jpegs) {
            assertTrue(stored.contains(Arrays.toString(Files.readAllBytes(jpeg.toPath()))));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void uploadedVideoIsDownloadedAndPlayedOrFailureShown() throws Exception {
        // The content does not matter; the last check compares the downloaded file with these
        // exact bytes.
        byte[] video = "stand-in video bytes".getBytes("UTF-8");
        synchronized (server) {
            server.files.put("v1.mp4", video);
            ((List<Object>) server.girl("1").get("r_video_code")).add("gone.mp4");
            ((List<Object>) server.girl("1").get("r_video_code")).add("v1.mp4");
        }
        signIn();
        MainActivity a = main();
        GirlDetailFragment girlDetail = girlDetail(a, 0, 0);
        tap(girlDetail.tv_video);
        // The fourth menu item, index 3, opens the list of uploaded videos in code order.
        assertEquals("查看已上載的影片", dialog().getItems().get(3));
        choose(3);
        assertEquals(Arrays.asList("gone.mp4", "v1.mp4"), dialog().getItems());
        choose(0);
        // gone.mp4 has no entry in server.files, so opening it ends in the failure dialog and
        // starts no activity.
        waitFor(() -> "操作失敗".equals(dialog().getContentView().getText().toString()));
        assertEquals(null, shadowOf(a).peekNextStartedActivity());

        tap(girlDetail.tv_video);
        choose(3);
        choose(1);
        // The download finishes off the main thread, so the test polls until the player activity
        // has been started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The player gets a local file path whose contents must equal the served bytes.
        assertArrayEquals(video, Files.readAllBytes(new File(next.getStringExtra("path")).toPath()));
    }
}
