/*
 * Builds two vertical lists from one BoosterDbHelper: the user apps from getNonSystemApps and the
 * system apps from getSystemApps, each in its own RecyclerView with its own adapter.
 */
package arena.breakout.booster;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arena.breakout.booster.adapter.WhitelistAdapter;
import arena.breakout.booster.adapter.WhitelistSysAdapter;
import arena.breakout.booster.utils.BoosterDbHelper;

/**
 * Lists the user apps and the system apps; a tap marks an app ignored, and boosts spare it.
 */
public class WhiteListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);

        // One helper serves both queries, and each list is filled once in onCreate, so marks made
        // in one list are not reflected in the other until the activity is created again.
        BoosterDbHelper db = new BoosterDbHelper(this);
        RecyclerView userApps = findViewById(R.id.recycleViewUserApps);
        userApps.setLayoutManager(new LinearLayoutManager(this));
        userApps.setAdapter(new WhitelistAdapter(this, db.getNonSystemApps(this)));

        RecyclerView systemApps = findViewById(R.id.recycleViewSystemApps);
        systemApps.setLayoutManager(new LinearLayoutManager(this));
        systemApps.setAdapter(new WhitelistSysAdapter(this, db.getSystemApps(this)));
    }
}
