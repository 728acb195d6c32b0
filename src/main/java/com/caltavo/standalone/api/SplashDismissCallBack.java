package com.caltavo.standalone.api;

/**
 * Called once the launch splash is gone (or at once when no splash is shown).
 */
public interface SplashDismissCallBack {
    /**
     * Game code may open its own dialogs here, as GameActivity does.
     */
    void onDismiss();
}
