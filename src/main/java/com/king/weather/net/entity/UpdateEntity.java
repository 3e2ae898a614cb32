/*
 * Holds an update reply's download address, read through getDownurl.
 */
package com.king.weather.net.entity;

import com.king.common.proguard.UnProguard;

public class UpdateEntity implements UnProguard {
    String downurl;

    public String getDownurl() {
        return downurl;
    }
}
