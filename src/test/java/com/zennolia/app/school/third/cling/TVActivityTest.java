package com.zennolia.app.school.third.cling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TVActivityTest {

    private static PopupWindow openCastScreen(int networkType) {
        SchoolUtils.getSystemVersion();
        // What the splash screen runs once the user has agreed to the terms.
        CDApplication.getIntance().initAPP();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        // Android binds the manifest's UPnP service: here its binder is handed over as the host would.
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AndroidUpnpServiceImpl.class),
                Robolectric.buildService(AndroidUpnpServiceImpl.class).create().get().onBind(new Intent()));

        Intent intent = new Intent(app, TVActivity.class);
        intent.putExtra("videoJson", "{\"video_id\":\"7\",\"videos\":[{\"id\":\"7\",\"name\":\"春晓\",\"url\":\"http://v/1.mp4\"}]}");
        TVActivity activity = Robolectric.buildActivity(TVActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("春晓", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        PopupWindow devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(devices.isShowing());
        return devices;
    }

    /** A video page's cast button: TVActivity with the video list as JSON, on Wi-Fi, no TV on the network. */
    @Test
    public void castingFindsNoDeviceAndSaysSo() {
        PopupWindow devices = openCastScreen(ConnectivityManager.TYPE_WIFI);
        TextView result = devices.getContentView().findViewById(R.id.tv_result);
        assertEquals("正在搜索投屏设备", result.getText().toString());

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("未发现可投屏设备", result.getText().toString());
        assertEquals(View.VISIBLE, devices.getContentView().findViewById(R.id.layout_wifi).getVisibility());
        assertEquals(0, ((android.widget.ListView) devices.getContentView().findViewById(R.id.lv_devices)).getCount());
    }

    @Test
    public void offWifiItSaysCastingNeedsWifiAndDoesNotSearch() {
        PopupWindow devices = openCastScreen(ConnectivityManager.TYPE_MOBILE);
        assertEquals("未连接Wi-Fi,无法支持投屏", ((TextView) devices.getContentView().findViewById(R.id.tv_wifi)).getText().toString());
        assertFalse(devices.getContentView().findViewById(R.id.img_refresh).isSelected());
    }
}
