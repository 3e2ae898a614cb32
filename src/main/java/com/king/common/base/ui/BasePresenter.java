/*
 * Contract every presenter keeps: start begins its work, and LoadPresenter's start loads its data.
 */
package com.king.common.base.ui;

public interface BasePresenter {
    void start();
}
