package com.spring.makeup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.spring.makeup.home.widget.HomeBtnItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import server.AppServer;

/**
 * The start: runs the server replacement, launches the home screen as the launcher does, prints
 * what it shows and writes a PNG of it. The first launch fetches the home buttons and the update
 * offer from the server; the second launch shows them, as the app does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Robolectric's native graphics load on the thread that first draws, and set up their
        // java.nio buffer classes on the first call that passes pixels through a buffer; both must
        // happen on this thread, not an image loader's (Glide decodes placeholders through
        // appcompat off it), where the set-up fails and aborts the JVM
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        AppServer server = new AppServer();
        server.start();
        try {
            AppConfig.getInstance().setServerUrl(server.url());
            System.out.println("server replacement at " + server.url());
            ActivityController<SpringActivity> first = launch();
            File buttons = new File(first.get().getFilesDir(), "homebutton_config.json");
            long deadline = System.currentTimeMillis() + 10000;
            while (!buttons.exists() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            first.pause().stop().destroy();

            SpringActivity home = launch().get();
            // the launch overlay's skip
            home.findViewById(R.id.load_time_rl).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            int[] ids = {R.id.item_one_line_one, R.id.item_one_line_two, R.id.item_one_line_three,
                    R.id.item_two_line_one, R.id.item_two_line_two, R.id.item_two_line_three};
            for (int id : ids) {
                HomeBtnItem item = home.findViewById(id);
                if (((View) item.getParent()).getVisibility() == View.VISIBLE) {
                    System.out.println("home button: " + item.mText.getText());
                }
            }
            TextView points = (TextView) ((android.widget.TextSwitcher) home.findViewById(R.id.tv_point_show)).getCurrentView();
            System.out.println("points: " + points.getText());
            android.app.Dialog update = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (update != null && update.isShowing()) {
                System.out.println("update offer: "
                        + ((TextView) update.findViewById(R.id.tv_update_desc)).getText());
            }

            View root = home.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File dir = new File(System.getProperty("screenshot.dir", "target"));
            dir.mkdirs();
            File png = new File(dir, "home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("screenshot: " + png);
        } finally {
            server.stop();
        }
    }

    private static ActivityController<SpringActivity> launch() {
        ActivityController<SpringActivity> controller = Robolectric.buildActivity(SpringActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
