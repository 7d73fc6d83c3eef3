/*
 * Shows the image whose path arrives in the "imagepath" intent extra, scaled and EXIF-rotated,
 * inside a view. The user can lay one of fifteen frame drawables over the image, swap in an
 * effect-processed copy, and capture the framed layout to share it. onCreate loads the image
 * through getImageOrientation, getAspectRatio and getResizedOriginalBitmap in that order, because
 * the decode reads Orientation, imagwidth and imageheight, which the first two set. A native-ad
 * popup runs beside this: refreshAdPopUp loads an ad and reveals requestPopup, and tapping it sets
 * IsNativeAdVisible. The frame, effect and share handlers all check that flag and return early
 * until a back press hides the popup. Sharing saves through MediaStore on Android 10 and later and
 * to a plain file below that, while Loadcross fetches a list over Retrofit and caches it as JSON
 * in preferences.
 */
package com.velvetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.photo.sharekit.AppsList;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its public fields are the shared state that the anonymous listeners in onCreate read and
 * replace, so each listener sees what the others last wrote.
 */
public class second extends Activity {

/**
 * Hidden until refreshAdPopUp gets an ad, then shown with a looping animation; clicking it opens
 * layoutContainer.
 */
public LinearLayout requestPopup;
/**
 * Absolute path of the JPEG last written by saveImageFoShare; it is set to null when that write
 * throws, and the pre-Android 10 share path then starts no share screen.
 */
public String shareImageFileName;
public Animation animation;
/**
 * Loaded once in onCreate and shown on back press only if loading has finished by then.
 */
public InterstitialAd interstitialBackPress;
/**
 * The image view currently inside photo; each effect choice removes it and adds a new one built
 * from the chosen bitmap.
 */
public View view;
	public Boolean tap = false;
	public Bitmap resizeimage = null;
	/**
	 * Frame thumbnails for the frame gallery. Position i here must match the frame drawable that
	 * the frame click listener sets for position i, from frame1 at 0 to frame15 at 14.
	 */
	public Integer[] pics = {
			R.drawable.low1,
			R.drawable.low2,
			R.drawable.low3,
			R.drawable.low4,
			R.drawable.low5,
			R.drawable.low6,
			R.drawable.low7,
			R.drawable.low8,
			R.drawable.low9,
			R.drawable.low10,
			R.drawable.low11,
			R.drawable.low12,
			R.drawable.low13,
			R.drawable.low14,
			R.drawable.low15};
	

	
	public ImageView fxbut, share;
	public String fieName1;
	public List<RowItem> rowItems;

    public List<AppsList> appsLists;
    public int fbOutDoingphotoVersion, fbOutDoingVersion;

	/**
	 * The activity itself, used where an inner callback or the ad loader needs a Context.
	 */
	public final Context context = this;
	/**
	 * Effect thumbnails; index i pairs with titles[i] and with case i of the effect click switch,
	 * giving ten entries for cases 0 to 9.
	 */
	public Integer[] image_effects = { R.drawable.orginal,
			R.drawable.gray, R.drawable.invert,  R.drawable.hue,
			R.drawable.bright, R.drawable.contrast, R.drawable.tint, R.drawable.blur, R.drawable.saturation, R.drawable.colordepth};

	public ImageView frames;
	public FrameLayout frame1;
	public Gallery frame;
	public Gallery effects;
	/**
	 * Bitmap from framenew's drawing cache, taken when sharing; clearFrameShot drops it and
	 * destroys the cache.
	 */
	public Bitmap frame1shot_save;
	public FrameLayout	photo;
	/**
	 * The chosen frame drawable. While it is null the share button shows a dialog instead of
	 * capturing anything.
	 */
	public Drawable images1;
	@SuppressWarnings("deprecation")
	public Display display;
	public int width, height;
	/**
	 * Screen width minus 20, computed in onCreate.
	 */
	public float maxResolution = 0;
	public FrameLayout framenew;
	/**
	 * Rotation in degrees from EXIF (0, 90, 180 or 270), applied after scaling in
	 * getResizedOriginalBitmap.
	 */
	public float Orientation;
	public String ImagePath;
	/**
	 * Target size from getAspectRatio, with the longer side fixed at 500.
	 */
	public int imagwidth, imageheight;
	/**
	 * Last native ad delivered by refreshAdPopUp, rendered when requestPopup is clicked.
	 */
	public UnifiedNativeAd adviewNative;
	public NativeContentAd adviewNativeContent;
	/**
	 * Becomes true once any unified native ad has loaded; the popup click fills the container only
	 * when it is set.
	 */
	public boolean isNativeInstall;
	public ImageView popUpImageView;
    public LinearLayout layoutContainer;
    /**
     * True while the ad popup is open; it makes frame1 swallow touches and makes the editing and
     * share handlers return early.
     */
    public boolean IsNativeAdVisible = false;

