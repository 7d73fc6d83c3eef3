package com.velvetro.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.velvetro.android.fcm.AppInstalledReciever;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.photo.sharekit.AdmobAds;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LaunchScreen extends Activity implements OnClickListener, ImagePickerCallback {

    /**
     * Request code for the permission prompt started by the gallery button;
     * onRequestPermissionsResult switches on it to open the gallery picker after a grant.
     */
    public static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery = 100;

    /**
     * Request code for the permission prompt started by the camera button; its result path calls
     * cameraPicker.
     */
    public static final int PERMISSIONS_CAMARA = 101;

    public final static String ADMOB_AD_UNIT_ID="YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public final static String ADMOB_APP_ID="YOUR_ADMOB_APP_ID";

    /**
     * Progress dialog created anew by showDialog each time a picker result arrives, and closed by
     * dismissDialog from the result callbacks or ShowAd.
     */
    public ProgressDialog dialog;
    public Button camera,gallery;
    /**
     * Screen size in pixels, read once in onCreate; height sizes the loading panel, the popup
     * panel and the cross-promotion banner, and width/2 sets the popup panel's width.
     */
    public Display display;
    public int width,height;
    public Context context;
    /**
     * Path where the camera picker writes its photo, returned by pickImage; it is saved under
     * "picker_path" so a recreated activity can reinitialize a new CameraImagePicker with it.
     */
    public String outputPath;
    public String selectedImagePath;
    public ImagePicker imagePicker;
    public CameraImagePicker cameraimagePicker;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static, so it outlives a recreated activity within the same process: false makes onCreate
     * set up the launch ad, the launch ad's callbacks set it true, and both exit-dialog buttons
     * reset it to false before finishing.
     */
    public static boolean IsActivityRecreated;
    /**
     * mInterstitialAd is shown after an image is picked and reloads after each close;
     * mInterstitialAdloading is the one-time launch ad behind the loading panel.
     */
    public InterstitialAd mInterstitialAd,mInterstitialAdloading;
    public Animation animation;
    public AdRequest adRequest;
    public RelativeLayout adLoadingLayout;
    public LinearLayout requestPopup;
    public int currentapiVersion;

    public String startAdUrl = "http://ads.example/BadgeAd/Android/startad.php?id=com.velvetro.android";

    /**
     * Checked by index in both button handlers; the arrays passed to requestPermissions use the
     * same order, so grantResults index 1 is READ_EXTERNAL_STORAGE and index 2 is CAMERA.
     */
    public static String[] PERMISSIONS_STORAGE =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};

    public NativeAppInstallAd adviewNative_dialog;
    public NativeContentAd adviewNativeContent_dialog;
    /**
     * isClicked debounces the gallery button for one second; isNativeInstall_dialog and the
     * *_dialog ad fields are not read by any method here.
     */
    public boolean isNativeInstall_dialog,isClicked = false;
    public ImageView popUpImageView;
    /**
     * Most recent unified native ad from refreshAdPopUp, inflated into the popup panel when the
     * pulsing button is tapped; isNativeInstall turns true once one has loaded.
     */
    public UnifiedNativeAd adviewNative;
    public NativeContentAd adviewNativeContent;
    public boolean isNativeInstall;
    public LinearLayout layoutContainer;
    public static String LOADING_FULLSCREEN_AD_ID = "YOUR_LOADING_INTERSTITIAL_AD_UNIT_ID";
    /**
     * True while the native ad panel is shown; the camera, gallery and activity click handlers
     * return early while it is set, and both back handlers clear it.
     */
    public boolean IsNativeAdVisible = false;
    /**
     * Set by onRestart when the launch ad finished loading while the activity was in the
     * background, so onResume can show it then.
     */
    public boolean IsAdPaused;
    public boolean adloaded =false;
    public AppInstalledReciever br;
    /**
     * Helper whose refreshAd_dialog result decides whether the exit dialog shows an ad in its
     * container.
     */
    public AdmobAds admobAdsObject = null;
    public String TAG = "com.velvetro.android";

    /**
     * Preference file that records the promoted package name, followed by the two intent extra
     * keys that carry a promotion.
     */
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    public static String APP_PACKAGE_NAME = "app_package_name";
    public static String APP_BANNER_URL = "app_banner_url";
    public String appPackageNameFromFCM = null;
    public String appPackageUrlFromFCM = null;

    /**
     * Fetches the server's version list asynchronously through Retrofit and stores its version
     * number under "fbOutDoingVersion"; a network failure only logs.
     */
    private void LoadVersionFirebase() {
        Call<VersionList> response = RetroClient.getApiService().getVersion();

        response.enqueue(new Callback<VersionList>() {
            @Override
            public void onResponse(Call<VersionList> call, Response<VersionList> response) {
                // The server's version number is stored in the "user" preferences; commit writes
                // it synchronously. An error status has no body and stores nothing.
                if (response.body() == null) {
                    return;
                }
                SharedPreferences preferences = context.getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("fbOutDoingVersion", response.body().getOutDoingPhtVersion());
                editor.commit();
                Log.w("AppVersion", response.body().getOutDoingPhtVersion() + "Version-SampleStudio");
            }
            @Override
            public void onFailure(Call<VersionList> call, Throwable t) {
                Log.w("AppVersion", "Firebase Version Failure");
            }
        });
    }

    /**
     * Setup order matters: layout and views first, then the launch ad, which runs even for an
     * instance that is about to finish; all remaining setup runs only when this activity is the
     * task root.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.launchscreen);

        // Adds the fullscreen flag to the existing window attributes rather than replacing them.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

        display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();

        context = this;

        adLoadingLayout = findViewById(R.id.ad_loading_layout);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // refreshAd_dialog is called here at startup and again on each back press that opens the
        // exit dialog.
        admobAdsObject = new AdmobAds(context,ADMOB_AD_UNIT_ID);
        admobAdsObject.refreshAd_dialog();

        // The launch ad runs on the first creation in a process and again after an exit-dialog
        // button has reset the flag.
        if (!IsActivityRecreated) {
            setUpLoadingTimeAd();
        }
        imagePicker = new ImagePicker(this);
        imagePicker.setImagePickerCallback(this);

        currentapiVersion = Build.VERSION.SDK_INT;

        // An instance started on top of an existing task finishes at once, so the buttons, ads and
        // package receiver are set up only in the root instance.
        if (!isTaskRoot()){
            finish();
        }else {
            LoadVersionFirebase();

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

            // Reloading on close means the next picked image can show a fresh ad instead of the
            // one already spent.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();

            camera = findViewById(R.id.btnCamera);
            camera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps are ignored while the native ad panel covers the screen.
                    if (IsNativeAdVisible) {
                        return;
                    }

                    // All three permissions must be held; otherwise the system prompt is shown,
                    // and the camera opens later from onRequestPermissionsResult if the needed
                    // grants come back.
                    if (hasPermission(PERMISSIONS_STORAGE[0]) &&
                            hasPermission(PERMISSIONS_STORAGE[1])&&
                            hasPermission(PERMISSIONS_STORAGE[2])) {
                        cameraPicker();
                    } else {
                        ActivityCompat.requestPermissions(LaunchScreen.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA}, PERMISSIONS_CAMARA);
                    }

                }
            });

            gallery = findViewById(R.id.btnGallery);
            gallery.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Ignore repeated taps within one second
                    if (isClicked) return;
                    isClicked = true;
                    v.postDelayed(new Runnable() {
                        public void run() {
                            isClicked = false;
                        }
                    }, 1000);


                    if (IsNativeAdVisible) {
                        return;
                    }

                    if (hasPermission(PERMISSIONS_STORAGE[0]) &&
                            hasPermission(PERMISSIONS_STORAGE[1])&&
                            hasPermission(PERMISSIONS_STORAGE[2])) {
                        imagePicker.pickImage();
                    } else {
                        ActivityCompat.requestPermissions(LaunchScreen.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA}, PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery);
                    }


                }

            });

            MobileAds.initialize(this, ADMOB_APP_ID);

            requestPopup = findViewById(R.id.popupButton);
            layoutContainer = findViewById(R.id.layoutContainer);
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
            popUpImageView = findViewById(R.id.popUpImageView);

            // The popup icon is square at 90% of the launcher icon's width; for a 144 px icon that
            // is (int)(0.9*144) = 129 px per side.
            Bitmap launcherIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            LinearLayout.LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            adViewLayoutParams.width = (int) (0.9 * launcherIcon.getWidth());
            adViewLayoutParams.height = (int) (0.9 * launcherIcon.getWidth());

            popUpImageView.setLayoutParams(adViewLayoutParams);

            // The popup panel is half the screen wide and full height, centered, and stays
            // invisible until the popup button is tapped.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    width/2,		// width
                    height);	// height
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutContainer.setLayoutParams(lp);
            layoutContainer.setVisibility(View.INVISIBLE);

            // The scale animation repeats until the popup is tapped; refreshAdPopUp starts it on
            // the button once a native ad has loaded.
            animation.setRepeatCount(Animation.INFINITE);
            refreshAdPopUp();

            // Tapping the popup stops the pulse, hides and disables the button, marks the panel
            // visible, and fills it with the stored native ad if one has loaded.
            requestPopup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPopup.clearAnimation();
                    animation.cancel();
                    animation.reset();
                    requestPopup.setVisibility(View.GONE);
                    requestPopup.setEnabled(false);
                    IsNativeAdVisible = true;
                    layoutContainer.setVisibility(RelativeLayout.VISIBLE);
                    if (layoutContainer.getVisibility() == View.VISIBLE ) {
                        if (isNativeInstall) {
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                    .inflate(R.layout.ad_unified, null);
                            populateUnifiedNativeAdView(adviewNative, adView);
                            layoutContainer.removeAllViews();
                            layoutContainer.addView(adView);
                        }
                    }
                }
            });

            // The "package" data scheme is required because package-added broadcasts carry a
            // package URI and would not match the filter without it; onDestroy unregisters the
            // receiver.
            br = new AppInstalledReciever();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            filter.addDataScheme("package");
            this.registerReceiver(br, filter);
        }

    }

    /**
     * A new picker is built for each camera tap; pickImage returns the photo's target path, which
     * is kept in outputPath for onActivityResult and for saved state.
     */
    private void cameraPicker() {
        cameraimagePicker = new CameraImagePicker(this);
        cameraimagePicker.setDebugglable(true);
        cameraimagePicker.setCacheLocation(200);
        cameraimagePicker.setImagePickerCallback(this);
        cameraimagePicker.shouldGenerateMetadata(true);
        cameraimagePicker.shouldGenerateThumbnails(true);
        outputPath = cameraimagePicker.pickImage();
    }

    /**
     * Stretches the loading panel to full screen height and starts loading the launch ad; every
     * path out of it hides the panel and processes the intent's promotion extras except
     * onAdLoaded, which leaves that to the close callback.
     */
    private void setUpLoadingTimeAd() {
        adLoadingLayout.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = adLoadingLayout.getLayoutParams();
        params.height = height;
        adLoadingLayout.setLayoutParams(params);

        mInterstitialAdloading = new InterstitialAd(this);
        mInterstitialAdloading.setAdUnitId(LOADING_FULLSCREEN_AD_ID);

        mInterstitialAdloading.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad is what lets the cross-promotion dialog appear, so the promotion
                // never covers the launch ad.
                adLoadingLayout.setVisibility(View.GONE);
                fcmNotificationProccessing();
                IsActivityRecreated = true;
                IsAdPaused=false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adLoadingLayout.setVisibility(View.GONE);
                fcmNotificationProccessing();
                IsActivityRecreated = true;
                IsAdPaused = false;
            }

            // The ad is shown only while the loading panel is still up; if back or onStop hid it
            // first, the loaded ad waits for onRestart and onResume to show it.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                IsActivityRecreated = true;
                try {
                    if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded() && adLoadingLayout.getVisibility() == View.VISIBLE) {
                        mInterstitialAdloading.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        adRequest = new AdRequest.Builder().build();
        mInterstitialAdloading.loadAd(adRequest);

    }


    /**
     * Does nothing when no network is connected; otherwise each load stores the ad, sets the popup
     * icon and reveals the pulsing button, and each failure calls this method again, which
     * requests another ad at once.
     */
    private void refreshAdPopUp() {

        if (isConnectedToInternet()) {

            AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    isNativeInstall = true;
                    Bitmap imageBitmap = null;
                    // Icon fallback rules: a missing icon or a drawable that is not a
                    // BitmapDrawable gives the default ads image, while an icon with a null
                    // drawable leaves the popup image empty.
                    try {
                        if (unifiedNativeAd.getIcon() != null) {
                            if (unifiedNativeAd.getIcon().getDrawable() == null) {
                                imageBitmap = null;
                            } else {
                                imageBitmap = ((BitmapDrawable) unifiedNativeAd.getIcon().getDrawable()).getBitmap();
                            }
                        } else {
                            imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                        }
                    } catch (Exception e) {
                        imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                    popUpImageView.setImageBitmap(imageBitmap);
                    adviewNative = unifiedNativeAd;
                    requestPopup.setVisibility(View.VISIBLE);
                    requestPopup.setEnabled(true);
                    requestPopup.startAnimation(animation);
                }
            });

            // Video ads in the popup start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    refreshAdPopUp();
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());

        }
    }

    /**
     * Shows the cross-promotion dialog only when the launch intent carries both the package name
     * and the banner URL, then records the package name in the cross-promotion preferences; apply
     * writes it asynchronously.
     */
    public void fcmNotificationProccessing() {
        Intent intent = getIntent();
        if (intent != null) {
            appPackageNameFromFCM = intent.getStringExtra(APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(APP_BANNER_URL);
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {

                launchFCMDialog();
                SharedPreferences fcmDownloadedAppPref = getApplicationContext().getSharedPreferences(FCM_CROSS_PROMO_PREF, MODE_PRIVATE);
                SharedPreferences.Editor fcmDownloadedAppEditor = fcmDownloadedAppPref.edit();
                fcmDownloadedAppEditor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                fcmDownloadedAppEditor.apply();

            }
        }

        Log.d("onCreate", "appPackageUrlFromFCM: " + appPackageNameFromFCM);
    }

    /**
     * Builds a full-screen transparent dialog that shows the promoted app's banner; the final
     * setCancelable(true) overrides the earlier false, so back dismisses it.
     */
    public void launchFCMDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);

        final ImageView ad_close = dialog.findViewById(R.id.ad_close);
        ad_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final FrameLayout layoutContainer = dialog.findViewById(R.id.layoutContainer_dialog);
        layoutContainer.setVisibility(View.VISIBLE);
        ImageView imageView = layoutContainer.findViewById(R.id.image);

        // The banner is sized height minus a tenth by height; for a 1920 px screen that is 1728 by
        // 1920, and Picasso resizes to the same size without using its memory cache.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width=height-(height/10);
        imageView.getLayoutParams().height = height;

        try {
            if(appPackageUrlFromFCM !=null) {
                Picasso.with(LaunchScreen.this).load(appPackageUrlFromFCM)
                        .resize(height-(height/10),height)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(imageView, new com.squareup.picasso.Callback() {
                            // The close button is made visible once Picasso finishes, whether the
                            // banner loaded or failed.
                            @Override
                            public void onSuccess() {
                                ad_close.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                ad_close.setVisibility(View.VISIBLE);
                            }
                        });
            }

            // Tapping the banner opens the store page for the promoted package, dismisses the
            // dialog and logs a select-content analytics event with the package as item id.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageNameFromFCM)));
                    dialog.dismiss();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

        dialog.show();

    }


    /* 3111: picked from the gallery, 4222: taken with the camera */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A progress dialog is shown before the result is handed to the picker; onImagesChosen or
        // onError dismisses it.
        if (resultCode == RESULT_OK) {
            showDialog();

            if (requestCode == 3111) {
                // Pickers are rebuilt when this instance lost them, and a rebuilt camera picker
                // must be reinitialized with the restored outputPath before submit so it can find
                // the photo.
                if(imagePicker==null){
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(intent);
            }

            else if(requestCode == 4222) {
                if(cameraimagePicker == null){
                    cameraimagePicker = new CameraImagePicker(this);
                    cameraimagePicker.setImagePickerCallback(this);
                    cameraimagePicker.reinitialize(outputPath);
                }
                cameraimagePicker.submit(intent);
            }
        }
        // Request code 5 finishes this activity whatever the result code.
        if(requestCode==5){
            finish();
        }

    }

    /**
     * Handles an intent delivered to the running activity: a "test type" extra shows its message
     * as a toast, and a complete promotion is recorded and shown at once without waiting for the
     * launch ad; getIntent elsewhere still returns the launch intent because setIntent is not
     * called.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("type") && extras.getString("type").equals("test type")) {
                Toast.makeText(this, extras.getString("message"), Toast.LENGTH_SHORT).show();
            }
            appPackageNameFromFCM = intent.getStringExtra(APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(APP_BANNER_URL);
            Log.d("onNewIntent", "appPackageNameFromFCM: " + appPackageNameFromFCM);
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                SharedPreferences fcmDownloadedAppPref = getApplicationContext().getSharedPreferences(FCM_CROSS_PROMO_PREF, MODE_PRIVATE);
                SharedPreferences.Editor fcmDownloadedAppEditor = fcmDownloadedAppPref.edit();
                fcmDownloadedAppEditor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                fcmDownloadedAppEditor.apply();
                launchFCMDialog();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The launch ad loaded while the activity was stopped, so it is flagged to be shown on
        // resume.
        if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded()) {
            IsAdPaused = true;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the camera output path before super, so a recreated picker can be reinitialized
        // with it in onActivityResult.
        if(savedInstanceState != null && savedInstanceState.containsKey("picker_path")) {
            outputPath = savedInstanceState.getString("picker_path");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            // Hiding the panel here is what makes onAdLoaded skip showing the ad while stopped,
            // leaving it to onResume.
            adLoadingLayout.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in onCreate for the root instance only.
        if (br != null) {
            unregisterReceiver(br);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the launch ad that was flagged in onRestart; IsAdPaused is cleared only when that
        // ad closes.
        if(IsAdPaused) {
            if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded()) {
                mInterstitialAdloading.show();
                IsActivityRecreated = true;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the camera output path so the photo can still be located if the activity is
        // recreated while the camera is open.
        outState.putString("picker_path", outputPath);

        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("deprecation")
    private void showDialog() {
        // Each call replaces the field, so dismissDialog closes only the most recent dialog.
        dialog = new ProgressDialog(LaunchScreen.this);
        dialog.setTitle("Downloading file");
        dialog.setMessage("please wait.");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Copies the content behind the URI into the app's files directory as temp.png, inside
     * newDirName when it is not empty; for "ImagePicScope" the result is
     * filesDir/ImagePicScope/temp.png, overwriting any earlier copy.
     */
    private String copyFileToInternalStorage(Uri uri, String newDirName) {
        // Create a directory
        String fileDir = "";

        if (!newDirName.equals("")) {
            File dir = new File(this.getFilesDir() + "/" + newDirName);
            if (!dir.exists()) {
                // mkdir creates only this one directory level, whose parent is the existing files
                // directory.
                dir.mkdir();
            }
            fileDir = this.getFilesDir() + "/" + newDirName + "/temp.png";
        } else {
            fileDir = this.getFilesDir() + "/temp.png";
        }

        // Create a new file
        File copyFile = new File(fileDir);


        try {
            // Get input stream
            InputStream inputStream = this.getContentResolver().openInputStream(uri);

            // Create output stream
            FileOutputStream outputStream = new FileOutputStream(copyFile);

            // Copy file

            byte[] buffer = new byte[1024];
            // Streams the content in 1 KB chunks until read returns -1.
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            // Close streams
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            // On failure the path is still returned; the file may be missing or partial, and
            // verifyImageHeightAndWidth then rejects it if it does not decode.
            Log.e("Exception", e.getMessage());
        }

        return copyFile.getPath();
    }

    /**
     * Asks the package manager about this app's own package, so it reflects the grant state at the
     * time of the call.
     */
    private boolean hasPermission(String perm) {
        return (PackageManager.PERMISSION_GRANTED == getApplicationContext().getPackageManager().checkPermission(perm, getApplicationContext().getPackageName()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Index 1 is READ_EXTERNAL_STORAGE in the request order; a denial or an empty result
            // from a cancelled prompt shows the toast instead.
            case PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery: {
                if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.pickImage();
                } else {
                    Toast.makeText(LaunchScreen.this, "To move forward please grant permissions.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
          case PERMISSIONS_CAMARA:{
              // Same index rule as the gallery case, and the camera opens only when CAMERA, the
              // third requested permission, is granted as well.
              if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                      && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    cameraPicker();
                }else {
                      Toast.makeText(LaunchScreen.this, "To move forward please grant permissions.", Toast.LENGTH_SHORT).show();
                  }
              return;
          }
        }
    }


    @Override
    public void onImagesChosen(List<ChosenImage> images) {

        try {
            dismissDialog();
            // Only the first chosen image is used; an empty list throws here and the outer catch
            // shows the format toast.
            Uri imageUri = Uri.parse(images.get(0).getQueryUri());
            try {
                String selectedFilePath;
                // On Android 10 and later the image is copied from its query URI into internal
                // storage and that copy's path is used; older versions use the library's original
                // path.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                     selectedFilePath = copyFileToInternalStorage(imageUri,"ImagePicScope");
                }else {
                     selectedFilePath = images.get(0).getOriginalPath();
                }
                verifyImagePath(selectedFilePath);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(LaunchScreen.this, "Unsupported file.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            dismissDialog();
            Toast.makeText(LaunchScreen.this, "image format not supported", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String message) {
        dismissDialog();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

    }

    /**
     * Posts every outcome through runOnUiThread, so it can be called from any thread; a null path
     * or one that fails the bounds check shows the same toast.
     */
    private void verifyImagePath(final String imagePath) {
        if (imagePath != null) {
            if (verifyImageHeightAndWidth(imagePath)) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowAd(imagePath);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Starts the next screen with the path as "imagepath" and then shows the interstitial if one
     * is ready, so the ad appears over the new activity.
     */
    private void ShowAd(final String imagePath) {
        dismissDialog();
        Intent i = new Intent(LaunchScreen.this,second.class);
        i.putExtra("imagepath", imagePath);
        startActivity(i);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * A new request is built for every load, at startup and after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * inJustDecodeBounds reads only the header dimensions without allocating pixels; a 4000 by
     * 3000 JPEG fills outWidth 4000 and outHeight 3000 and passes.
     */
    private boolean verifyImageHeightAndWidth(String imagePath) {
        boolean fileOk = true;
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        try {
            FileInputStream imageStream = new FileInputStream(imagePath);
            BitmapFactory.decodeStream(imageStream,null, dbo);
            imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A width or height of -1 means the file could not be decoded as an image. If the file
        // could not be opened, nothing was decoded and the bounds keep their initial 0, so the
        // path is rejected too.
        if (dbo.outWidth <= 0
                || dbo.outHeight <= 0) {
            fileOk = false;
        }
        return fileOk;
    }

    /**
     * Any exception is swallowed, which covers the case where no progress dialog was ever created.
     */
    private void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * True on API 23 and later, since LOLLIPOP_MR1 is API 22.
     */
    private boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @Override
    public void onClick(View v) {

        if (IsNativeAdVisible) {
            return;
        }

        if (adLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }

    }

    /**
     * Priority order: an open native panel is cleared and closed first; otherwise a hidden loading
     * panel opens the exit dialog, and a visible one is hidden; an INVISIBLE loading panel falls
     * through to the default back action.
     */
    @Override
    public void onBackPressed(){

        try {
            if(layoutContainer.getVisibility()==View.VISIBLE){
                layoutContainer.removeAllViews();
                layoutContainer.setVisibility(RelativeLayout.GONE);
                IsNativeAdVisible = false;
            }
            else if (adLoadingLayout.getVisibility() == View.GONE) {
                exitConfirmDialog(admobAdsObject.refreshAd_dialog());
            }else if(adLoadingLayout.getVisibility()==View.VISIBLE){
                adLoadingLayout.setVisibility(View.GONE);
            }else {
                super.onBackPressed();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the exit confirmation dialog; both buttons reset IsActivityRecreated so the next
     * onCreate in this process sets up the launch ad again, and showAdmobAd decides whether the
     * helper fills the dialog's container.
     */
    private void exitConfirmDialog(boolean showAdmobAd){
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        TextView btnYes = dialog.findViewById(R.id.btnYes);
        TextView btnNo = dialog.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Yes opens the store search before finishing; actionView shows a toast instead
                // when offline, and the activity finishes either way.
                actionView("market://search?q=pub: Sample+Studio");
                IsActivityRecreated = false;
                finish();
            }
        });
        btnNo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                IsActivityRecreated = false;
                finish();
            }
        });

        LinearLayout layout = dialog.findViewById(R.id.layoutContainer_dialog);

        if (showAdmobAd){
            admobAdsObject.displayAdmobAdOnLoad_Dialog(layout);
        }
        dialog.show();
    }

    /**
     * Opens the URL only when a network is connected; a failure to start, such as no app handling
     * the URI, is ignored silently.
     */
    private void actionView(String app_url) {

        if (isConnectedToInternet()) {
            try {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(app_url));
                startActivity(viewIntent);
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }

    }

     /**
      * True as soon as any network reports CONNECTED; a missing service, a null list or an
      * exception all give false.
      */
     private boolean isConnectedToInternet() {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                NetworkInfo[] info = conMgr.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Handles only the first back press of a hold; unlike onBackPressed it keeps the panel's views
     * and requests a new popup ad when closing the panel, and it returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if(layoutContainer.getVisibility()==View.VISIBLE){
                layoutContainer.setVisibility(RelativeLayout.GONE);
                IsNativeAdVisible = false;
                refreshAdPopUp();
            }
            else if (adLoadingLayout.getVisibility() == View.GONE) {
                    exitConfirmDialog(admobAdsObject.refreshAd_dialog());
            }else {
                adLoadingLayout.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Registers each asset view with the ad view before filling it, and calls setNativeAd last,
     * after every asset is in place.
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd,
                                            UnifiedNativeAdView adView) {

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.popup_appinstall_image));

        // The popup layout's own close control is hidden; back is what closes the panel.
        adView.findViewById(R.id.close_ad_popup).setVisibility(View.INVISIBLE);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

        // Resizing the MediaView
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;

        // The media view is a fixed share of the screen height: 1920 px / 4.8 = 400 px.
        int mediaLayoutInPixel = (int) (heightPixels / 4.8f);

        MediaView mediaView = adView.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams mediaViewParams = mediaView.getLayoutParams();
        mediaViewParams.height=mediaLayoutInPixel;
        mediaView.setLayoutParams(mediaViewParams);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon may be missing, so hide its view in that case.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The lifecycle callback only forwards onVideoEnd to its superclass.
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                          @Override
                                          public void onVideoEnd() {
                                              super.onVideoEnd();
                                          }
                                      });

                adView.setNativeAd(nativeAd);
    }

}
