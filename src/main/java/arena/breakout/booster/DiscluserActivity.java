/*
 * Shows a disclosure screen until it has been accepted once, then forwards straight to
 * PermissionActivity on every later creation; the acceptance flag lives in this activity's private
 * preferences.
 */
package arena.breakout.booster;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class DiscluserActivity extends AppCompatActivity {

    private void launchPermissionScreen() {
        Intent permission_intent = new Intent(getApplicationContext(), PermissionActivity.class);
        startActivity(permission_intent);
        finish();
    }

    private void saveDisclosureAccepted() {
        // getPreferences is per activity, so only this activity reads the flag; apply writes it
        // asynchronously.
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("discluserPref", true);
        editor.apply();
    }

    public void acceptBtn(View view) {
        saveDisclosureAccepted();
        launchPermissionScreen();
    }

    public void cancelBtn(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect when the layout is inflated.
        setTheme(R.style.AppTheme_NoActionBar_Permission);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discluser);
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        if (sharedPreferences.getBoolean("discluserPref", false)) {
            // Forwarding also finishes this activity, so pressing back does not return to the
            // disclosure screen.
            launchPermissionScreen();
        }
    }


}
