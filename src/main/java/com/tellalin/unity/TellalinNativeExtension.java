/*
 * Bridges Unity and the Android ad SDK in both directions. Unity calls NotifyAndroid with an
 * operation name and a string parameter: setters store values in the shared TellalinState.config,
 * action names forward that config to TellalinManagerHandler, and three exposed getters return
 * values synchronously. Results flow back through NotifyUnity, which sends a message to the Unity
 * game object named in TellalinState. Both directions depend on unityClassesLoaded, which a
 * reflective probe for the Unity player class sets when this class is first initialized.
 */
package com.tellalin.unity;

import android.app.Activity;

import com.app.pokktsdk.enums.AnalyticsType;
import com.app.pokktsdk.enums.PokktIntegrationType;
import com.app.pokktsdk.util.Logger;
import com.unity3d.player.UnityPlayer;

public class TellalinNativeExtension {

  /**
   * Set only by loadUnityClasses; NotifyUnity and getActivity touch UnityPlayer directly only
   * while this is true.
   */
  private static boolean unityClassesLoaded = false;

  static {
    // Runs once when the class initializes, so the flag is already set before any static method
    // here can run.
    loadUnityClasses();
  }

  public static void loadUnityClasses() {

    try {
      Logger.e("Trying to load unity classes .....................................");

      // Probes by reflection for the class, its currentActivity field and its three-String
      // UnitySendMessage method, the members used directly below; a missing method lands in the
      // Throwable branch.
      Class<?> upClazz = Class.forName("com.unity3d.player.UnityPlayer");
      upClazz.getField("currentActivity");
      upClazz.getMethod("UnitySendMessage", String.class, String.class, String.class);

      unityClassesLoaded = true;

    } catch (ClassNotFoundException cnfe) {

      unityClassesLoaded = false;
      Logger.printStackTrace("could not find UnityPlayer class: ", cnfe);
    } catch (NoSuchFieldException nsfe) {

      unityClassesLoaded = false;
      Logger.printStackTrace("could not find currentActivity field: ", nsfe);

    } catch (Throwable t) {

      unityClassesLoaded = false;
      Logger.printStackTrace("unknown exception occurred locating getActivity(): ", t);
    }

  }

  /**
   * calls callback methods in defined state.GOName
   */
  public static void NotifyUnity(String methodName, String data) {

    // When the probe has failed, this message is dropped rather than queued; the call only retries
    // the probe, so later messages can go through if it now succeeds.
    if (unityClassesLoaded) {
      try {
        UnityPlayer.UnitySendMessage(TellalinState.UnityListenerGOName, methodName, data);
      } catch (Exception e) {
        Logger.printStackTrace("Notifying Unity failed: ",e);
      } catch (Throwable e) {
        Logger.printStackTrace("Notifying Unity failed with Error: ",e);
      }

    } else {
      Logger.e("Unity Classes not loaded .... could not call notify native .. trying load again ..");
      loadUnityClasses();
    }
  }

  /**
   * @return - UnityPlayer.currentActivity or null if it couldn't be found
   */
  protected static Activity getActivity() {

    // Unlike NotifyUnity, a failed probe is not retried here, so callers keep getting null until
    // some NotifyUnity call reloads the classes.
    if (unityClassesLoaded) {

      try {

        return UnityPlayer.currentActivity;
      } catch (Exception e) {
        Logger.printStackTrace("Unity Activity fetch failed: ",e);
      } catch (Throwable e) {
        Logger.printStackTrace("Unity Activity fetch failed with Error: ",e);
      }
    }

    return null;
  }

