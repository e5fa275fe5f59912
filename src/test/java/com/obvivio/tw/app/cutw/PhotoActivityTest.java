/*
 * Tests PhotoActivity and BL.GalleryActivity under Robolectric with native graphics and no server.
 * It covers a camera picture with a mosaic painted by a drag, several pictures picked from
 * storage, and cancelling when permission is denied or no picture is chosen. The helpers write a
 * solid green JPEG, start an activity with the isCamera and isGallery extras, drive the gallery
 * list and hand its result back to the caller, compare colours within a tolerance, and send touch
 * events. VideoActivityTest reuses start, picture and pick.
 */
package com.obvivio.tw.app.cutw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.obvivio.tw.app.cutw.lib.BL;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {
    /**
     * GREEN fills every written picture, and MOSAIC is the grey expected where the drag painted.
     * assertNear accepts a difference below 16 per channel, because JPEG compression shifts
     * colours slightly.
     */
    static final int GREEN = Color.rgb(0, 160, 0), MOSAIC = Color.rgb(77, 77, 77);
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The device's media provider, which an intent for a target SDK below 30 asks to scan the camera
     * file (arg): it answers with the file's own Uri, which then stays EXTRA_OUTPUT.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Returns the Uri of the file named by arg under EXTRA_STREAM, whatever the method. The
         * other overrides do nothing, and onCreate returns true so the provider loads.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static <T extends Activity> T start(Class<T> c, boolean isCamera) {
        // isGallery is always false here;
        // galleryGrantedLaterKeepsItsSourceAndSubmitBeforeAPictureCancels builds its own intent
        // without that extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c)
            .putExtra("isCamera", isCamera).putExtra("isGallery", false);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static String picture(File file) throws Exception {
        // Makes the parent directories first so the stream can open. The picture is a 400x300
        // green bitmap saved as JPEG at quality 95.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREEN);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** Lets the gallery list laid out, taps the rows, submits, and hands its result to the caller. */
    static BL.GalleryActivity pick(Activity caller, Intent started, int... rows) {
        // The gallery is built from the very intent the caller started, so it receives the
        // caller's option extra.
        BL.GalleryActivity gallery = Robolectric.buildActivity(BL.GalleryActivity.class, started).setup().get();
        // Idling lays the list out, so getChildAt returns real rows for the clicks.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = gallery.lv_gallery;
        // The row index serves as both position and id. A tick the gallery refuses leaves the row
        // unchecked, as VideoActivityTest checks.
        for (int row : rows) list.performItemClick(list.getChildAt(row), row, row);
        gallery.b_submit.performClick();
        ShadowActivity shadow = shadowOf(gallery);
        // Hands the gallery's result code and intent to the caller as if the gallery had finished,
        // so the caller sets its own result.
        shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        return gallery;
    }

    static void assertNear(int expected, int actual) {
        // On failure, the message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
            && Math.abs(Color.green(expected) - Color.green(actual)) < 16
            && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same moment, and metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void cameraPhotoGetsGridMosaic() throws Exception {
        // Both permissions are granted first so the camera intent starts without a request, and
        // the provider answers the media scan call.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        PhotoActivity activity = start(PhotoActivity.class, true);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the picture where EXTRA_OUTPUT points, then reports RESULT_OK with no data, as a
        // camera that saved to the given file would.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        // The picture is resized to 800x600, so in an 800x600 view one view pixel is one bitmap pixel.
        View view = activity.iv_image;
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        Bitmap shown = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // Before any touch, this point must still be green, so any mosaic found later comes from
        // the drag.
        assertNear(GREEN, shown.getPixel(200, 105));

        // A horizontal drag at y 105 from x 100 to x 300, with a single move sample at its end.
        touch(view, MotionEvent.ACTION_DOWN, 100, 105);
        touch(view, MotionEvent.ACTION_MOVE, 300, 105);
        touch(view, MotionEvent.ACTION_UP, 300, 105);
        // Submit saves the edited picture and returns its file in the path extra.
        activity.b_submit.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String[] path = shadowOf(activity).getResultIntent().getStringArrayExtra("path");
        Bitmap saved = BitmapFactory.decodeFile(path[0]);
        assertEquals(800, saved.getWidth());
        // (200,105) lies between the two touch samples, in a cell the drag crossed.
        assertNear(MOSAIC, saved.getPixel(200, 105));
        // Points below the drag (y 400) and to its right (x 500) stay green, so the mosaic is
        // confined to the drag's cells.
        assertNear(GREEN, saved.getPixel(200, 400));
        assertNear(GREEN, saved.getPixel(500, 105));
    }

    @Test
    public void severalPicturesFromOtherPathReturnTheirPaths() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // One picture at the storage root and one in DCIM; both must be listed and returned,
        // whatever folder holds them.
        File root = Environment.getExternalStorageDirectory();
        String a = picture(new File(root, "a.jpg")), b = picture(new File(root, "DCIM/b.jpg"));
        PhotoActivity activity = start(PhotoActivity.class, false);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;

        // Ticks rows 0 and 1, then submits.
        BL.GalleryActivity gallery = pick(activity, started, 0, 1);

        assertEquals(2, gallery.lv_gallery.getCount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String[] path = shadowOf(activity).getResultIntent().getStringArrayExtra("path");
        String[] expected = {a, b};
        // Both arrays are sorted because the test does not fix the order in which the gallery
        // lists the two files.
        java.util.Arrays.sort(expected);
        java.util.Arrays.sort(path);
        assertArrayEquals(expected, path);
    }

    @Test
    public void deniedCameraPermissionCancels() {
        // No permission is granted, so the start requests it with code 0xA001. The answer holds
        // one denial per requested permission, and the activity must finish with RESULT_CANCELED.
        PhotoActivity activity = start(PhotoActivity.class, true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0xA001, request.requestCode);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void galleryGrantedLaterKeepsItsSourceAndSubmitBeforeAPictureCancels() {
        // Built without isGallery, unlike start. The permission is granted only after the request,
        // and the picker started then must still get isGalleryImage true.
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class,
            new Intent(app, PhotoActivity.class).putExtra("isCamera", false)).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(((BL.GalleryActivity.Option) started.getSerializableExtra("option")).isGalleryImage);

        // Submitting before any picture has come back finishes the activity with RESULT_CANCELED.
        activity.onSubmitClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
