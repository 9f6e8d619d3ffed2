/*
 * Lists the activity callbacks a listener receives, one method per Activity callback with the same
 * arguments. A manager can therefore relay each event unchanged to every registered listener;
 * IThirdPlatform builds on it.
 */
package com.google.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity callbacks that ActivityLifeCirleMgr hands to each registered listener.
 */
public interface IActivityLifeCircle {
    void attachBaseContext(Context base);

    void onStart();

    void onStop();

    void onDestroy();

    void onResume();

    void onPause();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
