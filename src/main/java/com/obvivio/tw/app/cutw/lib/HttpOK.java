/*
 * Wraps OkHttp for two jobs: streaming a GET response into a file under a progress dialog, and
 * posting JSON or multipart form data to Config.Build.SERVER plus a path. Downloads run in an
 * AsyncTask whose progress and result callbacks run on the UI thread. Each post runs on a new
 * Thread and hands the response text and its parsed JSONObject back through a Handler on the
 * caller's Looper. The Context overloads of post wrap the Context-free ones: when the static
 * showLoadingDialog is true they add a modal spinner and dismiss it just before the caller's
 * callback.
 */
package com.obvivio.tw.app.cutw.lib;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obvivio.tw.app.cutw.data.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpOK {
    private static final String TAG = "JJ-HttpOK";

    /**
     * Content type of the body sent by the JSON-only post; the multipart post sends its JSON as a
     * plain form field instead.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public interface DownloadProgress {
        void run(Long current, Long target);
    }
    /**
     * Receives the written file on success, or null on a status other than 200 or 201, an I/O
     * error, cancellation, or a byte count that differs from Content-Length.
     */
    public interface DownloadComplete{
        void run(File file);
    }
    /**
     * Receives the raw response text and its parse as a JSONObject, or null and null if the
     * request, the read or the parse threw.
     */
    public interface Complete{
        void run(String jsonstring, JSONObject json);
    }

    /**
     * Global switch read on each call of the Context post overloads, so changing it affects every
     * later caller until it is changed again.
     */
    public static boolean showLoadingDialog = true;


    public static void download( Context context, String url, final DownloadComplete complete){
        // Every call of this overload writes to the same tmpfile in the app's files directory, so
        // a new download overwrites the previous result.
        File tmpfile = new File(context.getFilesDir(),  "tmpfile");
        HttpOK.download(context, "Downloading", url, tmpfile, complete);
    }

    public static void download(Context context, String title, String url, final File file, final DownloadComplete complete){
        // Determinate bar from 0 to 100 that the user cannot dismiss; only onPostExecute closes
        // it.
        final MaterialDialog progressDialog =  new MaterialDialog.Builder(context)
                .title(title)
                .progress(false, 100, true)
                .cancelable(false)
                .show();

        AsyncTask<String,Long,Boolean> task = new AsyncTask<String, Long, Boolean>() {
            // Last percent shown, so the dialog is only touched when the rounded value changes.
            long l_savedProgress = 0;

            @Override
            protected Boolean doInBackground(String... params) {
                OkHttpClient client = new OkHttpClient();
                String l_url = params[0];

                Call call = client.newCall(new Request.Builder().url(l_url).get().build());
                Response response;
                try {
                    response = call.execute();
                    // Any other status ends as a failure, and the body is closed without being
                    // read.
                    if(response.code()!=200 && response.code()!=201 ) {
                        response.close();
                        return false;
                    }else{
                        Headers l_headers = response.headers();
                        for(int i=0;i<l_headers.size();i++){
                            Log.d(TAG, l_headers.name(i) + ": " + l_headers.value(i));
                        }


                        InputStream l_is = null;
                        OutputStream l_os = null;
                        try {
                            l_is = response.body().byteStream();
                            byte[] l_buff = new byte[4096];
                            long l_downloaded = 0;
                            // Content-Length from the header, or -1 when the server sends none; in
                            // that case the final equality check fails and the download counts as
                            // failed even if it arrived whole.
                            long l_target = response.body().contentLength();

                            l_os = new FileOutputStream(file);


                            // First update is 0 of target, which gives 0 percent and equals the
                            // initial saved value, so the bar stays at 0.
                            publishProgress(0l, l_target);
                            while(true) {
                                int l_readed  = l_is.read(l_buff);


                                if(l_readed == -1) {
                                    break;
                                }

                                l_os.write(l_buff, 0, l_readed);
                                l_downloaded += l_readed;
                                publishProgress(l_downloaded, l_target);

                                // Cancellation is checked only after a chunk is written; returning
                                // here leaves a partial file, and the finally block still closes
                                // both streams.
                                if(isCancelled()){
                                    return false;
                                }
                            }
                            l_os.flush();
                            l_os.close();

                            // Success needs exactly the advertised byte count, e.g. 8192 read of
                            // 8192 announced; a short body or one of unknown length gives false.
                            if(l_downloaded == l_target){
                                return true;
                            }else{
                                return false;
                            }
                        } catch (IOException e) {
                            return false;
                        } finally {
                            if(l_os != null) {
                                l_os.close();
                            }
                            if(l_is != null) {
                                l_is.close();
                            }
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(Long... values) {
                super.onProgressUpdate(values);

                // Percent of bytes received, e.g. 2048 of 8192 gives 25. The dialog is set to it
                // each time the rounded percent changes.
                long l_progress = Math.round((double) values[0]/(double) values[1] * 100);
                if(l_savedProgress != l_progress){
                    l_savedProgress = l_progress;
                    progressDialog.setProgress((int) l_progress);
                }

            }

            @Override
            protected void onPostExecute(Boolean isok) {
                super.onPostExecute(isok);

                // Dismissed on every outcome before the callback runs.
                progressDialog.dismiss();
                if(isok){
                    complete.run(file);
                }else{
                    complete.run(null);
                }
            }
        };

        task.execute(url);
    }

    /**
     * Sends json as the request body to the server path oc; when showLoadingDialog is true, a
     * non-cancelable spinner stays up until the response or error arrives and is dismissed just
     * before complete runs.
     */
    public static void post(Context context, String oc, String json, final Complete complete){
        if(showLoadingDialog) {
            final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                    .title("Loading")
                    .cancelable(false)
                    .progress(true, 0)
                    .show();
            HttpOK.post(oc, json, new Complete() {
                @Override
                public void run(String jsonstring, JSONObject json) {
                    progressDialog.dismiss();
                    complete.run(jsonstring, json);
                }
            });
        }else{
            HttpOK.post(oc, json, new Complete() {
                @Override
                public void run(String jsonstring, JSONObject json) {
                    complete.run(jsonstring, json);
                }
            });
        }
    }

    /**
     * Same as the JSON-only overload but sent as a multipart form with files; the Context-free
     * version below consumes the map.
     */
    public static void post(Context context, String oc, String json, final HashMap<String, File> files, final Complete complete){
        if(showLoadingDialog) {
            final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                    .title("Loading")
                    .cancelable(false)
                    .progress(true, 0)
                    .show();
            HttpOK.post(oc, json, files, new Complete() {
                @Override
                public void run(String jsonstring, JSONObject json) {
                    progressDialog.dismiss();
                    complete.run(jsonstring, json);
                }
            });
        }else{
            HttpOK.post(oc, json, files, new Complete() {
                @Override
                public void run(String jsonstring, JSONObject json) {
                    complete.run(jsonstring, json);
                }
            });
        }
    }

    /**
     * Multipart POST in which each map entry becomes a file part named by its key, followed by
     * json as a form field named json.
     */
    public static void post(final String oc, final String json, final HashMap<String, File> files, final Complete complete){

        // Looper of the calling thread; the result is posted back to it, so this must be called
        // from a thread that has one, such as the main thread.
        final Looper l_looper = Looper.myLooper();
        Config.getBuild();
        // The full URL is the configured server base with oc appended as is; no separator is
        // added.
        final String s_serverUrl = Config.Build.SERVER + oc;

        Log.v(TAG, "[TX] " + s_serverUrl);
        if(json != null) {
            Log.v(TAG, "[TX] " + json);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();


                MultipartBody.Builder l_multipart_builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);


                Iterator<Map.Entry<String,File>> it = files.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String,File> pair = it.next();

                    File file = pair.getValue();
                    String s_extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                    // A file whose extension names no known type, or that has none, goes as
                    // application/octet-stream.
                    if(s_extension != null){
                        String s_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(s_extension);
                        l_multipart_builder.addFormDataPart(pair.getKey(), file.getName(), RequestBody.create(MediaType.parse(s_type != null ? s_type : "application/octet-stream"), file));
                    }
                    // Each entry is removed from the caller's map once handled, so the map is
                    // empty after the loop and cannot be reused for a retry.
                    it.remove();
                }
                // The json field is added after all file parts.
                l_multipart_builder.addFormDataPart("json", json);
                Request request = new Request.Builder()
                        .url(s_serverUrl)
                        .post(l_multipart_builder.build())
                        .build();
                try {
                    // The status code is not checked: any response whose body parses as a JSON
                    // object reaches complete as a success.
                    Response response = client.newCall(request).execute();

                    final String l_respons_string = response.body().string();
                    // A body that is not a JSON object throws here and takes the error path below.
                    final JSONObject l_json_object = new JSONObject(l_respons_string);


                    Log.v(TAG, "[TR] " + l_respons_string);
                    // Handler on the captured Looper, so complete runs on the caller's thread and
                    // not on this worker thread.
                    new Handler(l_looper).post(new Runnable() {
                        @Override
                        public void run() {
                            complete.run(l_respons_string, l_json_object);
                        }
                    });
                } catch (Exception e) {
                    Log.v(TAG, "[TR] ERROR");
                    e.printStackTrace();
                    new Handler(l_looper).post(new Runnable() {
                        @Override
                        public void run() {
                            complete.run(null, null);
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * JSON-only POST with the same threading and callback rules as the multipart version, sending
     * json as the raw body typed by JSON.
     */
    public static void post(final String oc, final String json, final Complete complete){
        final Looper l_looper = Looper.myLooper();
        Config.getBuild();
        final String s_serverUrl = Config.Build.SERVER + oc;
        Log.v(TAG, "[TX] " + s_serverUrl);
        if(json != null) {
            Log.v(TAG, "[TX] " + json);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(JSON, json);
                Request request = new Request.Builder()
                        .url(s_serverUrl)
                        .post(body)
                        .build();
                try {
                    Response response = client.newCall(request).execute();

                    final String l_respons_string = response.body().string();
                    final JSONObject l_json_object = new JSONObject(l_respons_string);
                    Log.v(TAG, "[TR] " + l_respons_string);
                    new Handler(l_looper).post(new Runnable() {
                        @Override
                        public void run() {
                            complete.run(l_respons_string, l_json_object);
                        }
                    });
                } catch (Exception e) {
                    Log.v(TAG, "[TR] ERROR");
                    e.printStackTrace();
                    new Handler(l_looper).post(new Runnable() {
                        @Override
                        public void run() {
                            complete.run(null, null);
                        }
                    });
                }
            }
        }).start();
    }
}
