/*
 * Lazily created singleton that only holds an Application reference, and getApp returns null until
 * setApp runs. Double-checked locking on the volatile instance field keeps concurrent first calls
 * from building two instances.
 */
package com.weldeno.local;

import android.app.Application;

public class MuuApplication {
    private static volatile MuuApplication instance;

    private Application app;

    private MuuApplication() {

    }

    public static MuuApplication getInstance() {
        if (instance == null) {
            synchronized (MuuApplication.class) {
                if (instance == null) {
                    instance = new MuuApplication();
                }
            }
        }
        return instance;
    }

    public Application getApp() {
        return app;
    }

    public void setApp(Application app) {
        this.app = app;
    }

}
