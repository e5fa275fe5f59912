/*
 * Gives the site and girl detail screens their shared behaviour: a subclass passes its layout,
 * title key, edit activity and two upload paths to the constructor, and supplies xLoadDetail,
 * xDetailJson and videoCodes. onCreateView binds the views, sets the title, gives the gallery a
 * three-column grid and starts the first load. Server calls go through xPost, which builds the
 * body from xDetailJson and passes on only successful replies. xPostAndReload and xUpload follow a
 * success with xLoadDetail, so the screen then shows the record's new state. Picker and edit
 * activities report back through onActivityResult, which turns their result into an upload or a
 * reload.
 */
package com.obvivio.tw.app.cutw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.lib.HttpOK;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * What the site and the girl detail screens share: photo, name and photo gallery of the record
 * chosen in Config, the actions that add photos or videos, play an uploaded video or open the
 * edit form.
 */
public abstract class DetailFragment extends Fragment {

    /**
     * Request codes for the three activities started from here; onActivityResult tells their
     * results apart by these values, so they must stay distinct from each other.
     */
    private static final int ACT_EDIT_INFO = 0x1001;
    private static final int ACT_PHOTO = 0x1002;
    private static final int ACT_VIDEO = 0x1003;

    @BindView(R.id.iv_image)
    public ImageView iv_image;

    @BindView(R.id.tv_name)
    public TextView tv_name;

    @BindView(R.id.rv_gallery)
    public RecyclerView rv_gallery;

    @BindView(R.id.tv_photo)
    public TextView tv_photo;

    @BindView(R.id.tv_video)
    public TextView tv_video;

    @BindView(R.id.tv_info)
    public TextView tv_info;

    private final int layout;
    /**
     * Key passed through AT.get to give the activity its title when the view is created.
     */
    private final String title;
    /**
     * Activity opened by the info button; a RESULT_OK from it makes the record load again.
     */
    private final Class<?> editActivity;
    /**
     * Path posted to with the photo picker's files; videoUpload below plays the same part for the
     * video picker.
     */
    private final String photoUpload;
    private final String videoUpload;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields.
     */
    private Unbinder unbinder;

    /**
     * Subclasses call this from their no-argument constructors with fixed values; nothing here
     * changes these fields later.
     */
    protected DetailFragment(int layout, String title, Class<?> editActivity, String photoUpload, String videoUpload) {
        this.layout = layout;
        this.title = title;
        this.editActivity = editActivity;
        this.photoUpload = photoUpload;
        this.videoUpload = videoUpload;
    }

    /**
     * Every photo of a record in square cells.
     */
    static public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String[] codes;

        public GalleryAdapter(String[] codes) {
            // Never null: a null array becomes an empty one, so a record without photos gives an
            // empty gallery instead of a crash in getItemCount.
            this.codes = codes != null ? codes : new String[0];
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; it needs no
            // fields because binding looks the image view up each time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_gallery, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // displayPhoto shows the first code of the array it gets, so each cell wraps its own
            // code in a one-element array; position 2 shows codes[2].
            MainActivity.displayPhoto((ImageView) holder.itemView.findViewById(R.id.iv_image), new String[]{codes[position]});
        }

        @Override
        public int getItemCount() {
            return codes.length;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        // Binding must come before anything touches the annotated fields, including the gallery
        // set up below and the load started next.
        unbinder = ButterKnife.bind(this, view);
        getActivity().setTitle(AT.get(title));
        // Three equal columns; seven photos fill rows of 3, 3 and 1.
        rv_gallery.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // Started after binding because the reply fills the bound views.
        xLoadDetail();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners once the view is gone.
        unbinder.unbind();
    }

    /**
     * Loads the record and shows it.
     */
    protected abstract void xLoadDetail();

    /**
     * The request naming the record: the access token and its id.
     */
    protected abstract String xDetailJson();

    /**
     * Codes of the record's uploaded videos, listed when the video chooser's last item is picked;
     * each is appended to the image server address to download it.
     */
    protected abstract String[] videoCodes();

    /**
     * Posts the record's request to oc, with the files as multipart when there are any; a
     * success goes on to complete, anything else shows the failure.
     */
    protected void xPost(String oc, HashMap<String, File> files, final HttpOK.Complete complete) {
        // Wraps complete so that callers only ever see replies whose result is "success".
        HttpOK.Complete check = new HttpOK.Complete() {
            @Override
            public void run(String rawString, JSONObject json) {
                // No parsed reply is treated as no connection and shows the fixed connection
                // message.
                if (json == null) {
                    operationFailure(AT.get("無法連線到伺服器"));
                } else if (!json.optString("result", "").equals("success")) {
                    // The server's error field, an empty string when absent, is passed through
                    // AT.get and shown.
                    operationFailure(AT.get(json.optString("error", "")));
                } else {
                    complete.run(rawString, json);
                }
            }
        };
        // A null map picks the plain post; xUpload always passes a map, even an empty one, so
        // uploads take the multipart overload.
        if (files == null) {
            HttpOK.post(getActivity(), oc, xDetailJson(), check);
        } else {
            HttpOK.post(getActivity(), oc, xDetailJson(), files, check);
        }
    }

