/*
 * Main screen of the booster: onCreate wires the toolbar and drawer, brings the auto-boost and FPS
 * switches in line with their services, starts a thread that polls RAM use, registers two battery
 * receivers, loads a rewarded ad and runs NoSystemAppsLoader once. The loader scans installed
 * packages off the main thread, writes each new one to BoosterDbHelper with system, game and boost
 * flags, then fills the two boost grids on the main thread. The FPS switch starts FpsService only
 * with overlay permission and after either a reward or a failed ad load; otherwise it offers the
 * rewarded ad. onStart and onStop pause and resume the animations and the RAM thread, and
 * onDestroy unregisters the receivers that onCreate registered.
 */
package arena.breakout.booster;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arena.breakout.booster.adapter.AppListAdapter;
import arena.breakout.booster.adapter.RecommendAdapter;
import arena.breakout.booster.adapter.SelectGameAdapter;
import arena.breakout.booster.broadcasts.BatteryReceiver;
import arena.breakout.booster.fps.FpsMonitor;
import arena.breakout.booster.model.AppInfo;
import arena.breakout.booster.utils.BoosterDbHelper;
import arena.breakout.booster.utils.GbUtils;
import arena.breakout.booster.utils.NativeCrypto;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.skyfishjy.library.RippleBackground;
import com.yangp.ypwaveview.YPWaveView;

