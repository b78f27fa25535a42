package arena.breakout.booster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import arena.breakout.booster.utils.GbUtils;

/**
 * Asks for usage access, which the boosts need to find the apps in use, and opens MainActivity
 * once it is granted: at once when it already is, else when the user comes back from settings.
 */
public class PermissionActivity extends AppCompatActivity {

    public void grantUsageAccess(View view) {
        GbUtils.openUsageAccessSettings(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (GbUtils.hasUsageStatsPermission(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