    /**
     * Posts oc with the files (or none) for this record, then shows it again.
     */
    protected void xPostAndReload(String oc, HashMap<String, File> files) {
        // The reply itself is ignored: a success only triggers a fresh load of the record.
        xPost(oc, files, new HttpOK.Complete() {
            @Override
            public void run(String rawString, JSONObject json) {
                xLoadDetail();
            }
        });
    }

    /**
     * Sends the files in one multipart post to oc for this record, then shows it again.
     */
    protected void xUpload(String oc, String[] paths) {
        // Keys are file0, file1 and so on in path order; two paths give file0 and file1.
        HashMap<String, File> files = new HashMap<>();
        for (int i = 0; i < paths.length; i++) {
            files.put("file" + i, new File(paths[i]));
        }
        xPostAndReload(oc, files);
    }

    /**
     * Downloads the video of the code and plays it.
     */
    protected void xWatchVideo(String code) {
        // The address is the image server, a slash and the code, the same scheme displayPhoto uses
        // for photos.
        HttpOK.download(getActivity(), Config.Build.IMAGE_SERVER + "/" + code, new HttpOK.DownloadComplete() {
            @Override
            public void run(File file) {
                // A null file means the download failed; the dialog then shows only the base
                // message.
                if (file == null) {
                    operationFailure(null);
                } else {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    // The player gets the downloaded file's absolute path under the path extra.
                    intent.putExtra("path", file.getAbsolutePath());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows the base failure text, followed by error after a blank line when error is not null.
     */
    public void operationFailure(String error) {
        new MaterialDialog.Builder(getActivity()).title(AT.get("提示")).content(AT.get("操作失敗") + (error != null ? "\n\n" + error : "")).positiveText(AT.get("確定")).show();
    }

    /**
     * The chooser's first three items open cls: camera, album, or any other path.
     */
    private void startPicker(Class<?> cls, int requestCode, int position) {
        // Position 0 sets isCamera, 1 sets isGallery, 2 sets neither; choosing the third item
        // opens cls with both extras false.
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("isCamera", position == 0);
        intent.putExtra("isGallery", position == 1);
        startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.tv_photo)
    public void openEditPhoto() {
        // The three items map to positions 0, 1 and 2 as startPicker expects them.
        new MaterialDialog.Builder(getActivity()).title(AT.get("選擇方法"))
                .items(AT.get("添加相片 (拍攝)"), AT.get("添加相片 (從相冊)"), AT.get("添加相片 (從其他路徑)"))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        startPicker(PhotoActivity.class, ACT_PHOTO, position);
                    }
                }).show();
    }

    @OnClick(R.id.tv_video)
    public void openEditVideo() {
        new MaterialDialog.Builder(getActivity()).title(AT.get("選擇方法"))
                .items(AT.get("添加影片 (拍攝)"), AT.get("添加影片 (從相冊)"), AT.get("添加影片 (從其他路徑)"), AT.get("查看已上載的影片"))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Positions 0 to 2 are the pickers; position 3, the last item, lists the
                        // uploaded videos.
                        if (position < 3) {
                            startPicker(VideoActivity.class, ACT_VIDEO, position);
                        } else {
                            // The second dialog lists videoCodes() as its items, so the chosen
                            // item's text is itself the code to download.
                            new MaterialDialog.Builder(getActivity()).title(AT.get("下載影片")).items(videoCodes())
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                            xWatchVideo(text.toString());
                                        }
                                    }).show();
                        }
                    }
                }).show();
    }

    @OnClick(R.id.tv_info)
    public void openEditInfo() {
        startActivityForResult(new Intent(getActivity(), editActivity), ACT_EDIT_INFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed activity changes nothing.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case ACT_EDIT_INFO:
                xLoadDetail();
                break;
            case ACT_PHOTO:
                // The picker's files arrive as a string array extra named path, and all of them go
                // in one upload followed by a reload.
                xUpload(photoUpload, data.getStringArrayExtra("path"));
                break;
            case ACT_VIDEO:
                // Same as the photo case, but posted to the video upload path.
                xUpload(videoUpload, data.getStringArrayExtra("path"));
                break;
        }
    }
}
