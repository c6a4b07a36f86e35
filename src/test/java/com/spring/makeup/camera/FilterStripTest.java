/*
 * Drives the camera's filter strip through a real CameraActivity under Robolectric and checks what
 * its cells show against what the adapter reports. Each test first seeds the new-pack preference
 * and opens the camera through showStrip, which also lays the list out. The cell, name, lockShown
 * and newShown helpers then read a cell's fixed child layout by adapter position. Tests cover the
 * shipped filters with their lock and new badges, shuffle, favourites, recommended packs picked
 * from the strip, and the places that downloaded paid and free pack filters take.
 */
package com.spring.makeup.camera;

import static com.spring.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.spring.ServerTest;
import com.spring.base.ResourceDownloadListener;
import com.spring.base.ResourceInfo;
import com.spring.base.ResourceOrder;
import com.spring.filter.Filter;
import com.spring.filter.FilterFactory;
import com.spring.filter.ui.FilterListView;
import com.spring.filter.ui.FilterRecyclerAdapter;
import com.spring.makeup.R;
import com.ufotosoft.shop.extension.model.ShopResourceManager;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilterStripTest extends ServerTest {
    private CameraActivity mCamera;
    private FilterListView mListView;
    private FilterRecyclerAdapter mAdapter;

    @Before
    public void twoCameras() {
        CameraActivityTest.installTwoCameras();
    }

    /** The camera's filter strip, with the packs named new as the shop left them. */
    private void showStrip(String newPacks) {
        // Written and committed before the camera opens, so the strip sees this value when it
        // first builds its cells.
        RuntimeEnvironment.getApplication().getSharedPreferences("isFilterUnlocked", 0).edit()
                .putString("newFilterNameList", newPacks).commit();
        mCamera = CameraActivityTest.open(CameraActivityTest.cameraRoute()).get();
        // The adapter is taken from the camera's mode view, so tests can check the adapter's own
        // index mapping against what the list displays.
        mAdapter = mCamera.mModeView.mFilterRecyclerAdapter;
        mListView = mCamera.findViewById(R.id.filter_recyclerView_view);
        layout();
    }

    private Filter shown() {
        return mCamera.mFilterView.getFilter();
    }

    private void layout() {
        // Idling the main looper first runs work the activity posted, such as adapter updates,
        // before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // A 20000-pixel exact width is meant to lay out every cell the tests read; if a position
        // had no laid-out holder, findViewHolderForAdapterPosition would return null and cell
        // would throw a NullPointerException.
        mListView.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        mListView.layout(0, 0, 20000, 400);
    }

    /**
     * Positions are adapter positions, which include the Store cell at 0 and any recommended cells
     * after the filters; getFinalCurrentIndex turns a filter index into one.
     */
    private ViewGroup cell(int position) {
        return (ViewGroup) mListView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A cell's second child is its label; its first child is a group whose second and third
     * children are the lock and new badges read below.
     */
    private String name(int position) {
        return ((TextView) cell(position).getChildAt(1)).getText().toString();
    }

    private boolean lockShown(int position) {
        return ((ViewGroup) cell(position).getChildAt(0)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private boolean newShown(int position) {
        return ((ViewGroup) cell(position).getChildAt(0)).getChildAt(2).getVisibility() == View.VISIBLE;
    }

    @Test
    public void stripListsShippedPacksInOrderAndMarksShareLockedFilters() {
        showStrip("lomo");
        // Position 0 is the Store entry, whose item view is itself a TextView rather than a filter
        // cell group.
        assertEquals("Store", ((TextView) mListView.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        String[] names = {"Original", "Rose", "Sunny", "Mono", "Sweet", "Blush", "Film", "Fade", "Warm"};
        assertEquals(names.length, mAdapter.getFilterCount());
        for (int i = 0; i < names.length; i++) {
            int position = mAdapter.getFinalCurrentIndex(i);
            assertEquals(names[i], name(position));
            // Only Sweet and Blush, at indexes 4 and 5, carry the lock badge, and only indexes 6
            // to 8 (Film, Fade, Warm) carry the new badge.
            assertEquals(names[i], i == 4 || i == 5, lockShown(position));
            assertEquals(names[i], i >= 6, newShown(position));
        }

        // Shuffle never picks a locked filter.
        for (int i = 0; i < 40; i++) {
            // Forty draws check that getRandoemFilter never returns index 0, Original, or either
            // locked index.
            int random = mAdapter.getRandoemFilter();
            assertNotEquals(0, random);
            assertTrue(random != 4 && random != 5);
        }

        // A long press makes a favourite: it comes first and every index moves by one.
        cell(mAdapter.getFinalCurrentIndex(2)).performLongClick();
        // The list is laid out again because the adapter's contents changed: the count goes from 9
        // to 10, Sunny shows at filter index 0 and the current index is 1.
        layout();
        assertEquals(names.length + 1, mAdapter.getFilterCount());
        assertEquals("Sunny", name(mAdapter.getFinalCurrentIndex(0)));
        assertEquals(1, mAdapter.getCurrentIndex());
    }

    @Test
    public void recommendedPackDownloadsFromTheServerAndIsPicked() throws Exception {
        showStrip("");
        // Recommended pack cells come after the Store cell and the filters and arrive
        // asynchronously, so the test waits until the item count exceeds 1 + filterCount.
        waitFor(() -> mAdapter.getItemCount() > 1 + mAdapter.getFilterCount());
        layout();
        // first is the adapter position of the first recommended cell, taken before any download
        // changes the filter count.
        int first = 1 + mAdapter.getFilterCount();
        assertEquals(first + 2, mAdapter.getItemCount());
        assertEquals("candy", name(first));
        assertEquals("neon", name(first + 1));
        assertTrue(lockShown(first + 1));

        // Locked and not shared: nothing is downloaded.
        cell(first + 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Clicking the locked neon pack raises a dialog and creates no shop/4/neon folder under
        // the files directory.
        assertFalse(new File(mCamera.getFilesDir(), "shop/4/neon").exists());

        cell(first).performClick();
        File pack = new File(mCamera.getFilesDir(), "shop/4/candy");
        // The test waits until the filter view shows the Candy filter from shop/4/candy by its
        // path, which needs both the download and the pick to have happened.
        waitFor(() -> new File(pack, "Candy").getAbsolutePath().equals(shown().getPath()));
        assertEquals("Candy", shown().getName());
        // After the pick the adapter holds 11 filters, Candy is current at index 9, and one more
        // item than before is listed.
        assertEquals(11, mAdapter.getFilterCount());
        assertEquals(9, mAdapter.getCurrentIndex());
        assertEquals(first + 2 + 1, mAdapter.getItemCount());
    }

    @Test
    public void paidPackFiltersGoIntoThePurchaseList() throws Exception {
        Gson gson = new Gson();
        // Both packs are category 4 and built from JSON with Gson; gold is marked consumption with
        // a productId, candy has neither.
        ShopResourcePackageV2 gold = gson.fromJson("{\"id\":403,\"category\":4,\"eventname\":\"gold\","
                + "\"consumption\":true,\"productId\":\"filter_pack_gold\",\"packageurl\":\"api/shop/package?id=403\"}",
                ShopResourcePackageV2.class);
        ShopResourcePackageV2 candy = gson.fromJson("{\"id\":401,\"category\":4,\"eventname\":\"candy\","
                + "\"packageurl\":\"api/shop/package?id=401\"}", ShopResourcePackageV2.class);
        // the paid pack recommended in the strip downloads through the strip
        showStrip("");
        waitFor(() -> mAdapter.getItemCount() > 1 + mAdapter.getFilterCount());
        // Gold's resource info is attached for category 4 so that its cell sits at position 1 +
        // filterCount, the cell the click below downloads.
        mAdapter.onShopResourceInfoAttached(java.util.Collections.singletonList(gold.getResourceInfo()), 4);
        layout();
        cell(1 + mAdapter.getFilterCount()).performClick();
        String goldFilter = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shop/4/gold/Gold").getAbsolutePath();
        waitFor(() -> goldFilter.equals(shown().getPath()));
        // Candy is downloaded through ShopResourceManager directly, not through the strip.
        download(candy);
        String candyFilter = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shop/4/candy/Candy").getAbsolutePath();
        // Only gold, the paid pack downloaded through the strip, is recorded in category 4's
        // purchase list.
        assertTrue(ResourceOrder.containsInPurchaseList(4, goldFilter));
        assertFalse(ResourceOrder.containsInPurchaseList(4, candyFilter));
        // Downloaded packs follow the shipped ones, in the order they came.
        assertEquals(9, FilterFactory.getFilterIndex(new Filter(RuntimeEnvironment.getApplication(), goldFilter)));
        assertEquals(10, FilterFactory.getFilterIndex(new Filter(RuntimeEnvironment.getApplication(), candyFilter)));
    }

    private void download(ShopResourcePackageV2 pkg) throws Exception {
        // A one-element array lets the anonymous listener set a flag that the lambda below reads,
        // since both may only capture an effectively final local.
        final boolean[] done = new boolean[1];
        new ShopResourceManager(RuntimeEnvironment.getApplication()).downloadResourcePackage(pkg, false, new ResourceDownloadListener() {
            @Override
            public void onDownloadProgress(ResourceInfo info, int progress) {
            }

            @Override
            public void onDownloadSucceed(ResourceInfo info) {
                // Only success sets the flag; a failure leaves it false, so waitFor never sees the
                // download as done.
                done[0] = true;
            }

            @Override
            public void onDownloadFailed(ResourceInfo info) {
            }
        });
        waitFor(() -> done[0]);
    }
}
