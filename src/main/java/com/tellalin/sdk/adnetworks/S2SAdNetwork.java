package com.tellalin.sdk.adnetworks;

/**
 * A network whose ads are fetched from the request URL of its info, server to server. Fetching
 * them is the ad service's part and is not rebuilt here.
 */
public class S2SAdNetwork extends AdNetwork {
}