    /**
     * Ad unit used by the AdLoader in refreshAdPopUp.
     */
    public final static String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * App id passed to MobileAds.initialize in onCreate.
	 */
	public final static String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
           super.onActivityResult(requestCode, resultCode, intent);
           // Request code 10 only drops the frame capture; other results are ignored here.
           if (requestCode == 10) {
        	   clearFrameShot();
           }
	}

	@Override
	public void onBackPressed() {

		// This pictures folder and its gallery entries are removed on every back press, before
		// deciding whether to close the popup or leave.
		String mPath = Environment.getExternalStorageDirectory() + "/Birthday Frames/Birthday Frames Pictures/";
		try {
			File dir = new File(mPath);
			if (dir.exists()) {
				DeleteRecursive(dir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With the popup open, back only hides it and starts loading a fresh ad, so the activity
		// stays open; the next back press leaves.
		if (layoutContainer.getVisibility() == View.VISIBLE) {
			refreshAdPopUp();
			layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
		} else {
			// The interstitial is shown only if already loaded, and the activity finishes either
			// way through super.onBackPressed.
			if (interstitialBackPress.isLoaded()) {
				interstitialBackPress.show();
			}
			super.onBackPressed();
		}
	}

    public int currentApiVersion;

	/**
	 * Builds the screen, the ad popup, both galleries and their handlers, then loads the image; a
	 * failed load ends the activity before any handler is attached.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentApiVersion = Build.VERSION.SDK_INT;

		setContentView(R.layout.framehome);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

        // Loadcross runs when no server version is stored (0) or the stored one is below
        // fbOutDoingVersion, for example stored 3 with local 5.
        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        int photoVersion = prefs.getInt("server_version_photo_outdg", 0);
        fbOutDoingVersion = prefs.getInt("fbOutDoingVersion", 0);
        if (photoVersion == 0 || photoVersion < fbOutDoingVersion) {
            Loadcross();
        }


		display = getWindowManager().getDefaultDisplay();
		// Full display size from the older Display getters; it sizes the popup container below.
		height = display.getHeight();
		width = display.getWidth();


		MobileAds.initialize(this, ADMOB_APP_ID);
        requestPopup = findViewById(R.id.popupButton);
        layoutContainer = findViewById(R.id.layoutContainer1);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = findViewById(R.id.popUpImageView);
        // Popup container is half the screen width and the full height, centred; it stays
        // invisible until requestPopup is tapped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 2, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutContainer.setLayoutParams(params);
        layoutContainer.setVisibility(View.INVISIBLE);
        // Infinite repeat keeps requestPopup animating until its click handler cancels the
        // animation.
        animation.setRepeatCount(Animation.INFINITE);
        refreshAdPopUp();

        share = findViewById(R.id.share);
        // The share drawable is decoded only to size popUpImageView at four fifths of its width,
        // for example 100 px wide gives 80 by 80.
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.share);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int shareWidth = b.getWidth();
        params1.width = shareWidth-(shareWidth/5);
        params1.height = shareWidth-(shareWidth/5);
        popUpImageView.setLayoutParams(params1);

        // Loading starts here so the ad has the whole session to be ready for a back press.
        interstitialBackPress = new InterstitialAd(this);
        interstitialBackPress.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest adRequestBackPress = new AdRequest.Builder().build();
        interstitialBackPress.loadAd(adRequestBackPress);

		framenew = findViewById(R.id.Framelayoutnew);
		frame1 = findViewById(R.id.Frame1);

		photo = findViewById(R.id.Framelayout2);
        // Returning true while the popup is open consumes touches on frame1 so the photo and frame
        // below do not react.
        frame1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(IsNativeAdVisible){
					return true;
				}
				return false;
			}
		});

		frame = findViewById(R.id.ga);
		effects = findViewById(R.id.effect);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MarginLayoutParams mlp = (MarginLayoutParams) effects.getLayoutParams();
		// The effects gallery gets a left margin of minus half the screen width, for example -540
		// on a screen 1080 px wide.
		int gap = -(dm.widthPixels) / 2;
		mlp.setMargins(gap, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);

		frames = findViewById(R.id.frame);
		fxbut = findViewById(R.id.fx);
		share = findViewById(R.id.share);

		// Both galleries start hidden; the frame and fx buttons each show one and hide the other.
		frame.setVisibility(View.GONE);
		effects.setVisibility(View.GONE);
		 

		frame.setVisibility(View.GONE);
		effects.setVisibility(View.GONE);

		// This local shadows the display field; width and height are read again and maxResolution
		// becomes width minus 20, for example 1080 gives 1060.
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		maxResolution = width - 20;

		rowItems = new ArrayList<RowItem>();
		// Each RowItem pairs an effect thumbnail with the title at the same index; if titles were
		// shorter, the catch would skip the extra entries instead of ending onCreate.
		for (int i = 0; i < image_effects.length; i++) {
			try{
			RowItem item = new RowItem(image_effects[i], titles[i]);
			rowItems.add(item);
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
		}

        // Frame gallery items come from ImageAdapter over pics.
        frame.setAdapter(new ImageAdapter(this));

		// This adapter is replaced by CustomListViewAdapter further down in onCreate, so the
		// effect gallery finally shows rowItems.
		effects.setAdapter(new effects(this));

		// A missing extra leaves resizeimage null, which leads to the toast and finish below.
		ImagePath = getIntent().getStringExtra("imagepath");

		try {
			if (ImagePath != null) {
				// Order matters: the decode reads Orientation and the target size set by these two
				// calls.
				Orientation = getImageOrientation(ImagePath);
				getAspectRatio();
				resizeimage = getResizedOriginalBitmap();
			}

			// A null result, or any exception during loading, shows a toast and closes the
			// activity before any view is built from the bitmap.
			if (resizeimage == null) {
				Toast.makeText(getApplicationContext(),
						"Image format not supported", Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			}
		}catch (OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(),
					"Insufficient memory, please free some memory space",
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Image format not supported", Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}



		
		// The first display uses the resized original, the same bitmap that the effect choice at
		// position 0 restores.
		view = new SandboxView(getApplicationContext(), resizeimage);
		photo.addView(view);

		// Returning false lets touches pass on to the view inside photo.
		photo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v1, MotionEvent event) {
				return false;
			}
		});

		// Opens the frame gallery and hides the effect gallery unless the ad popup is open.
		frames.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(IsNativeAdVisible){
					return;
				}
				effects.setVisibility(View.GONE);
				frame.setVisibility(View.VISIBLE);
				tap = false;
			}
		});



        // Position n sets frame drawable n+1 as frame1's background and hides the gallery;
        // positions above 14 change nothing. Afterwards images1 is non-null, which enables
        // sharing.
        frame.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(IsNativeAdVisible){
                    return;
                }
                tap = false;
                if (position == 0) {
                    if (images1 != null) {
                        // The old frame reference is dropped before the next drawable is loaded.
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.frame1);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);

                }
                if (position == 1) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.frame2);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }
                if (position == 2) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }
                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.frame3);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

                if (position == 3) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.frame4);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }if (position == 4) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.frame5);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }if (position == 5) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.frame6);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }if (position == 6) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.frame7);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }if (position == 7) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.frame8);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }if (position == 8) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.frame9);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }if (position == 9) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.frame10);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }if (position == 10) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    frame1.refreshDrawableState();
                    images1 = getResources().getDrawable(R.drawable.frame11);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }if (position == 11) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.frame12);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }if (position == 12) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.frame13);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }if (position == 13) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.frame14);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }if (position == 14) {
                    if (images1 != null) {
                        images1 = null;
                        System.gc();
                    }

                    images1 = getResources().getDrawable(R.drawable.frame15);
                    frame1.setBackgroundDrawable(images1);
                    frame.setVisibility(View.GONE);
                }

            }
        });

		// Mirror of the frame button: opens the effect gallery and hides the frame gallery.
		fxbut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(IsNativeAdVisible){
					return;
				}
				frame.setVisibility(View.GONE);
				effects.setVisibility(View.VISIBLE);
				tap = false;
			}

		});

		// This adapter replaces the effects adapter set earlier, so clicks are resolved against
		// rowItems.
		CustomListViewAdapter adapter = new CustomListViewAdapter(this,
				R.layout.list_item, rowItems);

		effects.setAdapter(adapter);

		effects.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long id) {
				if(IsNativeAdVisible){
					return;
				}

				// Case n sets currenteffect to n+1 and builds its bitmap from resizeimage, never
				// from the previous effect, so effects do not stack; case 0 shows resizeimage
				// itself.
				switch (position) {

				case 0:
					photo.clearDisappearingChildren();
					if (resizeimage != null) {
						// Case 0 removes only the tracked view, while the other cases clear every
						// child of photo.
						photo.removeView(view);
						view = null;
						System.gc();
						
					}
					
					currenteffect = 1;
					view = new SandboxView(getApplicationContext(),
							resizeimage);
					photo.addView(view);
					effects.setVisibility(View.GONE);

					break;

				case 1:
					// The previous effect bitmap is recycled before the next is made, but only
					// while resizeimage has not been recycled.
					if (ImageEffect_one != null) {
							if(!resizeimage.isRecycled()){
							ImageEffect_one.recycle();
							ImageEffect_one = null;
							System.gc();
							}
							
					}
					
					photo.removeAllViews();
					currenteffect = 2;
					// Each effect reads resizeimage and its result becomes ImageEffect_one, the
					// bitmap recycled on the next choice.
					ImageEffect_one = Effects.doGreyscale(resizeimage);
					view = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(view);
					effects.setVisibility(View.GONE);
					break;

				case 2:
					photo.clearDisappearingChildren();
					if (ImageEffect_one != null) {
						if(!resizeimage.isRecycled()){
							ImageEffect_one.recycle();
							ImageEffect_one = null;
							System.gc();
							}						
					}
					currenteffect = 3;
					photo.removeAllViews();
					ImageEffect_one = Effects.doInvert(resizeimage);
					view = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(view);
					effects.setVisibility(View.GONE);
					break;

				case 3:

					if (ImageEffect_one != null) {

						if(!resizeimage.isRecycled()){
							ImageEffect_one.recycle();
							ImageEffect_one = null;
							System.gc();
							}
						
					}
					currenteffect = 4;
					photo.removeAllViews();
					ImageEffect_one = Effects.dohuefilter(resizeimage);
					view = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(view);
					effects.setVisibility(View.GONE);

					break;

				case 4:
					if (ImageEffect_one != null) {
						if(!resizeimage.isRecycled()){
							ImageEffect_one.recycle();
							ImageEffect_one = null;
							System.gc();
							}
					}
					currenteffect = 5;
					photo.removeAllViews();
					ImageEffect_one = Effects.dobrihtness(resizeimage);
					view = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(view);
					effects.setVisibility(View.GONE);
					break;

				case 5:
					if (ImageEffect_one != null) {
						if(!resizeimage.isRecycled()){
							ImageEffect_one.recycle();
							ImageEffect_one = null;
							System.gc();
							}
					}
					currenteffect = 6;
					photo.removeAllViews();
					ImageEffect_one = Effects.docontrast(resizeimage);
					view = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(view);
					effects.setVisibility(View.GONE);

					break;

				case 6:

					if (ImageEffect_one != null) {
						if(!resizeimage.isRecycled()){
							ImageEffect_one.recycle();
							ImageEffect_one = null;
							System.gc();
							}
					}
					currenteffect = 7;
					photo.removeAllViews();
					// 60 is the fixed second argument passed for this choice.
					ImageEffect_one = Effects.dotint(resizeimage, 60);
					view = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(view);
					effects.setVisibility(View.GONE);

					break;

				case 7:
					if (ImageEffect_one != null) {
						if(!resizeimage.isRecycled()){
							ImageEffect_one.recycle();
							ImageEffect_one = null;
							System.gc();
							}

					}
					currenteffect = 8;
					photo.removeAllViews();
					// 10 is the fixed second argument passed for this choice.
					ImageEffect_one = Effects.doblurimage(resizeimage, 10);
					view = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(view);
					effects.setVisibility(View.GONE);

					break;

				case 8:
					if (ImageEffect_one != null) {
						if(!resizeimage.isRecycled()){
							ImageEffect_one.recycle();
							ImageEffect_one = null;
							System.gc();
							}
					}
					currenteffect = 9;
					photo.removeAllViews();
					ImageEffect_one = Effects.dosaturation(resizeimage);
					view = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(view);
					effects.setVisibility(View.GONE);
					break;

				case 9:
					if (ImageEffect_one != null) {
						if(!resizeimage.isRecycled()){
							ImageEffect_one.recycle();
							ImageEffect_one = null;
							System.gc();
							}

					}
					currenteffect = 10;
					photo.removeAllViews();
					// 60 is the fixed second argument passed for this choice.
					ImageEffect_one = Effects.docolordepth(
							resizeimage, 60);
					view = new SandboxView(getApplicationContext(),
							ImageEffect_one);
					photo.addView(view);
					effects.setVisibility(View.GONE);
					break;

				}

			}

		
		});
		// Stops the animation, hides and disables the button, marks the popup open and shows the
		// container. Only when an ad has loaded does it inflate ad_unified, fill it and put it in
		// place of the container's children.
		requestPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                animation.cancel();
                animation.reset();
                requestPopup.setVisibility(View.GONE);
                requestPopup.setEnabled(false);
                IsNativeAdVisible = true;
                layoutContainer.setVisibility(View.VISIBLE);
                if(isNativeInstall){
                    UnifiedNativeAdView adViewAppInstall = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                    populateUnifiedNativeAdView(adviewNative, adViewAppInstall);
                    layoutContainer.removeAllViews();
                    layoutContainer.addView(adViewAppInstall);
                }
            }
        });
		
		// Skipped while the popup is open; without a chosen frame it only shows a dialog.
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(IsNativeAdVisible){
					return;
				}

				if (images1 == null) {

					AlertDialog.Builder builder = new AlertDialog.Builder(	second.this);

					builder.setMessage("Please select A Frame")
							.setCancelable(false)
							.setNegativeButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
					return;
				}

				// On Android 10 and later the capture goes into MediaStore and is shared by
				// content Uri; this branch returns before the file path below.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

					// The drawing cache of framenew captures the photo with the chosen frame on
					// top. clearFrameShot() later destroys this cache so the next share captures a
					// fresh image.
					framenew.setDrawingCacheEnabled(true);
					frame1shot_save = framenew.getDrawingCache();
					fieName1 = UUID.randomUUID().toString();
					Uri savedUri = saveImagetoGallery2("Birthday Frames",
							frame1shot_save, fieName1);
					// fieName1 first holds the UUID used as the display name, then the text form
					// of the saved Uri. A save that returned null shares nothing.
					fieName1 = String.valueOf(savedUri);

					if (savedUri != null) {
						shareuri2(fieName1);
					}
					clearFrameShot();
					return;
				}

				// Below Android 10 the capture is written as a JPEG file at quality 100 and shared
				// through a file Uri.
				framenew.setDrawingCacheEnabled(true);
				frame1shot_save = framenew.getDrawingCache();
				fieName1 = UUID.randomUUID().toString();
				saveImageFoShare(fieName1, 100,
						frame1shot_save);

				// Null when the write just failed, in which case no share screen starts.
				if (shareImageFileName != null) {
					Intent share = new Intent(second.this, Photoshare.class);
					share.putExtra("AdmobAdId", "ca-app-pub-0000000000000000/0000000000");
					share.setData(Uri.fromFile(new File(shareImageFileName)));
					startActivity(share);
				}
				clearFrameShot();
			}
		});

	}

	/**
	 * Depth first: each child is deleted, then its media store row is removed by path, and finally
	 * the directory or file itself is deleted.
	 */
	private void DeleteRecursive(File fileOrDirectory) {
		if(fileOrDirectory.isDirectory()){

			for (File child : fileOrDirectory.listFiles()){
				DeleteRecursive(child);
				deleteFromGallery(child.getPath());
			}
		}

		fileOrDirectory.delete();

	}

	/**
	 * Asynchronous; onResponse runs later on success, and a failure changes nothing.
	 */
	private void Loadcross() {


		final Call<CrossPromotionList> crossPromotionListCall = RetroClient.getApiService().getMyJSON();
		crossPromotionListCall.enqueue(new Callback<CrossPromotionList>() {
			@Override
			public void onResponse(Call<CrossPromotionList> call, Response<CrossPromotionList> response) {
				if (response.isSuccessful()) {
					// The fetched list replaces appsLists, and entries carrying this app's package
					// are removed before it is serialised.
					appsLists = response.body().getItemArray();
					int server_photo_out_doing_version = response.body().getPhotoVersion();
					ReomveExistingAppsListDialogPkgName(appsLists);
					String json_string = new Gson().toJson(appsLists);
					SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("json_string", json_string);
					fbOutDoingphotoVersion = prefs.getInt("fbOutDoingVersion",0);
					// The server version is recorded only when it is not above the local
					// fbOutDoingVersion, for example server 4 with local 5 stores 5, so onCreate's
					// check fails next time and the fetch stops; with server 6 nothing is stored
					// and the fetch repeats.
					if(server_photo_out_doing_version <= fbOutDoingphotoVersion){
						editor.putInt("server_version_photo_outdg", fbOutDoingphotoVersion);
					}
					// commit writes synchronously, saving the JSON string and any version
					// together.
					editor.commit();
				}
			}

			@Override
			public void onFailure(Call<CrossPromotionList> call, Throwable t) {

			}
		});
	}

    /**
     * Removes, ignoring case, every entry whose package equals this app's package.
     */
    private void ReomveExistingAppsListDialogPkgName(List<AppsList> appsListdata) {
        for(int i=0; i<appsListdata.size(); i++){
            if(appsListdata.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName())){
                // i-- keeps the index on the element shifted into the removed slot, so two matches
                // in a row, such as [A, self, self, B], are both removed.
                appsListdata.remove(i--);
            }
        }
    }

    /**
     * Looks up the image's media store id by its file path. If a row is found it is deleted
     * through the content provider; otherwise the file is deleted directly and
     * ScanFile.refreshGallery is called with the path.
     */
    private void deleteFromGallery(String path) {
        String[] projection = { Images.Media._ID };

        // Match on the file path
        String selection = Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[] { path };

        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
        if (c.moveToFirst()) {
            // We found the ID. Deleting the item via the content provider will also remove the file
            long id = c.getLong(c.getColumnIndexOrThrow(Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        } else {
            // File not found in media store DB: delete it directly and rescan the gallery
            File file = new File(path);
            file.delete();

            ScanFile scanFile = new ScanFile();
            scanFile.refreshGallery(this, path, currentApiVersion);

        }
        c.close();
    }


	/**
	 * Reads only the bounds and fixes the longer side at 500. For example 4000x3000 gives ratio
	 * 1.33 and 500x375, 3000x4000 gives 375x500, and a square image takes the else branch, giving
	 * 500x500.
	 */
	private void getAspectRatio() {
		final int MAX_IMAGE_DIMENSION = 500;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(ImagePath, options);

		float ratio = (float) options.outWidth / options.outHeight;
		if (ratio > 1) {
			imagwidth = MAX_IMAGE_DIMENSION;
			imageheight = (int) (MAX_IMAGE_DIMENSION / ratio);
		} else {
			imagwidth = (int) (MAX_IMAGE_DIMENSION * ratio);
			imageheight = MAX_IMAGE_DIMENSION;
		}

	}

	/**
	 * Maps the EXIF orientation tag to degrees. Any other value, including mirrored orientations
	 * or a missing tag, gives 0, and an IOException also gives 0.
	 */
	private float getImageOrientation(String path) {
		float rotate = 0;

		try {

			ExifInterface exif = new ExifInterface(ImagePath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotate = 90;
			}

			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotate = 180;

			}

			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotate = 270;

			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Decodes in two passes: bounds first, then a power-of-two sampled decode, followed by exact
	 * scaling to imagwidth by imageheight and rotation by Orientation. The result is also kept in
	 * original, and an IOException returns null.
	 */
	private Bitmap getResizedOriginalBitmap() {

	

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			int inSampleSize = 1;
			FileInputStream boundsStream = new FileInputStream(ImagePath);
			BitmapFactory.decodeStream(boundsStream, null,
					options);
			boundsStream.close();

			int originalWidth = options.outWidth;
			int originalHeight = options.outHeight;
			int resizeWidth = imagwidth;
			int resizeHeight = imageheight;

			// Halves while half the width still exceeds the target. For example 4000 wide with
			// target 500 gives 2000 then 1000, so inSampleSize is 4, stopping because 500 is not
			// above 500.
			while ((originalWidth / 2) > (resizeWidth)) {
				originalWidth /= 2;
				originalHeight /= 2;
				inSampleSize *= 2;

			}

			options.inJustDecodeBounds = false; 
			options.inDither = false;
			options.inSampleSize = inSampleSize;
			// Density scaling is turned off so the decoded size follows only inSampleSize.
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			FileInputStream sampledStream = new FileInputStream(ImagePath);
			Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(
					sampledStream, null, options);
			sampledStream.close();
	
			// With the example above, 500/1000 and 375/750 both give 0.5, producing 500x375 before
			// rotation.
			float scaleWidth = ((float) resizeWidth / originalWidth);
			float scaleHeight = ((float) resizeHeight / originalHeight);

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// Rotation comes after scaling; 90 or 270 swaps the sides, for example 500x375 becomes
			// 375x500.
			matrix.postRotate(Orientation);

			original = Bitmap.createBitmap(sampledSrcBitmap, 0, 0,	sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), matrix, true);


		
			return original;

		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Builds a new framed thumbnail ImageView for each position in pics; item and id are just the
	 * position.
	 */
	public class ImageAdapter extends BaseAdapter {

		public Context context;
		public int imageBackground;

		public ImageAdapter(Context c) {
			context = c;
			// Background comes from the GalleryTheme item background attribute, with 1 as the
			// fallback resource id.
			TypedArray attributes = obtainStyledAttributes(R.styleable.GalleryTheme);
			imageBackground = attributes.getResourceId(R.styleable.GalleryTheme_android_galleryItemBackground, 1);
			attributes.recycle();
		}

		@Override
		public int getCount() {
			return pics.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView image = new ImageView(context);
			image.setImageResource(pics[position]);
			image.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			image.setBackgroundResource(imageBackground);

			return image;
		}

	}

	/**
	 * Same pattern as ImageAdapter over image_effects, with 2 as the fallback background id;
	 * onCreate replaces it with CustomListViewAdapter.
	 */
	public class effects extends BaseAdapter {

		public Context context;
		public int imageBackground;

		public effects(Context c) {
			context = c;
			TypedArray attributes = obtainStyledAttributes(R.styleable.GalleryTheme);
			imageBackground = attributes.getResourceId(R.styleable.GalleryTheme_android_galleryItemBackground, 2);
			attributes.recycle();
		}

		@Override
		public int getCount() {
			return image_effects.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView image = new ImageView(context);
			image.setImageResource(image_effects[position]);
			image.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			image.setBackgroundResource(imageBackground);

			return image;

		}

	}

	/**
	 * Acts only when a capture exists: it drops the bitmap and destroys framenew's drawing cache
	 * so the next getDrawingCache builds a fresh one.
	 */
	private void clearFrameShot(){

		if (frame1shot_save != null) {
			frame1shot_save = null;
			framenew.clearDisappearingChildren();
			framenew.destroyDrawingCache();
			System.gc();
		}
	}

	/**
	 * Writes to the "Birthday Frames" folder at the top of external storage and always returns
	 * true. On IOException, shareImageFileName is cleared, so no incomplete file is shared.
	 */
	private boolean saveImageFoShare(final String name,final int quality, final  Bitmap savebitmap) {
         
        String path = Environment.getExternalStorageDirectory().toString()+"/Birthday Frames/";
        File file2 = new File(path);
		file2.mkdirs();

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 5;
                // The path is recorded before the stream opens, and the catch below resets it to
                // null.
                shareImageFileName = path + name + ".jpg";
                 isfile = new File(path, name + ".jpg");
                FileOutputStream fOut = new FileOutputStream(isfile);
                BufferedOutputStream bos = new BufferedOutputStream(fOut);
                // JPEG at the given quality; the share path passes 100.
                savebitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();
                bos.close();

                
                // Asks the media scanner to index the new file so it shows in the gallery; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(this, new String[] { isfile.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
					
					@Override
					public void onScanCompleted(String path, Uri uri) {
						
						
					}
				}); 
				
				// Clears the capture right after it is written. The share path calls
				// clearFrameShot() again afterwards, and that second call does nothing.
				clearFrameShot();
				
            } catch (IOException e) {
                shareImageFileName = null;
            }
        return true;
    }

/**
 * Inserts a row into MediaStore under Pictures/albumName and writes the bitmap as a JPEG at
 * quality 100. Below Android 10 nothing is written and null is returned.
 */
private Uri saveImagetoGallery2(final String albumName,final Bitmap b, final String name) {

	Uri uri = null;
	Uri imageUri = null;
	
	try{

            	  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ){	 
                  ContentResolver resolver = getContentResolver();
                  ContentValues contentValues = new ContentValues();
                  contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".jpg");
                  contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                  contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + albumName);
                  imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				  // uri is assigned only once the image is written and closed. A failure in
				  // openOutputStream or compress returns null. Any exception is swallowed.
                  OutputStream fOut = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                  b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                  Objects.requireNonNull(fOut);
                  fOut.close();
				  uri = imageUri;      
			  }
	}
   catch(Exception e){}

	return uri;

}

