/*
 * Lists the image and video files found in a fixed status folder on shared storage and lets the
 * user share, save or delete the ones they have checked. loadMediaFiles fills imageItems,
 * videoItems and the two presence flags. showCurrentFragment, refreshAdapters and the bottom
 * navigation listener all read that state together with exibindoImagem, which picks the visible
 * tab and is persisted in the salvo preferences. Selection mode lives in the static selectionMode
 * flag, and a runnable polling every 100 ms shows or hides the bottom bar and tab borders from it.
 * Sharing copies files into cache folders that onDestroy deletes.
 */
package com.velvalin.whatsappgetstatus.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import b.b.k.k;
import b.b.k.l;
import b.l.a.q;

import c.c.b.a.a.i;
import c.c.b.a.e.a.yx1;
import app.media.MediaItem;
import app.media.fragment.ImagesFragment;
import app.media.fragment.NoImagesFragment;
import app.media.fragment.NoVideosFragment;
import app.media.fragment.VideosFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velvalin.whatsappgetstatus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends l {

    /**
     * True only when the last scan found at least one .jpg name; it decides between the real
     * images fragment and the empty one.
     */
    public boolean imagemPresente;
    /**
     * True only when the last scan found at least one .mp4 name; it plays the same role for the
     * videos tab.
     */
    public boolean videoPresente;
    public BottomNavigationView mBottomNav;
    /**
     * Static, so it is shared by every instance rather than held per activity. This class only
     * ever clears it: on back, and from the poll when nothing is checked.
     */
    public static boolean selectionMode = false;
    public List<MediaItem> imageItems = new ArrayList<>();
    public List<MediaItem> videoItems = new ArrayList<>();
    /**
     * Filled by loadMediaFiles from the save folder, holding both .jpg and .mp4 names.
     */
    public List<MediaItem> savedItems = new ArrayList<>();
    public SharedPreferences settings;
    public SharedPreferences.Editor settingsEditor;
    /**
     * True shows images and false shows videos. It is restored in onCreate and written back
     * whenever a tab is chosen or forced.
     */
    public boolean exibindoImagem = true;
    public ImagesFragment imagesFragment;
    public VideosFragment videosFragment;
    public Button bImg, bVideo;
    public i myInterstitial;
    /**
     * Created along with the activity on the main thread, so its posts run there. uiUpdater
     * reschedules itself through it, and onDestroy removes it from it.
     */
    public Handler handler = new Handler();


    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves that mode and no exit prompt appears. The lists are
        // rebuilt with new MediaItem objects, so the old objects and their checked flags are
        // dropped, and the adapter is refreshed.
        if (selectionMode) {
            selectionMode = false;
            loadMediaFiles();
            refreshAdapters();
            return;
        } else {

            k.a_2 builder = new k.a_2(this);
            builder.a.h = "Exit?";
            DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // onDestroy is called directly so the cache copies are deleted before
                    // System.exit ends the process, which skips the normal lifecycle.
                    onDestroy();
                    MainActivity.this.releaseInstance();
                    System.exit(0);
                }
            };
            builder.a.i = "Yes";
            builder.a.k = exitListener;
            builder.a.l = "No";
            builder.a.n = null;
            builder.a().show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        l().a(0.0f);
        bImg = findViewById(R.id.bordaButtonImage);
        bVideo = findViewById(R.id.bordaButtonVideos);
        bImg.setElevation(0.0f);
        bVideo.setElevation(0.0f);
        // When the exibindoImagem key is absent, the field keeps its initial true.
        settings = getSharedPreferences("salvo", MODE_PRIVATE);
        if (settings.contains("exibindoImagem")) {
            exibindoImagem = settings.getBoolean("exibindoImagem", true);
        }
        settingsEditor = settings.edit();
        // The lists and presence flags must be filled before the fragments are built and before
        // the fragment choice further down reads them.
        loadMediaFiles();
        mBottomNav = findViewById(R.id.navigation);
        mBottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.c_2() {
            public boolean a(MenuItem item) {
                int itemId = item.getItemId();
                // index numbers the cache copies from 1 for multi-item shares, so three checked
                // images become image1.jpg, image2.jpg and image3.jpg.
                int index = 1;
                Intent sendIntent;
                // Only the delete, save and share ids are handled; any other id returns false at
                // once.
                if (itemId != R.id.delete) {
                    if (itemId != R.id.save) {
                        if (itemId != R.id.share) {
                            return false;
                        }

                        if (MainActivity.this.exibindoImagem) {
                            int count = 0;
                            for (MediaItem mediaItem : MainActivity.this.imageItems) {
                                if (mediaItem.checked) {
                                    count++;
                                }
                            }

                            // Any count other than one, including zero, takes the multiple-send
                            // path. Exactly one uses a single EXTRA_STREAM with copy number 1.
                            if (count != 1) {
                                ArrayList<Uri> uris = new ArrayList<>();
                                for (MediaItem mediaItem : MainActivity.this.imageItems) {
                                    if (mediaItem.checked) {
                                        // createImageUri returns null when its copy fails, and
                                        // that null is still added to the list.
                                        uris.add(MainActivity.this.createImageUri(null, mediaItem.path, index));
                                        index++;
                                    }
                                }

                                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.setType("image/*");
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                MainActivity.this.startActivity(shareIntent);
                            } else {
                                sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("image/*");

                                // count is 1 here, so the loop sets the extra exactly once.
                                for (MediaItem mediaItem3 : MainActivity.this.imageItems) {
                                    if (mediaItem3.checked) {
                                        sendIntent.putExtra(Intent.EXTRA_STREAM, MainActivity.this.createImageUri(null, mediaItem3.path, 1));
                                    }
                                }

                                MainActivity.this.startActivity(sendIntent);
                            }
                        } else {
                            int count2 = 0;

                            for (MediaItem mediaItem4 : MainActivity.this.videoItems) {
                                if (mediaItem4.checked) {
                                    count2++;
                                }
                            }

                            // Same split as for images: counts other than one go through
                            // ACTION_SEND_MULTIPLE with numbered video copies.
                            if (count2 != 1) {
                                ArrayList<Uri> videouri = new ArrayList<>();

                                for (MediaItem mediaItem2 : MainActivity.this.videoItems) {
                                    if (mediaItem2.checked) {
                                        videouri.add(MainActivity.this.createVideoUri(mediaItem2.path, index));
                                        index++;
                                    }
                                }
                                Intent shareVideoIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                shareVideoIntent.setType("video/*");
                                shareVideoIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videouri);
                                MainActivity.this.startActivity(shareVideoIntent);
                            } else {
                                sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("video/*");

                                for (MediaItem mediaItem5 : MainActivity.this.videoItems) {
                                    if (mediaItem5.checked) {
                                        sendIntent.putExtra(Intent.EXTRA_STREAM, MainActivity.this.createVideoUri(mediaItem5.path, 1));
                                    }
                                }

                                MainActivity.this.startActivity(sendIntent);
                            }
                        }

                        MainActivity.this.refreshAdapters();

                        // Share and save reach the myInterstitial.a.c() call below only when
                        // myInterstitial.a() returns true; otherwise the listener returns false
                        // here.
                        if (!MainActivity.this.myInterstitial.a()) {
                            return false;
                        }
                    } else {
                        // Save works on the visible tab's list. Each failed copy shows "failed"
                        // but the loop goes on, and "Saved" is shown afterwards regardless.
                        for (MediaItem mediaItem6 : MainActivity.this.exibindoImagem ? MainActivity.this.imageItems : MainActivity.this.videoItems) {
                            if (mediaItem6.checked) {
                                try {
                                    MainActivity.this.saveToGallery(mediaItem6.path);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    Toast.makeText(MainActivity.this.getApplicationContext(), "failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        // Rescanning also refreshes savedItems with the new copies in the save
                        // folder.
                        MainActivity.this.loadMediaFiles();
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Saved", Toast.LENGTH_SHORT).show();
                        MainActivity.this.refreshAdapters();

                        if (!MainActivity.this.myInterstitial.a()) {
                            return false;
                        }
                    }

                    MainActivity.this.myInterstitial.a.c();
                } else {

                    // Deletion waits for the yes button. The cancel and dismiss listeners do
                    // nothing, so "no" or dismissing leaves files and checks untouched.
                    k.a_2 builder = new k.a_2(MainActivity.this);
                    builder.a.h = "Delete?";
                    DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            for (MediaItem mediaItem : MainActivity.this.exibindoImagem ? MainActivity.this.imageItems : MainActivity.this.videoItems) {
                                if (mediaItem.checked) {
                                    // The result of delete is ignored, so a file that cannot be
                                    // removed simply shows up again in the rescan.
                                    new File(mediaItem.path).delete();
                                }
                            }
                            MainActivity.this.loadMediaFiles();
                            MainActivity.this.refreshAdapters();
                        }
                    };
                    builder.a.i = "yes";
                    builder.a.k = confirmListener;
                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    };
                    builder.a.l = "no";
                    builder.a.n = cancelListener;
                    DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialogInterface) {
                        }
                    };
                    builder.a.t = onDismissListener;
                    builder.a().show();
                }
                // The delete branch and the fall-through after the myInterstitial call both end
                // here, so the listener returns false on every path.
                return false;
            }
        });


        /* UPDATE STATUS TABS */

        uiUpdater.start(); // Start thread

        // Built after loadMediaFiles so they receive the filled lists. loadMediaFiles later clears
        // and refills these same list objects rather than replacing them.
        imagesFragment = new ImagesFragment(imageItems);
        videosFragment = new VideosFragment(videoItems);

        // show the fragment matching the media that was found
        if (imagemPresente && videoPresente) {
            // With both media kinds present, the saved tab choice decides.
            showCurrentFragment();
        } else if (imagemPresente) {
            // Only images exist, so the images tab is forced and persisted regardless of the saved
            // choice; the video-only case below mirrors this.
            exibindoImagem = true;
            settingsEditor.putBoolean("exibindoImagem", true);
            settingsEditor.apply();

            q transaction = g().a();
            transaction.a(R.id.fragmento, imagesFragment);
            transaction.a();
        } else if (videoPresente) {
            exibindoImagem = false;
            settingsEditor.putBoolean("exibindoImagem", false);
            settingsEditor.apply();

            q transaction = g().a();
            transaction.a(R.id.fragmento, videosFragment);
            transaction.a();
        } else if (exibindoImagem) {
            q transaction = g().a();
            transaction.a(R.id.fragmento, new NoImagesFragment());
            transaction.a();
        } else {
            q transaction = g().a();
            transaction.a(R.id.fragmento, new NoVideosFragment());
            transaction.a();
        }

        // Must come after the fragment choice above, since it reads the possibly forced
        // exibindoImagem.
        updateTabButtons();

        SharedPreferences preferences = getSharedPreferences("inicio", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // valor counts creations of this activity and stops at 6, because it is only incremented
        // while it is at most 5. Creations one to five raise it to 1 through 5, and the fifth
        // shows the prompt. The sixth raises it to 6; after that it never changes, so the prompt
        // never shows again.
        int valor = preferences.getInt("valor", 0);
        if (valor <= 5) {
            valor++;
            editor.putInt("valor", valor);
            editor.apply();
        }
        if (valor == 5) {
            View titleView = getLayoutInflater().inflate(R.layout.avaliar_placa, null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setCustomTitle(titleView);
            dialog.setCancelable(false);

            dialog.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.statussaver"));
                    MainActivity.this.startActivity(intent);
                }
            });
            dialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Later resets the counter to 0, so the prompt returns on the fifth creation
                    // after this one.
                    editor.putInt("valor", 0);
                    editor.apply();
                }
            });
            // No Rate leaves the counter at 5, so the next creation moves it to 6 and ends the
            // prompts.
            dialog.setNeutralButton("No Rate", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            dialog.show();
        }

         /* REQUEST STORAGE PERMISSION */

        int firstPermission = b.i.e.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runtime permission requests exist only from API 23, hence the check for versions above
        // 22.
        boolean firstPermissionDenied = firstPermission != PackageManager.PERMISSION_GRANTED;
        if (firstPermissionDenied && Build.VERSION.SDK_INT > 22) {
            //show dialog
            requestStoragePermissions();
        }

        /* MAKE ADS APPEAR */

        yx1.a().a(this, null, new c.c.b.a.a.q.c_2() {
            public void a(c.c.b.a.a.q.b_2 status) {
            }
        });

        myInterstitial = new i(this);
        myInterstitial.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        c.c.b.a.a.d adRequest = new c.c.b.a.a.d.a_2().a();
        myInterstitial.a.a(adRequest.a);

        // After one minute, if myInterstitial.a() is still false, a fresh request is built and
        // passed in once more. This retry happens once per onCreate.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (MainActivity.this.myInterstitial.a()) {
                    // an ad is already loaded
                } else {
                    // load a new ad
                    c.c.b.a.a.d retryRequest = new c.c.b.a.a.d.a_2().a();
                    myInterstitial.a.a(retryRequest.a);
                }
            }
        }, 60 * 1000);
    }


    /**
     * Polls the selection state. The first run happens on the new thread. Each run then posts
     * itself to handler with a short delay, so later runs repeat through that handler's queue
     * until onDestroy removes them, while the queue still goes idle between them.
     */
    public Thread uiUpdater = new Thread() {
        public void run() {
            int count = 0;
            // While selecting, the bottom bar is shown and both tab borders are hidden. Otherwise
            // the bar is removed and updateTabButtons restores the border of the active tab.
            if (MainActivity.selectionMode) {
                if (MainActivity.this.mBottomNav.getVisibility() == View.GONE) {
                    MainActivity.this.mBottomNav.setVisibility(View.VISIBLE);
                }
                if (MainActivity.this.bVideo.getVisibility() == View.VISIBLE || MainActivity.this.bImg.getVisibility() == View.VISIBLE) {
                    MainActivity.this.bImg.setVisibility(View.INVISIBLE);
                    MainActivity.this.bVideo.setVisibility(View.INVISIBLE);
                }

                for (MediaItem mediaItem : MainActivity.this.exibindoImagem ? MainActivity.this.imageItems : MainActivity.this.videoItems) {
                    if (mediaItem.checked) {
                        count++;
                    }
                }

                // With nothing checked the mode ends itself, and the next run, 100 ms later, takes
                // the else branch.
                if (count == 0) {
                    MainActivity.selectionMode = false;
                }
            } else {
                if (MainActivity.this.mBottomNav.getVisibility() == View.VISIBLE) {
                    MainActivity.this.mBottomNav.setVisibility(View.GONE);
                }

                MainActivity.this.updateTabButtons();
            }
            // Reposting this same object keeps the loop alive, and onDestroy removes it by this
            // reference.
            MainActivity.this.handler.postDelayed(this, 100);
        }
    };

    /**
     * From API 24 on, the image is decoded and re-encoded as JPEG at quality 100 into
     * cache/images/image<i>.jpg, and a FileProvider URI for that copy is returned, or null when
     * the copy fails. Below 24 the file URI of the original path is returned, and nothing is
     * copied. The bImg argument is not read.
     */
    public Uri createImageUri(Bitmap bImg, String path, int i) {
        // re-encode the image as JPEG in the cache
        if (Build.VERSION.SDK_INT >= 24) {

            // If decoding fails the bitmap is null, compress throws, and the catch returns null.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            try {
                File directory = new File(getApplicationContext().getCacheDir(), "images");
                directory.mkdirs();
                // The name depends only on i, so each share overwrites the copies a previous share
                // left under the same numbers.
                FileOutputStream outputStream = new FileOutputStream(directory + "/image" + i + ".jpg");
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } finally {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        File directory = new File(getApplicationContext().getCacheDir(), "images");
        File file = new File(directory, "image" + i + ".jpg");

        if (Build.VERSION.SDK_INT >= 24)
            return FileProvider.a(getApplicationContext(), "com.example.statussaver").a(file);
        else return Uri.fromFile(new File(path));
    }

    /**
     * Stops the selection poll and deletes the whole cache directory, including the share copies
     * in images and videos. Any error is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(uiUpdater);
        try {
            File dir = getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursively(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes only the visible tab's adapter, and only when that tab shows the real fragment.
     * With no media, showCurrentFragment has put the empty fragment on screen, so the static
     * adapter is left alone.
     */
    public void refreshAdapters() {
        if (exibindoImagem) {
            if (!imagemPresente) {
                return;
            }
            ImagesFragment.adapter.a.a();


        } else {
            if (!videoPresente) {
                return;
            }
            VideosFragment.adapter.a.a();
        }
    }

    /**
     * Works like createImageUri but copies the video bytes unchanged into
     * cache/videos/video<i>.mp4. It returns null when the copy fails, and below API 24 returns the
     * file URI of the original without copying.
     */
    public Uri createVideoUri(String path, int i) {

        // copy the video into the cache
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                File directory = new File(getApplicationContext().getCacheDir(), "videos");
                directory.mkdirs();
                InputStream in = new FileInputStream(new File(path));
                try {
                    OutputStream out = new FileOutputStream(directory + "/video" + i + ".mp4");
                    try {
                        byte[] buffer = new byte[1024];
                        int read;

                        // Stops at end of stream, where read returns -1.
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        File directory = new File(getApplicationContext().getCacheDir(), "videos");
        File file = new File(directory, "video" + i + ".mp4");

        if (Build.VERSION.SDK_INT >= 24)
            return FileProvider.a(getApplicationContext(), "com.example.statussaver").a(file);
        else return Uri.fromFile(new File(path));
    }

    /**
     * Works depth first, deleting children before their directory, because a non-empty directory
     * cannot be deleted. The first failure returns false at once and leaves the rest in place. A
     * plain file skips the loop and is deleted directly.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // These items get ids 1 to 5, matching the cases in onOptionsItemSelected, and follow the
        // items inflated from R.menu.menu.
        menu.add(0, 1, 1, buildMenuTitle(getResources().getDrawable(R.drawable.whatsapp), "Open Whatsapp"));
        menu.add(0, 2, 2, buildMenuTitle(getResources().getDrawable(R.drawable.gallery), "Open Gallery"));
        menu.add(0, 3, 3, buildMenuTitle(getResources().getDrawable(R.drawable.refresh), "Refresh"));
        menu.add(0, 4, 4, buildMenuTitle(getResources().getDrawable(R.drawable.rate), "Rate App"));
        menu.add(0, 5, 5, buildMenuTitle(getResources().getDrawable(R.drawable.exit), "Exit"));
        return true;
    }

    /**
     * The span covers only the first of the four leading spaces, so the icon takes that
     * character's place and the other three spaces separate it from the text. Bounds are set from
     * the intrinsic size because the span draws the drawable within its bounds.
     */
    public final CharSequence buildMenuTitle(Drawable dr, String text) {
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        SpannableString sc = new SpannableString("    " + text);
        sc.setSpan(new ImageSpan(dr, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sc;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case 1:
                try {
                    // A missing package or a failed launch lands in the catch and shows "Not
                    // Installed".
                    startActivity(getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Not Installed", Toast.LENGTH_SHORT).show();
                }

                return true;
            case 2:
                Intent goToGallery = new Intent(Intent.ACTION_VIEW);
                goToGallery.setType("image/*");
                goToGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToGallery);
                return true;
            case 3:
                loadMediaFiles();
                refreshAdapters();
                // Refresh also picks the fragment again, since a rescan can change the presence
                // flags.
                showCurrentFragment();
                Toast.makeText(getApplicationContext(), "Refreshed", Toast.LENGTH_SHORT).show();
                return true;
            case 4:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.statussaver"));
                startActivity(intent);
                return true;
            case 5:
                // Same exit path as the back prompt: cache cleanup, then process exit, so the
                // return is never reached.
                onDestroy();
                this.releaseInstance();
                System.exit(0);
                return true;
        }

        return true;
    }



    /**
     * Copies the file under its own name into a fixed DCIM folder, replacing any file of that name
     * there, then asks the media scanner to index it. mkdir creates only the last folder level.
     * The MIME type given to the scanner follows the visible tab, not the file. The scan sits in
     * the inner finally, so it runs after the output is closed even when the copy throws, and the
     * exception still reaches the caller.
     */
    public void saveToGallery(String path) throws IOException {
        File source = new File(path);
        File directory = new File("/storage/emulated/0/DCIM/WhatsappStatus");
        directory.mkdir();
        File destination = new File(directory + "/" + source.getName());
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                if (exibindoImagem) {
                    MediaScannerConnection.scanFile(this, new String[]{destination.getPath()}, new String[]{"image/jpg"}, null);
                } else {
                    MediaScannerConnection.scanFile(this, new String[]{destination.getPath()}, new String[]{"video/mp4"}, null);

                }

            }
        } finally {
            in.close();
        }

    }


    //this function manages buttons
    public void botao(View view) {
        // Tapping the tab already shown returns at once; otherwise the choice is persisted and the
        // fragment swapped. The tab borders are not set here: when not selecting, the uiUpdater
        // poll calls updateTabButtons within 100 ms.
        switch (view.getId()) {
            case R.id.btnImg:
                if (exibindoImagem)
                    return;
                exibindoImagem = true;
                settingsEditor.putBoolean("exibindoImagem", true);
                settingsEditor.apply();
                showCurrentFragment();
                break;
            case R.id.brnVideo:
                if (!exibindoImagem)
                    return;
                exibindoImagem = false;
                settingsEditor.putBoolean("exibindoImagem", false);
                settingsEditor.apply();
                showCurrentFragment();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Leaving during selection replaces the items, and with them their checked flags.
        // selectionMode itself is left for back or the poll to clear.
        if (selectionMode) {
            loadMediaFiles();
            refreshAdapters();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // An empty grantResults throws here, and the outer catch swallows it. On a grant, the
            // app relaunches itself through its launch intent and exits the process, so onCreate
            // scans storage again with access.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                releaseInstance();
                System.exit(0);
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                try {
                    // readDenied is true when read permission is still missing. In that case the
                    // request is made again, unless the user chose not to be asked again.
                    boolean readDenied = b.i.e.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                    if (readDenied && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //show dialog
                        requestStoragePermissions();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each border's layout space, so switching tabs does not
     * shift the buttons.
     */
    public void updateTabButtons() {
        if (exibindoImagem) {
            bImg.setVisibility(View.VISIBLE);
            bVideo.setVisibility(View.INVISIBLE);
        } else {
            bVideo.setVisibility(View.VISIBLE);
            bImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks read, then write. For each one missing, the whole pair is requested, with code 101
     * for read and 102 for write, so with both missing two requests are made.
     * onRequestPermissionsResult ignores the code.
     */
    public final void requestStoragePermissions() {
        int count = 0;
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            boolean permissionDenied = b.i.e.a_2.a(this, permission) != PackageManager.PERMISSION_GRANTED;
            if (permissionDenied) {
                b.i.d.a_2.a(this, permissions, 101 + count);
            }
            ++count;
        }
    }

    /**
     * The four outcomes follow exibindoImagem and the matching presence flag. The empty fragments
     * are created anew on each call, while the real ones are the instances built in onCreate.
     */
    public void showCurrentFragment() {
        if (exibindoImagem) {
            if (imagemPresente) {
                q transaction = g().a();
                transaction.a(R.id.fragmento, imagesFragment);
                transaction.a();
            } else {
                q transaction = g().a();
                transaction.a(R.id.fragmento, new NoImagesFragment());
                transaction.a();
            }
        } else {
            if (videoPresente) {
                q transaction = g().a();
                transaction.a(R.id.fragmento, videosFragment);
                transaction.a();
            } else {
                q transaction = g().a();
                transaction.a(R.id.fragmento, new NoVideosFragment());
                transaction.a();
            }
        }
    }

    /**
     * All lists and both presence flags are reset first, so files deleted since the last scan
     * disappear. If the folder is missing, listFiles returns null, the exception is caught, and
     * the lists stay empty.
     */
    public void loadMediaFiles() {
        this.videoPresente = false;
        this.videoItems.clear();
        this.imagemPresente = false;
        this.imageItems.clear();
        this.savedItems.clear();

        try {
            // listFiles is called again for every bound check and access, so the folder is re-read
            // each time.
            File media_file = new File("/storage/emulated/0/Whatsapp/Media/.Statuses");
            for (int i = 0; i < media_file.listFiles().length; i++) {
                // contains, not endsWith: any name with .jpg anywhere matches, and a name
                // containing both .jpg and .mp4 lands in both lists.
                if (media_file.listFiles()[i].getName().contains(".jpg")) {
                    MediaItem m = new MediaItem(media_file.listFiles()[i].toString());
                    this.imageItems.add(m);
                    this.imagemPresente = true;

                }
                if (media_file.listFiles()[i].getName().contains(".mp4")) {
                    MediaItem m = new MediaItem(media_file.listFiles()[i].toString());
                    this.videoItems.add(m);
                    this.videoPresente = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same scan over the save folder, putting both kinds into savedItems; a missing folder
            // leaves it empty.
            File salvos_file = new File("/storage/emulated/0/DCIM/WhatsappStatus");
            for (int i = 0; i < salvos_file.listFiles().length; i++) {
                if ((salvos_file.listFiles()[i].getName().contains(".jpg")) || salvos_file.listFiles()[i].getName().contains(".mp4")) {
                    MediaItem m = new MediaItem(salvos_file.listFiles()[i].toString());
                    this.savedItems.add(m);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
