package com.gardatix.happybirthdaycakeframes;

/**
 * App-open ad state shared through Global. Screens that must not be covered by an app-open ad
 * set or clear the pause flag.
 */
public class AppOpenManager {
    public boolean pauseAppOpenAd;
}
