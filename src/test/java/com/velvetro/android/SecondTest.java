/*
 * Tests the editor activity second through Robolectric: loading and resizing the photo, frames,
 * effects, drag and pinch, sharing through a saved image, the ads and the cross-promotion sync.
 * Each test writes a fresh one-colour PNG and opens the editor on its path. A small content
 * provider registered under the media store's authority receives the images the editor saves, so
 * that sharing has a real URI to send.
 */
package com.velvetro.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.photo.sharekit.Photoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondTest {

    /** A 400 x 200 PNG of one colour, rgb(200, 100, 50). */
    static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 100, 50));
        // Each call writes a new temporary file, so no two tests share a photo.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static second open(String path) {
        return Robolectric.buildActivity(second.class, new Intent().putExtra("imagepath", path)).setup().get();
    }

    static Bitmap shown(second activity) {
        // The photo container's first child is the SandboxView, whose bitmap is what the user
        // sees.
        return ((SandboxView) activity.photo.getChildAt(0)).bitmap;
    }

    @Test
    public void opensTheImageResizedOrFinishesWithoutOne() throws Exception {
        second activity = open(photo());
        // 400 x 200 comes out 500 x 250: the width is set to 500 and the height scaled by the same
        // 1.25.
        assertEquals(500, shown(activity).getWidth());
        assertEquals(250, shown(activity).getHeight());

        // A null path and a path that is not an image both lead to a toast and to finishing.
        for (String path : new String[]{null, "pom.xml"}) {
            activity = open(path);
            assertEquals("Image format not supported", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void frameThumbnailPutsItsFrameOverThePhoto() throws Exception {
        second activity = open(photo());
        activity.frames.performClick();
        assertEquals(View.VISIBLE, activity.frame.getVisibility());
        // Fifteen frames are offered; position 2 is expected to show frame3, so positions count
        // from zero and resource names from one.
        assertEquals(15, activity.frame.getAdapter().getCount());
        activity.frame.performItemClick(null, 2, 2);
        assertTrue(((BitmapDrawable) activity.frame1.getBackground()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame3)));
        assertEquals(View.GONE, activity.frame.getVisibility());
    }

    @Test
    public void effectsAreComputedFromTheOriginalPhoto() throws Exception {
        second activity = open(photo());
        activity.fxbut.performClick();
        assertEquals(View.VISIBLE, activity.effects.getVisibility());
        View item = activity.effects.getAdapter().getView(1, null, activity.effects);
        assertEquals("Gray", ((TextView) item.findViewById(R.id.title)).getText().toString());

        activity.effects.performItemClick(null, 1, 1);
        // The photo colour rgb(200, 100, 50) turns grey 124; inverting then gives 55, 155, 205,
        // not the 131 that inverting the grey would give, so each effect starts from the original
        // photo.
        assertEquals(Color.rgb(124, 124, 124), shown(activity).getPixel(10, 10));
        activity.effects.performItemClick(null, 2, 2);
        assertEquals(Color.rgb(55, 155, 205), shown(activity).getPixel(10, 10));
        activity.effects.performItemClick(null, 0, 0);
        // Position 0 puts back the very resized bitmap, not a copy.
        assertSame(activity.resizeimage, shown(activity));
    }

    static void touch(View view, int action, float... xy) {
        // Arguments come as x, y pairs, one per pointer, with pointer ids 0, 1 and so on.
        int pointers = xy.length / 2;
        PointerProperties[] properties = new PointerProperties[pointers];
        PointerCoords[] coords = new PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragMovesAndPinchZoomsThePhoto() throws Exception {
        second activity = open(photo());
        SandboxView view = (SandboxView) activity.view;
        // Touches are sent to framenew yet move the SandboxView, so the frame layer passes them
        // on; 10,10 to 30,50 moves the photo by 20, 40.
        touch(activity.framenew, MotionEvent.ACTION_DOWN, 10, 10);
        touch(activity.framenew, MotionEvent.ACTION_MOVE, 30, 50);
        assertEquals(20, view.offsetX, 0);
        assertEquals(40, view.offsetY, 0);

        // The second pointer joins at index 1, 100 pixels from the first; moving it to 200 pixels
        // apart doubles the scale and leaves the offset at 20.
        touch(activity.framenew, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 30, 50, 130, 50);
        touch(activity.framenew, MotionEvent.ACTION_MOVE, 30, 50, 230, 50);
        assertEquals(2, view.scale, 0.001);
        assertEquals(20, view.offsetX, 0);
    }

    /** The device's media store, which the host lacks: each inserted row is a file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Row ids count up from 1, so each insert names a new file.
         */
        private int rows;
        /**
         * The last descriptor opened, kept so the test can check that the editor closed it after
         * writing.
         */
        static ParcelFileDescriptor opened;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Each row's file lies in the cache directory, named by the row id at the end of the
            // URI.
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
            return opened = ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries return no cursor, and updates and deletes change no rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void shareNeedsAFrameThenPhotoshareSendsTheSavedImage() throws Exception {
        // Registered under the media store's authority, so images the editor inserts into the
        // media store land in this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        second activity = open(photo());
        activity.share.performClick();
        // Without a chosen frame, share shows an alert and starts nothing.
        assertEquals("Please select A Frame", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.frame.performItemClick(null, 0, 0);
        activity.share.performClick();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), shown.getComponent().getClassName());
        // An invalid descriptor shows the editor closed the file it wrote; the saved image, read
        // back through the same URI, is as wide as the framenew view.
        assertFalse(MediaStoreProvider.opened.getFileDescriptor().valid());
        Bitmap saved = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(shown.getData()));
        assertEquals(activity.framenew.getWidth(), saved.getWidth());

        Photoshare photoshare = Robolectric.buildActivity(Photoshare.class, shown).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) photoshare.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the layout's second child is expected to start an intent whose EXTRA_INTENT is
        // an ACTION_SEND carrying the saved image's URI as its stream.
        layout.getChildAt(1).performClick();
        Intent send = shadowOf(photoshare).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(shown.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void popupShowsTheAdBlocksTheControlsAndBackOnlyClosesIt() throws Exception {
        second activity = open(photo());
        assertEquals(View.VISIBLE, activity.requestPopup.getVisibility());
        activity.requestPopup.performClick();
        TextView headline = activity.layoutContainer.findViewById(R.id.popup_appinstall_headline);
        assertEquals("Test ad", headline.getText().toString());
        // With the ad open, the frames button does nothing, and back closes the ad without
        // finishing.
        activity.frames.performClick();
        assertEquals(View.GONE, activity.frame.getVisibility());

        activity.onBackPressed();
        assertEquals(View.GONE, activity.layoutContainer.getVisibility());
        assertFalse(activity.isFinishing());
        LaunchScreenTest.idle();
        assertEquals(View.VISIBLE, activity.requestPopup.getVisibility());
    }

    @Test
    public void backShowsTheInterstitialAndFinishes() throws Exception {
        second activity = open(photo());
        // The interstitial is loaded once setup ends; back shows it, which clears the loaded
        // state, and finishes the activity.
        assertTrue(activity.interstitialBackPress.isLoaded());
        activity.onBackPressed();
        assertFalse(activity.interstitialBackPress.isLoaded());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crossPromotionListIsStoredWithoutThisApp() throws Exception {
        System.setProperty(RetroClient.SERVER_PROPERTY, LaunchScreenTest.serve() + "stubs/server/");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        // With fbOutDoingVersion at 3, opening the editor stores the server's promotion list as
        // text under json_string, without this app's own package, and the list's version under
        // server_version_photo_outdg.
        prefs.edit().putInt("fbOutDoingVersion", 3).commit();
        open(photo());
        LaunchScreenTest.await(() -> prefs.contains("json_string"));
        String list = prefs.getString("json_string", null);
        assertTrue(list.contains("com.example.puzzles"));
        assertFalse(list.contains("com.velvetro.android"));
        assertEquals(3, prefs.getInt("server_version_photo_outdg", 0));
    }
}
