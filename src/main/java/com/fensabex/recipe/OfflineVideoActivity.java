/*
 * Lists media saved by the app. onCreate scans the top level of a folder named after the app at
 * the root of external storage and collects the absolute paths of .jpg and .mp4 files. It hands
 * them to OfflineVideoAdapter in a vertical list, or shows the empty-state panel with a message
 * when none match. The scan runs once, on the main thread, and the toolbar's navigation arrow
 * finishes the activity.
 */
package com.fensabex.recipe;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fensabex.recipe.adapter.OfflineVideoAdapter;
import com.fensabex.recipe.util.SBApp;
import com.indianrecipe.video.R;

import java.io.File;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfflineVideoActivity extends AppCompatActivity {
    OfflineVideoAdapter adapter;
    RecyclerView recyclerView;

    @BindView(R.id.noVideoFoundLayout)
    RelativeLayout noVideoFoundLayout;

    @BindView(R.id.textView3)
    TextView textView3;

    private LinearLayoutManager layoutManager;
    SBApp app;
    ArrayList<String> videoPaths;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_offline_video);
        ButterKnife.bind(this);

        recyclerView = (RecyclerView) findViewById(R.id.rvListing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Saved Video & Picture");

        setSupportActionBar(toolbar);
        // The action bar exists only after setSupportActionBar, and the navigation listener is
        // attached only when it does.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        layoutManager = new LinearLayoutManager(this);
        String[] values = {
                "17A54FB194A99760FE9BE194B4DB17A3",
                "B3EEABB8EE11C2BE770B684D95219ECB"};

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Keeps up to 30 off-screen item views ready, so scrolling back over them skips rebinding.
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setLayoutManager(layoutManager);
        app = (SBApp) getApplication();

        videoPaths = new ArrayList<>();
        // The folder path is the external storage root plus the app_name string. Only files
        // directly inside it are considered, not subfolders.
        String targetPath = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name);
        File targetDirectory = new File(targetPath);

        // listFiles returns null when the folder is missing or cannot be read, and the check below
        // treats that like an empty folder. Its order is not defined, so the list follows no sort.
        File[] files = targetDirectory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Takes the name from its last "." onward, e.g. "cake.mp4" gives ".mp4"; a name
                // without a "." is kept whole and skipped. The match is case-sensitive, so ".JPG"
                // is skipped.
                String fileName = files[i].getName().substring(Math.max(0, files[i].getName().lastIndexOf(".")));
                Log.e("Files", "FileName:" + fileName);
                Log.e("Files", "FileName:" + files[i].getName());
                Log.e("Files", "FileName:" + files[i].getAbsolutePath());
                if (fileName.equals(".jpg") || fileName.equals(".mp4")) {
                    videoPaths.add(files[i].getAbsolutePath());
                }
            }
        }

        // The adapter is set only when at least one file matched. Otherwise the list stays without
        // an adapter and the panel explains why.
        if (videoPaths.size() > 0) {
            noVideoFoundLayout.setVisibility(View.GONE);
            adapter = new OfflineVideoAdapter(this, videoPaths, app);
            recyclerView.setAdapter(adapter);
        } else {
            textView3.setText("No Saved Video Found !");
            noVideoFoundLayout.setVisibility(View.VISIBLE);
        }
    }

}
