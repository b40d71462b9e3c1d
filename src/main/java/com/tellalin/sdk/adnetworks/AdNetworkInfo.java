/*
 * Holds one network entry of a parsed mediation response. The name, class, integration type, key
 * and custom data are fixed at construction, and the remaining settings are filled in by setters
 * afterwards. The network type starts at OTHER_NETWORK_TYPE, so an entry whose type is never set
 * counts as not the SDK's own.
 */
package com.tellalin.sdk.adnetworks;

import com.tellalin.sdk.mediation.NetworkFactory;

import java.util.Map;

/**
 * One network entry of the mediation response.
 */
public class AdNetworkInfo {

    // The network type of every network that is not the SDK's own.
    public static final int OTHER_NETWORK_TYPE = 2;

    private final String networkName;
    private final String className;
    private final String integrationType;
    private final String key;
    private final Map<String, String> customData;
    private int adFormat;
    /**
     * The default matters: an entry that gives no network type keeps 2, and isTellalinNetwork then
     * returns false.
     */
    private int networkType = OTHER_NETWORK_TYPE;
    private String comScorePartnerId;
    private long cachingTimeOut;
    private int isIncent;
    private int isNonIncent;
    private int responseFormat;
    private String requestUrl;

    public AdNetworkInfo(String networkName, String className, String integrationType, String key, String customData) {
        this.networkName = networkName;
        this.className = className;
        this.integrationType = integrationType;
        this.key = key;
        // The custom-data JSON is parsed once, here; getCustomData returns this same map on every
        // call.
        this.customData = NetworkFactory.parseMap(customData);
    }

    public String getClassName() {
        return className;
    }

    public String getIntegrationType() {
        return integrationType;
    }

    /**
     * The custom data JSON as a map of strings; empty when there is none or it does not parse.
     */
    public Map<String, String> getCustomData() {
        return customData;
    }

    public boolean isTellalinNetwork() {
        // Any value other than 2 counts as the SDK's own, so a response giving network_type 1
        // yields true.
        return networkType != OTHER_NETWORK_TYPE;
    }

    public int getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(int adFormat) {
        this.adFormat = adFormat;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setComScorePartnerId(String comScorePartnerId) {
        this.comScorePartnerId = comScorePartnerId;
    }

    public void setCachingTimeOut(long cachingTimeOut) {
        this.cachingTimeOut = cachingTimeOut;
    }

    public void setIsIncent(int isIncent) {
        this.isIncent = isIncent;
    }

    public void setIsNonIncent(int isNonIncent) {
        this.isNonIncent = isNonIncent;
    }

    public void setResponseFormat(int responseFormat) {
        this.responseFormat = responseFormat;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
