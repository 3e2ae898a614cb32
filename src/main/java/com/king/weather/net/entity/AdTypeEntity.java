/*
 * Holds the backend's ad-type reply for one ad position in pid.
 */
package com.king.weather.net.entity;

import com.king.common.proguard.UnProguard;

/**
 * The ad network for a position: "csj" or "gdt".
 */
public class AdTypeEntity implements UnProguard {
    public String pid;
}
