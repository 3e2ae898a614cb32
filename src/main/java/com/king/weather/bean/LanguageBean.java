package com.king.weather.bean;

import com.king.common.proguard.UnProguard;

/**
 * Posted when the app's language has changed.
 */
public class LanguageBean implements UnProguard {
}
