/*
 * Binds a list of AppMonster entries to reusable AppView cells for a grid. Cells are created once
 * and then recycled through a holder kept in the view tag. Each bind fills icon, title and install
 * state, and sets a click action. The action launches the app if it is installed, or opens its
 * link otherwise.
 */
package com.facebook.adx.store;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class AppAdapter extends BaseAdapter {

    private List<AppMonster> mApps;

    public AppAdapter(List<AppMonster> apps) {
        mApps = apps;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public Object getItem(int i) {
        return mApps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        // A new cell is built only when there is no recycled view; the holder saves a cast on
        // later binds.
        if (convertView == null) {
            AppView view = new AppView(parent.getContext());
            holder = new AppViewHolder(view);
            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }
        final AppMonster app = mApps.get(position);
        final AppView appView = holder.appView;
        appView.setApp(app);
        appView.loadIcon(app.getIcon());
        appView.setTitle(app.getTitle());
        appView.setAppInstalled(app.isInstalled());
        // The listener is replaced on every bind so it always refers to the app now shown in this
        // recycled cell.
        appView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.isInstalled()) {
                    Intent launchIntent = appView.getContext().getPackageManager()
                            .getLaunchIntentForPackage(app.getPackageName());
                    appView.getContext().startActivity(launchIntent);
                } else {
                    // The catch covers a link that no installed app can open; the failure is only
                    // logged.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(app.getLink()));
                        appView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return convertView;
    }

    static class AppViewHolder {
        AppView appView;

        public AppViewHolder(View view) {
            appView = (AppView) view;
        }
    }
}
