/*
 * Drives TVActivity, the cast screen, under Robolectric: castScreen starts the application, sets
 * the network type, registers a binder for AndroidUpnpServiceImpl and opens the activity with a
 * videoJson extra. The no-device tests bind a real AndroidUpnpServiceImpl built by Robolectric.
 * The other tests bind Tv, a ControlPoint subclass that answers a search with one fixed
 * MediaRenderer and handles AVTransport and RenderingControl actions itself. castTo picks that TV
 * from the device popup. The tests then check what Tv recorded, such as the address it plays and
 * its volume, alongside the screen's texts.
 */
package com.zennolia.app.school.third.cling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zennolia.app.school.SchoolTestKit.click;
import static com.zennolia.app.school.SchoolTestKit.waitUntil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class TVActivityTest {

    /**
     * Opens the cast screen with a real UPnP service binder and a one-video list, then checks that
     * the title and the device popup appear straight away, and returns the popup for further
     * checks.
     */
    private static PopupWindow openCastScreen(int networkType) {
        TVActivity activity = castScreen(networkType,
                Robolectric.buildService(AndroidUpnpServiceImpl.class).create().get().onBind(new Intent()),
                "{\"video_id\":\"7\",\"videos\":[{\"id\":\"7\",\"name\":\"春晓\",\"url\":\"http://v/1.mp4\"}]}");
        // The title is the name of the video whose id matches video_id "7".
        assertEquals("春晓", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The device list is shown as a PopupWindow, so it is found through the shadow
        // application's latest popup rather than in the activity's views.
        PopupWindow devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(devices.isShowing());
        return devices;
    }

    /** The cast screen opened from a video page with its videos as JSON, the UPnP service bound as upnp. */
    private static TVActivity castScreen(int networkType, IBinder upnp, String videoJson) {
        SchoolUtils.getSystemVersion();
        // What the splash screen runs once the user has agreed to the terms.
        CDApplication.getIntance().initAPP();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // networkType decides which branch the screen takes: TYPE_WIFI leads to a search,
        // TYPE_MOBILE to the no-Wi-Fi message.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        // Android binds the manifest's UPnP service: here its binder is handed over as the host would.
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AndroidUpnpServiceImpl.class), upnp);

        Intent intent = new Intent(app, TVActivity.class);
        intent.putExtra("videoJson", videoJson);
        TVActivity activity = Robolectric.buildActivity(TVActivity.class, intent).setup().visible().get();
        // Runs the main-thread tasks due in the next 100 ms, so work posted at startup has run
        // before the caller inspects the popup.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** A video page's cast button: TVActivity with the video list as JSON, on Wi-Fi, no TV on the network. */
    @Test
    public void castingFindsNoDeviceAndSaysSo() {
        PopupWindow devices = openCastScreen(ConnectivityManager.TYPE_WIFI);
        TextView result = devices.getContentView().findViewById(R.id.tv_result);
        // Right after opening, the popup reports that a search is under way.
        assertEquals("正在搜索投屏设备", result.getText().toString());

        // Moves the main looper's clock ten seconds ahead; by then the search has given up, and
        // the text says no device was found.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("未发现可投屏设备", result.getText().toString());
        assertEquals(View.VISIBLE, devices.getContentView().findViewById(R.id.layout_wifi).getVisibility());
        // The list is empty because the real UPnP service finds nothing on the test network.
        assertEquals(0, ((android.widget.ListView) devices.getContentView().findViewById(R.id.lv_devices)).getCount());
    }

    @Test
    public void offWifiItSaysCastingNeedsWifiAndDoesNotSearch() {
        PopupWindow devices = openCastScreen(ConnectivityManager.TYPE_MOBILE);
        // With a mobile network type, the Wi-Fi line shows the message that casting needs Wi-Fi.
        assertEquals("未连接Wi-Fi,无法支持投屏", ((TextView) devices.getContentView().findViewById(R.id.tv_wifi)).getText().toString());
        // The refresh button not being selected is the test's sign that no search was started.
        assertFalse(devices.getContentView().findViewById(R.id.img_refresh).isSelected());
    }

    /** On Wi-Fi with a TV: the user taps the TV in the device list, which then plays the first video. */
    private static TVActivity castTo(Tv tv, String videoJson) throws Exception {
        // Binds the Tv's control point, so every action the screen sends reaches Tv.execute.
        TVActivity activity = castScreen(ConnectivityManager.TYPE_WIFI, tv.binder(), videoJson);
        PopupWindow devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = devices.getContentView().findViewById(R.id.lv_devices);
        // The TV is listed once Tv.search has passed its device to the listener that the screen
        // registered.
        waitUntil("the TV listed", () -> list.getCount() == 1);
        // Taps the first row; no row view is passed, only position 0.
        list.performItemClick(null, 0, 0);
        // The chosen TV's friendly name appears in tv_name once the choice has been handled.
        waitUntil("the TV chosen", () -> "客厅的电视".equals(((TextView) activity.findViewById(R.id.tv_name)).getText().toString()));
        return activity;
    }

    /** The TV, at volume 44 of 100, gets louder when 音量+ is tapped, by one step of the app's 0..50 scale. */
    @Test
    public void volumeUpMakesTheTvLouder() throws Exception {
        // A 60-second video: its reported position stays short of the end during the test, so no
        // next video is cast.
        Tv tv = new Tv(60);
        TVActivity activity = castTo(tv, "{\"video_id\":\"7\",\"videos\":[{\"id\":\"7\",\"name\":\"春晓\",\"url\":\"http://v/1.mp4\"}]}");
        assertEquals("http://v/1.mp4", tv.playing);
        click(activity.findViewById(R.id.img_volume2));
        // Starting from 44, the test pins the result of one volume-up tap to 48, which Tv read
        // from the SetVolume call.
        assertEquals(48, tv.volume);
    }

    /** When the TV reaches the end of the first video, the second one is cast and named on the screen. */
    @Test
    public void theNextVideoPlaysWhenTheTvFinishesOne() throws Exception {
        // A three-second video: once three seconds of uptime have passed since SetAVTransportURI,
        // GetPositionInfo reports 0:00:3 elapsed of 0:00:3, which is the video's end.
        Tv tv = new Tv(3);
        TVActivity activity = castTo(tv, "{\"video_id\":\"7\",\"videos\":[{\"id\":\"7\",\"name\":\"春晓\",\"url\":\"http://v/1.mp4\"},"
                + "{\"id\":\"8\",\"name\":\"静夜思\",\"url\":\"http://v/2.mp4\"}]}");
        TextView title = activity.findViewById(R.id.tv_title);
        waitUntil("the second video named", () -> "静夜思".equals(title.getText().toString()));
        assertEquals("http://v/2.mp4", tv.playing);
    }

    /** A video whose address carries a query (a signed address) is played by the TV, which reads it from the metadata. */
    @Test
    public void aSignedVideoAddressIsPlayedOnTheTv() throws Exception {
        Tv tv = new Tv(60);
        // The & in the query must reach the TV correctly escaped, because Tv parses the metadata
        // with a real XML parser, and a bare & would fail the parse and the action.
        TVActivity activity = castTo(tv, "{\"video_id\":\"7\",\"videos\":[{\"id\":\"7\",\"name\":\"春晓\",\"url\":\"http://v/1.mp4?e=1700000000&token=ab\"}]}");
        // The loading spinner being gone is taken as the sign that the TV accepted the address.
        waitUntil("the TV playing", () -> activity.findViewById(R.id.img_loading).getVisibility() == View.GONE);
        assertEquals("http://v/1.mp4?e=1700000000&token=ab", tv.playing);
    }

    /**
     * A TV on the Wi-Fi (a DLNA media renderer), as the UPnP service reaches it: it answers a search, plays the
     * address in the DIDL-Lite metadata it is sent (refusing metadata it cannot parse), reports its position
     * by the clock up to the video's end, where it stays on the last frame, and its volume from 0 to 100.
     */
    private static class Tv extends ControlPoint {
        /**
         * Service types by which the screen finds the transport and volume services on the device.
         */
        private static final ServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
        private static final ServiceType RENDERING_CONTROL = new UDAServiceType("RenderingControl");
        /**
         * The video length in seconds that this TV reports, and the cap on the reported position.
         */
        private final int seconds;
        /**
         * Filled by the registry's addListener; search reports the device to each listener in this
         * list.
         */
        private final List<DefaultRegistryListener> listeners;
        private final Registry registry;
        /**
         * Only the members the screen reads are given: its identity, type, friendly name, model
         * details, the two services and full hydration.
         */
        private final RemoteDevice device = new RemoteDevice() {
            public Identity getIdentity() { return () -> () -> "uuid:tv-1"; }
            public DeviceType getType() { return () -> "MediaRenderer"; }
            public Details getDetails() {
                return new Details() {
                    public String getFriendlyName() { return "客厅的电视"; }
                    public ModelDetails getModelDetails() {
                        return new ModelDetails() {
                            public String getModelName() { return "TV"; }
                            public String getModelDescription() { return ""; }
                        };
                    }
                };
            }
            public Service[] getServices() { return new Service[] {service(AV_TRANSPORT), service(RENDERING_CONTROL)}; }
            public boolean isFullyHydrated() { return true; }
        };
        /**
         * Package-visible so that the tests can read what the screen set: the current volume and
         * the last address played.
         */
        int volume = 44;
        String playing;
        /**
         * The uptime in milliseconds when the current address was set; the reported position
         * counts from here.
         */
        private long loadedAt;

        Tv(int seconds) {
            // The list is created in this chained call so that the anonymous Registry can capture
            // it, because no instance field can be used before super(registry) runs.
            this(seconds, new ArrayList<>());
        }

        private Tv(int seconds, List<DefaultRegistryListener> listeners) {
            this(seconds, listeners, new Registry() {
                @Override
                public void addListener(DefaultRegistryListener listener) {
                    listeners.add(listener);
                }
            });
        }

        /**
         * The ControlPoint base class receives the same registry that the binder hands out.
         */
        private Tv(int seconds, List<DefaultRegistryListener> listeners, Registry registry) {
            super(registry);
            this.seconds = seconds;
            this.listeners = listeners;
            this.registry = registry;
        }

        /**
         * A service that only knows its type, which is all the screen reads from it.
         */
        private static Service service(ServiceType type) {
            return new Service() {
                public ServiceType getServiceType() { return type; }
            };
        }

        /** The bound UPnP service's binder, holding this TV's control point. */
        IBinder binder() {
            // Returning Tv.this as the control point routes every search and action from the
            // screen to this TV.
            class UpnpBinder extends Binder implements AndroidUpnpService {
                public Registry getRegistry() { return registry; }
                public ControlPoint getControlPoint() { return Tv.this; }
            }
            return new UpnpBinder();
        }

        @Override
        public void search() {
            // Each registered listener hears of the one device; the registry argument is passed as
            // null.
            for (DefaultRegistryListener l : listeners) {
                l.remoteDeviceAdded(null, device);
            }
        }

        @Override
        public void execute(ActionCallback callback) {
            // The private metadata field is read by reflection and parsed as XML, and the text of
            // the first res element becomes the address being played.
            if (callback instanceof SetAVTransportURI) {
                try {
                    Document didl = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new StringReader((String) field(callback, SetAVTransportURI.class, "metadata"))));
                    // With no res element, item(0) gives null and getTextContent throws; the
                    // exception is caught below and reported as a failure.
                    playing = didl.getElementsByTagName("res").item(0).getTextContent();
                } catch (Exception e) {
                    // On failure, playing and loadedAt keep their previous values.
                    callback.failure(new ActionInvocation(), null, "the metadata is not DIDL-Lite: " + e.getMessage());
                    return;
                }
                // The clock restarts for each new address, so every video starts again at position
                // zero.
                loadedAt = SystemClock.uptimeMillis();
                callback.success(new ActionInvocation());
            } else if (callback instanceof GetPositionInfo) {
                // Example with seconds 3: loaded at 1,000 ms and asked at 5,500 ms, (5,500 −
                // 1,000) / 1,000 gives 4, which is capped at 3, so duration and elapsed both read
                // 0:00:3.
                long elapsed = Math.min(seconds, (SystemClock.uptimeMillis() - loadedAt) / 1000);
                ((GetPositionInfo) callback).received(new ActionInvocation(), new PositionInfo("0:00:" + seconds, "0:00:" + elapsed));
            } else if (callback instanceof GetTransportInfo) {
                ((GetTransportInfo) callback).received(new ActionInvocation(), new TransportInfo(TransportState.PLAYING));
            } else if (callback instanceof GetVolume) {
                ((GetVolume) callback).received(new ActionInvocation(), volume);
            } else if (callback instanceof SetVolume) {
                // The field holds a boxed Long, so it is unboxed to long and then narrowed to int.
                volume = (int) (long) field(callback, SetVolume.class, "volume");
                callback.success(new ActionInvocation());
            } else {
                // Any other action succeeds without changing the TV's state.
                callback.success(new ActionInvocation());
            }
        }

        /**
         * Reads a private field declared on the given class; a reflection failure becomes an
         * AssertionError, so the test fails rather than carrying on with a wrong value.
         */
        private static Object field(Object o, Class<?> type, String name) {
            try {
                java.lang.reflect.Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
