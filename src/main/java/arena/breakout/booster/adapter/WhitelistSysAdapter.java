/*
 * Shows a list of apps, and a tap on a row toggles whether that app is ignored. onBindViewHolder
 * sets each row's label, package name and icon from GbUtils lookups, and shows a checked box only
 * for entries whose ignored flag is 1. onClick in the holder flips the flag in the shared AppInfo
 * and writes the new value with BoosterDbHelper.setIgnored, then updates the box in place. Because
 * the list entry is changed along with the database, rebinding the row later reproduces the state
 * set by the tap.
 */
package arena.breakout.booster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import arena.breakout.booster.R;
import arena.breakout.booster.model.AppInfo;
import arena.breakout.booster.utils.BoosterDbHelper;
import arena.breakout.booster.utils.GbUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class WhitelistSysAdapter extends RecyclerView.Adapter<WhitelistSysAdapter.WhitelistSysViewHolder> {

    /**
     * The nested holder is an inner class, so each holder reaches its own adapter's list.
     */
    private ArrayList<AppInfo> apps;
    /**
     * Application context used for inflation, icon and label lookup, and database helper creation.
     */
    private Context appContext;

    public WhitelistSysAdapter(Context context, ArrayList<AppInfo> values) {
        appContext = context.getApplicationContext();
        apps = values;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public WhitelistSysAdapter.WhitelistSysViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One item layout is used for all positions, so every holder has the same set of views.
        View v = LayoutInflater.from(appContext).inflate(R.layout.recyclerview_whitelistsys_item, parent, false);
        return new WhitelistSysAdapter.WhitelistSysViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final WhitelistSysAdapter.WhitelistSysViewHolder holder, int position) {

        BoosterDbHelper db = new BoosterDbHelper(appContext);

        String packageName = apps.get(position).getPackageName();
        Drawable icon = GbUtils.getAppIcon(packageName, appContext);
        String name = GbUtils.getAppLabel(packageName, appContext);
        holder.appName.setText(name);
        holder.packageName.setText(packageName);

        // The icon is loaded as RGB_565, two bytes per pixel with no alpha, centre-cropped, with
        // its source data cached on disk.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(appContext)
                .load(icon)
                .apply(options)
                .into(holder.icon);


        // Only an ignored value of exactly 1 shows the row as ignored; 0 and any other value show
        // it as not ignored.
        boolean isIgnored = apps.get(position).getIgnored() == 1;
        if (isIgnored) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

        // The box's visibility is tied to the same flag, so a row that is not ignored shows no
        // box.
        if (isIgnored) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }


    public class WhitelistSysViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private TextView appName, packageName;
        private ImageView icon;
        private CheckBox checkBox;
        private RelativeLayout itemLayout;
        private LinearLayout addGameLayout;
        private RelativeLayout contentLayout;

        private WhitelistSysViewHolder(View view){
            super(view);

            appName = view.findViewById(R.id.Apk_Name);
            packageName = view.findViewById(R.id.Apk_Package_Name);
            icon = view.findViewById(R.id.packageImage);
            checkBox = view.findViewById(R.id.appSelect);

            itemLayout = view.findViewById(R.id.item);
            addGameLayout = view.findViewById(R.id.addGame);
            contentLayout = view.findViewById(R.id.content_HidingRecyclerView);



            view.setOnClickListener(this);
            // The box forwards its clicks to the same handler as the row. After the box's own
            // toggle, onClick sets the checked state explicitly.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = this.getAdapterPosition();

            BoosterDbHelper db = new BoosterDbHelper(appContext);

            // Only 1 and 0 are flipped. An entry with any other ignored value ignores taps.
            if (apps.get(pos).getIgnored() == 1) {
                apps.get(pos).setIgnored(0);
                // The new value is written for this package, matching the change just made to the
                // AppInfo in the list.
                db.setIgnored(apps.get(pos).getPackageName(), 0);

                // The holder's views are updated in place to the state that onBindViewHolder would
                // derive from the new flag.
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
            }else if (apps.get(pos).getIgnored() == 0){
                apps.get(pos).setIgnored(1);
                db.setIgnored(apps.get(pos).getPackageName(), 1);

                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
            }

        }

        @Override
        public boolean onLongClick(View view) {

            return false;
        }
    }


}
