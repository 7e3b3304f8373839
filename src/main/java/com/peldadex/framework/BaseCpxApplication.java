package com.peldadex.framework;

import android.app.Application;
import android.content.Context;

/**
 * Base application of the framework: keeps the running instance so framework utilities reach the
 * application context statically.
 */
public class BaseCpxApplication extends Application {

    private static BaseCpxApplication sInstance;

    public BaseCpxApplication() {
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getAppContext() {
        return sInstance;
    }
}
