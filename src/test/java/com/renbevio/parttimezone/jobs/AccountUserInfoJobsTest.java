/*
 * Exercises the profile editing screen: loading the seeded user's fields, choosing a city through
 * SelectCityActivity, saving to the stub server, and replacing the avatar from the album or the
 * camera through a crop step. Robolectric records rather than runs activities started for a
 * result. The test therefore starts each target itself or fakes its reply with receiveResult, and
 * it asserts each intent's action and request code. open() waits for the profile to load, and
 * photoSource walks the camera dialog to one of its two buttons.
 */
package com.renbevio.parttimezone.jobs;

import static com.renbevio.parttimezone.jobs.AccountEntryJobsTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.AccountUserInfoActivity;
import com.renbevio.parttimezone.activity.SelectCityActivity;
import com.renbevio.parttimezone.bean.Area;
import com.renbevio.parttimezone.model.AreaInfo;
import com.renbevio.parttimezone.utils.CommonTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Map;

public class AccountUserInfoJobsTest extends JobsTestBase {

    /** Job 11: loads name, phone, sex, city; city from Select city; saved on the server; a new avatar uploaded and shown. */
    @Test
    public void job11_userInfoAndAvatar() throws Exception {
        loginSeeded();
        // the local city table as the home fills it on the first run
        CommonTool.getDbUtils(RuntimeEnvironment.getApplication())
                .saveAll(new Gson().fromJson(call("act=job&fun=getarea&city=1"), AreaInfo.class).getData());

        // The city field shows a name, so the local area table saved just above must already hold
        // the user's city.
        AccountUserInfoActivity info = open();
        assertEquals("李明", text(info, R.id.login_name));
        assertEquals("13800000001", text(info, R.id.telephone));
        assertEquals("男", ((Spinner) info.findViewById(R.id.sex)).getSelectedItem());
        assertEquals("成都", text(info, R.id.city));

        info.findViewById(R.id.city_layout).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectCityActivity select = start(SelectCityActivity.class, pick.intent);
        ListView cities = select.findViewById(R.id.city_list_view);
        // The test scans the adapter from position 0 until an entry is titled with the wanted
        // city, then clicks that position.
        int beijing = 0;
        while (!"北京".equals(((Area) cities.getAdapter().getItem(beijing)).getTitle())) beijing++;
        cities.performItemClick(null, beijing, beijing);
        // SelectCityActivity's result code and intent are handed back to the profile screen by
        // hand, as the real framework would.
        shadowOf(info).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("北京", text(info, R.id.city));

        type(info, R.id.login_name, "李小明");
        ((Spinner) info.findViewById(R.id.sex)).setSelection(1);
        info.findViewById(R.id.commit).performClick();
        idleUntil(info::isFinishing);
        // The server keeps profile fields under PeName, PeSex and qzgzchengshi.
        Map<String, String> profile = server.users.get("13800000001").profile;
        assertEquals("李小明", profile.get("PeName"));
        assertEquals("女", profile.get("PeSex"));
        assertEquals("北京", profile.get("qzgzchengshi"));

        // avatar from the album: pick, crop (the crop app writes its output), shown, uploaded
        AccountUserInfoActivity album = open();
        // The album route uses ACTION_PICK with request code 1. Its reply carries the picked
        // content Uri as data.
        Intent gallery = photoSource(album, R.id.camera_dialog_album, Intent.ACTION_PICK, 1);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop request takes the picked Uri as its data, uses request code 3, and names its
        // output Uri in EXTRA_OUTPUT.
        IntentForResult cropping = shadowOf(album).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", cropping.intent.getAction());
        assertEquals(picked, cropping.intent.getData());
        assertEquals(3, cropping.requestCode);
        Uri out = cropping.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Registering a PNG stream for the output Uri makes the content resolver return those
        // bytes when the screen reads the crop result.
        shadowOf(album.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(png(120, 90)));
        // The crop reply has no data intent. The screen reads its own output Uri, and the
        // displayed bitmap is 120 wide.
        shadowOf(album).receiveResult(cropping.intent, Activity.RESULT_OK, null);
        ImageView avatar = album.findViewById(R.id.avator_img);
        assertEquals(120, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        album.findViewById(R.id.commit).performClick();
        idleUntil(() -> server.users.get("13800000001").avatar != null);
        // The uploaded bytes are decoded with ImageIO to check they are the 120-wide picture, not
        // a resized copy.
        assertEquals(120, javax.imageio.ImageIO.read(new ByteArrayInputStream(server.users.get("13800000001").avatar)).getWidth());
        // the next visit shows the uploaded picture
        AccountEntryJobsTest.forgetAvatar(server.users.get("13800000001").uid);
        ImageView shown = open().findViewById(R.id.avator_img);
        AccountEntryJobsTest.idleUntilPicture(shown, 120);

        // from the camera: it writes to the same file, which goes to the crop
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is set as mounted before this route. The camera route uses
        // ACTION_IMAGE_CAPTURE with request code 2.
        AccountUserInfoActivity camera = open();
        Intent capture = photoSource(camera, R.id.camera_dialog_camera, MediaStore.ACTION_IMAGE_CAPTURE, 2);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        IntentForResult cropPhoto = shadowOf(camera).getNextStartedActivityForResult();
        // The camera's output Uri becomes the crop's data, and the crop keeps request code 3 as in
        // the album route.
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), cropPhoto.intent.getData());
        assertEquals(3, cropPhoto.requestCode);
    }

    /**
     * A non-empty name field shows the profile has loaded, so callers can assert on the fields
     * right away.
     */
    static AccountUserInfoActivity open() {
        AccountUserInfoActivity a = start(AccountUserInfoActivity.class);
        idleUntil(() -> text(a, R.id.login_name).length() > 0);
        return a;
    }

    /** Opens the camera dialog, taps one of its buttons, and returns the photo app's intent. */
    static Intent photoSource(Activity info, int button, String action, int requestCode) {
        // Choosing a button closes the dialog before the photo app is started.
        info.findViewById(R.id.avator_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }
}