import feedback.rating.dialog.FeedbackDialog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements  NavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener {

    private RippleBackground rippleBackground;
    private Context appContext;
    private RewardedVideoAd rewardedAd;
    private ImageView startBoostingIcon;
    private YPWaveView waveView;
    private KenBurnsView kenBurnsView;
    private TextView deviceValueText;
    private TextView batteryLevelText;
    private TextView batteryHealthText;
    private TextView ramPercentText;
    /**
     * Registered for the sticky ACTION_BATTERY_CHANGED broadcast in onCreate and unregistered in
     * onDestroy, so one registration lasts for the activity's whole life.
     */
    private BatteryReceiver batteryReceiver = new BatteryReceiver();
    private SwitchCompat autoBoostSwitch;
    private SwitchCompat fpsSwitch;
    private MemoryMonitorThread memoryMonitor;
    /**
     * Set only by onRewardedVideoAdFailedToLoad and reset nowhere in this class; once true,
     * checking the FPS switch starts FpsService directly instead of showing the premium dialog.
     */
    private boolean adFailedToLoad = false;
    /**
     * Set by onRewarded just before it checks the FPS switch, so the switch listener sees true,
     * clears it and skips both the premium dialog and a second service start.
     */
    private boolean rewarded = false;
    /**
     * True for two seconds after the first BACK press; a second press inside that window really
     * exits.
     */
    private boolean exitPending = false;

    private FloatingActionButton fab;

    /**
     * verifyPackageKey joins these two parts plus "=" and passes the result through
     * NativeCrypto.encrypt; the output must equal the running package name or the activity
     * finishes.
     */
    String keyPartOne = "udgWue3yOpcy+lwegxPZlG";
    String keyPartTwo = "Zg2XJx0OpbyQu5PCRqyFQ";

    // Verify package name
    private void startupCheck(int dataBaseType, String tag, double factor){
        // Only delegates to runPackageCheck, which ends in verifyPackageKey and may call finish().
        runPackageCheck();
    }

    /**
     * Called from every onResume, so the builder is rebuilt and shown each time the activity
     * returns to the foreground; the threshold and session values are handed to the feedback
     * library unchanged.
     */
    private void showFeedbackDialog(Context context){
        final FeedbackDialog.Builder builder = new FeedbackDialog.Builder(this);
        builder.setThreshold(3.0f);
        builder.setSession(7);
        builder.setFeedbackListener(new FeedbackDialog.Builder.FeedbackListener() {
            @Override
            public void onFeedback(String feedback) {
                Toast.makeText(context, "Feedback Sent Successfully \ud83d\ude0a", Toast.LENGTH_SHORT).show();
            }
        });
        builder.build().show();
    }
    /**
     * Second package check, run last in onCreate: on a mismatch with
     * NativeCrypto.getEncryptedPkgName() it calls finish(), which schedules the close but does not
     * return from the caller.
     */
    private void verifyPackageName(String sign, float factor){
        if(!this.getPackageName().equals(NativeCrypto.getEncryptedPkgName())){
            finish();
        }
    }

    /**
     * Runs when the hidden-app container becomes visible. new Handler() binds to the calling
     * thread's looper, and the caller here is the layout listener on the main thread, so the
     * database read and view updates happen there about one second later. Each call builds a fresh
     * three-column adapter from the current non-system rows and then hides the container's
     * progress bar.
     */
    private void loadNoSystemApps(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final ProgressBar containerProgressBar = findViewById(R.id.containerProgressBar);
                final RecyclerView recycleViewNoSystemApps = findViewById(R.id.recycleViewNoSystemApps);
                BoosterDbHelper dbHelper = new BoosterDbHelper(appContext);
                ArrayList<AppInfo> apps = dbHelper.getNonSystemApps(appContext);
                GridLayoutManager layoutManager = new GridLayoutManager(appContext, 3);
                recycleViewNoSystemApps.setLayoutManager(layoutManager);
                SelectGameAdapter adapter = new SelectGameAdapter(appContext, apps);
                recycleViewNoSystemApps.setAdapter(adapter);
                containerProgressBar.setVisibility(View.GONE);
            }
        },
        1000);
    }
    /**
     * Standard AsyncTask order: onPreExecute finds the progress views on the main thread,
     * doInBackground scans packages on a worker thread, onProgressUpdate and onPostExecute run
     * back on the main thread and use the views found first.
     */
    class NoSystemAppsLoader extends AsyncTask<Integer, Integer, String>{

        ProgressBar progressBar;
        TextView progressText;
        LinearLayout progressView;

        BoosterDbHelper appDatabase;

        /**
         * The helper is created with the activity context on the thread that calls execute(), and
         * the same helper serves both the background inserts and the reads in onPostExecute.
         */
        NoSystemAppsLoader(){
            appDatabase = new BoosterDbHelper(MainActivity.this);
        }

        // Known games count right away, any other package is looked up on the server
        private boolean isGamePackage(String packageName){
            // These two packages count as games with no network call.
            List<String> knownGames = Arrays.asList("com.tencent.mf.uam", "com.proximabeta.mf.uamo");
            if(knownGames.contains(packageName))
                return true;
            // Any failure in the lookup, such as no network, a timeout or a bad response, is
            // swallowed and the package falls through to false, so it is stored as a non-game.
            try {

                // One blocking HTTP request per new non-system package. This runs only from
                // doInBackground, off the main thread.
                // The lookup address is a setting, so that a run can point it at a local server.
                String lookupUrl = PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                        .getString("gameLookupUrl", "https://gamebooster.example/isGame.php?id=");
                // Jsoup fetches and parses the page for lookupUrl plus the package name; only a
                // body whose text is exactly "1" makes the package a game, so "0", an empty body
                // or an HTML error page all give false.
                Document document = Jsoup.connect(lookupUrl + packageName).get();
                String isGameStr = document.body().text();
                Log.d("noSystemApp2", document.html());
                return isGameStr.equals("1");
            }
            catch (Exception ex){
            }

            return false;
        }
        @Override
        protected String doInBackground(Integer... integers) {
            Log.d("MYTAG", "HERE");
            try {
                // Flag 0 asks for no extra metadata; the loop below visits every installed
                // application, including this one.
                List<ApplicationInfo> packages = MainActivity.this.getPackageManager().getInstalledApplications(0);

                int progress = 0;
                for (ApplicationInfo packageInfo : packages) {
                    Log.d("MYTAG", packageInfo.packageName);
                    AppInfo appInfo = new AppInfo();
                    String packageName = packageInfo.packageName;


                    // Packages already stored are skipped, so a later launch inserts only newly
                    // installed apps and only new non-system apps cost a network lookup. This
                    // app's own package is never stored.
                    if (!appDatabase.hasPackage(packageName) && !packageName.equals("arena.breakout.booster")) {
                        appInfo.setPkgName(packageName);
                        // System apps are never marked as games or put in boost, and they are
                        // never looked up on the server.
                        if (GbUtils.isSystemApp(packageName, MainActivity.this)) {
                            appInfo.setIgnored(0);
                            appInfo.setGame(0);
                            appInfo.setInBoost(0);
                            appInfo.setSystemApp(1);
                        } else {// if not system app
                            appInfo.setIgnored(0);
                            // A package judged a game is also put in boost by default; anything
                            // else is stored with both flags at 0.
                            if (isGamePackage(packageName)) {
                                appInfo.setGame(1);
                                appInfo.setInBoost(1);
                            } else {
                                appInfo.setGame(0);
                                appInfo.setInBoost(0);
                            }
                            appInfo.setSystemApp(0);
                        }
                        appDatabase.insertApp(appInfo);
                    }

                    // Multiplying before dividing keeps integer precision: index 5 of 200 gives
                    // 500 / 200 = 2, whereas dividing first would give 0. The last index gives 199
                    // * 100 / 200 = 99, so the bar ends at 99%.
                    progress = packages.indexOf(packageInfo) * 100 / packages.size();

                    // Hands the value to onProgressUpdate on the main thread; this runs for
                    // skipped packages too, so the bar advances over the whole list.
                    publishProgress(progress);

                }

            } catch (Exception ex) {
                // Any exception ends the scan early; rows already inserted stay in the database,
                // and onPostExecute still runs because the method returns normally.
                Log.d("asyncError", ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String resultCode) {
            super.onPostExecute(resultCode);
            progressView.setVisibility(View.GONE);

            RelativeLayout containerHidingRecyclerView = MainActivity.this.findViewById(R.id.content_HidingRecyclerView);
            final GridLayoutManager gamesLayoutManager = new GridLayoutManager(MainActivity.this.appContext, 4);
            final GridLayoutManager pubgLayoutManager = new GridLayoutManager(MainActivity.this.appContext, 4);


            RecyclerView gamesRecyclerView = MainActivity.this.findViewById(R.id.recycleViewGamesInBoost);
            RecyclerView pubgRecyclerView = MainActivity.this.findViewById(R.id.recycleViewPUBGInBoost);

            gamesRecyclerView.setLayoutManager(gamesLayoutManager);
            pubgRecyclerView.setLayoutManager(pubgLayoutManager);

            final Button containerOkBtn = findViewById(R.id.containerOkBtn);

            // The tag holds the last seen visibility as an Integer so the layout listener can tell
            // a real change from an ordinary layout pass.
            containerHidingRecyclerView.setTag(containerHidingRecyclerView.getVisibility());

            // React only when the visibility of the container actually changes
            containerHidingRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // Global layout callbacks fire on every layout pass; comparing with the stored
                    // tag limits the fab toggle and the app-list load to real transitions.
                    // Becoming VISIBLE hides the fab and loads the list; any other value, GONE
                    // included, shows the fab.
                    int newVis = containerHidingRecyclerView.getVisibility();

                    if ((int) containerHidingRecyclerView.getTag() != newVis) {

                        containerHidingRecyclerView.setTag(containerHidingRecyclerView.getVisibility());

                        if (containerHidingRecyclerView.getVisibility() == View.VISIBLE) {
                            fab.hide();
                            loadNoSystemApps();
                        } else {
                            fab.show();
                        }
                    }

                }
            });

            // boostApps feeds gamesAdapter and boostGames feeds pubgAdapter; both lists are read
            // after the scan above has finished inserting.
            ArrayList<AppInfo> boostApps = appDatabase.getBoostApps(MainActivity.this.appContext);
            ArrayList<AppInfo> boostGames = appDatabase.getBoostGames(MainActivity.this.appContext);



            final AppListAdapter gamesAdapter = new AppListAdapter(MainActivity.this.appContext, boostApps, 1, containerHidingRecyclerView);
            RecommendAdapter pubgAdapter = new RecommendAdapter(MainActivity.this.appContext, boostGames, 1);
            gamesRecyclerView.setAdapter(gamesAdapter);
            pubgRecyclerView.setAdapter(pubgAdapter);

            containerOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The OK button refills the list object it handed to gamesAdapter rather than
                    // making a new one, then calls notifyDataSetChanged on that adapter.
                    boostApps.clear();
                    ArrayList<AppInfo> nextList = appDatabase.getBoostApps(MainActivity.this.appContext);
                    boostApps.addAll(nextList);
                    // After refilling, a blank AppInfo is put at index 0, ahead of the database
                    // rows; the first list built above gets no such entry here.
                    boostApps.add(0, new AppInfo());
                    gamesAdapter.notifyDataSetChanged();
                    // Hiding the container makes the layout listener see a change, and it shows
                    // the fab again.
                    containerHidingRecyclerView.setVisibility(View.GONE);
                }
            });


            return;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] runs from 0 to 99 as computed in doInBackground.
            progressText.setText("Loading Games.. " + values[0] + "%");
            progressBar.setProgress(values[0]);
            return;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // These lookups must happen before any progress update or onPostExecute, both of which
            // dereference progressView, progressBar and progressText.
            progressView = MainActivity.this.findViewById(R.id.progress_view);
            progressView.setVisibility(View.VISIBLE);
            progressBar = MainActivity.this.findViewById(R.id.progressBar);
            progressBar.setMax(100);
            progressText = MainActivity.this.findViewById(R.id.txt_progress);
        }
    }

    /**
     * The ad unit comes from GbUtils.getSecretV(). It is called once in onCreate and again after
     * each ad is closed, so a fresh ad is loading before the premium dialog next offers one.
     */
    private void loadRewardedAd() {
        this.rewardedAd.loadAd(GbUtils.getSecretV(),
                new AdRequest.Builder().build());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views and
        // window use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // appContext is the activity itself, which the SweetAlert dialogs and the adapters receive
        // as their context.
        this.appContext = this;
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Created here and started below; onStart then finds it running and not stop-requested, so
        // it is not replaced on the first start.
        this.memoryMonitor = new MemoryMonitorThread();

        this.deviceValueText = findViewById(R.id.txtDeviceValue);
        this.batteryLevelText = findViewById(R.id.txtBatteryLevelValue);
        this.batteryHealthText = findViewById(R.id.txtBatteryHealthValue);
        this.ramPercentText = findViewById(R.id.txtRamPercent);

        this.rippleBackground = findViewById(R.id.content);
        this.startBoostingIcon = findViewById(R.id.startBoostingIcon);
        this.waveView = findViewById(R.id.waveLoadingView2);
        this.autoBoostSwitch = findViewById(R.id.autoBoostSwitch);
        this.fpsSwitch = findViewById(R.id.fpsSwitch);
        this.kenBurnsView = findViewById(R.id.animatedImageview);


        this.fab = findViewById(R.id.fab);


        // The switch is set from the saved preference before its listener is attached below, so
        // this setChecked does not start or stop the service through the listener.
        autoBoostSwitch.setChecked(GbUtils.isAutoBoostEnabled(this));
        // Starts AutoBoostService if the restored switch is on and the service is not already
        // running; see toggleAutoBoost.
        toggleAutoBoost();
        // Runs before the FPS listener is attached, so unchecking the switch here triggers no
        // listener; the overlay never carries over into a new instance of this activity.
        syncFpsMonitor();

        memoryMonitor.start();

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);

        // Receives the custom "batteryValue" broadcast, whose string extras fill the temperature,
        // level and health texts.
        registerReceiver(batteryInfoReceiver, new IntentFilter("batteryValue"));

        // Checking starts the service only if it is not already running; if it is running, the
        // handler returns without saving, so the stored preference stays as it was. Unchecking
        // always stops the service and stores false.
        autoBoostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if(!GbUtils.isServiceRunning(AutoBoostService.class, MainActivity.this.appContext)){
                        startAutoBoostService();
                        isChecked = true;
                    }else{
                        return;
                    }
                } else {
                    stopAutoBoostService();
                    isChecked = false;
                }
                GbUtils.setAutoBoost(isChecked, MainActivity.this);
            }
        });



        // With the switch turned on, the cases are: no overlay permission shows the permission
        // dialog and unchecks the switch; a pending reward is consumed because onRewarded starts
        // the service itself; a failed ad load starts the service at once; otherwise the premium
        // dialog offers the ad. Turning it off stops the service and removes the monitor.
        fpsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(appContext)) {
                        GbUtils.showOverlayPermissionDialog(appContext);
                        // This re-enters the listener with isChecked false, which calls
                        // stopFpsService even though no service was started.
                        fpsSwitch.setChecked(false);
                    }else{
                        if(rewarded){
                            rewarded = false;
                        }else{
                            if(adFailedToLoad){
                                startFpsService();
                            }else{
                                showPremiumDialog();
                            }
                        }

                    }
                }else{
                    stopFpsService();
                }
            }
        });
        // Opens BoostActivity with the extra "key" set to "Test".
        this.startBoostingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent myIntent = new Intent(MainActivity.this, BoostActivity.class);
                myIntent.putExtra("key", "Test");
                MainActivity.this.startActivity(myIntent);
            }
        });
        // The listener is set before the first load so a load failure reaches
        // onRewardedVideoAdFailedToLoad on this activity.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
        // Runs once per onCreate; a recreated activity scans again, but stored packages are
        // skipped.
        new NoSystemAppsLoader().execute();

        // Both package checks run last, after all setup; either may call finish() on a mismatch.
        startupCheck(1, "firebase_lo01", 1.5);
        verifyPackageName("onesig", 34091);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        Uri uri;
        // The market: URI opens the store app; if no activity handles it,
        // ActivityNotFoundException switches to the web URL of the same page.
        if(id == R.id.rate){
            try {
                uri = Uri.parse("market://details?id=" + this.getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                this.startActivity(intent);
            }
        }else if(id == R.id.more_apps){
            uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(intent);
        }else if(id == R.id.share_it){
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Hey check out this Call Of Duty Booster app at: https://play.google.com/store/apps/details?id=" + this.getPackageName());
            intent.setType("text/plain");
            this.startActivity(intent);
        }else if(id == R.id.contact_us){
            try {
                uri = Uri.parse("http://instagram.com/_u/sample.studio");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.instagram.android");
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                uri = Uri.parse("http://instagram.com/sample.studio");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                this.startActivity(intent);
            }
        }else if(id == R.id.white_list){
            intent = new Intent(MainActivity.this, WhiteListActivity.class);
            startActivity(intent);
        }

        // The drawer closes for every item, including ids matched by no branch, and the item is
        // always reported as handled.
        DrawerLayout drawerLayout = this.findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Store page for another app, with the same market-then-web fallback as the rate item.
     */
    public void ctaInstall(View view) {
        try {
            Uri uri = Uri.parse("market://details?id=samplestudio.game.booster");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=samplestudio.game.booster");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public void ctaUseGFXTool(View view) {

        PackageManager pm = getPackageManager();

        // A null launch intent means the package is not installed or has no launcher activity;
        // both cases show the install dialog.
        Intent launchIntent = pm.getLaunchIntentForPackage("tool.pubg.gfx");
        if (launchIntent != null) {
            startActivity(launchIntent);
            return;
        }else{
            SweetAlertDialog alert = new SweetAlertDialog(appContext);
            alert.setTitleText("GFX Tool Pro");
            alert.setContentText("Gfx tool is not Installed, Please Install it first!");
            alert.setConfirmText("Got it!");
            alert.setCancelText("Not Now");
            alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog)  {
                    Uri uri = Uri.parse("market://details?id=tool.pubg.gfx");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page out of the back stack once the user leaves
                    // it, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        MainActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=tool.pubg.gfx")));
                    }
                }
            });
            alert.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog)  {
                    dialog.dismissWithAnimation();
                }
            });
            alert.show();
        }
    }

    /**
     * Auto Boost, Boost Games and FPS info dialogs share one shape: title, text and a confirm
     * button whose listener only dismisses the dialog.
     */
    public void autoBoostInfo(View view) {
        SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog)  {
                dialog.dismissWithAnimation();
            }
        };
        SweetAlertDialog sDialog = new SweetAlertDialog(appContext);
        sDialog.setTitleText("What is Auto Boost?");
        sDialog.setContentText("Automatically boost your games, Even if you don't start them from the App!");
        sDialog.setConfirmText("Got it!");
        sDialog.setConfirmClickListener(cancelListener);
        sDialog.show();

    }
    public void boostGamesInfo(View view) {
        SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog)  {
                dialog.dismissWithAnimation();
            }
        };
        SweetAlertDialog sDialog = new SweetAlertDialog(appContext);
        sDialog.setTitleText("Boost Games");
        sDialog.setContentText("Start Your Games from Here to play them smoother!");
        sDialog.setConfirmText("Got it!");
        sDialog.setConfirmClickListener(cancelListener);
        sDialog.show();

    }
    /**
     * Same app-then-web fallback as the contact_us drawer item.
     */
    public void instaFollow(View view) {
        Uri uri = Uri.parse("http://instagram.com/_u/sample.studio");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/sample.studio")));
        }
    }

    public void fpsMonitorInfo(View view) {
        SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog)  {
                dialog.dismissWithAnimation();
            }
        };
        SweetAlertDialog sDialog = new SweetAlertDialog(appContext);
        sDialog.setTitleText("FPS Monitor?");
        sDialog.setContentText("Measure your device's performance, by showing the actual FPS \n  -  Move it anywhere on screen! - Tap twice to hide it!");
        sDialog.setConfirmText("Got it!");
        sDialog.setConfirmClickListener(cancelListener);
        sDialog.show();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // After this, checking the FPS switch skips the ad and starts the service.
        this.adFailedToLoad = true;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The flag must be set before setChecked(true): the switch listener runs inside that call
        // and must see rewarded as true so it does not show the premium dialog again. The service
        // start then happens here, once.
        this.rewarded = true;
        this.fpsSwitch.setChecked(true);
        startFpsService();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Queues the next ad right after this one closes.
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();

            // The Bundle is read only when extras exist. A missing key becomes the text "null"
            // through string concatenation, for example "null° C" when temp_value is absent.
            if (extras != null) {

                char degreeSign = '\u00B0';
                String temp = extras.getString("temp_value") + Character.toString(degreeSign) +" C";
                String level = extras.getString("level_value") + "%";
                String health = extras.getString("health_value");
                MainActivity.this.deviceValueText.setText(temp);
                MainActivity.this.batteryLevelText.setText(level);
                MainActivity.this.batteryHealthText.setText(health);
            }
        }
    };
    public void startFpsService()
    {
        Intent fpsMonitorIntent = new android.content.Intent(this, FpsService.class);
        // ContextCompat uses startForegroundService on API 26 and later and startService before
        // that; on newer systems the service must then enter the foreground itself.
        ContextCompat.startForegroundService(this, fpsMonitorIntent);
    }

    public void startAutoBoostService()
    {
        Intent autoBoostService = new android.content.Intent(this, AutoBoostService.class);
        ContextCompat.startForegroundService(this, autoBoostService);
    }

    public void stopFpsService()
    {
        android.content.Intent fpsMonitorIntent = new android.content.Intent(this, FpsService.class);
        this.stopService(fpsMonitorIntent);
        // Runs after stopService, also when no service was running, as in syncFpsMonitor or an
        // uncheck with no start behind it.
        FpsMonitor.remove(this);
    }

    public void stopAutoBoostService()
    {
        android.content.Intent autoBoostService = new android.content.Intent(this, AutoBoostService.class);
        this.stopService(autoBoostService);
    }

    /**
     * Unchecking before the listener exists only changes the switch; the running check then stops
     * a service left over from an earlier instance.
     */
    public void syncFpsMonitor(){
        if (this.fpsSwitch.isChecked()){
            this.fpsSwitch.setChecked(false);
        }
        if (GbUtils.isServiceRunning(FpsService.class, this))
        {
            stopFpsService();
        }
    }

    /**
     * Mirrors the switch listener without an event: checked starts the service unless it is
     * running, unchecked stops it only if running. Any early return skips saving the preference,
     * so a checked switch with the service already running leaves the stored value untouched.
     */
    public void toggleAutoBoost(){
        boolean isChecked = autoBoostSwitch.isChecked();
        if (autoBoostSwitch.isChecked()) {
            if(GbUtils.isServiceRunning(AutoBoostService.class, appContext))
                return;
            startAutoBoostService();
            isChecked = true;
        } else {
            if(autoBoostSwitch.isChecked())
                return;
            if(!GbUtils.isServiceRunning(AutoBoostService.class, appContext))
                return;
            stopAutoBoostService();
            isChecked = false;
        }
        GbUtils.setAutoBoost(isChecked, MainActivity.this);
    }

    public void showPremiumDialog(){
        // Unchecking first fires the listener with false, which stops the FPS service; a later
        // reward checks the switch again through onRewarded.
        this.fpsSwitch.setChecked(false);
        SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog)  {
                // Confirming plays the rewarded ad; the reward arrives in onRewarded, which turns
                // on the switch and starts the service.
                MainActivity.this.rewardedAd.show();
                dialog.dismissWithAnimation();
            }
        };
        SweetAlertDialog sDialog = new SweetAlertDialog(appContext);
        sDialog.setTitleText("Premium Feature");
        sDialog.setContentText("This is a premium feature");
        sDialog.setConfirmText("unlock for free");
        sDialog.setConfirmClickListener(cancelListener);
        sDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Animations run only while the activity is visible; onStop pauses all three.
        this.rippleBackground.startRippleAnimation();
        this.waveView.startAnimation();
        this.kenBurnsView.resume();
        // A Thread cannot be started twice, so a finished monitor is replaced by a new instance. A
        // monitor that has been asked to stop but has not yet left its sleep is replaced too; it
        // ends when it wakes.
        if(this.memoryMonitor.getState() == Thread.State.TERMINATED || this.memoryMonitor.stopRequested){
            this.memoryMonitor = new MemoryMonitorThread();
            this.memoryMonitor.start();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        this.rippleBackground.stopRippleAnimation();
        this.waveView.stopAnimation();
        this.kenBurnsView.pause();
        // The thread sees the volatile flag only after waking from its sleep, so it can run one
        // more update after onStop.
        this.memoryMonitor.requestStop();
    }

    // Refreshes the RAM usage every two seconds until a stop is requested
    class MemoryMonitorThread extends Thread{
        /**
         * volatile so that a flag set on the main thread is seen by the worker's loop without
         * other synchronisation.
         */
        private volatile boolean stopRequested = false;

        public void requestStop() {
            this.stopRequested = true;
        }
        @Override
        public void run() {
            while(!this.stopRequested) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) MainActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                long totalMegs = mi.totalMem / 1048576L;
                long availMegs = mi.availMem / 1048576L;
                // Percent used is the complement of the available share: 1.5 GB available of 6 GB
                // gives 100 - 25 = 75, shown as "75%". The int cast truncates, so 74.9 shows as
                // 74.
                final double percentUsed = 100 - (mi.availMem / (double) mi.totalMem * 100);
                Log.d("RamMonitor", (mi.availMem / 1048576L)+"");
                final String percentUsedStr = (int)percentUsed+"%";
                // View updates are posted to the main thread because this loop runs on its own
                // thread.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.ramPercentText.setText(percentUsedStr);
                        MainActivity.this.waveView.setProgress((int)percentUsed);
                    }
                });
                try {
                    // An interrupt is only logged and the loop goes on, so stopping depends on
                    // stopRequested alone.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else{
            // The first press arms exitPending and shows a hint; a second press within 2000 ms
            // reaches super.onBackPressed, and the delayed runnable clears the flag after that
            // window.
            if(exitPending){
                super.onBackPressed();
            }else{
                exitPending = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                },
                2000);

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with both registerReceiver calls in onCreate; both receivers stay registered while
        // the activity is stopped.
        unregisterReceiver(this.batteryReceiver);
        unregisterReceiver(this.batteryInfoReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        Uri uri;
        // Two items open web pages and report the event as handled; any other id goes to the
        // superclass, which also handles the drawer toggle.
        if(id == R.id.action_privacy_policy){
            uri = Uri.parse("https://apps.samplestudio.example/PPAndToS/ABBooster_PP.html");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(intent);
            return true;
        }else {
            if (id == R.id.action_licenses) {
                uri = Uri.parse("https://apps.samplestudio.example/PPAndToS/ABBooster_ToS.html");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                this.startActivity(intent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Shows the feedback dialog on every resume, including the first one after onCreate.
        showFeedbackDialog(this);
    }


    /**
     * Only calls verifyPackageKey; startupCheck is its one caller.
     */
    private void runPackageCheck()
    {
        verifyPackageKey();
    }

    // Closes the app when its package name does not match the decoded key
    private void verifyPackageKey()
    {
        // The two halves are joined in order with "=" appended, and only NativeCrypto.encrypt
        // turns the result into the value compared with the package name. As with
        // verifyPackageName, finish() here does not stop onCreate from running to its end.
        String app_key = keyPartOne + keyPartTwo + "=";
        if(!this.getPackageName().equals(NativeCrypto.encrypt(app_key)))
        {
            finish();
        }
    }

}