  /**
   * Operation names are matched case-sensitively, and unknown names are only logged. Setters
   * change the shared TellalinState.config, so they must run before the operations that pass that
   * config.
   */
  public static void NotifyAndroid(String operation, String param) {
    Logger.d("[TELLALIN-JAVA] operation: " + operation + ", param: " + param);
    // A null operation makes this String switch throw NullPointerException before any case is
    // tried.
    switch (operation) {
      case "showToast":
        TellalinManagerHandler.showToast(param);
        return;
      case "setSecurityKey":
        TellalinState.config.setSecurityKey(param);
        return;
      case "setApplicationId":
        TellalinState.config.setApplicationId(param);
        return;
      case "setThirdPartyUserId":
        TellalinState.config.setThirdPartyUserId(param);
        return;
      case "setSkipEnabled":
        // Boolean.valueOf ignores case, so "TRUE" enables the flag, and any other text, including
        // null, gives false.
        TellalinState.config.setSkipEnabled(Boolean.valueOf(param));
        return;
      case "setAutoCaching":
        TellalinState.config.setAutoCacheVideo(Boolean.valueOf(param));
        return;
      case "setDefaultSkipTime":
        // A non-numeric parameter makes Integer.valueOf throw NumberFormatException out of this
        // method, leaving the config unchanged.
        TellalinState.config.setDefaultSkipTime(Integer.valueOf(param));
        return;
      case "setCustomSkipMessage":
        TellalinState.config.setCustomSkipMessage(param);
        return;
      case "setSelectedAnalyticsType":
        // The parameter must match an AnalyticsType constant name exactly, otherwise valueOf
        // throws IllegalArgumentException out of this method.
        TellalinState.config.setSelectedAnalyticsType(AnalyticsType.valueOf(param));
        return;
      case "setFlurryApplicationKey":
        TellalinState.config.setFlurryApplicationKey(param);
        return;
      case "setGoogleAnalyticsID":
        TellalinState.config.setGoogleAnalyticsID(param);
        return;
      case "setMixPanelProjectToken":
        TellalinState.config.setMixPanelProjectToken(param);
        return;
      case "setBackButtonDisabled":
        TellalinState.config.setBackButtonDisabled(Boolean.valueOf(param));
        return;
      case "setCloseOnSuccessFlag":
        TellalinState.config.setCloseOnSuccessFlag(Boolean.valueOf(param));
        return;
      case "setName":
        TellalinState.config.setName(param);
        return;
      case "setEmailAddress":
        TellalinState.config.setEmailAddress(param);
        return;
      case "setMobileNo":
        TellalinState.config.setMobileNo(param);
        return;
      case "setEmployment":
        TellalinState.config.setEmployment(param);
        return;
      case "setAge":
        TellalinState.config.setAge(param);
        return;
      case "setSex":
        TellalinState.config.setSex(param);
        return;
      case "setBirthday":
        TellalinState.config.setBirthday(param);
        return;
      case "setNationality":
        TellalinState.config.setNationality(param);
        return;
      case "setMaritalStatus":
        TellalinState.config.setMaritalStatus(param);
        return;
      case "setLocation":
        TellalinState.config.setLocation(param);
        return;
      case "setTwitterHandle":
        TellalinState.config.setTwitterHandle(param);
        return;
      case "setFacebookId":
        TellalinState.config.setFacebookId(param);
        return;
      case "setEducation":
        TellalinState.config.setEducation(param);
        return;
      case "setMaturityRating":
        TellalinState.config.setMaturityRating(param);
        return;
      case "setIntegrationType":
        // Integer.parseInt throws NumberFormatException for a non-numeric parameter before
        // tryParse is reached.
        TellalinState.config.setIntegrationType(PokktIntegrationType.tryParse(Integer.parseInt(param)));
        return;
      case "setDebug":
        // Unlike the Boolean.valueOf setters, this compare is case-sensitive: "TRUE" turns debug
        // off, and a null parameter throws.
        TellalinManagerHandler.setDebug(param.equals("true"));
        return;
      case "exportLog":
        TellalinManagerHandler.exportLog();
        return;
      case "initTellalin":
        TellalinManagerHandler.initTellalin(TellalinState.config);
        return;
      case "startSession":
        TellalinManagerHandler.startSession(TellalinState.config);
        return;
      case "endSession":
        TellalinManagerHandler.endSession();
        return;
      case "getCoins":
        // The offerwall path treats the parameter as the asset value and stores it in the shared
        // config before fetching.
        showOfferwall(param);
        return;
      case "getPendingCoins":
        TellalinManagerHandler.getPendingCoins(TellalinState.config);
        return;
      case "checkOfferWallCampaign":
        TellalinManagerHandler.checkOfferWallCampaign(TellalinState.config);
        return;
      case "getVideo":
        // Both video cases share playVideo; the parameter becomes the screen name and the flag
        // marks the request as incentivised or not.
        playVideo(param, true);
        return;
      case "getVideoNonIncent":
        playVideo(param, false);
        return;
      case "cacheVideoCampaign":
        TellalinManagerHandler.cacheVideoCampaign(TellalinState.config);
        return;
      case "sendAppInfo":
        TellalinManagerHandler.sendAppInfo(TellalinState.config);
        return;
      case "showLog":
        TellalinManagerHandler.showLog(param);
        return;
    }

    Logger.d("Unknown operation requested : " + operation + ", with param: " + param);
  }

  /* Expose these methods to Unity*/
  public static boolean isVideoAvailableOnAndroid() {
    return TellalinManagerHandler.isVideoAvailable();
  }

  public static float getVideoVcOnAndroid() {
    return TellalinManagerHandler.getVideoVc();
  }

  public static String getTellalinSDKVersionOnAndroid() {
    return TellalinManagerHandler.getSDKVersion();
  }

  /*End of this exposure*/

  private static void playVideo(String screenName, Boolean incentivised) {
    // These values stay in the shared config after the call, so any later operation that passes
    // TellalinState.config carries the last screen name and incentive flag.
    TellalinState.config.setScreenName(screenName);
    TellalinState.config.setIncentivised(incentivised);
    TellalinManagerHandler.getVideo(TellalinState.config);
  }

  private static void showOfferwall(String assetValue) {
    // Like playVideo, this leaves the asset value in the shared config for every later call that
    // passes it.
    TellalinState.config.setOfferWallAssetValue(assetValue);
    TellalinManagerHandler.getCoins(TellalinState.config);
  }

}
