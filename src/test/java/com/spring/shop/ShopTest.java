/*
 * Robolectric tests for the filter shop, built on ServerTest. They drive ShopActivity,
 * PreviewActivity, ManagerActivity and the camera's filter list through views found by tag. Pack,
 * action, category and delete views carry tags with their ids, such as pack:4101 or
 * delete:4/sunset; view() looks these up and title() reads the first child TextView. Loading and
 * downloading are not finished when a click returns, so every check that depends on them first
 * waits on a condition through waitFor, and idle() drains the main looper. Downloaded packs land
 * under the files dir at shop/<category>/<name>, while AppConfig and shared preferences hold the
 * purchase, lock and downloaded-pack state that later steps read.
 */
package com.spring.shop;

import static com.spring.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.spring.ServerTest;
import com.spring.base.SelfieIntentFilter;
import com.spring.filter.Filter;
import com.spring.filter.FilterCategory;
import com.spring.filter.FilterFactory;
import com.spring.makeup.AppConfig;
import com.spring.makeup.BaseActivity;
import com.spring.makeup.GalleryCollageActivity;
import com.spring.makeup.R;
import com.spring.makeup.camera.CameraActivity;
import com.spring.makeup.camera.CameraConfig;
import com.spring.makeup.route.Router;
import com.spring.makeup.widget.ResourceUnlockUtil;
import com.spring.push.firebase.FirebaseAction;
import com.spring.util.SharedPreferencesUtil;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ServerTest {

    @Test
    public void theShopListsTheServersPacksOfTheChosenCategory() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // With no extras, the shop lists category 4's packs 4101 and 4102. Pack 9101 of category 9
        // is absent until category:9 is clicked.
        waitFor(() -> view(shop, "pack:4102") != null);
        assertEquals("Sunset", title(shop, "pack:4101"));
        assertNull(view(shop, "pack:9101"));

        // Switching category replaces the list, so 9101 appears and 4101 is gone.
        view(shop, "category:9").performClick();
        waitFor(() -> view(shop, "pack:9101") != null);
        assertEquals("Four", title(shop, "pack:9101"));
        assertNull(view(shop, "pack:4101"));
    }

    @Test
    public void aFilterPackDownloadedFromTheCamerasStoreIsPickedInItsFilterList() throws Exception {
        // CameraActivity is given camera 0 to open under Robolectric.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // The activity is built from the router's camera intent and kept as a controller so its
        // lifecycle can be ended at the close of the test.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                Router.getInstance().build("camera").getIntent(RuntimeEnvironment.getApplication())).setup();
        CameraActivity camera = controller.get();
        idle();
        // ctfilter opens the filter list. Item 0 of that list is the store entry, and its click
        // starts the shop intent captured below.
        camera.findViewById(R.id.ctfilter).performClick();
        RecyclerView list = (RecyclerView) camera.findViewById(R.id.filter_recyclerView_view);
        // Measured 20000 wide so that item 0 gets laid out and findViewHolderForAdapterPosition
        // does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 20000, 200);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(camera).getNextStartedActivity();

        // The intent the camera started is replayed into a ShopActivity, so the shop receives the
        // camera's extras and lists filter packs only.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, open).setup().get();
        waitFor(() -> view(shop, "action:4101") != null);
        assertNull("filters only", view(shop, "pack:9101"));
        Button action = (Button) view(shop, "action:4101");
        assertEquals("Download", action.getText().toString());
        // Download turns into Use once the pack is on disk. Use then finishes the shop, and after
        // idling the camera has applied the pack's first filter.
        action.performClick();
        waitFor(() -> "Use".equals(((Button) view(shop, "action:4101")).getText().toString()));
        view(shop, "action:4101").performClick();
        assertTrue(shop.isFinishing());
        idle();

        // The pack unpacked under shop/4/sunset holds 2 filters, and the camera's current filter
        // has to equal the first of them.
        FilterCategory pack = FilterFactory.getCategoryByPath(
                new File(shop.getFilesDir(), "shop/4/sunset").getAbsolutePath());
        assertEquals(2, pack.getFilters().size());
        assertEquals(pack.getFilters().get(0), camera.mFilterView.getFilter());
        // Taking the camera through pause, stop and destroy ends its lifecycle inside the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aPaidPackStaysLockedUntilItsProductIsPurchased() throws Exception {
        ShopActivity shop = openFromCamera();
        // Pack 4102 is the one that starts locked. Its action reads Unlock, and a tap shows a
        // dialog instead of downloading.
        Button action = (Button) view(shop, "action:4102");
        assertEquals("Unlock", action.getText().toString());
        action.performClick();
        assertNotNull("share-to-unlock offered", ShadowDialog.getLatestDialog());
        // Dismissing the dialog unlocks nothing, so the label stays Unlock.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("Unlock", ((Button) view(shop, "action:4102")).getText().toString());
        // a tap on its row unlocks too, and opens no preview that would download it
        view(shop, "pack:4102").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Neither a started preview nor a shop/4/film folder appears, so the row tap did not lead
        // to a download.
        assertNull(shadowOf(shop).getNextStartedActivityForResult());
        assertFalse(new File(shop.getFilesDir(), "shop/4/film").exists());

        // Another product bought leaves it locked; its own product opens it.
        AppConfig.getInstance().setPreferenceValue("sp_key_inapp_purchaselist", "filter_pack_other/");
        ShopActivity again = openFromCamera();
        assertEquals("Unlock", ((Button) view(again, "action:4102")).getText().toString());
        // The purchase list is a string of product ids, each followed by a slash. Only a list that
        // contains filter_pack_film turns 4102's action into Download.
        AppConfig.getInstance().setPreferenceValue("sp_key_inapp_purchaselist", "filter_pack_other/filter_pack_film/");
        ShopActivity bought = openFromCamera();
        assertEquals("Download", ((Button) view(bought, "action:4102")).getText().toString());
    }

    @Test
    public void usingADownloadedFilterPackOpensTheCameraWithItsFirstFilter() throws Exception {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Starting the shop for result with OPEN_SHOP, then building it from the recorded intent,
        // gives the shop a caller to return a result to, as FirebaseAction's shop requests also
        // use OPEN_SHOP.
        home.startActivityForResult(new Intent(home, ShopActivity.class), FirebaseAction.OPEN_SHOP);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, request.intent).setup().get();
        waitFor(() -> view(shop, "action:4101") != null);
        view(shop, "action:4101").performClick();
        waitFor(() -> "Use".equals(((Button) view(shop, "action:4101")).getText().toString()));

        // Use on a shop opened for result finishes with RESULT_OK and an intent for
        // CameraActivity, with shopNewFilterEn set and category 4.
        view(shop, "action:4101").performClick();
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        Intent result = shadowOf(shop).getResultIntent();
        assertEquals(CameraActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("shopNewFilterEn", false));
        assertEquals(4, result.getIntExtra("packageCategoryId", -1));
        Filter first = FilterFactory.getCategoryByPath(
                new File(shop.getFilesDir(), "shop/4/sunset").getAbsolutePath()).getFilters().get(0);
        // CameraConfig's last filter index is set to the index of the pack's first filter.
        assertEquals(FilterFactory.getFilterIndex(first),
                CameraConfig.getInstance(shop).getLastFilterIndex());
    }

    @Test
    public void aPreviewOpenedFromAPushFindsItsPackThroughTheServer() throws Exception {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Intent push = new Intent();
        push.putExtra("actiontype", "3");
        // The app's shop-detail intent URI prefix followed by int extras packageCategoryId 9 and
        // packageId 9101; in Android intent URI syntax the i. prefix marks an int extra.
        push.putExtra("appactivity", SelfieIntentFilter.STR_INTENT_FILTER_SHOP_DETAIL
                + "i.packageCategoryId=9;i.packageId=9101;end");
        FirebaseAction.initFirebaseNotification(home, push);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FirebaseAction.OPEN_SHOP, request.requestCode);
        assertEquals(SelfieIntentFilter.INTENT_FILTER_SHOP_DETAILPAGE_PREVIEW, request.intent.getAction());

        // The preview is built from the intent FirebaseAction started. It finds pack 9101 through
        // the server and stores it under sp_key_9_9101.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, request.intent).setup().get();
        waitFor(() -> view(preview, "preview_title") != null);
        assertEquals("Four", ((TextView) view(preview, "preview_title")).getText().toString());
        assertNotNull(SharedPreferencesUtil.getObject(preview, "sp_key_9_9101", ShopResourcePackageV2.class));

        Button action = (Button) view(preview, "preview_action");
        assertEquals("Download", action.getText().toString());
        action.performClick();
        // For pack 9101, Use finishes the preview with an intent for GalleryCollageActivity and a
        // collage limit of 4.
        waitFor(() -> "Use".equals(action.getText().toString()));
        action.performClick();
        assertTrue(preview.isFinishing());
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(GalleryCollageActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(4, result.getIntExtra("the_number_of_collage_limit", 0));
    }

    @Test
    public void aPreviewOfAPackTheServerDoesNotKnowCloses() throws Exception {
        Intent intent = new Intent(SelfieIntentFilter.INTENT_FILTER_SHOP_DETAILPAGE_PREVIEW);
        intent.putExtra("packageCategoryId", 4);
        intent.putExtra("packageId", 999);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // Pack 999 is unknown in category 4, so the preview finishes by itself and never shows a
        // title.
        waitFor(() -> preview.isFinishing());
        assertNull(view(preview, "preview_title"));
    }

    @Test
    public void theManagerDeletesADownloadedPack() throws Exception {
        ShopActivity shop = openFromCamera();
        view(shop, "action:4101").performClick();
        // done once the shop has noted the pack, whose title the manager shows
        waitFor(() -> SharedPreferencesUtil.getObject(shop, "sp_key_shop_downloaded_4_sunset",
                ShopResourcePackageV2.class) != null);
        // The pack's lock flag is set to false by hand, so the final check can see the delete turn
        // it back to true.
        AppConfig.getInstance().setPreferenceValue(ResourceUnlockUtil.getResourceLockSpkey(4, 4101), false);

        // shop_manage starts the manager by the INTENT_FILTER_SHOP_MANAGER_PAGE action, and that
        // intent is replayed into ManagerActivity.
        view(shop, "shop_manage").performClick();
        Intent open = shadowOf(shop).getNextStartedActivity();
        assertEquals(SelfieIntentFilter.INTENT_FILTER_SHOP_MANAGER_PAGE, open.getAction());
        ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class, open).setup().get();
        assertEquals("Sunset", title(manager, "pack:4/sunset"));

        // Deleting removes both the row and the shop/4/sunset folder.
        view(manager, "delete:4/sunset").performClick();
        assertNull(view(manager, "pack:4/sunset"));
        assertFalse(new File(shop.getFilesDir(), "shop/4/sunset").exists());
        // The shop heard of it: the pack is locked again.
        assertTrue(AppConfig.getInstance().getPreferenceBooleanValue(
                ResourceUnlockUtil.getResourceLockSpkey(4, 4101), false));
    }

    /** The shop as the camera's filter-store button opens it: filters only. */
    private static ShopActivity openFromCamera() throws Exception {
        Intent intent = new Intent();
        // A packageCategoryId extra of 4 limits the shop to category 4. Callers click action:4101
        // right after this returns, relying on the list being loaded once action:4102 exists.
        intent.putExtra("packageCategoryId", 4);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        waitFor(() -> view(shop, "action:4102") != null);
        return shop;
    }

    private static View view(Activity activity, String tag) {
        // findViewWithTag searches the whole window and returns null when no view has the tag,
        // which is how the tests assert that a pack is absent.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String title(Activity activity, String tag) {
        // Assumes the tagged view is a ViewGroup whose first child is the title TextView; any
        // other layout makes the cast throw.
        return ((TextView) ((android.view.ViewGroup) view(activity, tag)).getChildAt(0)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work finishes before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
