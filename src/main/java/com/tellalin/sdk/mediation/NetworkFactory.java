/*
 * Turns a mediation server's JSON response into ad network descriptors and then into live network
 * instances. parseNetworkResponse reads the envelope and passes it to ConfigProcessor. It then
 * requires status "1" and builds one AdNetworkInfo per usable entry of others.Networks, registers
 * the tracker endpoints and stores the gt_res_and string. createNetworks then feeds each
 * descriptor through createNetwork, which builds S2S networks directly and all others by
 * reflection, dropping any that fail. Two notification tracker URLs go to TellalinStorage, while
 * the other trackers are queued by name in RequestQueue; parseMap is a separate helper that
 * flattens a JSON object string into a string map.
 */
package com.tellalin.sdk.mediation;

import android.content.Context;

import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.RequestQueue;
import com.tellalin.sdk.adnetworks.AdFormat;
import com.tellalin.sdk.adnetworks.AdNetwork;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.adnetworks.S2SAdNetwork;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.enums.ErrorCode;
import com.tellalin.sdk.exceptions.TellalinException;
import com.tellalin.sdk.models.ApiRequest;
import com.tellalin.sdk.models.Store;
import com.tellalin.sdk.net.RequestMethodType;
import com.tellalin.sdk.utils.TellalinStorage;
import com.tellalin.strings.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetworkFactory {
    /**
     * Returns null instead of throwing when no class name is available or when instantiation
     * fails, so callers must check the result.
     */
    static AdNetwork createNetwork(Context context, AdNetworkInfo networkinfo) {
        Logger.i("creating new network!");
        AdNetwork network;
        // Only the exact, case-sensitive value "S2S" takes this path; the S2S network is
        // initialised with the passed context.
        if("S2S".equals(networkinfo.getIntegrationType())) {
            network = new S2SAdNetwork();
            network.initNetwork(context, networkinfo);
            return network;
        } else {
            try {
                String className = "";
                // A "className" in the network's custom data takes precedence over the class name
                // from the response; getClassName is only consulted when that value is missing or
                // empty.
                if(networkinfo.getCustomData() != null && networkinfo.getCustomData().containsKey("className")) {
                    className = networkinfo.getCustomData().get("className");
                }

                if(!StringUtils.isNotEmpty(className)) {
                    className = networkinfo.getClassName();
                }

                if(StringUtils.isNotEmpty(className)) {
                    // Reflection requires a public no-argument constructor, and the cast fails if
                    // the class is not an AdNetwork; both failures land in the catch below.
                    network = (AdNetwork)Class.forName(className).newInstance();
                    // Reflective networks are initialised with the activity held by AdManager, not
                    // with the context argument.
                    network.initNetwork(AdManager.getInstance().getAssignedActivity(), networkinfo);
                    return network;
                }
            } catch (Throwable e) {
                Logger.printStackTrace("Could not instantiate class", e);
            }

            return null;
        }
    }

    /**
     * A null or empty body returns an empty list without touching configuration, trackers or the
     * store.
     */
    public static List<AdNetworkInfo> parseNetworkResponse(Context context, String responseBody) throws Exception {
        List<AdNetworkInfo> adNetworks = new ArrayList<>();
        Logger.i("Network response is " + responseBody);
        if(StringUtils.isNotEmpty(responseBody)) {
            JSONObject jsonNetworksResponse = new JSONObject(responseBody);
            String status = jsonNetworksResponse.optString("status");
            String message = jsonNetworksResponse.optString("message");
            // "others" is read as a string and parsed separately; a nested JSON object also works,
            // because optString returns its JSON text.
            String payload = jsonNetworksResponse.optString("others");
            // Configuration is applied before the payload and status checks, so it takes effect
            // even when this method then throws.
            ConfigProcessor.processConfig(context, jsonNetworksResponse, false);

            JSONObject others;
            try {
                others = new JSONObject(payload);
            } catch (Exception e) {
                Logger.printStackTrace("Invalid Network Response." + message + " details " + payload, e);
                // An unparseable payload throws before the status is checked.
                throw new TellalinException(ErrorCode.ERROR_INVALID_DATA + message);
            }

            // The status must be "1" (case-insensitive); any other value, including a missing one,
            // aborts with the server message appended.
            if(!"1".equalsIgnoreCase(status)) {
                throw new TellalinException("Network Request Failed" + message);
            } else {
                JSONArray networkAry = others.optJSONArray("Networks");
                // A missing array throws, but an empty array yields an empty list and still
                // registers trackers.
                if(networkAry == null) {
                    Logger.i("No Network In Mediation Response");
                    throw new TellalinException(ErrorCode.ERROR_NO_ADNETWORK.toString());
                } else {
                    // The array index is the priority order; surviving entries keep that order,
                    // and any entry whose parsing throws is logged and skipped.
                    for(int i = 0; i < networkAry.length(); ++i) {
                        try {
                            JSONObject networkEntry = networkAry.optJSONObject(i);
                            if(networkEntry == null) {
                                Logger.i("No Network At Priority" + i);
                            } else {
                                // Each entry is expected to be a single-key object whose key is
                                // the network name; only the first key is read, and an empty
                                // object throws NoSuchElementException and is discarded.
                                String networkName = networkEntry.keys().next();
                                Logger.d("Network name " + networkName);
                                // If the value under the name is not an object, json is null and
                                // the next line throws, discarding the entry.
                                JSONObject json = networkEntry.optJSONObject(networkName);
                                String className = json.optString("className").trim();
                                String integrationType = json.optString("integration_type").trim();
                                String key = json.optString("id").trim();
                                String parameters = json.optString("custom_data").trim();
                                // adFormat is mandatory: a missing or non-numeric value throws
                                // NumberFormatException and discards the entry.
                                int adFormat = Integer.parseInt(json.optString("adFormat").trim());
                                String cachingTimeOut = json.optString("timeout", "").trim();
                                AdNetworkInfo networkInfo = new AdNetworkInfo(networkName, className, integrationType, key, parameters);
                                networkInfo.setAdFormat(adFormat);
                                networkInfo.setNetworkType(json.optInt("network_type", AdNetworkInfo.OTHER_NETWORK_TYPE));
                                // The comScore id is only kept for the SDK's own network serving
                                // video.
                                if(networkInfo.isTellalinNetwork() && networkInfo.getAdFormat() == AdFormat.VIDEO.getValue()) {
                                    String comScoreClientId = json.optString("comscore_client_id");
                                    if(StringUtils.isNotBlank(comScoreClientId)) {
                                        networkInfo.setComScorePartnerId(comScoreClientId.trim());
                                    }
                                }

                                if(StringUtils.isNotEmpty(cachingTimeOut)) {
                                    // The timeout is given in seconds and stored in milliseconds,
                                    // e.g. "30" becomes 30000.
                                    networkInfo.setCachingTimeOut(Long.parseLong(cachingTimeOut) * 1000L);
                                }

                                networkInfo.setIsIncent(json.optInt("incent", 0));
                                networkInfo.setIsNonIncent(json.optInt("non_incent", 0));
                                if(integrationType.equalsIgnoreCase("S2S")) {
                                    // For S2S entries the format is read again with a default of
                                    // 0, replacing the value set above.
                                    networkInfo.setAdFormat(json.optInt("adFormat", 0));
                                    networkInfo.setResponseFormat(json.optInt("responseFormat", 0));
                                    networkInfo.setRequestUrl(json.optString("requestUrl", "").trim());
                                }

                                // Added last, so an entry with a non-numeric timeout is discarded.
                                adNetworks.add(networkInfo);
                            }
                        } catch (Exception e) {
                            Logger.printStackTrace("Discarding network at " + i, e);
                        }
                    }

                    // Trackers and gt_res_and come from the top-level envelope, not from "others".
                    String trackers = jsonNetworksResponse.optString("trackers").trim();
                    if(StringUtils.isNotBlank(trackers)) {
                        registerTrackers(trackers, context);
                    }

                    //save resdom
                    String jsonResdom = jsonNetworksResponse.optString("gt_res_and");
                    Store.getInstance(context).saveResDom(jsonResdom);
                    return adNetworks;
                }
            }
        } else {
            return adNetworks;
        }
    }

    /**
     * Keeps input order but drops networks that could not be created, so result indices need not
     * match the input list.
     */
    public static List<AdNetwork> createNetworks(Context context, List<AdNetworkInfo> networkInfo) {
        List<AdNetwork> adNetworks = new ArrayList<>();

        for(int i = 0; i < networkInfo.size(); ++i) {
            AdNetwork network = createNetwork(context, networkInfo.get(i));
            if(network != null) {
                adNetworks.add(network);
            }
        }

        return adNetworks;
    }

    /**
     * Each value is stored as its string form, so nested objects become JSON text; null, empty or
     * malformed input gives an empty map, the last case after logging.
     */
    public static Map<String, String> parseMap(String s) {
        Map<String, String> hashmap = new HashMap<>();
        if(StringUtils.isNotEmpty(s)) {
            try {
                JSONObject json = new JSONObject(s);
                Iterator<String> keys = json.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    hashmap.put(key, json.optString(key, ""));
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        return hashmap;
    }

    /**
     * Looks up twelve fixed tracker names; names missing from the response pass null and are
     * ignored.
     */
    private static void registerTrackers(String trackerResponse, Context context) {
        try {
            JSONObject apis = new JSONObject(trackerResponse);
            registerTracker("session_tracker", apis.optJSONObject("session_tracker"), context);
            registerTracker("iga_tracker", apis.optJSONObject("iga_tracker"), context);
            registerTracker("network_event_tracker", apis.optJSONObject("network_event_tracker"), context);
            registerTracker("failed_tracker", apis.optJSONObject("failed_tracker"), context);
            registerTracker("iap_tracker", apis.optJSONObject("iap_tracker"), context);
            registerTracker("submit_feedback", apis.optJSONObject("submit_feedback"), context);
            registerTracker("get_notification", apis.optJSONObject("get_notification"), context);
            registerTracker("notification_event_tracker", apis.optJSONObject("notification_event_tracker"), context);
            registerTracker("app_install_tracker", apis.optJSONObject("app_install_tracker"), context);
            registerTracker("gratification_tracker", apis.optJSONObject("gratification_tracker"), context);
            registerTracker("get_categories", apis.optJSONObject("get_categories"), context);
            registerTracker("post_categories_count", apis.optJSONObject("post_categories_count"), context);
        } catch (Exception e) {
            Logger.printStackTrace("Could not parse API list", e);
        }

    }

    /**
     * An entry is registered only when both type and url are non-blank.
     */
    private static void registerTracker(String trackerName, JSONObject api, Context context) {
        if(api != null) {
            String requestMethod = api.optString("type");
            String url = api.optString("url");
            String params = api.optString("params");
            if(StringUtils.isNotBlank(requestMethod) && StringUtils.isNotBlank(url)) {
                // Any method other than POST or PUT, e.g. "DELETE", falls back to GET.
                RequestMethodType methodType = RequestMethodType.GET;
                if("POST".equalsIgnoreCase(requestMethod)) {
                    methodType = RequestMethodType.POST;
                } else if("PUT".equalsIgnoreCase(requestMethod)) {
                    methodType = RequestMethodType.PUT;
                }

                if("notification_event_tracker".equalsIgnoreCase(trackerName)) {
                    // The two notification trackers store url and params joined with no separator
                    // and ignore the request method.
                    TellalinStorage.getStore(context).setNotificationEventTrackerUrl(url + params);
                } else if("get_notification".equalsIgnoreCase(trackerName)) {
                    TellalinStorage.getStore(context).setGetNotificationUrl(url + params);
                } else {
                    // Other trackers are queued under their name; a missing params field is passed
                    // as an empty string.
                    RequestQueue.getInstance().addApi(trackerName, new ApiRequest(methodType, url, params));
                }

            }
        }
    }
}
