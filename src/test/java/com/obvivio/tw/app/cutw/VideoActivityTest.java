/*
 * Tests VideoActivity's picker under Robolectric. With one JPEG and two video files in storage,
 * the gallery lists only the videos and keeps a single tick. When the read permission is granted
 * after the request, the picker still starts with isGalleryVideo false. It reuses start, picture
 * and pick from PhotoActivityTest.
 */
package com.obvivio.tw.app.cutw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.obvivio.tw.app.cutw.lib.BL;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Creates the parent directories, then writes a four-byte file; the tests only check whether
     * such files are listed and returned.
     */
    static void file(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{0, 0, 0, 24});
        out.close();
    }

    @Test
    public void oneVideoFromOtherPath() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        // a.jpg must be left out, while Movies/v.mp4 and w.3gp are both listed.
        PhotoActivityTest.picture(new File(root, "a.jpg"));
        file(new File(root, "Movies/v.mp4"));
        file(new File(root, "w.3gp"));
        VideoActivity activity = PhotoActivityTest.start(VideoActivity.class, false);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;

        // maxSelection is 1: the second tick is refused.
        BL.GalleryActivity gallery = PhotoActivityTest.pick(activity, started, 0, 1);

        assertEquals(2, gallery.lv_gallery.getCount());
        // On failure, the message prints the listed paths.
        assertFalse(gallery.paths.toString(), gallery.paths.toString().contains("a.jpg"));
        assertEquals(1, gallery.lv_gallery.getCheckedItemCount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned path is the first listed file, the row ticked first.
        assertArrayEquals(new String[]{gallery.paths.get(0)},
            shadowOf(activity).getResultIntent().getStringArrayExtra("path"));
    }

    @Test
    public void otherPathGrantedLaterListsNoGallery() {
        // No permission is granted at start. After the request is answered with a grant, the
        // picker's Option must have isGalleryVideo false, matching the isGallery false set by
        // start.
        VideoActivity activity = PhotoActivityTest.start(VideoActivity.class, false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertFalse(((BL.GalleryActivity.Option) started.getSerializableExtra("option")).isGalleryVideo);
    }
}
