/*
 * Covers the loan application form, a few screens that only need to open, and ShareUtils. The loan
 * test logs in a new user and opens the form from the loan page. It drives the photo dialog
 * through album and camera, feeds a picture back through the camera and crop results, then submits
 * an incomplete form and a complete one and reads what ApiServer stored. The screens test starts
 * each activity and checks only that it has not finished; the share test inspects the chooser and
 * send intents that ShareUtils builds, and its readers on intents built by hand.
 */
package com.renbevio.parttimezone.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.renbevio.parttimezone.R;
import com.renbevio.parttimezone.activity.AccountAddJobActivity;
import com.renbevio.parttimezone.activity.AccountSelectSchoolActivity;
import com.renbevio.parttimezone.activity.AccountUserInfoActivity;
import com.renbevio.parttimezone.activity.AccountWorkTimeActivity;
import com.renbevio.parttimezone.activity.AccountWorkTypeActivity;
import com.renbevio.parttimezone.activity.ApplyLoanActivity;
import com.renbevio.parttimezone.activity.DiscoveryLoanActivity;
import com.renbevio.parttimezone.bean.User;
import com.renbevio.parttimezone.utils.ShareUtils;
import com.renbevio.parttimezone.view.CameraDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.ApiServer;

public class LoanAndOtherJobsTest extends JobsTestBase {

    /**
     * The form's 16 text fields in order; an index here also numbers the 值 text the loop below
     * writes, which ties each field to the server key it is sent under.
     */
    static final int[] FIELDS = {R.id.name, R.id.phone_number, R.id.school, R.id.gread, R.id.zhuanye, R.id.room_number,
            R.id.id_car, R.id.id_car2, R.id.studentscar, R.id.studentscar2, R.id.parentsname, R.id.parentsphone_number,
            R.id.classmatename1, R.id.classmatephone_number1, R.id.classmatename2, R.id.classmatephone_number2};

    // Job 32: the loan page's button opens the form; an empty field refuses it; the photo fields open the
    // album / camera dialog; a full form is stored on the server.
    @Test
    public void job32_loanApplication() throws Exception {
        User u = loginAs("13900000321", "123456");
        DiscoveryLoanActivity loan = start(DiscoveryLoanActivity.class);
        loan.findViewById(R.id.loginout).performClick();
        ApplyLoanActivity a = start(ApplyLoanActivity.class, shadowOf(loan).getNextStartedActivity());

        // The dialog opens when a photo field gains focus; no click is needed.
        a.findViewById(R.id.id_car).requestFocus();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CameraDialog && d.isShowing());
        d.findViewById(R.id.camera_dialog_album).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivity().getAction());
        // Choosing the album asks for ACTION_PICK and closes the dialog.
        assertFalse(d.isShowing());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has a card for the camera
        a.findViewById(R.id.studentscar).requestFocus();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_dialog_camera).performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the photo goes to its file, through the crop, and up whole; the form stays open
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file:///sdcard/avator.jpg", String.valueOf(out));
        // The camera answers without a data intent; the app then starts the crop, whose result is
        // read from the output file.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        // The output Uri now yields a 120×90 PNG, so the crop result uploads that picture, and 120
        // is the width the server must end up holding.
        shadowOf(a.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(AccountEntryJobsTest.png(120, 90)));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        idleUntil(() -> "头像上传成功".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals(120, ImageIO.read(new ByteArrayInputStream(server.users.get("13900000321").avatar)).getWidth());

        // Fills every field except the last one, so submitting must be refused and nothing stored.
        for (int i = 0; i < FIELDS.length - 1; i++) ((EditText) a.findViewById(FIELDS[i])).setText("值" + i);
        a.findViewById(R.id.tx_tj).performClick();
        assertEquals("请填写完整资料！", toast());
        assertTrue(server.loans.isEmpty());

        ((EditText) a.findViewById(R.id.classmatephone_number2)).setText("13911112222");
        ((EditText) a.findViewById(R.id.name)).setText("赵六");
        a.findViewById(R.id.tx_tj).performClick();
        idleUntil(a::isFinishing);
        assertTrue(toast().startsWith("您的勤工贷申请已经提交成功"));
        ApiServer.Loan stored = server.loans.get(0);
        Map<String, String> f = stored.fields;
        assertEquals(u.getStid(), stored.uid);
        assertEquals("赵六", f.get("name"));
        // The loop's texts show the mapping: 值1 from phone_number goes as tel, 值2 from school as
        // university, and 值7 from id_car2 as idcard_back.
        assertEquals("值1", f.get("tel"));
        assertEquals("值2", f.get("university"));
        assertEquals("值7", f.get("idcard_back"));
        assertEquals("13911112222", f.get("firend_tel_sec"));
    }

    // Job 33: the screens with no behaviour of their own open; the work-time one from user info's work field.
    @Test
    public void job33_plainScreensOpen() {
        loginAs("13900000331", "123456");
        AccountUserInfoActivity info = start(AccountUserInfoActivity.class);
        info.findViewById(R.id.work).performClick();
        Intent work = shadowOf(info).getNextStartedActivity();
        assertEquals(AccountWorkTimeActivity.class.getName(), work.getComponent().getClassName());
        // The work-time screen is started with the intent that user info asked for; the other
        // screens are started without one.
        Activity[] screens = {start(AccountWorkTimeActivity.class, work), start(AccountAddJobActivity.class),
                start(AccountSelectSchoolActivity.class), start(AccountWorkTypeActivity.class)};
        for (Activity s : screens) assertFalse(s.getClass().getSimpleName(), s.isFinishing());
    }

    // Job 34: ShareUtils.create sends a text share through a chooser; getBody / getSubject read a share intent.
    @Test
    public void job34_shareUtils() {
        Activity a = start(DiscoveryLoanActivity.class);
        // Any started activity works as the context; the share comes out as a chooser wrapping the
        // ACTION_SEND intent.
        ShareUtils.create(a, "主题", "正文");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/*", send.getType());
        assertEquals("正文", ShareUtils.getBody(send));
        assertEquals("主题", ShareUtils.getSubject(send));

        Intent in = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "正文").putExtra(Intent.EXTRA_SUBJECT, "主题");
        assertEquals("正文", ShareUtils.getBody(in));
        assertEquals("主题", ShareUtils.getSubject(in));
        // Both readers return null when the intent is null or carries no such extra.
        assertNull(ShareUtils.getBody(null));
        assertNull(ShareUtils.getSubject(new Intent()));
    }
}
