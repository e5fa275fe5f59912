package com.obvivio.tw.app.cutw;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvivio.tw.app.cutw.component.BaseAppCompatActivity;
import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;

/**
 * Holds one fragment at a time: the site list first, then the girl list and the detail screens,
 * each put in its place with the back stack so that Back returns to the previous one.
 */
public class MainActivity extends BaseAppCompatActivity {

    public static final int MENU_ABOUT = 1;

    public ImageLoader imageloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The loader must be set up before any fragment calls displayPhoto.
        imageloader = ImageLoader.getInstance();
        imageloader.init(ImageLoaderConfiguration.createDefault(this));

        // After a restart the fragment manager puts the fragments back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, new SiteListFragment()).commit();
        }
    }

    public void showFragment(Fragment fragment) {
        // Added to the back stack, so Back restores the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, fragment).addToBackStack(null).commit();
    }

    /**
     * Shows the first of the codes from the image server, or the placeholder when there is none.
     */
    public static void displayPhoto(ImageView iv, String[] codes) {
        // A null or empty array shows the placeholder.
        if (codes != null && codes.length > 0) {
            ImageLoader.getInstance().displayImage(Config.Build.IMAGE_SERVER + "/" + codes[0], iv);
        } else {
            // Cancelling a pending load keeps a recycled view from later receiving an older photo
            // over the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(iv);
            iv.setImageResource(R.drawable.placeholder);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, AT.get("關於"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the About item is handled here; others go to the superclass.
        if (item.getItemId() == MENU_ABOUT) {
            new AboutUsDialog(this).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
