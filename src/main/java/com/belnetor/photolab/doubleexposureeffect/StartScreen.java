/*
 * Serves as the launch screen: it takes a photo from the camera or the gallery, passes its URI to
 * EffectsActivity, and shows a horizontal list of other apps fetched from a web service. onCreate
 * sets up fullscreen, the banner ad, the click handlers and the app-list request. On Android M and
 * later it also starts a permission chain that asks for storage first and, once storage is
 * granted, for the camera. Camera and gallery results come back through onActivityResult under
 * request codes 905 and 907, and the camera photo is passed through tempImageFile. When started
 * with a "url" extra, the screen opens that link if it is not empty and then finishes.
 */
package com.belnetor.photolab.doubleexposureeffect;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belnetor.photolab.doubleexposureeffect.LoadingActivity.LoadingVideoActivity;
import com.belnetor.photolab.doubleexposureeffect.api.ApiClient;
import com.belnetor.photolab.doubleexposureeffect.api.AppsService;
import com.belnetor.photolab.doubleexposureeffect.application.Applicationclass;
import com.belnetor.photolab.doubleexposureeffect.data.model.AppInfo;
import com.belnetor.photolab.doubleexposureeffect.data.model.AppList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartScreen extends FragmentActivity implements View.OnClickListener {
    /**
     * Tracker taken from the application in onCreate. It may be null, so every screen-view hit
     * checks it first.
     */
    Tracker analytics;
    Handler handler;
    Runnable pendingRunnable;
    Applicationclass app;
    String logTag = "LandingActivity.java";
    int selectedIndex = 0;
    ImageView creationButton;
    ImageView cameraButton;
    ImageView rateButton;
    RecyclerView recyclerView;
    /**
     * A new adapter is built on each successful app-list response. Until then the RecyclerView has
     * no adapter and shows nothing.
     */
    MoreAppsAdapter moreAppsAdapter;
    ArrayList<AppInfo> moreAppsList;
    /**
     * The camera (request 905) writes its photo to this file rather than returning it in the
     * intent, and onActivityResult reads it for that result. The name is fixed, so an activity
     * recreated while the camera was open still finds it.
     */
    private File tempImageFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");

    /**
     * Uses request code 1234, which onRequestPermissionsResult matches. When storage is already
     * granted, no request is made, so the camera request that follows a grant is not reached from
     * here.
     */
    private void requestStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(StartScreen.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        Log.d("System out", "permission check " + permission);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            Log.i("System out", "location permission granted..");
        } else {
            ActivityCompat.requestPermissions(StartScreen.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
        }
    }

    /**
     * Uses request code 21. It is called only after a storage grant, or again from the 21 branch
     * when the camera request is to be repeated.
     */
    private void requestCameraPermission() {
        int permission = ContextCompat.checkSelfPermission(StartScreen.this, Manifest.permission.CAMERA);
        Log.d("System out", "permission check " + permission);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            Log.i("System out", "location permission granted..");
        } else {
            ActivityCompat.requestPermissions(StartScreen.this, new String[]{Manifest.permission.CAMERA}, 21);
        }
    }

    /**
     * Opens the link held in the privacy_policy string in whatever app handles ACTION_VIEW. If no
     * app can, only a toast is shown.
     */
    public void openPrivacyPolicy() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy)));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Gallery picks (907) carry their URI in data,
        // but the camera (905) has saved to tempImageFile and may return no intent. So only a
        // non-camera result with null data shows the pick-an-image dialog.
        if (resultCode == RESULT_OK) {
            if ((data == null) && (requestCode != 905)) {
                AlertDialog cancel_dialog = new AlertDialog
                        .Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                        .setMessage(AppUtils.getText(this,
                                Typeface.DEFAULT,
                                R.string.picUpImg))
                        .setPositiveButton(AppUtils.getText(this,
                                Typeface.DEFAULT,
                                R.string.ok), new CancelDialogListener())
                        .create();
                cancel_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                cancel_dialog.show();
            } else {
                // Example: a gallery pick returns RESULT_OK with data holding the picked image's
                // URI, and that URI is passed on as the data of the EffectsActivity intent.
                if (requestCode == 907) {
                    Uri selectedImage = data.getData();
                    try {
                        Intent nextscreen = new Intent(StartScreen.this, EffectsActivity.class);
                        nextscreen.setData(selectedImage);
                        startActivity(nextscreen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (requestCode == 905) {
                    // The camera wrote its photo to the file named in EXTRA_OUTPUT, so that file's
                    // URI is passed on in place of any returned data.
                    Uri selectedImage = Uri.fromFile(tempImageFile);
                    try {
                        Intent nextscreen = new Intent(StartScreen.this, EffectsActivity.class);
                        nextscreen.setData(selectedImage);
                        startActivity(nextscreen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly rather than using the default back handling.
        finish();
    }

    /**
     * Only dismisses the pick-an-image dialog. The user can then tap Gallery or Camera again.
     */
    class CancelDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface di, final int arg1) {
            di.cancel();
        }
    }

    /**
     * Handles the Creation, camera and rateus buttons, which onCreate registers with this activity
     * as listener. The gallery, banner and privacy views use their own listener classes instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera:
                if (analytics != null) {
                    analytics.setScreenName((getResources().getString(R.string.app_name) + " camera "));
                    analytics.send(new HitBuilders.ScreenViewBuilder().build());
                }
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Rebuilt at the same fixed path before each capture, so the 905 branch of
                // onActivityResult finds the photo there. Each new capture overwrites the previous
                // one.
                tempImageFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
                startActivityForResult(cameraIntent, 905);
                break;

            case R.id.rateus:
                // Opens this app's own store page, with the address built from its package name.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i);
                break;

            case R.id.Creation:
                if (analytics != null) {
                    analytics.setScreenName((getResources().getString(R.string.app_name) + " Ceration "));
                    analytics.send(new HitBuilders.ScreenViewBuilder().build());
                }
                // Saved work is reached through the loading screen, which receives the string
                // extra GoTo naming SavedHistoryActivity.
                Intent creationIntent = new Intent(this, LoadingVideoActivity.class);
                creationIntent.putExtra("GoTo", "SavedHistoryActivity");
                startActivity(creationIntent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startscreen);
        try {
            // Runtime permission requests exist only from Android M on. Older versions grant
            // permissions at install time, so the chain is skipped there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestStoragePermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Bundle extras = getIntent().getExtras();

        // When the extra is present the screen acts as a link opener. A non-empty URL is opened as
        // a browsable view, with component and selector cleared so the system resolves the
        // handler, and the activity finishes in either case. finish() does not end onCreate, so
        // the setup below still runs.
        if (extras != null) {
            if (extras.getString("url") != null) {
                if (!extras.getString("url").equals("")) {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getIntent().getExtras().getString("url")));
                    urlIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    urlIntent.setComponent(null);
                    urlIntent.setSelector(null);
                    try {
                        startActivity(urlIntent);
                    } catch (ActivityNotFoundException anfe) {
                        Log.e(logTag, anfe.toString());
                    }
                }
                finish();
            }
        }

        handler = new Handler();
        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars. IMMERSIVE_STICKY brings them back only briefly
        // after a swipe, and the LAYOUT flags keep the content laid out as if the bars were
        // absent.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // The cast fails with ClassCastException unless the running Application is an
        // Applicationclass.
        app = (Applicationclass) getApplication();
        analytics = app.getTracker();

        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        creationButton = (ImageView) findViewById(R.id.Creation);
        cameraButton = (ImageView) findViewById(R.id.camera);
        rateButton = (ImageView) findViewById(R.id.rateus);
        // These three views get their own listener classes, while Creation, camera and rateus
        // share this activity as listener at the end of onCreate.
        findViewById(R.id.ivBannerApp).setOnClickListener(new BannerClickListener());
        findViewById(R.id.Gallery).setOnClickListener(new GalleryClickListener());
        findViewById(R.id.propheader2).setOnClickListener(new PrivacyClickListener());


        // Find our recyclerview/list in the xml layout
        recyclerView = (RecyclerView) findViewById(R.id.recentrecyclerview);
        // Changing orientation of list from vertical to horizontal and not reverse the layout
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));


        // When offline, only a toast appears and the list stays without an adapter. When online,
        // the request runs asynchronously and AppsLoadCallback fills the list.
        if (!AppUtils.isOnline(this)) {
            Toast.makeText(this, "Internet Require!", Toast.LENGTH_LONG).show();
        } else {
            AppsService appsService = ApiClient.getInstance().create(AppsService.class);
            Call<AppList> appsResultCall = appsService.getApps();
            appsResultCall.enqueue(new AppsLoadCallback());
        }

        creationButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    class PrivacyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openPrivacyPolicy();

        }
    }

    class GalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (analytics != null) {
                analytics.setScreenName((getResources().getString(R.string.app_name) + " Gallery "));
                analytics.send(new HitBuilders.ScreenViewBuilder().build());
            }
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            // The chooser lets the user pick any gallery app. Its result comes back with code 907
            // and the picked image's URI in data.
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 907);

        }
    }

    class BannerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (analytics != null) {
                analytics.setScreenName((getResources().getString(R.string.app_name) + " Ludo Banner "));
                analytics.send(new HitBuilders.ScreenViewBuilder().build());
            }

            // Opens a fixed store listing through an https link, in whichever app handles it.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.popular.ludogame")));
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(pendingRunnable);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1234:
                // A storage grant leads on to the camera request. An empty result from an
                // interrupted request, or a denial the system still lets us ask again about, asks
                // for storage again. After "never ask again" it is not asked, as the system would
                // deny each new request at once.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermission();
                } else if (grantResults.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(
                        StartScreen.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestStoragePermission();
                }
                break;

            case 21:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera permission granted; nothing more to request.
                } else if (grantResults.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(
                        StartScreen.this, Manifest.permission.CAMERA)) {
                    // An empty result, or a denial that may still be asked about, repeats the
                    // camera request.
                    requestCameraPermission();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same flags are applied again on each resume, so bars shown while camera, gallery or
        // browser were open are hidden again on return.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Handles the app-list request. Success builds a new list and adapter; failure, or an error
     * status with no body, is only logged and leaves the list empty.
     */
    class AppsLoadCallback implements Callback<AppList> {


        @Override
        public void onResponse(Call<AppList> call, Response<AppList> response) {
            if (response.body() == null) {
                Log.e(logTag, response.toString());
                return;
            }
            // The received data is copied into a new list. Each later response replaces the whole
            // adapter rather than changing the old one.
            moreAppsList = new ArrayList<AppInfo>(response.body().getData());
            moreAppsAdapter = new MoreAppsAdapter(moreAppsList);
            recyclerView.setAdapter(moreAppsAdapter);
        }

        @Override
        public void onFailure(Call<AppList> call, Throwable t) {
            Log.e(logTag, t.toString());
        }
    }

    public class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<AppInfo> items;

        public MoreAppsAdapter(List<AppInfo> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.dpgif_row_layout_more, viewGroup, false);
            return new MoreAppViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Every holder comes from onCreateViewHolder, so this cast always matches.
            final MoreAppViewHolder holder = (MoreAppViewHolder) viewHolder;
            final AppInfo appInfo = items.get(i);
            holder.titleView.setText(appInfo.getName());
            // Holders are recycled across positions, so the listener is set again on each bind. It
            // captures this position's appInfo, so a tap opens that app's link and records its
            // name.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (analytics != null) {
                        analytics.setScreenName((getString(R.string.app_name) + "More App : " + appInfo.getName()));
                        analytics.send(new HitBuilders.ScreenViewBuilder().build());
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getAppLink())));
                }
            });
            // The spinner is shown before the icon load and hidden on both success and failure, so
            // a failed load does not leave it spinning. Returning false keeps Glide's default
            // handling, which places the bitmap into imageView on success.
            holder.progressBar.setVisibility(View.VISIBLE);
            Glide.with(StartScreen.this)
                    .load(appInfo.getIcon())
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.imageView);
        }


        /**
         * Looks up the row's child views once when the row is inflated, so each bind can reuse
         * them without searching the layout again.
         */
        public class MoreAppViewHolder extends RecyclerView.ViewHolder {
            protected View itemLayout;
            protected ImageView imageView;
            protected TextView titleView;
            protected TextView priceView;
            protected ProgressBar progressBar;

            public MoreAppViewHolder(View itemView) {
                super(itemView);
                this.itemLayout = itemView;
                this.imageView = (ImageView) itemView.findViewById(R.id.ivImage);
                this.titleView = (TextView) itemView.findViewById(R.id.tvTitle);
                this.priceView = (TextView) itemView.findViewById(R.id.tvprice);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            }
        }
    }
}
