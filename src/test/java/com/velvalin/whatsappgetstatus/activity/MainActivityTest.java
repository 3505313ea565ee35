/*
 * Drives MainActivity through Robolectric against real files. Each test writes media into STATUSES
 * with media() and starts the launcher activity with start(). It acts through helpers that each
 * run the main looper afterwards. It then checks the activity's fields, the shown fragment,
 * started intents, toasts and dialogs. State that outlives a test is reset by hand: the static
 * selectionMode and the storage grant in setUp, and made files and saved copies in tearDown.
 * exits() turns System.exit into an exception, so exit paths can be checked without ending the
 * JVM.
 */
package com.velvalin.whatsappgetstatus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import app.media.fragment.ImagesFragment;
import app.media.fragment.NoImagesFragment;
import app.media.fragment.NoVideosFragment;
import app.media.fragment.VideosFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import com.velvalin.whatsappgetstatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The jobs of shared/JOBS.md, through MainActivity and PlayerActivity as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The folder the activity scans, as these tests expect; media() writes here.
     */
    static final File STATUSES = new File("/storage/emulated/0/Whatsapp/Media/.Statuses");
    /**
     * Where saving puts copies; tearDown removes each copy and then the folder.
     */
    static final File SAVED = new File("/storage/emulated/0/DCIM/WhatsappStatus");
    static final String STORE = "https://play.google.com/store/apps/details?id=com.example.statussaver";
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Child indexes in the bottom navigation used by bar(); they must match that view's child
     * order.
     */
    static final int DELETE = 0, SAVE = 1, SHARE = 2;
    /**
     * Every file media() created, so tearDown can remove it and its saved copy.
     */
    final List<File> made = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        STATUSES.mkdirs();
        SAVED.getParentFile().mkdirs();
        // The static flag outlives each test in the same JVM, so it is reset before every test.
        MainActivity.selectionMode = false;
        // Granted before each start; the permission test revokes it itself.
        shadowOf(app).grantPermissions(STORAGE);
    }

    @After
    public void tearDown() {
        for (File file : made) {
            file.delete();
            // A saved copy shares the original's name, so both go; the folder delete below only
            // succeeds once the folder is empty.
            new File(SAVED, file.getName()).delete();
        }
        SAVED.delete();
    }

    File media(String name) throws IOException {
        File file = new File(STATUSES, name);
        made.add(file);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A .jpg name gets a real 8x8 JPEG, so decoding works and the bytes start with FF D8;
            // any other name gets the text "video " plus the name, which is enough for
            // byte-for-byte comparisons.
            if (name.endsWith(".jpg")) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(("video " + name).getBytes());
            }
        }
        return file;
    }

    MainActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each call builds a fresh activity without destroying the previous one; idle(0) then runs
        // work that is already due.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle(0);
        return controller.get();
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task due by then;
        // 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Object shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragmento);
    }

    static View tile(MainActivity activity, int position) {
        // getChildAt counts visible children, which match adapter positions only while the grid
        // sits at its top.
        return ((GridView) activity.findViewById(R.id.grid)).getChildAt(position);
    }

    /**
     * performItemClick calls the grid's item-click listener directly, with position as both the
     * position and the id, matching getItemId.
     */
    static void tap(MainActivity activity, int position) {
        ((GridView) activity.findViewById(R.id.grid)).performItemClick(tile(activity, position), position, position);
        idle(0);
    }

    static void longPress(MainActivity activity, int position) {
        // The tests rely on this reaching the grid's long-press listener, as the selectionMode
        // check after it shows.
        tile(activity, position).performLongClick();
        idle(0);
    }

    static void bar(MainActivity activity, int button) {
        ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(button).performClick();
        idle(0);
    }

    static void menu(MainActivity activity, int item) {
        // The int is the menu item id; the tests use 1 open app, 2 gallery, 3 refresh, 4 rate and
        // 5 exit.
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
        idle(0);
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    static Intent started(MainActivity activity) {
        // Pops the next started intent; each call consumes one and gives null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the action and tells whether it ended the process. */
    static boolean exits(Runnable action) {
        boolean[] exited = {false};
        // Every permission check passes, so the code under test runs as usual; only an exit is
        // recorded, and it becomes a SecurityException that unwinds the action. Setting a security
        // manager at run time needs a JVM that still allows it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A SecurityException thrown for any other reason is swallowed too, but leaves exited
            // false.
            action.run();
        } catch (SecurityException e) {
            // the exit, stopped
        } finally {
            // Removed in finally, so a failing action cannot leave exits blocked for later tests.
            System.setSecurityManager(null);
        }
        return exited[0];
    }

    @Test
    public void startListsImagesAndVideosInTheSavedTab() throws IOException {
        File image = media("a.jpg");
        File video = media("b.mp4");
        MainActivity activity = start();
        // Images and videos go to separate lists, and with both present the images tab is the
        // default.
        assertEquals(image.getPath(), activity.imageItems.get(0).path);
        assertEquals(video.getPath(), activity.videoItems.get(0).path);
        assertTrue(shown(activity) instanceof ImagesFragment);
        assertEquals(1, ((GridView) activity.findViewById(R.id.grid)).getChildCount());
        assertEquals(View.VISIBLE, activity.bImg.getVisibility());
        assertEquals(View.INVISIBLE, activity.bVideo.getVisibility());
    }

    @Test
    public void startForcesAndSavesTheOnlyTabWithMedia() throws IOException {
        // With only a video, start must switch to the videos tab; the preference default of true
        // makes the false read below prove that a write happened.
        media("b.mp4");
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof VideosFragment);
        assertFalse(app.getSharedPreferences("salvo", 0).getBoolean("exibindoImagem", true));
        assertEquals(View.VISIBLE, activity.bVideo.getVisibility());
        assertEquals(View.INVISIBLE, activity.bImg.getVisibility());
    }

    @Test
    public void startWithoutMediaShowsTheSavedTabsEmptyScreen() {
        assertTrue(shown(start()) instanceof NoImagesFragment);
        // commit writes at once, before the second start reads the saved tab.
        app.getSharedPreferences("salvo", 0).edit().putBoolean("exibindoImagem", false).commit();
        assertTrue(shown(start()) instanceof NoVideosFragment);
    }

    @Test
    public void switchingTabsShowsTheOtherListAndSurvivesARestart() throws IOException {
        media("a.jpg");
        media("b.mp4");
        MainActivity activity = start();
        activity.findViewById(R.id.brnVideo).performClick();
        idle(100);
        assertTrue(shown(activity) instanceof VideosFragment);
        assertEquals(View.VISIBLE, activity.bVideo.getVisibility());
        // A fresh start must read the saved tab back.
        activity = start();
        assertFalse(activity.exibindoImagem);
        assertTrue(shown(activity) instanceof VideosFragment);
    }

    @Test
    public void pickingShowsTheBottomBarUntilTheLastUncheck() throws IOException {
        media("a.jpg");
        media("c.jpg");
        MainActivity activity = start();
        // The long press checks item 0 and enters selection mode; the tap then checks item 1.
        longPress(activity, 0);
        assertTrue(MainActivity.selectionMode);
        assertTrue(((CheckBox) tile(activity, 0).findViewById(R.id.check)).isChecked());
        tap(activity, 1);
        assertTrue(activity.imageItems.get(1).checked);
        // The bottom bar appears only after posted work runs, hence the wait.
        idle(100);
        assertEquals(View.VISIBLE, activity.mBottomNav.getVisibility());
        assertEquals(View.INVISIBLE, activity.bImg.getVisibility());
        // Both picked items are unchecked; the mode ends within the next 100 ms and the bar hides
        // in the 100 ms after that, so each step gets its own wait.
        tap(activity, 0);
        tap(activity, 1);
        assertFalse(activity.imageItems.get(0).checked);
        idle(100);
        assertFalse(MainActivity.selectionMode);
        idle(100);
        assertEquals(View.GONE, activity.mBottomNav.getVisibility());
        assertEquals(View.VISIBLE, activity.bImg.getVisibility());
    }

    @Test
    public void sharingSendsReadableCopies() throws IOException {
        media("a.jpg");
        media("c.jpg");
        File video = media("b.mp4");
        MainActivity activity = start();
        // Two images picked in order, so the share carries two Uris, numbered in that order, which
        // point at copies rather than at the originals.
        longPress(activity, 0);
        tap(activity, 1);
        bar(activity, SHARE);
        Intent images = started(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        List<Uri> uris = images.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.example.statussaver/images/image2.jpg", uris.get(1).toString());
        try (InputStream in = app.getContentResolver().openInputStream(uris.get(0))) {
            // Every JPEG opens with FF D8, so the copy holds the image media() wrote.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        activity.findViewById(R.id.brnVideo).performClick();
        idle(0);
        // One picked video gives a single-item ACTION_SEND whose copy matches the original byte
        // for byte.
        longPress(activity, 0);
        bar(activity, SHARE);
        Intent one = started(activity);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        Uri uri = one.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.example.statussaver/videos/video1.mp4", uri.toString());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void savingCopiesEachPickedFileAndGoesOnPastAFailure() throws IOException {
        File image = media("a.jpg");
        File gone = media("c.jpg");
        MainActivity activity = start();
        longPress(activity, 0);
        tap(activity, 1);
        // Deleted after picking, so its copy fails while the other file is still saved.
        gone.delete();
        bar(activity, SAVE);
        File copy = new File(SAVED, "a.jpg");
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        // A failure toast appears, yet the last toast is Saved and the rescan finds only the file
        // that is left.
        assertTrue(ShadowToast.showedToast("failed"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.imageItems.size());
    }

    @Test
    public void deletingAsksFirst() throws IOException {
        File image = media("a.jpg");
        MainActivity activity = start();
        longPress(activity, 0);
        bar(activity, DELETE);
        assertEquals("Delete?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Cancelling keeps both the file and the pick, since the second delete below needs no new
        // long press.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(image.exists());
        bar(activity, DELETE);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(image.exists());
        assertTrue(activity.imageItems.isEmpty());
    }

    @Test
    public void tappingAVideoPlaysItUntilBackPauseOrTheEnd() throws IOException {
        File video = media("b.mp4");
        MainActivity activity = start();
        tap(activity, 0);
        Intent play = started(activity);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("video"));

        // Three separate players check the three ways out: back, the completion listener and a
        // pause.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        PlayerActivity screen = player.get();
        assertFalse(screen.getActionBar().isShowing());
        assertEquals(Color.BLACK, screen.getWindow().getStatusBarColor());
        assertEquals(video.getPath(), shadowOf(screen.videoView).getVideoPath());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        shadowOf(screen.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(screen.isFinishing());

        player = Robolectric.buildActivity(PlayerActivity.class, play).setup().pause();
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void openAppLaunchesWhatsappOrSaysItIsMissing() {
        MainActivity activity = start();
        menu(activity, 1);
        assertEquals("Not Installed", ShadowToast.getTextOfLatestToast());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity gives the package a launch intent, which the menu item
        // then starts.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
        menu(activity, 1);
        assertEquals(whatsapp, started(activity).getComponent());
    }

    @Test
    public void openGalleryViewsImages() {
        MainActivity activity = start();
        menu(activity, 2);
        Intent gallery = started(activity);
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals("image/*", gallery.getType());
    }

    @Test
    public void refreshRescansTheFolder() throws IOException {
        MainActivity activity = start();
        // The folder is empty at start, so the rescan must replace the empty screen with the grid.
        assertTrue(shown(activity) instanceof NoImagesFragment);
        media("a.jpg");
        menu(activity, 3);
        assertEquals(1, activity.imageItems.size());
        assertTrue(shown(activity) instanceof ImagesFragment);
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateAppOpensTheStorePage() {
        MainActivity activity = start();
        menu(activity, 4);
        assertEquals(STORE, started(activity).getDataString());
    }

    @Test
    public void backLeavesSelectionModeThenAsksBeforeExiting() throws IOException {
        media("a.jpg");
        MainActivity activity = start();
        longPress(activity, 0);
        // The first back only leaves selection mode and unchecks the item, with no dialog.
        activity.onBackPressed();
        assertFalse(MainActivity.selectionMode);
        assertFalse(activity.imageItems.get(0).checked);

        activity.onBackPressed();
        assertEquals("Exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(exits(() -> answer(DialogInterface.BUTTON_NEGATIVE)));
        activity.onBackPressed();
        // Made just before the exit, so its removal proves that the exit path clears the cache.
        File copies = new File(activity.getCacheDir(), "images");
        copies.mkdirs();
        assertTrue(exits(() -> answer(DialogInterface.BUTTON_POSITIVE)));
        assertFalse(copies.exists());
    }

    @Test
    public void exitItemClearsTheCacheAndEndsTheProcess() {
        MainActivity activity = start();
        File copies = new File(activity.getCacheDir(), "videos");
        copies.mkdirs();
        // The exit item clears the cache without a dialog and then ends the process.
        assertTrue(exits(() -> menu(activity, 5)));
        assertFalse(copies.exists());
    }

    @Test
    public void ratingPromptComesOnTheFifthStart() {
        // The start count in inicio is preset to 3, so the next start, the fourth, shows nothing
        // and the one after it, the fifth, shows the rating prompt.
        app.getSharedPreferences("inicio", 0).edit().putInt("valor", 3).commit();
        MainActivity activity = start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity = start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rate_app), ((TextView) shadowOf(prompt).getCustomTitleView()).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, started(activity).getDataString());

        // Preset to 4 again, so this start prompts, and declining resets the count to 0.
        app.getSharedPreferences("inicio", 0).edit().putInt("valor", 4).commit();
        start();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, app.getSharedPreferences("inicio", 0).getInt("valor", -1));
    }

    @Test
    public void storagePermissionIsAskedUntilGrantedThenTheAppRelaunches() {
        // With storage denied, start asks for both permissions with request code 102.
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity activity = start();
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // While the system would show a rationale, a denial (-1) asks again, which shows as a new
        // request object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        Object asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(102, STORAGE, new int[]{-1, -1});
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        // "Don't ask again": the system answers denied at once, so asking again would loop.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(101, STORAGE, new int[]{-1, -1});
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // A grant (0) relaunches MainActivity and ends the process.
        assertTrue(exits(() -> activity.onRequestPermissionsResult(101, STORAGE, new int[]{0, 0})));
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void adsAreRequestedAndRetriedButNeverShown() {
        MainActivity activity = start();
        // Start leaves two ads log entries, the first being initialised; 60 s of looper time adds
        // one more, the retry.
        assertEquals("initialised", ShadowLog.getLogsForTag("ads").get(0).msg);
        assertEquals(2, ShadowLog.getLogsForTag("ads").size());
        idle(60_000);
        assertEquals(3, ShadowLog.getLogsForTag("ads").size());
        assertFalse(activity.myInterstitial.a());
    }

    @Test
    public void destroyDeletesTheCacheFolder() throws IOException, InterruptedException {
        MainActivity activity = start();
        File copy = new File(activity.getCacheDir(), "images/image1.jpg");
        copy.getParentFile().mkdirs();
        copy.createNewFile();
        activity.uiUpdater.join();
        // After destroy, the cache folder must be gone and handler must hold no pending uiUpdater
        // callback.
        controller.destroy();
        assertFalse(copy.getParentFile().exists());
        assertFalse(activity.handler.hasCallbacks(activity.uiUpdater));
    }
}
