/*
 * Gives every screen built on it a shared network watch: a receiver registered in onCreate and
 * released in onDestroy listens for connectivity and Wi-Fi changes plus a refresh action. A
 * refresh broadcast goes to the subclass's needRefresh, while every other broadcast either shows a
 * blocking no-connection dialog or closes it and calls netWorkConnected. onResume shows the dialog
 * too when the device is offline, so coming back from the settings screen re-checks the
 * connection. The dialog field is shared by the receiver, the lifecycle methods and the dialog's
 * own buttons.
 */
package com.syrerix.air.quality.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.toolsUtil.NetWorkUtils;

public abstract  class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Non-null once onCreate has registered it; the null guard in initBroadCast keeps a second
     * call from registering the receiver twice.
     */
    private MainBroadCast mainBroadCast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadCast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!NetWorkUtils.isNetConnected(this)) {
            showAlertDialog();
        }
    }

    @Override
    public Resources getResources() {
        // Resets the resources to a default Configuration every time they are requested, so values
        // such as font scale (setToDefaults sets it to 1) go back to their defaults whatever the
        // system reports.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private void initBroadCast() {
        if (mainBroadCast == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction("com.syrerix.air.quality.service.action.REFRESH");
            mainBroadCast = new MainBroadCast();
            registerReceiver(mainBroadCast, intentFilter);
        }
    }

    public void unRegisterReceiver() {
        if (mainBroadCast != null) {
            unregisterReceiver(mainBroadCast);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver and the dialog before the window goes away, so no later broadcast
        // reaches this activity and the dialog does not outlive its window.
        unRegisterReceiver();
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Called on the main thread when the refresh action arrives; subclasses reload their data
     * here.
     */
    abstract void needRefresh();

    /**
     * Called for every connectivity or Wi-Fi broadcast received while a connection exists, not
     * only when the dialog was open, so implementations can run repeatedly.
     */
    abstract void netWorkConnected();

    private class MainBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.syrerix.air.quality.service.action.REFRESH")) {
                needRefresh();
            } else {
                if (NetWorkUtils.isNetConnected(context)) {
                    dismissAlertDialog();
                } else {
                    showAlertDialog();
                }
            }
        }
    }

    /**
     * Holds the most recently created dialog and is read by showAlertDialog, dismissAlertDialog,
     * onDestroy and the OK button handler.
     */
    AlertDialog dialog;

    public void showAlertDialog() {
        // Builds a fresh dialog only when none is on screen, so repeated offline broadcasts do not
        // stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(BaseActivity.this)
                    .setCancelable(false)
                    .setTitle("    No internet connection found")
                    .setMessage("  Please check your connection\n                  and try again.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The dialog is not cancelable, so the user must pick a button; OK
                            // closes it and finishes this screen.
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("Setting",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent mIntent;
                                    // API levels above GINGERBREAD_MR1 open system settings with
                                    // the standard action; older ones address the Settings
                                    // activity by its component name.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                        mIntent = new Intent(Settings.ACTION_SETTINGS);
                                    } else {
                                        mIntent = new Intent();
                                        ComponentName comp = new ComponentName(
                                                "com.android.settings",
                                                "com.android.settings.Settings");
                                        mIntent.setComponent(comp);
                                        mIntent.setAction(Intent.ACTION_VIEW);
                                    }
                                    startActivity(mIntent);
                                }
                            }).create();
            dialog.show();
        }

    }

    public void dismissAlertDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // The toast appears only when a visible dialog was closed, that is when the connection
            // came back; netWorkConnected below runs either way.
            Toast.makeText(this,getString(R.string.net_work_connected),Toast.LENGTH_LONG).show();
        }
        netWorkConnected();
    }
}
