/*
 * Drives LaunchScreen through Robolectric: launch, version sync, picking from the gallery or
 * camera, answers to permission requests, the popup and exit ads, the promo dialog and install
 * logging. Helpers run the main looper, wait for work on other threads, and serve the project's
 * own files over local HTTP, so that RetroClient and banner loads read documents from the working
 * directory.
 */
package com.velvetro.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LaunchScreenTest {

    static final String PNG = "src/main/res/drawable/frame1.png";

    @Before
    public void firstLaunchInProcess() {
        // IsActivityRecreated is static, so a value left by one test could carry into the next;
        // each test starts with it false.
        LaunchScreen.IsActivityRecreated = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until work done on other threads has come true. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms sleep plus 25 ms of looper time, about ten seconds of real
        // waiting, before the final assert fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Serves the project's files on 127.0.0.1 and returns the server's address. */
    static String serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved against the working directory, so a URL path such as
            // /stubs/server/version.json serves that project file.
            byte[] body = Files.readAllBytes(Paths.get("." + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The trailing slash lets the result serve as a Retrofit base URL to which further path
        // segments are appended.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static String analyticsLog() {
        StringBuilder log = new StringBuilder();
        // Analytics events are checked through the log lines written under this tag, so their
        // parameters are matched as text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            log.append(item.msg);
        }
        return log.toString();
    }

    static LaunchScreen start(Intent intent) {
        return Robolectric.buildActivity(LaunchScreen.class, intent).setup().get();
    }

    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startsFromLauncherIntent() throws Exception {
        // The launcher entry is resolved from the manifest, so the cast below also checks that
        // LaunchScreen is the launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velvetro.android");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).create();
        LaunchScreen activity = (LaunchScreen) controller.get();
        // The loading layout is shown after create and is gone once the activity has resumed and
        // queued main-thread work has run.
        assertEquals(View.VISIBLE, activity.adLoadingLayout.getVisibility());
        controller.start().resume().visible();
        idle();
        assertEquals(View.GONE, activity.adLoadingLayout.getVisibility());
        assertNotNull(activity.findViewById(R.id.btnCamera));
        assertNotNull(activity.findViewById(R.id.btnGallery));
    }

    @Test
    public void storesTheServersVersion() throws Exception {
        // Points RetroClient at the local server, so version.json is read from stubs/server in the
        // project; the test passes once the stored version reaches 3.
        System.setProperty(RetroClient.SERVER_PROPERTY, serve() + "stubs/server/");
        LaunchScreen activity = start(null);
        await(() -> activity.getSharedPreferences("user", 0).getInt("fbOutDoingVersion", 0) == 3);
    }

    @Test
    public void galleryPickOpensTheEditorAndRefusesWhatDoesNotDecode() {
        LaunchScreen activity = start(null);
        activity.gallery.performClick();
        assertEquals(3111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals("image/*", shadowOf(activity).getNextStartedActivity().getType());

        Uri image = Uri.parse("content://media/picked/1");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(image, () -> open(PNG));
        // The result is delivered by hand with the picked URI; the editor receives a file path
        // whose image decodes 500 pixels wide.
        activity.onActivityResult(3111, Activity.RESULT_OK, new Intent().setData(image));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(second.class.getName(), editor.getComponent().getClassName());
        assertEquals(500, BitmapFactory.decodeFile(editor.getStringExtra("imagepath")).getWidth());

        Uri text = Uri.parse("content://media/picked/2");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(text,
                () -> new ByteArrayInputStream("not an image".getBytes()));
        // Bytes that do not decode give a toast and start nothing.
        activity.onActivityResult(3111, Activity.RESULT_OK, new Intent().setData(text));
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static InputStream open(String path) {
        try {
            return new FileInputStream(path);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void cameraPhotoOpensTheEditorAfterARecreation() throws Exception {
        ActivityController<LaunchScreen> controller = Robolectric.buildActivity(LaunchScreen.class).setup();
        LaunchScreen activity = controller.get();
        activity.camera.performClick();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4222, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's part is played by writing the PNG to the output URI the activity passed in
        // EXTRA_OUTPUT.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Files.copy(Paths.get(PNG), out);
        }

        // Recreating before delivering a result with no data checks that the activity still finds
        // the photo after losing its instance.
        activity = controller.recreate().get();
        activity.onActivityResult(4222, Activity.RESULT_OK, null);
        assertEquals(second.class.getName(), startedClass(activity));
    }

    @Test
    public void asksForPermissionsAndPicksOnlyOnceGranted() {
        LaunchScreen activity = start(null);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .requestedPermissions = new String[0];
        activity.gallery.performClick();
        // Robolectric records the permission request as a start for result, here with request code
        // 100 and three permissions.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);

        // -1 and 0 are the platform's denied and granted codes, and a new int[3] is all zeros, so
        // all granted; any denial gives a toast and no picker.
        activity.onRequestPermissionsResult(100, asked, new int[]{-1, -1, -1});
        assertEquals("To move forward please grant permissions.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        activity.onRequestPermissionsResult(100, asked, new int[3]);
        assertEquals(3111, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Answers under request code 101 start nothing, here with one permission denied.
        activity.onRequestPermissionsResult(101, asked, new int[]{0, 0, -1});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void popupShowsTheNativeAdAndBackClosesIt() {
        LaunchScreen activity = start(null);
        assertEquals(View.VISIBLE, activity.requestPopup.getVisibility());
        assertNotNull(activity.popUpImageView.getDrawable());

        // Clicking the popup hides it and shows the native ad in layoutContainer; while the ad is
        // open, camera clicks start nothing.
        activity.requestPopup.performClick();
        assertEquals(View.GONE, activity.requestPopup.getVisibility());
        TextView headline = activity.layoutContainer.findViewById(R.id.popup_appinstall_headline);
        assertEquals("Test ad", headline.getText().toString());
        activity.camera.performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        back(activity);
        assertEquals(View.GONE, activity.layoutContainer.getVisibility());
        // The popup's return is checked after the main looper has run its posted work.
        idle();
        assertEquals(View.VISIBLE, activity.requestPopup.getVisibility());
    }

    @Test
    public void exitDialogShowsTheAdAndYesOpensTheStore() {
        LaunchScreen activity = start(null);
        // Back on this screen shows an exit dialog holding the native ad; yes opens the store
        // search and finishes, no finishes without starting anything.
        back(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout ad = dialog.findViewById(R.id.layoutContainer_dialog);
        assertEquals("Test ad", ((TextView) ad.getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.btnYes).performClick();
        assertEquals("market://search?q=pub: Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        activity = start(null);
        back(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promoDialogShowsTheBannerAndOpensThePromotedApp() throws Exception {
        // The banner URL points at a project drawable on the local server, so the dialog loads a
        // real image.
        Intent promo = new Intent().putExtra("app_package_name", "com.example.puzzles")
                .putExtra("app_banner_url", serve() + "src/main/res/drawable/low1.png");
        LaunchScreen activity = start(promo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View close = dialog.findViewById(R.id.ad_close);
        // The close button stays hidden until the banner has loaded on another thread, hence the
        // wait.
        assertEquals(View.GONE, close.getVisibility());
        await(() -> close.getVisibility() == View.VISIBLE);
        ImageView banner = dialog.findViewById(R.id.image);
        // The banner's width is expected to be the activity's height less a tenth of it: 800 gives
        // 720.
        assertEquals(activity.height - activity.height / 10, banner.getDrawable().getIntrinsicWidth());
        assertEquals("com.example.puzzles", activity.getSharedPreferences(LaunchScreen.FCM_CROSS_PROMO_PREF, 0)
                .getString("appPackageNameFromFCM", null));

        banner.performClick();
        assertEquals("market://details?id=com.example.puzzles", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(analyticsLog().contains("select_content"));
        assertTrue(analyticsLog().contains("item_id=com.example.puzzles"));

        // An intent with the package but no banner URL leaves the open dialog as it is; the full
        // promo intent replaces it with a new dialog that is showing.
        activity.onNewIntent(new Intent().putExtra("app_package_name", "com.example.puzzles"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        activity.onNewIntent(promo);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void installOfThePromotedAppIsLogged() {
        ActivityController<LaunchScreen> controller = Robolectric.buildActivity(LaunchScreen.class).setup();
        LaunchScreen activity = controller.get();
        // commit writes synchronously, so the receiver reads the saved name at once.
        activity.getSharedPreferences(LaunchScreen.FCM_CROSS_PROMO_PREF, 0).edit()
                .putString("appPackageNameFromFCM", "com.example.puzzles").commit();
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        idle();
        // A package other than the saved one logs nothing.
        assertEquals("", analyticsLog());
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzles")));
        idle();
        assertTrue(analyticsLog().contains("item_name=installed"));

        controller.destroy();
        // After destroy, no receivers registered at runtime remain with the application.
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
    }
}
