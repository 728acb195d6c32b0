/*
 * Holds one process-wide instance, created lazily, that the game fills before the SDK reads it.
 * PayCheckDialog and AppInstallChecker read the stored user, token and context. Only getInstance
 * is synchronized; the setters and getters are plain field access.
 */
package com.caltavo.standalone.base;

import android.content.Context;

/**
 * What the game gives the SDK (app and user) and what the launch answer brings (splash image and link).
 */
public class SdkConfig {
    private static SdkConfig instance;

    private Context context;
    private String appId;
    private String appKey;
    private String appSecret;
    private String userId;
    private String token;
    private String refreshToken;
    private String image;
    private String link;

    private SdkConfig() {
    }

    /**
     * Synchronized, so two threads asking first still get the same instance.
     */
    public synchronized static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }

        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the one passed; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    /**
     * Needs setContext first; otherwise context is null and this throws.
     */
    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
