/*
 * Foreground service that starts the FPS monitor singleton and keeps itself in the foreground with
 * a notification whose tap opens MainActivity; binding is not supported.
 */
package arena.breakout.booster;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import arena.breakout.booster.fps.FpsMonitor;

public class FpsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start command, so each repeated start calls start again on the same
        // singleton.
        FpsMonitor.getInstance().start(this);

        intent.getStringExtra("inputExtra");
        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent pendingIntent;
        // From API 31, a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE, so only older
        // releases pass flags 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
        else pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // On API 26 and above, the notification is shown only if a channel with this id has been
        // registered.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "exampleServiceChannel");
        notificationBuilder.setContentTitle("FPS Monitor is Active!");
        notificationBuilder.setContentText("Touche to close.");
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource
                (this.getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setSmallIcon(R.drawable.icon_white);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();

        // The notification id must be nonzero. START_NOT_STICKY means the system does not recreate
        // the service after killing it unless new start requests are pending.
        startForeground(1, notification);
        return Service.START_NOT_STICKY;
    }
}
