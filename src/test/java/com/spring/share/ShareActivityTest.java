package com.spring.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.spring.makeup.AppConfig;
import com.spring.makeup.R;
import com.ufotosoft.share.ui.widget.ShareOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private ShareActivity launch() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .setData(Uri.fromFile(photo))
                .putExtra(ShareActivity.KEY_SHARE_IMAGE_PATH, photo.getPath());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private void clickShareItem(ShareActivity share, int position) {
        RecyclerView items = ((ShareOverlayView) share.findViewById(R.id.share_overlay_view))
                .mRecyclerViewShareItems;
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 300);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void sendsTheSavedPhotoToTheChosenAppThenReturnsToTheCaller() throws Exception {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        ShareActivity share = launch();

        clickShareItem(share, 0);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(share.getIntent().getData(), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.rl_subscribe).performClick();
        Intent subscribe = shadowOf(share).getNextStartedActivity();
        assertEquals("com.spring.makeup.subscribe.SubscribeActivity",
                subscribe.getComponent().getClassName());
        assertEquals("share", subscribe.getStringExtra("from"));

        share.findViewById(R.id.ll_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertEquals("com.spring.makeup.SpringActivity",
                shadowOf(share).getResultIntent().getStringExtra("toback"));
        assertEquals(ShareActivity.TO_CAMERA, AppConfig.getInstance().getType());
        assertTrue(share.isFinishing());
    }

    @Test
    public void anAppThatIsNotInstalledIsNotStartedAndSaysSo() throws Exception {
        ShareActivity share = launch();
        clickShareItem(share, 1);
        assertEquals(null, shadowOf(share).getNextStartedActivity());
        assertEquals(share.getString(R.string.share_app_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
