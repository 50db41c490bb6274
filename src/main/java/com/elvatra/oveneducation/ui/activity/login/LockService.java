/*
 * Keeps one pending countdown on a main-thread Handler. Each start command cancels it and
 * schedules it again, so the latest start decides when it fires. When it fires, it adds a
 * full-screen opaque window through the application's WindowManager, as an application overlay on
 * API 26 and later and as a phone window below that. The window outlives the service, and a tap
 * removes it.
 */
package com.elvatra.oveneducation.ui.activity.login;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.event.ProtectEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 护眼服务: after the "min" extra's seconds it covers the app with a rest view, posts ProtectEvent
 * PROTECT and stops itself. Stopping it earlier cancels the countdown.
 */
public class LockService extends Service {
    private final Handler handler = new Handler();
    private final Runnable lock = new Runnable() {
        @Override
        public void run() {
            final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
            View rest = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_rest, null);
            rest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // view is the rest view itself, so the tap takes the overlay down.
                    windowManager.removeView(view);
                }
            });
            windowManager.addView(rest, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE, 0, PixelFormat.OPAQUE));
            ProtectEvent event = new ProtectEvent();
            event.setActivity(ProtectEvent.ACTIVITY.PROTECT);
            EventBus.getDefault().post(event);
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(lock);
        // A null intent schedules nothing, which leaves the countdown cancelled.
        if (intent != null) {
            // ProtectEyesActivity stores seconds under "min".
            handler.postDelayed(lock, intent.getIntExtra("min", 0) * 1000L);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending lock from firing after the service is stopped early.
        handler.removeCallbacks(lock);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder has no methods. The countdown is set only through onStartCommand.
        return new LockBinder();
    }

    public class LockBinder extends Binder {
    }
}
