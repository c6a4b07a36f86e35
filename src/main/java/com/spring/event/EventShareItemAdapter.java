/*
 * Builds the grid cells for web share targets, one cell per package name. For each cell it asks
 * PackageManager for the app's info. If the app is installed, the cell shows the system icon and
 * label. If it is not, the lookup throws and the cell falls back to a placeholder icon and a name
 * from knownName. getItem returns the package name string, which the click handler can pass to
 * ShareWebUtil.
 */
package com.spring.event;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.spring.makeup.R;

/**
 * Grid cells of the web share targets, one a package name (or ShareWebUtil.MORE): the app's icon
 * and name when it is installed, otherwise a placeholder and the known name.
 */
public class EventShareItemAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] mPackNames;

    public EventShareItemAdapter(Context context, String[] packNames) {
        mContext = context;
        mPackNames = packNames;
    }

    @Override
    public int getCount() {
        return mPackNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw package name (or MORE), not an app info object.
        return mPackNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only its icon and name are overwritten. A new
        // view is inflated against the parent for layout params but not attached to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_web_share, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.web_share_item_icon);
        TextView name = convertView.findViewById(R.id.web_share_item_name);
        String packName = mPackNames[position];
        PackageManager pm = mContext.getPackageManager();
        try {
            // Throws NameNotFoundException when no package has this name; MORE gets its label from
            // the catch branch in that case.
            ApplicationInfo info = pm.getApplicationInfo(packName, 0);
            icon.setImageDrawable(pm.getApplicationIcon(info));
            name.setText(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageResource(R.drawable.share_item_placeholder);
            name.setText(knownName(packName));
        }
        return convertView;
    }

    private String knownName(String packName) {
        // A String switch compares with equals, and the constants are compile-time strings, so
        // they can serve as case labels. Any other uninstalled package shows its own package name.
        switch (packName) {
            case ShareWebUtil.FACEBOOK:
                return "Facebook";
            case ShareWebUtil.WHATSAPP:
                return "WhatsApp";
            case ShareWebUtil.MESSENGER:
                return "Messenger";
            case ShareWebUtil.MORE:
                return mContext.getString(R.string.share_more);
            default:
                return packName;
        }
    }
}
