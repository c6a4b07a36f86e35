/*
 * Follows a user's path from the contest home to the list of their own works and back. It starts
 * with the person-centre button on the home screen. It opens the first photo in the details
 * screen, deletes it there, and passes the details screen's result back to the list. It then
 * checks that the list and the photo count shrink and that the point entrance opens
 * MakePointActivity.
 */
package com.spring.beautycontest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.spring.makeup.R;
import com.spring.point.ui.MakePointActivity;
import com.ufotosoft.login.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalWorkActivityTest extends ContestTestBase {

    private static String text(RecyclerView list, int position, int id) {
        // The row must be laid out, or the view holder is null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    @Test
    public void ownWorksAreListedAndADeletionInTheDetailsLeavesTheList() throws Exception {
        UserInfo ann = signIn("ann");
        upload(ann, 3, photo(60, 80));
        // newest is the second upload; it is the photo that gets deleted below.
        int newest = upload(ann, 3, photo(60, 80));
        // The permissions are granted before the home screen is built.
        shadowOf((Application) mContext).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the person-centre button of the contest home opens the user's own works
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.iv_login_btn).performClick();
        // The activity is built from the intent the button started, so it gets whatever extras the
        // home screen put in.
        Intent open = shadowOf(home).getNextStartedActivity();
        PersonalWorkActivity works = Robolectric.buildActivity(PersonalWorkActivity.class, open).setup().get();
        final RecyclerView list = (RecyclerView) works.findViewById(R.id.recyclerview_personal_work_list);

        // head, the campaign's title row and its two photos
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        // The count text is plural for two photos; after the delete it reads "1 photo".
        assertEquals("2 photos", text(list, 0, R.id.tv_personal_work_count));
        assertEquals("Summer look", text(list, 1, R.id.tv_personal_work_title));
        assertEquals(View.VISIBLE, works.findViewById(R.id.point_entrance_iv).getVisibility());

        // Position 2 is the first photo row, after the head and the title row. Deleting it removes
        // newest, so the list shows the newest photo first.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity.IntentForResult detailRequest = shadowOf(works).getNextStartedActivityForResult();
        // The details screen is started for result with request code 260.
        assertEquals(260, detailRequest.requestCode);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, detailRequest.intent).setup().get();
        details.findViewById(R.id.iv_title_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.ufotosoft.R.id.alter_dialog_confirm).performClick();
        waitFor(() -> mContest.work(newest) == null);
        details.onBackPressed();
        // The details result with its "delete_list" is passed back to the list by hand. The list
        // must then drop the deleted photo's row.
        shadowOf(works).receiveResult(detailRequest.intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());

        // Three items remain: the head, the title row and one photo.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("1 photo", text(list, 0, R.id.tv_personal_work_count));

        works.findViewById(R.id.point_entrance_iv).performClick();
        assertEquals(MakePointActivity.class.getName(),
                shadowOf(works).getNextStartedActivity().getComponent().getClassName());
    }
}
