/*
 * Tests DetailsActivity opened in personal-work mode over works stored on the test server. The
 * title button followed by the dialog's confirm leads to one of three outcomes, depending on who
 * is signed in. The owner's own work is deleted on the server and returned in "delete_list". With
 * an expired token, the app starts the login screen and the work stays on the server. Another
 * user's work gets a report.
 */
package com.spring.beautycontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.spring.beautycontest.v2model.infos.DetailWorkInfo;
import com.spring.beautycontest.v2model.infos.ImgInfo;
import com.spring.login.LoginManager;
import com.spring.makeup.R;
import com.ufotosoft.login.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest extends ContestTestBase {

    private DetailsActivity openOwnWorks(ArrayList<DetailWorkInfo> works) {
        // Position 0 opens the first work of the list. The type value selects the personal-work
        // mode that these tests rely on.
        Intent intent = new Intent(mContext, DetailsActivity.class)
                .putParcelableArrayListExtra("key_detailinfo", works)
                .putExtra("key_position", 0)
                .putExtra("key_type", "value_type_personal_work");
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button comes from the ufotosoft dialog layout, so its id is taken from that
        // library's R.
        dialog.findViewById(com.ufotosoft.R.id.alter_dialog_confirm).performClick();
    }

    @Test
    public void ownWorkShowsItsLikesAndIsDeletedOnTheServer() throws Exception {
        UserInfo ann = signIn("ann");
        int first = upload(ann, 3, photo(60, 80));
        int second = upload(ann, 3, photo(60, 80));
        // Only the second upload is deleted below, although the first shown work is the one
        // deleted. So the list is expected to put the newest work first.
        ArrayList<DetailWorkInfo> works = personalWorks(ann);
        ImgInfo shown = works.get(0).getImgInfo();
        DetailsActivity details = openOwnWorks(works);
        assertEquals(View.VISIBLE, details.findViewById(R.id.personal_tv_likes_rl).getVisibility());
        // A work that was just uploaded has no likes yet.
        assertEquals("0", ((TextView) details.findViewById(R.id.personal_tv_likes)).getText().toString());

        details.findViewById(R.id.iv_title_btn).performClick();
        confirmDialog();

        // Only the shown work, which is the second upload, goes; the other upload must stay on the
        // server.
        waitFor(() -> mContest.work(second) == null);
        assertNotNull(mContest.work(first));
        details.onBackPressed();
        ShadowActivity shadow = shadowOf(details);
        // Leaving with back gives RESULT_OK, and the result intent carries the deleted works.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<DetailWorkInfo> deleted = shadow.getResultIntent().getParcelableArrayListExtra("delete_list");
        assertEquals(1, deleted.size());
        assertEquals(second, deleted.get(0).getPid());
        // the personal page removes the returned images by value, after a trip through a Parcel
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(deleted.get(0), 0);
        parcel.setDataPosition(0);
        DetailWorkInfo returned = parcel.readParcelable(DetailWorkInfo.class.getClassLoader());
        // The copy from the Parcel is a new object but must compare equal. This needs ImgInfo
        // equality by value.
        assertNotSame(shown, returned.getImgInfo());
        assertEquals(shown, returned.getImgInfo());
    }

    @Test
    public void deleteWithAnExpiredTokenLeadsToSignIn() throws Exception {
        UserInfo ann = signIn("ann");
        int pid = upload(ann, 3, photo(60, 80));
        // The saved user now carries a token the server never issued, so the delete call is
        // refused.
        ann.token = "expired";
        LoginManager.getIntance().saveUserInfo(mContext, ann);
        DetailsActivity details = openOwnWorks(personalWorks(ann));

        details.findViewById(R.id.iv_title_btn).performClick();
        confirmDialog();

        waitFor(() -> shadowOf(details).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(details).getNextStartedActivityForResult();
        assertEquals("com.ufotosoft.challenge.login.LoginActivity", login.intent.getComponent().getClassName());
        // The login screen must be started for result with request code 16.
        assertEquals(16, login.requestCode);
        // The refused delete leaves the work on the server.
        assertNotNull(mContest.work(pid));
    }

    @Test
    public void anotherUsersWorkIsReportedInItsCampaign() throws Exception {
        UserInfo ann = signIn("ann");
        int pid = upload(ann, 3, photo(60, 80));
        ArrayList<DetailWorkInfo> works = personalWorks(ann);
        // Signing in as bob replaces ann as the app's user. The same works are now someone else's,
        // so the same button and confirm report the work instead of deleting it.
        signIn("bob");
        DetailsActivity details = openOwnWorks(works);

        details.findViewById(R.id.iv_title_btn).performClick();
        confirmDialog();

        waitFor(() -> mContest.work(pid).getReports() == 1);
    }
}
