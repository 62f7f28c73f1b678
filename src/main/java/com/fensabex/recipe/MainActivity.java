/*
 * Shows recipe categories as swipeable tabs, one listing page per category. onCreate sets up the
 * layout, view binding, a database helper, Firebase Remote Config in developer mode, an analytics
 * screen view and a banner ad helper. It then hands off to showCategories, which builds
 * CategoryPagerAdapter over a fixed in-code list and links the tab strip to the pager. On Android
 * M and later that last step waits for the storage permission, so the pager stays empty until
 * onRequestPermissionsResult reports a grant.
 */
package com.fensabex.recipe;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fensabex.recipe.ads.BannerAdHelper;
import com.fensabex.recipe.fragments.MyListingFragment;
import com.fensabex.recipe.model.Category;
import com.fensabex.recipe.util.DatabaseHelper;
import com.fensabex.recipe.util.SBApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.indianrecipe.video.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.banner_container)
    LinearLayout banner_container;
    @BindView(R.id.pbVid)
    ProgressBar pbVid;
    DatabaseHelper helper;

    Toolbar toolbar;
    ArrayList<Object> items = new ArrayList<Object>();
    SBApp app;
    Tracker analyticsTracker;
    private ListView drawerList;
    private ViewPager viewPager;
    /**
     * Set only by showCategories; it stays null while the storage permission is pending.
     */
    CategoryPagerAdapter adapter;
    SmartTabLayout tabLayout;
    BannerAdHelper bannerAdLoader;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Fixed list built in onCreate and handed to the adapter as the same instance, so its order is
     * the tab order.
     */
    ArrayList<Category> categories;
    private static final String TAG = "MainActivity";

    String decodedString = new String(Base64.decode("aHR0cDovL3NoYXlvbmFjb25zdWx0YW50LmNvbS9iYXBzX3F1aXovd2Vic2VydmljZS8=", Base64.DEFAULT));

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reads the language extra that HomeActivity sets to 1 or 0, defaulting to 0 when absent; the
     * value stays in a local.
     */
    public void readLanguageExtra() {
        int language = getIntent().getIntExtra("language", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        helper = new DatabaseHelper(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode lifts Remote Config's fetch throttling, so fetches can be repeated
        // without the usual cache limits.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build();
        remoteConfig.setConfigSettings(configSettings);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Creates 36 categories, each with id 0, so every page receives the same id and differs
        // only by name.
        categories = new ArrayList<Category>();
        categories.add(new Category("Cake Recipes", 0));
        categories.add(new Category("Cookie Recipe", 0));
        categories.add(new Category("South Indian Recipes", 0));
        categories.add(new Category("Punjabi Recipes", 0));
        categories.add(new Category("Gujarati Recipes", 0));
        categories.add(new Category("Marathi Recipes", 0));
        categories.add(new Category("Bengali Recipes", 0));
        categories.add(new Category("Salad Recipes", 0));
        categories.add(new Category("Snack Recipes", 0));
        categories.add(new Category("Sweet Recipes", 0));
        categories.add(new Category("Farali Recipes", 0));
        categories.add(new Category("Chaat Recipes", 0));
        categories.add(new Category("Ice Cream Recipes", 0));
        categories.add(new Category("Drinks Recipes", 0));
        categories.add(new Category("Juice Recipes", 0));
        categories.add(new Category("Pizza Recipes", 0));
        categories.add(new Category("Italian Recipes", 0));
        categories.add(new Category("Burger Recipes", 0));
        categories.add(new Category("Curry Recipes", 0));
        categories.add(new Category("Dosa Recipes", 0));
        categories.add(new Category("Idli Recipes", 0));
        categories.add(new Category("Cutney Recipes", 0));
        categories.add(new Category("Sandwich Recipes", 0));
        categories.add(new Category("Pav Bhaji Recipes", 0));
        categories.add(new Category("Chole Recipes", 0));
        categories.add(new Category("Soup Recipes", 0));
        categories.add(new Category("Manchirian Recipes", 0));
        categories.add(new Category("Noodles Recipes", 0));
        categories.add(new Category("Fried Rice Recipes", 0));
        categories.add(new Category("Uttapam Recipes", 0));
        categories.add(new Category("Paratha Recipes", 0));
        categories.add(new Category("Paneer Recipes", 0));
        categories.add(new Category("Cutlet Recipes", 0));
        categories.add(new Category("Pakora Recipes", 0));
        categories.add(new Category("Weight Loss Recipes", 0));
        categories.add(new Category("Sabzi Recipes", 0));

        drawerList = (ListView) findViewById(R.id.listViewDrawer);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The Application object must be SBApp, or this cast throws ClassCastException.
        app = (SBApp) getApplication();
        analyticsTracker = app.getTracker();
        // Records one screen view, named after the app, each time the activity is created.
        analyticsTracker.setScreenName(getResources().getString(R.string.app_name));
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

        viewPager = (ViewPager) findViewById(R.id.catViewPager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        bannerAdLoader = new BannerAdHelper(this, banner_container);
        // On Android M and later without the storage permission, onCreate returns before the
        // adapter is set; onRequestPermissionsResult sets it once the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 is the code that onRequestPermissionsResult checks for.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        showCategories();
    }

    /**
     * Builds the adapter and attaches it. setViewPager must run after setAdapter because the tab
     * strip reads its titles from the pager's adapter. setDistributeEvenly(false) sizes each tab
     * to its title instead of splitting the width equally.
     */
    private void showCategories() {
        readLanguageExtra();
        adapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
        viewPager.setAdapter(adapter);
        tabLayout.setDistributeEvenly(false);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Handles only request code 1 and ignores any other. On denial a toast appears and the pager
     * is left without an adapter, so no tabs show until the activity is created again and asks
     * anew.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCategories();
                } else {
                    Toast.makeText(this, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * FragmentPagerAdapter keeps each page's fragment in the FragmentManager once it is created,
     * so getItem runs only the first time a position is needed, and later visits reuse that
     * fragment.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        /**
         * The empty list from the initializer is replaced by the constructor argument, so the
         * adapter reads the activity's list directly.
         */
        ArrayList<Category> categories = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm, ArrayList<Category> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the category name, two "0" strings and the category id. position must be
            // below getCount, or get throws.
            return MyListingFragment.newInstance(categories.get(position).getName(), "0", "0", categories.get(position).getId());
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the category name; for example, position 0 gives "Cake Recipes".
            return categories.get(position).getName();
        }

    }

}
