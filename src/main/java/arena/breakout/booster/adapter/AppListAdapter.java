/*
 * Feeds a RecyclerView with a header row followed by one row per app in an AppInfo list. The
 * constructor inserts a blank AppInfo at index 0, so adapter positions and list indices line up.
 * getItemViewType maps position 0 to type 1, which onCreateViewHolder inflates as the header
 * layout; onBindViewHolder then wires the header's add button to reveal the panel passed in. Every
 * other position is type 2 and shows the app's label, package name and icon, plus a checkbox that
 * mirrors the entry's boost flag. Tapping any row asks the package manager for that package's
 * launch intent and starts it when one exists.
 */
package arena.breakout.booster.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import arena.breakout.booster.utils.GbUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    /**
     * The nested holder is an inner class, so each holder reaches its own adapter's list.
     */
    private ArrayList<AppInfo> apps;
    /**
     * Taken from getApplicationContext in the constructor and used for inflation, icon and label
     * lookup, and launching apps.
     */
    private Context appContext;
    /**
     * Panel that the header's add button makes visible; this adapter only ever sets it to VISIBLE
     * and never hides it.
     */
    private RelativeLayout emptyPanel;

    /**
     * The list is stored, not copied, so the header insertion below grows the caller's own list:
     * three apps become four entries, and getItemCount reports 4.
     */
    public AppListAdapter(Context context, ArrayList<AppInfo> values, int resource, RelativeLayout emptyPanel) {
        appContext = context.getApplicationContext();
        apps = values;
        this.emptyPanel = emptyPanel;

        // placeholder entry for the header row at position 0
        apps.add(0, new AppInfo());
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever entries are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public AppListAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The type comes from getItemViewType: 1 inflates the header layout, and 2 or any other
        // value inflates the app row layout.
        switch(viewType){
            case 1:
                v = LayoutInflater.from(appContext).inflate(R.layout.recyclerview_first_item, parent, false);
                return new AppListAdapter.AppViewHolder(v);
            case 2:
                v = LayoutInflater.from(appContext).inflate(R.layout.recyclerview_item, parent, false);
                return new AppListAdapter.AppViewHolder(v);
            default:
                v = LayoutInflater.from(appContext).inflate(R.layout.recyclerview_item, parent, false);
                return new AppListAdapter.AppViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final AppListAdapter.AppViewHolder holder, int position) {
        // Deriving the type from the position again keeps the binding matched to the layout chosen
        // in onCreateViewHolder.
        int type = getItemViewType(position);
        switch(type){
            case 1 :
                    holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyPanel.setVisibility(RelativeLayout.VISIBLE);
                    }
                });
                break;
            case 2:
                // The stored package name drives the icon and label lookups and is also shown as
                // the row's second line of text.
                String packageName = apps.get(position).getPackageName();
                Drawable icon = GbUtils.getAppIcon(packageName, appContext);
                String name = GbUtils.getAppLabel(packageName, appContext);
                holder.appName.setText(name);
                holder.packageName.setText(packageName);

                Glide.with(appContext).load(icon).into(holder.icon);

                int ib = apps.get(position).getInBoost();
                CheckBox checkbox = holder.checkBox;

                // Only an inBoost of exactly 1 checks the box. Both branches set the state
                // explicitly, because a recycled holder still carries the previous row's checked
                // state.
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
        // The count includes the header placeholder, so it is one more than the number of apps.
        return apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. This matches the placeholder inserted at index 0 by the
        // constructor.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private TextView appName, packageName;
        private ImageView icon;
        private CheckBox checkBox;
        private LinearLayout addButton;

        private AppViewHolder(View view){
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
            // The adapter position indexes apps directly, since the placeholder already occupies
            // index 0.
            int pos = this.getAdapterPosition();
            PackageManager manager = appContext.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(apps.get(pos).getPackageName());
            // getLaunchIntentForPackage returns null for packages with no launchable activity, so
            // tapping such a row does nothing.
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
