/*
 * Checks the authentication menu, the no-photo refusal, and the upload of a camera photo. The
 * nested Media provider is registered under the MediaStore authority. The app's insert then gets
 * id 1, and a query on that Uri returns the temporary file held in the static photo field. The
 * test writes bytes into that file, answers the camera request, submits, and polls the server's
 * upload list.
 */
package com.renbevio.parttimezone.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.AccountAllAuthActivity;
import com.renbevio.parttimezone.activity.AccountIdentityAuthActivity;
import com.renbevio.parttimezone.activity.AccountSchoolAuthActivity;
import com.renbevio.parttimezone.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.ApiServer;

public class AuthJobsTest extends JobsTestBase {
    /**
     * The provider instance is created by Robolectric, so it reads the file through this static
     * field. The field must be set before the identity screen queries it.
     */
    static File photo;

    /** MediaStore as the camera app sees it: an inserted picture's DATA column is a real file. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Every insert returns the given Uri with id 1 appended, whatever the values.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }

        /**
         * The cursor takes the caller's projection as its columns. Only a Uri ending in 1 gets a
         * row, holding the file path; any other id gets an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("1")) c.addRow(new Object[]{photo.getPath()});
            return c;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // Job 19: the auth menu opens identity and school auth; without a photo: "请选择照片";
    // a camera photo is uploaded to the server for the user.
    @Test
    public void job19_authMenuNoPhotoAndUpload() throws Exception {
        User u = loginAs("13900000191", "123456");
        AccountAllAuthActivity all = start(AccountAllAuthActivity.class);
        all.findViewById(R.id.school_layout).performClick();
        Intent school = shadowOf(all).getNextStartedActivity();
        assertEquals(AccountSchoolAuthActivity.class.getName(), school.getComponent().getClassName());
        all.findViewById(R.id.identity_layout).performClick();
        Intent identity = shadowOf(all).getNextStartedActivity();
        assertEquals(AccountIdentityAuthActivity.class.getName(), identity.getComponent().getClassName());

        // The school screen refuses to submit with no photo chosen and reports it by toast.
        start(AccountSchoolAuthActivity.class, school).findViewById(R.id.top_bar_right).performClick();
        assertEquals("请选择照片", toast());

        photo = File.createTempFile("idcard", ".jpg");
        // The provider must be in place before the identity screen starts, because tapping the
        // image inserts into MediaStore.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Activity a = start(AccountIdentityAuthActivity.class, identity);
        assertEquals("身份认证", ((TextView) a.findViewById(R.id.top_bar_title)).getText().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(R.id.image).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture output is the external images Uri with the provider's id 1 appended.
        assertEquals("content://media/external/images/media/1", camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());

        // the camera's part: it writes the photo into the file that MediaStore keeps for that Uri
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);
        // The camera reply carries no data, so the screen finds the file through its MediaStore
        // Uri.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);

        a.findViewById(R.id.top_bar_right).performClick();
        // The upload list is read while holding the server's monitor, as the server side fills it
        // while the test polls.
        idleUntil(() -> {
            synchronized (server) {
                return !server.uploads.isEmpty();
            }
        });
        // The first upload carries the user's id, the temporary file's name, and exactly the bytes
        // written.
        ApiServer.Upload up = server.uploads.get(0);
        assertEquals(u.getStid(), up.uid);
        assertEquals(photo.getName(), up.fileName);
        assertArrayEquals(bytes, up.bytes);
    }
}