/**
 * Parses the saved Uri text back into imageUri and opens Photoshare with it and an ad unit extra.
 */
private void shareuri2(String uriString) {
	Intent socialShare = new Intent(second.this, Photoshare.class);
	imageUri = Uri.parse(uriString);
	socialShare.putExtra("AdmobAdId", "ca-app-pub-0000000000000000/0000000000");
	socialShare.setData(imageUri);
	startActivity(socialShare);
}
	/**
	 * 1 to 10, set by the effect click switch as position plus 1; 0 until an effect is picked.
	 */
	public int currenteffect = 0;
	/**
	 * Parallel to image_effects; each RowItem takes its title from the same index.
	 */
	public static final String [] titles = { "orginal", "Gray", "Invert", "Hue", "Bright", "Contrast", "Tint", "Blur", "Saturation", "ColorDepth" };
	/**
	 * Current effect bitmap; it is recycled and replaced on the next effect choice.
	 */
	public Bitmap ImageEffect_one = null;
	/**
	 * Set by getResizedOriginalBitmap to the same bitmap it returns.
	 */
	public Bitmap original = null;
	public Uri imageUri;
	public File isfile;

	/**
	 * Sizes the media view, binds each asset view and fills the texts and icon; setNativeAd comes
	 * last, after every view is set.
	 */
	public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

		VideoController vc = nativeAd.getVideoController();

		// Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
		// VideoController will call methods on this object when events occur in the video
		// lifecycle.
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});
		DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
		int height = displayMetrics.heightPixels;
		float factor = 4.8f;
		MediaView mediaView = adView.findViewById(R.id.popup_appinstall_image);
		ViewGroup.LayoutParams params = mediaView.getLayoutParams();
		// Media height is the screen height divided by 4.8, for example 1920 px gives 400.
		params.height = (int) (height / factor);
		mediaView.setLayoutParams(params);

		adView.setMediaView(mediaView);
		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

		// The close button is hidden, so the popup is dismissed only by back press.
		adView.findViewById(R.id.close_ad_popup).setVisibility(View.INVISIBLE);

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

		// With no icon the icon view is removed from the layout rather than left empty.
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAd);
	}

    /**
     * Does nothing when isConnectedToInternet is false. On load it picks a button image: the ad
     * icon's bitmap, or a fallback drawable when there is no icon or reading it throws. It then
     * stores the ad and reveals requestPopup with the animation.
     */
    private void refreshAdPopUp(){
        if(isConnectedToInternet()) {
            AdLoader.Builder builder = new AdLoader.Builder(context, ADMOB_AD_UNIT_ID);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    isNativeInstall = true;
                    Bitmap bitmap = null;
                    try {

                        if (unifiedNativeAd.getIcon() != null) {
                            // An icon whose drawable is null leaves bitmap null, so popUpImageView
                            // is cleared.
                            if(unifiedNativeAd.getIcon().getDrawable() != null) {
                                bitmap = ((BitmapDrawable) unifiedNativeAd.getIcon().getDrawable()).getBitmap();
                            }
                        } else {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                        }
                    } catch (Exception e) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                    popUpImageView.setImageBitmap(bitmap);
                    adviewNative = unifiedNativeAd;
                    requestPopup.setVisibility(View.VISIBLE);
                    requestPopup.setEnabled(true);
                    requestPopup.startAnimation(animation);
                }

            });


            // Video ads start muted.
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
                    // Each failure starts another load at once, so retries continue until one
                    // succeeds or the connection check fails.
                    refreshAdPopUp();
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        }
    }

    /**
     * True if any network reported by getAllNetworkInfo is CONNECTED; a null service or list, or
     * any exception, gives false.
     */
    private boolean isConnectedToInternet(){
        try {
            ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (conManager != null) {
                NetworkInfo[] netInfo = conManager.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++)
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                            return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
