/*
 * Keeps a static reference to the application object, set in the constructor and read through
 * getInstance.
 */
package com.zennolor.controlpj;

import android.app.Application;

public class MyApplication extends Application {
    private static MyApplication instance;

    public MyApplication(){
        super();
        instance = this;
    }

    public synchronized static MyApplication getInstance(){
        return instance;
    }
}
