// Stand-in for the maker's shop library: the detail page of one pack (title, what it holds, its
// description and its action: unlock, download, use; see ShopPackActions). Each category's
// preview says what kind of pack it is.
package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spring.util.LocalizedString;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

public abstract class PreviewBaseViewMode {
    protected final Activity mActivity;
    protected final ShopResourcePackageV2 mShopResourcePackageV2;
    private final LinearLayout mRootView;
    private final Button mAction;
    private boolean mDestroyed;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            if (!mDestroyed) {
                ShopPackActions.bind(mAction, mActivity, mShopResourcePackageV2, this);
            }
        }
    };

    protected PreviewBaseViewMode(Activity activity, ShopResourcePackageV2 shopResourcePackageV2) {
        mActivity = activity;
        mShopResourcePackageV2 = shopResourcePackageV2;
        mRootView = ShopPackActions.page(activity);
        mRootView.setPadding(24, 16, 24, 16);
        mRootView.addView(ShopPackActions.back(activity));

        TextView title = new TextView(activity);
        title.setText(shopResourcePackageV2.getTitle());
        title.setTextSize(22);
        title.setTag("preview_title");
        mRootView.addView(title);

        TextView kind = new TextView(activity);
        kind.setText(getKind());
        mRootView.addView(kind);

        TextView description = new TextView(activity);
        description.setText(new LocalizedString(shopResourcePackageV2.getDescription()).getString());
        mRootView.addView(description);

        mAction = new Button(activity);
        mAction.setTag("preview_action");
        mAction.setGravity(Gravity.CENTER);
        mRootView.addView(mAction);
        mRefresh.run();
    }

    /**
     * What kind of pack this is, as shown under its title.
     */
    protected abstract String getKind();

    public View getRootView() {
        return mRootView;
    }

    public void resume() {
        mRefresh.run();
    }

    public void destroy() {
        mDestroyed = true;
    }
}
