/*
 * Drives face enrolment from the member list opened in seed through the liveness screen to the
 * captured-face screen, with TestServer holding the tables and counting the upload calls. The
 * liveness result is fed in by calling onLivenessCompletion directly, so each test picks the
 * status and the best-image map. A member row must be clicked before a liveness screen exists, and
 * a completion with status OK must come before the captured screen can be taken.
 */
package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.evnerel.ownersapp.TestServer;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.ziwei.ownersapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Face enrolment from the door hub's 人脸采集: the room's members, the liveness check (Baidu's camera
 * screen is a stand-in whose result the test gives), the captured face and its upload.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {
    /**
     * Member list screen opened fresh in seed; members() and liveness() read from it, so they rely
     * on seed having run first.
     */
    private Activity faces;

    @Before
    public void seed() {
        // Clears tables and call counts from earlier tests, so the facePath check and the upload
        // count start from seeded data.
        TestServer.reset();
        faces = DoorScreensTest.hubItem(R.id.layout_rlcj, "FaceCollectActivity", "interface_face_users");
    }

    private RecyclerView members() {
        // The row helpers need the RecyclerView held inside the EasyRecyclerView, not the wrapper.
        return ((EasyRecyclerView) faces.findViewById(R.id.recycler_view)).getRecyclerView();
    }

    private FaceLivenessExpActivity liveness(int member) {
        // Clicking the member row is what starts the liveness screen, which next() then takes from
        // the started intents.
        MallSteps.row(members(), member, 0).performClick();
        return (FaceLivenessExpActivity) MallSteps.next(faces, "FaceLivenessExpActivity", null);
    }

    /** A captured face of that size, as the liveness check hands it on (Base64 PNG). */
    private static ImageInfo face(int size) {
        // PNG is lossless, so the quality of 100 has no effect; only the bitmap's size is later
        // checked through its width.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return new ImageInfo(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
    }

    /** The liveness check ends OK with those best images; the captured-face screen it opens. */
    private static Activity captured(FaceLivenessExpActivity live, HashMap<String, ImageInfo> best) {
        // The same map is passed as both image arguments; with status OK the screen starts the
        // captured-face screen for a result.
        live.onLivenessCompletion(FaceStatusNewEnum.OK, "", best, best, 0);
        return MallSteps.next(live, "CollectionSuccessActivity", null);
    }

    @Test
    public void aMemberEnrolsTheBestScoredFace() {
        // Two seeded members: row 0 is the owner, row 1 a family member, whose name, type and room
        // are checked.
        assertEquals(2, MallSteps.count(members()));
        assertEquals("业主", MallSteps.text(MallSteps.row(members(), 0, R.id.txt_user_type)));
        assertEquals("李四", MallSteps.text(MallSteps.row(members(), 1, R.id.txt_name)));
        assertEquals("业主家属", MallSteps.text(MallSteps.row(members(), 1, R.id.txt_user_type)));
        assertEquals("锦绣花园1号楼1单元3层301", MallSteps.text(MallSteps.row(members(), 1, R.id.txt_location)));

        // Member 1 is the one whose owner row, id 10002, later gets the facePath.
        FaceLivenessExpActivity live = liveness(1);
        HashMap<String, ImageInfo> best = new HashMap<>();
        // Each key ends in a score: 0.81, 0.97 and 0.9, with face widths 4, 8 and 6, so a width of
        // 8 shows that the 0.97 image was chosen, whatever the map's order.
        best.put("bestImage_0_0.81", face(4));
        best.put("bestImage_1_0.97", face(8));
        best.put("bestImage_2_0.9", face(6));
        Activity done = captured(live, best);
        assertEquals(8, ((BitmapDrawable) ((ImageView) done.findViewById(R.id.user_face)).getDrawable()).getBitmap().getWidth());

        // The click sends the upload, and answer serves it from TestServer so the toast and the
        // stored row follow.
        TestServer.answer("interface_face_upload", () -> done.findViewById(R.id.submit_btn).performClick());
        assertEquals("人脸上传成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(TestServer.row("owner", "id", "10002").get("facePath"));
        assertTrue(done.isFinishing());
        // The captured screen was started for a result, so handing its result code back to the
        // liveness screen is what finishes that screen too.
        Intent asked = shadowOf(live).getNextStartedActivityForResult().intent;
        shadowOf(live).receiveResult(asked, shadowOf(done).getResultCode(), null);
        assertTrue(live.isFinishing());
    }

    @Test
    public void aTimeoutPausesTheCheckAndNoFaceIsNotUploaded() {
        FaceLivenessExpActivity live = liveness(0);
        // A timeout shows a dialog instead of ending the check, with no images given.
        live.onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", null, null, 0);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Recollect only closes the dialog; the liveness screen keeps running.
        wait.findViewById(R.id.btn_dialog_recollect).performClick();
        assertFalse(wait.isShowing());
        assertFalse(live.isFinishing());

        // a check that ends without a best image: nothing to upload, 重新采集 goes back to it
        Activity done = captured(live, new HashMap<>());
        // Upload count taken before the click, so an unchanged count proves that an empty
        // best-image map sends nothing.
        int uploads = TestServer.answered("interface_face_upload");
        done.findViewById(R.id.submit_btn).performClick();
        assertEquals("未采集到人脸，请重新采集", ShadowToast.getTextOfLatestToast());
        assertEquals(uploads, TestServer.answered("interface_face_upload"));
        // Recollect ends the captured screen as RESULT_CANCELED, which leaves the liveness screen
        // open for another try.
        done.findViewById(R.id.btn_recollect).performClick();
        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(done).getResultCode());

        // A second timeout, this time leaving through the return button, which finishes the
        // liveness screen.
        live.onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", null, null, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_return).performClick();
        assertTrue(live.isFinishing());
    }
}
