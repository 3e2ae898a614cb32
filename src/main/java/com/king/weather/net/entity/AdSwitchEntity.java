/*
 * Holds the backend's ad-switch reply as a single integer flag.
 */
package com.king.weather.net.entity;

import com.king.common.proguard.UnProguard;

/**
 * show is 1 when ads are on.
 */
public class AdSwitchEntity implements UnProguard {
    public int show;
}
