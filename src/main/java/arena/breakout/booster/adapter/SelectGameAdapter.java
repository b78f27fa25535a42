/*
 * Lists apps so the user can choose which ones belong to the boost set. onBindViewHolder shows
 * each entry's label, package name and icon, and shows a checked box only when the entry's inBoost
 * flag is 1, hiding it otherwise. A tap on the row or on the box flips that flag both in the
 * in-memory AppInfo and in the database through BoosterDbHelper.setInBoost. It then updates the
 * box directly instead of rebinding, so later binds and database reads agree with what is on
 * screen.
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

public class SelectGameAdapter extends RecyclerView.Adapter<SelectGameAdapter.SelectGameViewHolder> {

    /**
     * The nested holder is an inner class, so each holder reaches its own adapter's list.
     */
    private ArrayList<AppInfo> apps;
    /**
     * Application context used for inflation, icon and label lookup, and opening BoosterDbHelper
     * instances.
     */
    private Context appContext;

    public SelectGameAdapter(Context context, ArrayList<AppInfo> values) {
        appContext = context.getApplicationContext();
        apps = values;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SelectGameAdapter.SelectGameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item layout, so no view type is needed.
        View v = LayoutInflater.from(appContext).inflate(R.layout.select_game_recyclerview_item, parent, false);
        return new SelectGameAdapter.SelectGameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SelectGameAdapter.SelectGameViewHolder holder, int position) {

        BoosterDbHelper db = new BoosterDbHelper(appContext);

        String packageName = apps.get(position).getPackageName();
        Drawable icon = GbUtils.getAppIcon(packageName, appContext);
        String name = GbUtils.getAppLabel(packageName, appContext);
        holder.appName.setText(name);
        holder.packageName.setText(packageName);

        // RGB_565 uses two bytes per pixel instead of four, at the cost of transparency. DATA
        // caches the loaded source data, and centerCrop fills the image view.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(appContext)
                .load(icon)
                .apply(options)
                .into(holder.icon);


        // An entry counts as selected only when inBoost is exactly 1.
        boolean inBoost = apps.get(position).getInBoost() == 1;
        if (inBoost) {
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

        // Visibility follows the same flag, so an unselected row shows no box at all rather than
        // an empty one.
        if (inBoost) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }


    public class SelectGameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private TextView appName, packageName;
        private ImageView icon;
        private CheckBox checkBox;

        private SelectGameViewHolder(View view){
            super(view);

            appName = view.findViewById(R.id.Apk_Name);
            packageName = view.findViewById(R.id.Apk_Package_Name);
            icon = view.findViewById(R.id.packageImage);
            checkBox = view.findViewById(R.id.appSelect);

            view.setOnClickListener(this);
            // Sending the box's clicks to the same handler means tapping the box toggles the flag
            // too. The explicit setChecked in onClick then overrides whatever state the box
            // toggled itself to.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = this.getAdapterPosition();

            BoosterDbHelper db = new BoosterDbHelper(appContext);

            // Only the values 1 and 0 are toggled; an entry holding any other inBoost value is
            // left unchanged by a tap.
            if (apps.get(pos).getInBoost() == 1) {
                apps.get(pos).setInBoost(0);
                // Memory and database are both updated, so a later rebind of this row and a later
                // query of the database give the same answer.
                db.setInBoost(apps.get(pos).getPackageName(), 0);

                // The holder's own views are changed in place. A rebind would produce the same
                // state from the updated flag: hidden and unchecked here, and visible and checked
                // in the other branch.
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
            }else if (apps.get(pos).getInBoost() == 0){
                apps.get(pos).setInBoost(1);
                db.setInBoost(apps.get(pos).getPackageName(), 1);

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
