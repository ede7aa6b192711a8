/*
 * Drives the app's screens under Robolectric against the test server, then checks both the toast
 * shown and what the server reports back. Submissions go out through the add and edit forms or a
 * direct RemotePoster post. The private review and device helpers read the server back by posting
 * a status or a device id and taking the "result" array of the reply. The approval test walks from
 * the main menu through the review tabs, using list and open to find each tab's list and start the
 * submission screen it launches. Other tests cover how the launcher screen verifies a SIM number
 * and when it uploads device details.
 */
package com.nordelin.halosatho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.nordelin.halosatho.utilities.DigitsVerification;
import com.nordelin.halosatho.utilities.RemotePoster;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** The jobs that talk to the directory's server: add, edit, review, access and device upload. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends AppTestCase {

    /**
     * The add form's success toast. addChecksItsFormAndServer also expects it after fields are
     * changed on the same open screen.
     */
    private static final String SENT = "Thank you for your submission. Your submission has been sent for approval.";
    /**
     * Expected only after server.stop(), so a failed post must end in this toast rather than a
     * crash.
     */
    private static final String NOT_SENT = "Sorry!! Your submission wasn't sent. Please check your network connections and try again.";

    @Test
    public void addedMemberIsPendingOnServer() throws Exception {
        AddSatho add = start(AddSatho.class, null);
        fillForm(add, "Tara", "Almora", "5559000001");
        click(add, R.id.SendSatho);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        // Index 0 is read as the submission just sent, so this relies on it being the first
        // pending entry the server returns.
        JSONObject pending = review("PENDING").getJSONObject(0);
        assertEquals("Tara", pending.getString("firstname"));
        assertEquals("NEW", pending.getString("status"));
    }

    @Test
    public void editedMemberIsSentAndChangedLocally() throws Exception {
        startMember();
        // Row 42 is used again at the SQL check below, so the local change is looked for on the
        // same member that was edited.
        DetailActivity detail = start(DetailActivity.class, member("42"));
        click(detail, R.id.fabEdit);
        // next(detail) is the intent the edit button started, so EditSatho receives exactly what
        // DetailActivity handed on.
        EditSatho edit = start(EditSatho.class, next(detail));
        ((EditText) edit.findViewById(R.id.City)).setText("Munsiari");
        click(edit, R.id.SendSatho);
        // This wording differs from SENT, which is how an edit is told apart from a new member.
        assertEquals("Thank you for your submission. Your update has been sent for approval.", ShadowToast.getTextOfLatestToast());

        JSONObject update = review("PENDING").getJSONObject(0);
        assertEquals("UPDATE", update.getString("status"));
        assertEquals("Munsiari", update.getString("city"));
        // An edit must also change the local halosatho table, not only post it, so the city is
        // read back after the toast.
        Cursor row = new DirectoryDatabase(context()).getReadableDatabase().rawQuery("SELECT city FROM halosatho WHERE _id = 42", null);
        row.moveToFirst();
        assertEquals("Munsiari", row.getString(0));
    }

    @Test
    public void adminApprovesPendingSubmission() throws Exception {
        HashMap<String, String> submission = new HashMap<String, String>();
        submission.put("firstname", "Hema");
        submission.put("sathoType", "NEW");
        submission.put("userPhone", "5550000007");
        // Posting straight to addSatho.php skips the form and leaves one pending submission from
        // 5550000007, the sender number that open() asserts.
        new RemotePoster().post("https://directory.example/v1.1/addSatho.php", submission);

        MainActivity main = startMember();
        shadowOf(main).clickMenuItem(R.id.menu_raukcha);
        Raukcha raukcha = start(Raukcha.class, next(main));
        ListView pending = list(raukcha, PendingFragment.class);
        // Exactly one pending entry: the Hema submission posted above.
        assertEquals(1, pending.getAdapter().getCount());
        RaukchaSatho review = open(raukcha, pending);
        click(review, R.id.ApproveSatho);
        assertEquals("Thank you for your submission. Your update has been accepted.", ShadowToast.getTextOfLatestToast());

        JSONObject approved = review("APPROVED").getJSONObject(0);
        assertEquals("Deepak", approved.getString("ApprovedBy"));
        // A fresh Raukcha is started so the lists are loaded again after approval. Pending must
        // then drop from 1 to 0 and approved rise to 1.
        Raukcha again = start(Raukcha.class, next(review));
        assertEquals(0, list(again, PendingFragment.class).getAdapter().getCount());
        assertEquals(1, list(again, ApprovedFragment.class).getAdapter().getCount());

        click(open(again, list(again, ApprovedFragment.class)), R.id.RejectSatho);
        Raukcha rejected = start(Raukcha.class, next(review));
        ((ViewPager) rejected.findViewById(R.id.viewpager)).setCurrentItem(2);
        idle();
        // open() also asserts submittedbynumber, so the rejected entry must still carry its
        // sender.
        open(rejected, list(rejected, RejectedFragment.class));
    }

    @Test
    public void reviewClosedWhileLoadingDropsTheLoad() {
        // The network work is held back and run only after the screen is destroyed, so its result
        // arrives with no screen left and must not leave the progress dialog showing.
        List<Runnable> network = holdTasks();
        Robolectric.buildActivity(Raukcha.class).setup().pause().stop().destroy();
        run(network);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void memberNumberVerifies() {
        MainActivity main = startMember();
        assertEquals("YES", pref().getString("userHSVerified", ""));
        assertEquals("1", pref().getString("userProfile", ""));
        // A verified member's number starts no further screen.
        assertNull(next(main));

        // the analytics services are given no phone number
        startMember();
        start(noAccess.class, null);
        start(DetailActivity.class, member("2"));
        // The Answers stub writes each event to the Android log, so scanning ShadowLog checks that
        // the member number never reaches an event.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("5550000001"));
        }
    }

    @Test
    public void unknownNumberGoesToVerificationAndServerKillBlocks() {
        sim("5559999999", "blocked-device");
        MainActivity main = start(MainActivity.class, null);
        // A blocked device must start both noAccess and DigitsVerification, and it gets userStatus
        // "NO" with no userAccess saved.
        assertEquals(noAccess.class.getName(), next(main).getComponent().getClassName());
        assertEquals(DigitsVerification.class.getName(), next(main).getComponent().getClassName());
        assertEquals("NO", pref().getString("userStatus", ""));
        assertEquals("", pref().getString("userAccess", ""));
    }

    @Test
    public void unknownNumberOfGoodDeviceIsGranted() {
        List<Runnable> network = holdTasks();
        sim("5559999999", "good-device");
        MainActivity main = start(MainActivity.class, null);
        run(network);
        assertEquals(DigitsVerification.class.getName(), next(main).getComponent().getClassName());
        // userAccess is 5558888888, not the SIM's 5559999999, so the granted number comes from the
        // device check once the held tasks run.
        assertEquals("5558888888", pref().getString("userAccess", ""));
        assertEquals("GOOD", pref().getString("userStatus", ""));
        assertEquals("YES", pref().getString("userHSVerified", ""));
    }

    @Test
    public void simWithoutNumberIsVerifiedByTypedNumber() {
        sim(null, "member-device");
        MainActivity main = start(MainActivity.class, null);
        DigitsVerification verify = start(DigitsVerification.class, next(main));
        assertEquals("", pref().getString("userAccess", ""));

        click(verify, R.id.verifyButton);
        // An empty field only toasts and saves nothing.
        assertEquals("Please enter your phone number.", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref().getString("userNumberVerified", ""));

        ((EditText) verify.findViewById(R.id.verifyPhone)).setText("+91 555-000-0003");
        click(verify, R.id.verifyButton);
        // "+91 555-000-0003" is stored as "5550000003": the country code, spaces and dashes are
        // dropped.
        assertEquals("5550000003", pref().getString("userPhone", ""));
        assertEquals("YES", pref().getString("userNumberVerified", ""));
        MainActivity home = start(MainActivity.class, next(verify));
        // The welcome line is three spaces, then name, a colon and the number.
        assertEquals("   Dinesh Bonwal:5550000003", text(home, R.id.Welcome));
    }

    @Test
    public void deviceInfoUploadedOnFifteenthStart() throws Exception {
        // launchCount is static, so the count carries across both starts. The first start uploads
        // nothing for member-device; the second start, the fifteenth, uploads userPhone
        // 5550000001.
        MainActivity.launchCount = 14;
        startMember();
        assertEquals(0, device("member-device").length());
        startMember();
        assertEquals("5550000001", device("member-device").getJSONObject(0).getString("userPhone"));
    }

    @Test
    public void addChecksItsFormAndServer() throws Exception {
        AddSatho add = start(AddSatho.class, null);
        ((EditText) add.findViewById(R.id.FirstName)).setText("Tara");
        click(add, R.id.SendSatho);
        // The checks run in order: required fields, then at least one number, then a duplicate
        // number, then the post itself.
        assertEquals("Please fill all required (*) fields.", ShadowToast.getTextOfLatestToast());

        fillForm(add, "Tara", "Almora", "");
        click(add, R.id.SendSatho);
        assertEquals("Please fill atleast one number.", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.Mobile)).setText("5550000001");
        click(add, R.id.SendSatho);
        assertEquals("5550000001 already exists in the system. Please use search feature to find details on the number.",
                ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.Mobile)).setText("");
        ((EditText) add.findViewById(R.id.Office)).setText("5559000002");
        click(add, R.id.SendSatho);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());

        // The server stays down for the rest of this test, so the next post must fail and show
        // NOT_SENT.
        server.stop();
        ((EditText) add.findViewById(R.id.Mobile)).setText("5559000001");
        click(add, R.id.SendSatho);
        assertEquals(NOT_SENT, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills every required field, with fixed last name, state and country. Passing "" as mobile
     * lets a test reach the "at least one number" check.
     */
    private static void fillForm(Activity form, String firstName, String city, String mobile) {
        ((EditText) form.findViewById(R.id.FirstName)).setText(firstName);
        ((EditText) form.findViewById(R.id.LastName)).setText("Newmember");
        ((EditText) form.findViewById(R.id.City)).setText(city);
        ((EditText) form.findViewById(R.id.State)).setText("Uttarakhand");
        ((EditText) form.findViewById(R.id.Country)).setText("India");
        ((EditText) form.findViewById(R.id.Mobile)).setText(mobile);
    }

    /** Taps a tab's first submission and opens it; each tab hands on who sent it. */
    private static RaukchaSatho open(Raukcha raukcha, ListView list) {
        shadowOf(list).performItemClick(0);
        // The asserted sender is the one posted in adminApprovesPendingSubmission, the only test
        // that calls this.
        Intent submission = next(raukcha);
        assertEquals("5550000007", submission.getStringExtra("submittedbynumber"));
        return start(RaukchaSatho.class, submission);
    }

    /**
     * Returns the list of the first fragment that is an instance of the tab's class. It throws
     * AssertionError when the pager has not yet created that tab.
     */
    private static ListView list(Raukcha raukcha, Class<? extends Fragment> tab) {
        for (Fragment fragment : raukcha.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.fragment_list);
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    private static JSONArray review(String approvalStatus) throws Exception {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("approvalStatus", approvalStatus);
        // Throws if the reply is not JSON with a "result" array.
        return new JSONObject(new RemotePoster().post("https://directory.example/v1.1/raukcha.php", data)).getJSONArray("result");
    }

    private static JSONArray device(String deviceId) throws Exception {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userDeviceId", deviceId);
        // Reads what the server holds for the device id, which is empty until the upload.
        return new JSONObject(new RemotePoster().post("https://directory.example/innlamuni.php", data)).getJSONArray("result");
    }
}
