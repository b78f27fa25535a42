/*
 * Feeds a RecyclerView with one row per AppInfo in a list that it stores without copying or adding
 * entries. onCreateViewHolder can inflate a header layout for view type 1, whose add button opens
 * a store listing, and an app row layout for type 2. getItemViewType returns 2 for every position,
 * so each row, including position 0, is bound from its AppInfo: label, package name, icon, and a
 * checkbox mirroring the boost flag. Tapping a row launches the app it shows when the package
 * manager has a launch intent for that package.
 */
package arena.breakout.booster.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import arena.breakout.booster.R;
import arena.breakout.booster.model.AppInfo;
import arena.breakout.booster.utils.GbUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

    /**
     * The nested holder is an inner class, so each holder reaches its own adapter's list.
     */
    private ArrayList<AppInfo> apps;
    /**
     * Application context taken in the constructor. It is used for inflation, icon and label
     * lookup, and starting activities, including the store intents.
     */
    private Context appContext;

    /**
     * No placeholder is inserted here, so adapter position n maps straight to apps.get(n), and the
     * count equals the list size.
     */
    public RecommendAdapter(Context context, ArrayList<AppInfo> values, int itemLayout) {
        appContext = context.getApplicationContext();
        apps = values;

    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it shifts whenever the list order or length changes.
        return position;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Type 1 selects the header layout with the store button; type 2 and any other value
        // select the plain app row.
        switch(viewType){
            case 1:
                v = LayoutInflater.from(appContext).inflate(R.layout.recyclerview_first_item_ad, parent, false);
                return new RecommendAdapter.RecommendViewHolder(v);
            case 2:
                v = LayoutInflater.from(appContext).inflate(R.layout.recyclerview_item, parent, false);
                return new RecommendAdapter.RecommendViewHolder(v);
            default:
                v = LayoutInflater.from(appContext).inflate(R.layout.recyclerview_item, parent, false);
                return new RecommendAdapter.RecommendViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(final RecommendAdapter.RecommendViewHolder holder, int position) {
        // The bind branch is chosen by the same getItemViewType result that picked the layout.
        int type = getItemViewType(position);
        switch(type){
            case 1 :
                // The listener is reattached on every bind of a header holder; it opens the store
                // listing.
                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A market: URI is handled by an installed store app. NEW_TASK is
                            // required because the intent starts from the application context
                            // rather than an activity.
                            Uri uri = Uri.parse("market://details?id=com.example.otherapp");
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(i);
                        }catch (ActivityNotFoundException error){
                            // no store app installed, open the store page in a browser
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp");
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(i);
                        }
                    }
                });
                break;
            case 2:
                // The entry's package name is used for the icon and label lookups and is shown as
                // text.
                String packageName = apps.get(position).getPackageName();
                Drawable icon = GbUtils.getAppIcon(packageName, appContext);
                String name = GbUtils.getAppLabel(packageName, appContext);
                holder.appName.setText(name);
                holder.packageName.setText(packageName);

                Glide.with(appContext).load(icon).into(holder.icon);

                int ib = apps.get(position).getInBoost();
                CheckBox checkbox = holder.checkBox;

                // Only an inBoost of exactly 1 checks the box. Setting both states explicitly
                // clears any state left over from a recycled holder.
                if (ib == 1) {
                    checkbox.setChecked(true);
                }else {
                    checkbox.setChecked(false);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public int getItemCount() {
        // Every entry is a row; there is no extra header slot in the count.
        return apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches give 2, so position 0 binds as an ordinary app row from apps.get(0).
        if (position == 0) {
            return 2;
        } else {
            return 2;
        }
    }

    public class RecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private TextView appName, packageName;
        private ImageView icon;
        private CheckBox checkBox;
        private LinearLayout addButton;

        private RecommendViewHolder(View view){
            super(view);

            appName = view.findViewById(R.id.Apk_Name);
            packageName = view.findViewById(R.id.Apk_Package_Name);
            icon = view.findViewById(R.id.packageImage);
            checkBox = view.findViewById(R.id.appSelect);
            addButton = view.findViewById(R.id.addGame);

            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The adapter position is used as the list index directly.
            int pos = this.getAdapterPosition();
            PackageManager manager = appContext.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(apps.get(pos).getPackageName());
            // A package without a launchable activity yields null, and the tap is then ignored.
            if (i != null){
                appContext.startActivity(i);
            }

        }

        @Override
        public boolean onLongClick(View view) {

            return false;
        }
    }


}
