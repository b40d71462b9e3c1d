/*
 * Stand-in for the ad SDK's configuration: each setter the Unity bridge calls keeps its value, and
 * the getters are those the bridge and the SDK stand-in read.
 */
package com.app.pokktsdk;

import com.app.pokktsdk.enums.AnalyticsType;
import com.app.pokktsdk.enums.PokktIntegrationType;

public class PokktConfig {

    private String securityKey;
    private String applicationId;
    private String thirdPartyUserId;
    private boolean skipEnabled;
    private boolean autoCacheVideo;
    private int defaultSkipTime;
    private String customSkipMessage;
    private AnalyticsType selectedAnalyticsType;
    private String flurryApplicationKey;
    private String googleAnalyticsID;
    private String mixPanelProjectToken;
    private boolean backButtonDisabled;
    private boolean closeOnSuccessFlag;
    private String name;
    private String emailAddress;
    private String mobileNo;
    private String employment;
    private String age;
    private String sex;
    private String birthday;
    private String nationality;
    private String maritalStatus;
    private String location;
    private String twitterHandle;
    private String facebookId;
    private String education;
    private String maturityRating;
    private PokktIntegrationType integrationType;
    private String screenName;
    private boolean incentivised;
    private String offerWallAssetValue;

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setThirdPartyUserId(String thirdPartyUserId) {
        this.thirdPartyUserId = thirdPartyUserId;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public void setAutoCacheVideo(boolean autoCacheVideo) {
        this.autoCacheVideo = autoCacheVideo;
    }

    public void setDefaultSkipTime(int defaultSkipTime) {
        this.defaultSkipTime = defaultSkipTime;
    }

    public void setCustomSkipMessage(String customSkipMessage) {
        this.customSkipMessage = customSkipMessage;
    }

    public void setSelectedAnalyticsType(AnalyticsType selectedAnalyticsType) {
        this.selectedAnalyticsType = selectedAnalyticsType;
    }

    public void setFlurryApplicationKey(String flurryApplicationKey) {
        this.flurryApplicationKey = flurryApplicationKey;
    }

    public void setGoogleAnalyticsID(String googleAnalyticsID) {
        this.googleAnalyticsID = googleAnalyticsID;
    }

    public void setMixPanelProjectToken(String mixPanelProjectToken) {
        this.mixPanelProjectToken = mixPanelProjectToken;
    }

    public void setBackButtonDisabled(boolean backButtonDisabled) {
        this.backButtonDisabled = backButtonDisabled;
    }

    public void setCloseOnSuccessFlag(boolean closeOnSuccessFlag) {
        this.closeOnSuccessFlag = closeOnSuccessFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setEmployment(String employment) {
        this.employment = employment;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTwitterHandle(String twitterHandle) {
        this.twitterHandle = twitterHandle;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setMaturityRating(String maturityRating) {
        this.maturityRating = maturityRating;
    }

    public void setIntegrationType(PokktIntegrationType integrationType) {
        this.integrationType = integrationType;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public boolean isIncentivised() {
        return incentivised;
    }

    public void setIncentivised(boolean incentivised) {
        this.incentivised = incentivised;
    }

    public void setOfferWallAssetValue(String offerWallAssetValue) {
        this.offerWallAssetValue = offerWallAssetValue;
    }
}
