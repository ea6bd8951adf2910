/*
 * Application subclass holding process-wide static values: a preferences key and two shared
 * selection counters.
 */
package com.minovel.register;

import android.app.Application;

public class MyApplication extends Application {

    public static final String LOCATION = "location";

    public static int selectItem = 0;
    public static int selectIndex = 0;


    @Override
    public void onCreate() {
        super.onCreate();

    }




}
