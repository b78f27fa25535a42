/*
 * Lists apps so the user can mark which ones are ignored. onBindViewHolder fills each row with the
 * app's label, package name and icon, and shows a checked box only when the entry's ignored flag
 * is 1, hiding it otherwise. A tap on the row or on the box flips that flag both in the AppInfo
 * held in the list and in the database through BoosterDbHelper.setIgnored. It then sets the box to
 * match, so the screen, a later rebind and the database all agree.
 */
package arena.breakout.booster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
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

public class WhitelistAdapter extends RecyclerView.Adapter<WhitelistAdapter.WhitelistViewHolder> {

    /**
     * The nested holder is an inner class, so each holder reaches its own adapter's list.
     */
    private ArrayList<AppInfo> apps;
    /**
     * Application context for inflating rows, looking up icons and labels, and creating
     * BoosterDbHelper instances.
     */
    private Context appContext;

    public WhitelistAdapter(Context context, ArrayList<AppInfo> values) {
        appContext = context.getApplicationContext();
        apps = values;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public WhitelistAdapter.WhitelistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves every row; getItemViewType is not overridden.
        View v = LayoutInflater.from(appContext).inflate(R.layout.recyclerview_whitelist_item, parent, false);
        return new WhitelistAdapter.WhitelistViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final WhitelistAdapter.WhitelistViewHolder holder, int position) {

        BoosterDbHelper db = new BoosterDbHelper(appContext);

        String packageName = apps.get(position).getPackageName();
        Drawable icon = GbUtils.getAppIcon(packageName, appContext);
        String name = GbUtils.getAppLabel(packageName, appContext);
        holder.appName.setText(name);
        holder.packageName.setText(packageName);

        // The icon is decoded as RGB_565, two bytes per pixel, cropped to fill the view, with its
        // source data kept in Glide's disk cache.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(appContext)
                .load(icon)
                .apply(options)
                .into(holder.icon);


        // A row counts as ignored only when the flag is exactly 1. Any other value shows as not
        // ignored.
        boolean isIgnored = apps.get(position).getIgnored() == 1;
        if (isIgnored) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

        // The box is hidden outright for rows that are not ignored, so only ignored apps show a
        // mark.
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


    public class WhitelistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private TextView appName, packageName;
        private ImageView icon;
        private CheckBox checkBox;

        private WhitelistViewHolder(View view){
            super(view);

            appName = view.findViewById(R.id.Apk_Name);
            packageName = view.findViewById(R.id.Apk_Package_Name);
            icon = view.findViewById(R.id.packageImage);
            checkBox = view.findViewById(R.id.appSelect);

            view.setOnClickListener(this);
            // The box shares the row's handler, so tapping it toggles the flag rather than only
            // the box's own checked state.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = this.getAdapterPosition();

            BoosterDbHelper db = new BoosterDbHelper(appContext);

            // The handler toggles only the values 1 and 0. Any other value is left unchanged and
            // the views stay as they are.
            if (apps.get(pos).getIgnored() == 1) {
                apps.get(pos).setIgnored(0);
                // The database write follows the in-memory change, keeping the list entry and the
                // stored value equal after each tap.
                db.setIgnored(apps.get(pos).getPackageName(), 0);

                // The views are updated directly in this holder, to the same state
                // onBindViewHolder would produce from the new flag.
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
