/*
 * Shows the result screen after a boost: the icon and label of the package last stored with
 * GbUtils.setLastBoostedApp, a banner ad, and an interstitial ad. onCreate must call
 * setContentView before any findViewById, because the views it fills come from that layout. The
 * interstitial shows itself from its load callback, so no other method has to show it. The two
 * methods that take a View are handlers that close the screen or open a profile page.
 */
package arena.breakout.booster;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import arena.breakout.booster.utils.AppInfoLoader;
import arena.breakout.booster.utils.GbUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AppBoostedActivity extends AppCompatActivity {


    RelativeLayout adContainer;
    AdView bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * Calling finish closes only this screen, so the user returns to the activity below it in the
     * back stack.
     */
    public void done(View view) {
        finish();
    }

    /**
     * setPackage limits the VIEW intent to one app. If no activity in that package can handle it,
     * startActivity throws ActivityNotFoundException, and the catch opens the same profile with a
     * plain VIEW intent that any installed browser can take.
     */
    public void instaFollow(View view) {
        Uri uri = Uri.parse("http://instagram.com/_u/example.studio");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example.studio")));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_boosted);
        ImageView appIconView = findViewById(R.id.gameIcon);
        TextView appNameView = findViewById(R.id.appName);
        // AutoBoostActivity writes this value once its cleanup finishes. AppInfoLoader then turns
        // the package name into the icon and the label shown above.
        String boostedPackage = GbUtils.getLastBoostedApp(this);
        appIconView.setImageDrawable(AppInfoLoader.getAppIcon(boostedPackage, this));
        appNameView.setText(AppInfoLoader.getAppLabel(boostedPackage, this));

        adContainer = findViewById(R.id.adViewContainer);
        // The banner is built in code and added to the layout container. Its ad unit id comes from
        // GbUtils.getSecretB.
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(GbUtils.getSecretB());
        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests from the device with this id are marked as test requests.
        builder.addTestDevice("4C51DB4D07E09775D64924C8E426878E");
        AdRequest adRequest = builder.build();
        bannerAd.loadAd(adRequest);
        adContainer.addView(bannerAd);


        AdRequest.Builder interstitialBuilder = new AdRequest.Builder();
        interstitialBuilder.addTestDevice("4C51DB4D07E09775D64924C8E426878E");
        AdRequest interstitialAdRequest = interstitialBuilder.build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(GbUtils.getSecretI());
        interstitialAd.loadAd(interstitialAdRequest);
        // The load callback shows the ad as soon as it arrives. onAdClosed does nothing, so
        // closing the ad simply leaves this screen visible.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Skipped while the app in front is in boost.
                if (!GbUtils.isForegroundAppInBoost(AppBoostedActivity.this)) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
