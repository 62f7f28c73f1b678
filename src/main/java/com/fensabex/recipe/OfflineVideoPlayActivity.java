/*
 * Pages through local media paths passed in the "items" extra, starting at the index from the "id"
 * extra. Paths ending in ".jpg" show as images, and any other path shows in a video player with a
 * still taken from the file. The save button and the menu item both call saveToGallery on the
 * current page's path. That copies the file into a folder named after the app on external storage
 * and asks the media scanner to index it. Changing page and pausing the activity both call
 * JZVideoPlayer.releaseAllVideos.
 */
package com.fensabex.recipe;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.fensabex.recipe.ads.BannerAdHelper;
import com.indianrecipe.video.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfflineVideoPlayActivity extends AppCompatActivity {

    /**
     * Index of the first page shown; it defaults to 0 when the "id" extra is absent.
     */
    int startPosition;
    private ViewPager viewPager;
    ImagePagerAdapter pagerAdapter;
    /**
     * The adapter gets this same list, so viewPager.getCurrentItem() indexes straight into it when
     * saving.
     */
    ArrayList<String> imagePaths;
    BannerAdHelper bannerHelper;

    @BindView(R.id.banner_container)
    LinearLayout banner_container;

    /**
     * Asks the media scanner to index the file so gallery apps list it. The null MIME type lets
     * the scanner infer the type from the extension, and the completion callback does nothing.
     */
    private void scanMediaFile(final String path) {
        MediaScannerConnection.scanFile(this,
                new String[]{path},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Copies the file to a folder named after app_name on external storage, keeping the file name:
     * "/a/b/clip.mp4" becomes "<storage>/<app_name>/clip.mp4". If a file of that name is already
     * there, nothing is copied, whatever its contents.
     */
    public void saveToGallery(String path) {
        File oldfile = new File(path);
        Log.e("*****************", "onCreate: -----------------------fileName" + oldfile.getName());
        File exportDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        File newfile = new File(exportDir, oldfile.getName());

        File fromFile = new File(path);

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" +   getResources().getString(R.string.app_name)+"/UT" + System.currentTimeMillis());

        if(!newfile.exists()) {

            try (InputStream fis = new FileInputStream(fromFile);
                 OutputStream fos = new FileOutputStream(newfile)) {

                // Copies in 1024-byte chunks. read returns -1 at the end, and only the `read`
                // bytes of each chunk are written, so the last partial chunk isn't padded. Both
                // streams are closed by try-with-resources when the block exits.
                byte[] buffer = new byte[1024];

                int read;
                while ((read = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
                scanMediaFile(newfile.getAbsolutePath());
                Toast.makeText(OfflineVideoPlayActivity.this, "Saved In Gallery !", Toast.LENGTH_SHORT).show();
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so a later save does not take it as already saved. A
                // file that could not be opened leaves nothing to remove.
                newfile.delete();
                Toast.makeText(OfflineVideoPlayActivity.this, "Not Saved !", Toast.LENGTH_SHORT).show();
            }

        }  else {
            Toast.makeText(OfflineVideoPlayActivity.this, "Already Saved !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_offline_video_play);
        ButterKnife.bind(this);
        // The pager isn't a Butter Knife field, so it is looked up directly after binding.
        viewPager = findViewById(R.id.viewpager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from the "title" extra and is set before the toolbar becomes the action
        // bar.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        imagePaths = new ArrayList<>();



        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // Without the extra, imagePaths stays the empty list created above, and the pager shows no
        // pages.
        if (getIntent().getStringArrayListExtra("items") != null)
            imagePaths = getIntent().getStringArrayListExtra("items");

        bannerHelper = new BannerAdHelper(this,banner_container);

        startPosition = getIntent().getIntExtra("id", 0);

        pagerAdapter = new ImagePagerAdapter(OfflineVideoPlayActivity.this, imagePaths);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Releasing on every selection stops any video still playing on the page just
                // left.
                JZVideoPlayer.releaseAllVideos();

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action_settings item is the save action on this screen.
        if (id == R.id.action_settings) {
            saveToGallery(imagePaths.get(viewPager.getCurrentItem()));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each page inflates gallery_view_pager, which holds both an image view and a video player,
     * and shows only one of them. isViewFromObject and destroyItem cast the page to LinearLayout,
     * so that layout's root must be a LinearLayout.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        Context context;
        ArrayList<String> items;
        LayoutInflater inflater;

        /**
         * Holds only the player of the most recently created page. The pager also creates
         * neighbouring pages, so this isn't necessarily the visible one.
         */
        JZVideoPlayerStandard videoPlayer;

        ImageView imageView;

        public ImagePagerAdapter(Context context, ArrayList<String> items) {
            super();
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages rather than a crash.
            if (items != null)
                return items.size();
            else
                return 0;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.gallery_view_pager, container, false);

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

            imageView = (ImageView) view.findViewById(R.id.img);
            videoPlayer = (JZVideoPlayerStandard)view.findViewById(R.id.videoplayer);

            // The extension check is case-sensitive. "a.JPG" or "a.jpeg" takes the video branch,
            // and so does a path with no dot.
            if (items.get(position).substring(Math.max(0, items.get(position).lastIndexOf("."))).equals(".jpg")) {
                imageView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);

                // Images load at their natural size. DiskCacheStrategy.ALL caches both the source
                // and the decoded result.
                Glide.with(context)
                        .load(items.get(position))
                        .apply(new RequestOptions()
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.HIGH))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            } else {
                // For video paths, Glide decodes a still frame from the file, sized to 1080 by
                // 750, into the player's thumbnail view.
                Glide.with(context)
                        .load(items.get(position))
                        .apply(new RequestOptions()
                                .override(1080, 750)
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.HIGH))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(videoPlayer.thumbImageView);


                videoPlayer.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // Passes the path to the player in normal window mode; playback starts only when
                // the user presses play.
                videoPlayer.setUp(items.get(position), JZVideoPlayer.SCREEN_WINDOW_NORMAL, new Object[]{""});
            }
            // The returned view is the key the pager later hands to isViewFromObject and
            // destroyItem.
            container.addView(view);

            return view;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }



    /**
     * Called through the debounced click listener that the binding class attaches to btnSave.
     */
    @OnClick(R.id.btnSave)
    public void onSave(View view) {
        saveToGallery(imagePaths.get(viewPager.getCurrentItem()));
    }
}
