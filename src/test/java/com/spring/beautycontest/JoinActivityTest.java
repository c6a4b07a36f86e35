package com.spring.beautycontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.spring.makeup.R;
import com.spring.makeup.route.Router;
import com.ufotosoft.editor.fixedcrop.GuidelineFixedCropBlurActivity;
import com.ufotosoft.login.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import server.ContestApi;

@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest extends ContestTestBase {

    @Test
    public void aCroppedPhotoIsSubmittedAndKeptAsAWork() throws Exception {
        UserInfo ann = signIn("ann");
        Intent cropIntent = Router.getInstance().build("guideline_fixed_crop_blur")
                .setData(Uri.fromFile(photo(600, 400))).setType("image/*")
                .putExtra("aspectRatioX", 3).putExtra("aspectRatioY", 4).putExtra("quality", 100)
                .putExtra("maxWidth", 1024).putExtra("maxHeight", 1024).putExtra("compressFormat", "jpg")
                .getIntent(mContext);
        Activity crop = Robolectric.buildActivity(GuidelineFixedCropBlurActivity.class, cropIntent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("crop_bitmap_key");
        BufferedImage cropped = ImageIO.read(new File(path));
        assertEquals(300, cropped.getWidth());
        assertEquals(400, cropped.getHeight());

        Intent joinIntent = new Intent(mContext, JoinActivity.class)
                .putExtra("intent_key_campaigninfo", campaign(3))
                .putExtra("img_path", path)
                .putExtra("img_type", "false");
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class, joinIntent).setup().get();
        join.findViewById(R.id.tv_join_submit).performClick();

        waitFor(() -> join.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        List<ContestApi.Work> works = mContest.worksOf(ann.uid);
        assertEquals(1, works.size());
        assertEquals(3, works.get(0).getAcId());
        assertTrue(works.get(0).getImage().length > 0);
    }
}
