/*
 * Dialog that offers to turn on Wi-Fi or mobile data, logging analytics events when it is
 * constructed and for each button. Wi-Fi is enabled directly through WifiManager. Mobile data is
 * tried through a ConnectivityManager method reached by reflection; if that throws, the system
 * Settings screen opens and settingsReturned is set. On regaining window focus after that, the
 * dialog checks the mobile network and either shows the connected state and dismisses, or resets
 * the toggle. A handler message with what 1 shows a confirmation toast and dismisses the dialog.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.R;

//网络开启提示
public class NetworkSettingsDialog extends Dialog {

    public ImageView wifiAnimView, gprsAnimView;
    public ImageView wifiToggle, gprsToggle;
    public AnimationDrawable wifiAnim, gprsAnim;
    public Activity act;
    public NetworkSettingsDialog(Activity activity, int theme) {
        super(activity, theme);
        act = activity;
        // Logged at construction, so a dialog that is created but never shown is still counted.
        MobclickAgent.onEvent(activity, "no_ internet_pop-up_number");
    }

    /**
     * Must be called only after onCreate, since it uses gprsToggle and gprsAnim. On success it
     * swaps the toggle image, starts the animation and schedules the dismiss message. Any
     * exception, such as a missing method or a denied call, falls back to opening Settings.
     */
    public final void toggleMobileData(Context context, boolean enabled) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        try {    //网络开启
            conMgr.getClass().getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE).invoke(conMgr, enabled); //开启网

            // what 1 is the only message the handler acts on. After 6 seconds it shows the toast
            // and dismisses the dialog.
            handler.sendEmptyMessageDelayed(1, 6000);
            gprsToggle.setImageDrawable(act.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
            gprsAnim.start();
        } catch (Exception e) {
            Toast.makeText(context, R.string.oms_mmc_netword_hand_open_text, Toast.LENGTH_SHORT).show();
            /**
             * 无法直接开启移动数据时，打开设置界面让用户手动设置
             */
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
            // Tells onWindowFocusChanged to recheck mobile data when the user comes back from
            // Settings.
            settingsReturned = true;
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the dialog must be
     * built on a thread that has one, normally the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(act, R.string.oms_mmc_netword_open_text, Toast.LENGTH_SHORT).show();
                dismiss();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = act.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The content width is 80% of the screen width, for example 864 px on a 1080 px display.
        // Height wraps the content.
        int width = (int) (outMetrics.widthPixels * 0.8);
        int height = outMetrics.heightPixels;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        View root = LayoutInflater.from(act).inflate(R.layout.oms_mmc_network_dialog, null);
        wifiToggle = (ImageView) root.findViewById(R.id.oms_mmc_toggle_wifi);
        wifiAnimView = (ImageView) root.findViewById(R.id.iv_network_wifi_anim);
        gprsToggle = (ImageView) root.findViewById(R.id.oms_mmc_toggle_gprs);
        gprsAnimView = (ImageView) root.findViewById(R.id.iv_network_gprs_anim);

        // The layout's anim views must hold AnimationDrawables or these casts throw. They are
        // stopped so nothing animates until a toggle is tapped.
        wifiAnim = (AnimationDrawable) wifiAnimView.getDrawable();
        wifiAnim.stop();
        gprsAnim = (AnimationDrawable) gprsAnimView.getDrawable();
        gprsAnim.stop();

        wifiToggle.setOnClickListener(new View.OnClickListener() { //wifi开启
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(act, "click_WiFi_switch_number");
                Toast.makeText(act, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
                wifiToggle.setImageDrawable(act.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
                WifiManager mWifiManager = null;
                mWifiManager = (WifiManager) act.getSystemService(act.WIFI_SERVICE);
                // The result of setWifiEnabled is not read, and the toast-and-dismiss message is
                // scheduled after 6 seconds either way.
                mWifiManager.setWifiEnabled(true);
                wifiAnim.start();
                handler.sendEmptyMessageDelayed(1, 6000);
            }
        });

        gprsToggle.setOnClickListener(new View.OnClickListener() { //GPRS开启
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(act, "click_network_switch_number");
                Toast.makeText(act, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
                toggleMobileData(act, true);
            }
        });

        TextView textView = (TextView) root.findViewById(R.id.tvclose);
        textView.setOnClickListener(new View.OnClickListener() { //关闭

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(act, "close_network_button");
                dismiss();
            }
        });
        // Passing lp here applies the 80% width to the root view.
        setContentView(root, lp);
    }

    /**
     * Stays true once set, so every later focus gain repeats the mobile check.
     */
    public boolean settingsReturned = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && settingsReturned) {
            //do mobile enabled check here
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the CONNECTED state counts. A null NetworkInfo or any other state, such as
            // CONNECTING, resets the toggle.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
            boolean enabled = networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState();
            if (enabled) {
                gprsToggle.setImageDrawable(act.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
                gprsAnimView.setImageDrawable(act.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_icon6));
                // When connected, the final icon is shown and the dismiss message fires after 1.5
                // seconds.
                handler.sendEmptyMessageDelayed(1, 1500);
            } else {
                gprsToggle.setImageDrawable(act.getResources().getDrawable(R.drawable.oms_mmc_network_toggle));
                gprsAnimView.setImageDrawable(act.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_anim));
                // gprsAnim is re-read after the drawable is replaced, so a later successful
                // toggleMobileData starts the new instance.
                gprsAnim = (AnimationDrawable) gprsAnimView.getDrawable();
                gprsAnim.stop();
            }
        }
    }
}
