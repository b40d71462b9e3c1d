/*
 * Feeds a sample mediation response through NetworkFactory and checks what it yields. This covers
 * the network infos kept, the tracker APIs put in the shared RequestQueue, the URLs and settings
 * stored, the networks built and the refusals. The test sits in the SDK's package so it can read
 * RequestQueue's package-private apis map.
 */
package com.tellalin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.SharedPreferences;

import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.adnetworks.S2SAdNetwork;
import com.tellalin.sdk.exceptions.TellalinException;
import com.tellalin.sdk.mediation.NetworkFactory;
import com.tellalin.sdk.models.ApiRequest;
import com.tellalin.sdk.models.Store;
import com.tellalin.sdk.net.RequestMethodType;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkFactoryTest {

    /**
     * Each item is a one-key object naming a network. Missing is still kept though its class does
     * not exist. Broken is dropped, since "video" is no number, and the bare string is no object,
     * which leaves three infos.
     */
    private static final String NETWORKS = "{\"Networks\":["
            + "{\"VideoS2S\":{\"integration_type\":\"S2S\",\"id\":\"k1\",\"adFormat\":\"1\",\"network_type\":1,"
            + "\"timeout\":\"30\",\"requestUrl\":\"https://ads.test/s2s\"}},"
            + "{\"Custom\":{\"className\":\"no.such.Network\",\"integration_type\":\"SDK\",\"adFormat\":\"2\","
            + "\"custom_data\":\"{\\\"className\\\":\\\"com.tellalin.sdk.adnetworks.S2SAdNetwork\\\",\\\"zone\\\":7}\"}},"
            + "{\"Missing\":{\"className\":\"no.such.Network\",\"integration_type\":\"SDK\",\"adFormat\":\"1\"}},"
            + "{\"Broken\":{\"integration_type\":\"SDK\",\"adFormat\":\"video\"}},"
            + "\"not an entry\"]}";

    /**
     * session_tracker is queued as given, and iga_tracker's DELETE comes back as GET.
     * failed_tracker's blank URL keeps it out. The two notification trackers go to the Store
     * instead of the queue.
     */
    private static final String TRACKERS = "{"
            + "\"session_tracker\":{\"type\":\"POST\",\"url\":\"https://t.test/s\",\"params\":\"?a=1\"},"
            + "\"iga_tracker\":{\"type\":\"DELETE\",\"url\":\"https://t.test/i\"},"
            + "\"failed_tracker\":{\"type\":\"PUT\",\"url\":\" \"},"
            + "\"notification_event_tracker\":{\"type\":\"GET\",\"url\":\"https://t.test/n\",\"params\":\"?e=1\"},"
            + "\"get_notification\":{\"type\":\"GET\",\"url\":\"https://t.test/g\",\"params\":\"?p=2\"}}";

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * The message begins with a space, so refusals read as their prefix plus " details";
     * gt_res_and and config go to the Store.
     */
    private static String response(String status, String others) {
        return "{\"status\":\"" + status + "\",\"message\":\" details\",\"others\":" + others
                + ",\"trackers\":" + TRACKERS + ",\"gt_res_and\":\"res.test\",\"config\":{\"refresh\":60}}";
    }

    @Test
    public void responseBecomesInfosTrackersAndStoredSettings() throws Exception {
        List<AdNetworkInfo> infos = NetworkFactory.parseNetworkResponse(context, response("1", NETWORKS));

        assertEquals(3, infos.size());
        assertEquals("S2S", infos.get(0).getIntegrationType());
        assertEquals(1, infos.get(0).getAdFormat());
        // network_type 1 makes VideoS2S the SDK's own; Custom gives none and keeps the other type.
        assertTrue(infos.get(0).isTellalinNetwork());
        assertFalse(infos.get(1).isTellalinNetwork());
        assertEquals("com.tellalin.sdk.adnetworks.S2SAdNetwork", infos.get(1).getCustomData().get("className"));
        // custom_data arrives as a JSON string and becomes a map of strings, so the number 7 reads
        // back as "7".
        assertEquals("7", infos.get(1).getCustomData().get("zone"));
        assertEquals("no.such.Network", infos.get(2).getClassName());

        ApiRequest session = RequestQueue.getInstance().apis.get("session_tracker");
        assertEquals(RequestMethodType.POST, session.method);
        assertEquals("https://t.test/s", session.url);
        assertEquals("?a=1", session.params);
        assertEquals(RequestMethodType.GET, RequestQueue.getInstance().apis.get("iga_tracker").method);
        // RequestQueue is one per process, so these checks also see earlier parses; no sample
        // queues these two names.
        assertNull(RequestQueue.getInstance().apis.get("failed_tracker"));
        assertNull(RequestQueue.getInstance().apis.get("get_notification"));

        SharedPreferences store = context.getSharedPreferences(Store.PREFS_NAME, 0);
        // Stored URLs are the tracker's url and params joined directly.
        assertEquals("https://t.test/n?e=1", store.getString(Store.NOTIFICATION_EVENT_TRACKER_URL, null));
        assertEquals("https://t.test/g?p=2", store.getString(Store.GET_NOTIFICATION_URL, null));
        assertEquals("res.test", store.getString(Store.RES_DOM, null));
        assertEquals("{\"refresh\":60}", store.getString(Store.CONFIG, null));
    }

    @Test
    public void networksAreMadeFromS2SOrClassNameAndOthersDropped() throws Exception {
        List<AdNetworkInfo> infos = NetworkFactory.parseNetworkResponse(context, response("1", NETWORKS));

        List<AdNetwork> networks = NetworkFactory.createNetworks(context, infos);

        // VideoS2S is built from its S2S type and Custom from the class named in its custom_data;
        // Missing, with an unloadable class, is left out.
        assertEquals(2, networks.size());
        assertEquals(S2SAdNetwork.class, networks.get(0).getClass());
        assertEquals(S2SAdNetwork.class, networks.get(1).getClass());
    }

    private void assertRefused(String body, String message) {
        try {
            NetworkFactory.parseNetworkResponse(context, body);
            fail("expected a TellalinException");
        } catch (Exception e) {
            assertEquals(TellalinException.class, e.getClass());
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void badResponsesAreRefusedAndAnEmptyBodyGivesNoNetworks() throws Exception {
        // Status "0" gives "Network Request Failed" plus the message, and a non-object others
        // gives ERROR_INVALID_DATA plus the message. Others without Networks gives
        // ERROR_NO_ADNETWORK alone, and an empty body is not refused.
        assertRefused(response("0", NETWORKS), "Network Request Failed details");
        assertRefused(response("1", "\"not json\""), "ERROR_INVALID_DATA details");
        assertRefused(response("1", "{\"Other\":[]}"), "ERROR_NO_ADNETWORK");
        assertTrue(NetworkFactory.parseNetworkResponse(context, "").isEmpty());
    }

    @Test
    public void parseMapGivesStringValuesOrNothing() {
        // Any JSON value becomes its string form, and an unparseable body gives an empty map, not
        // an exception.
        Map<String, String> map = NetworkFactory.parseMap("{\"zone\":7,\"name\":\"hero\",\"on\":true}");

        assertEquals(3, map.size());
        assertEquals("7", map.get("zone"));
        assertEquals("hero", map.get("name"));
        assertEquals("true", map.get("on"));
        assertTrue(NetworkFactory.parseMap("{zone").isEmpty());
    }
}
