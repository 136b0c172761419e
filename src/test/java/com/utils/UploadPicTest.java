/*
 * Tests UploadPic on a TabMainActivity host. doPickPhotoAction shows a bottom-aligned
 * SelectPicDialog whose camera, gallery and cancel buttons each close it. The camera starts a
 * capture into a new .jpg in the upload cache folder when external storage is mounted, and the
 * gallery starts a pick. getPath turns a media URI into a file path, and the camera test registers
 * a media scanner provider before picking.
 */
package com.utils;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;

import com.android.nx.fishing.R;
import com.android.nx.fishing.TabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadPicTest {

    private Activity activity;
    private UploadPic uploadPic;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // Each test gets a new UploadPic, so no camera path is carried from one test to the next.
        uploadPic = new UploadPic(activity);
    }

    private void pick(int buttonId) {
        uploadPic.doPickPhotoAction();
        SelectPicDialog dialog = (SelectPicDialog) ShadowDialog.getLatestDialog();
        // The dialog must sit at the bottom of the window.
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        dialog.findViewById(buttonId).performClick();
        // Every button closes the dialog, whatever action follows.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cameraTakesPhotoIntoUploadCacheFolder() {
        // Storage must be mounted for the camera to be given a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        registerMediaScanner();
        pick(R.id.cameraButton);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(UploadPic.CAMERA_WITH_DATA, started.requestCode);
        // The output URI's path must equal getCameraPath.
        String path = ((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        assertEquals(uploadPic.getCameraPath(), path);
        // The file must go under cache/uploadcache and have a .jpg name.
        assertTrue(path.endsWith(".jpg") && path.contains("/cache/uploadcache/"));
        // The folder must exist before the capture starts.
        assertTrue(new File(path).getParentFile().isDirectory());
    }

    @Test
    public void cameraWithoutStorageSaysSoAndStartsNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        pick(R.id.cameraButton);
        // Idling runs tasks posted to the main looper, so a toast posted there is shown before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有SD卡", ShadowToast.getTextOfLatestToast());
        // With unmounted storage no activity starts, not even the capture.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void galleryPicksAndCancelOnlyCloses() {
        // Cancel only closes the dialog.
        pick(R.id.cancelButton);
        assertNull(shadowOf(activity).getNextStartedActivity());

        pick(R.id.galleryButton);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // The gallery pick must carry the request code PHOTO_PICKED_WITH_DATA.
        assertEquals(UploadPic.PHOTO_PICKED_WITH_DATA, started.requestCode);
    }

    @Test
    public void pathOfPickedImageComesFromItsDataColumn() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "fish.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting through the resolver creates the media row that getPath then looks up by its
        // URI.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The media provider stores it under Pictures with a number added to its name.
        assertTrue(uploadPic.getPath(picked).matches("/.*/Pictures/fish-.*\\.jpg"));
    }

    /**
     * The device's media scanner, which Robolectric's media provider lacks. Android has it turn the
     * camera's file uri into a media uri for apps that target 22; this one hands the file back.
     */
    private void registerMediaScanner() {
        ContentProvider scanner = new ContentProvider() {
            @Override
            public Bundle call(String method, String path, Bundle extras) {
                Bundle out = new Bundle();
                // Whatever path is scanned comes back as a file URI under EXTRA_STREAM.
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                return out;
            }

            @Override
            public boolean onCreate() {
                // Returning true marks the provider as loaded.
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                // Only call gives an answer: query, getType and insert return null, and delete and
                // update report 0 rows.
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // attachInfo sets the authority and runs onCreate before the provider is registered.
        scanner.attachInfo(activity, info);
        // It is registered under MediaStore.AUTHORITY; only the camera test calls this, so
        // pathOfPickedImageComesFromItsDataColumn keeps Robolectric's media provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, scanner);
    }
}
