/*
 * Fans Android activity lifecycle callbacks out to registered listeners. getInstance returns one
 * shared instance, which keeps an ordered list of IActivityLifeCircle objects. The hosting code
 * calls the matching method here from each activity callback, and every method passes its
 * arguments unchanged to each listener in the order they were added. A listener only receives
 * callbacks that arrive after AddLifeCircle registers it; earlier ones are not replayed.
 */
package com.google.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifeCirleMgr {

    /**
     * Created on the first getInstance call and never cleared or replaced by this class.
     */
    private static ActivityLifeCirleMgr _instance  = null;

    private ActivityLifeCirleMgr()
    {

    }

    public static ActivityLifeCirleMgr getInstance()
    {
        if(_instance == null )
        {
            _instance = new ActivityLifeCirleMgr();
        }
        return _instance;
    }

    /**
     * Listeners in registration order; nothing here removes them.
     */
    private List<IActivityLifeCircle>  mLifeCircleList = new ArrayList<>();

    public void AddLifeCircle(IActivityLifeCircle circle)
    {
        // A null listener is dropped silently. Duplicates are not filtered, so a listener added
        // twice receives every callback twice.
        if (circle != null) {
           mLifeCircleList.add(circle);
        }

    }

    public void onStart(){
        // size() is read again on each pass, so a listener added during dispatch is also called in
        // that same pass. An exception thrown by one listener ends the loop, and the listeners
        // after it are skipped.
        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).onStart();
        }
    }

    public void onStop(){
        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).onStop();
        }
    }
    public void onDestroy(){
        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).onDestroy();
        }
    }
    public void onResume(){
        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).onResume();
        }
    }
    public void onPause(){
        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).onPause();
        }
    }
    public void onConfigurationChanged(Configuration newConfig){

        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).onConfigurationChanged(newConfig);
        }

    }
    public void attachBaseContext(Context newBaseContext) {
        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).attachBaseContext(newBaseContext);
        }
    }
    /**
     * Every listener gets the same Bundle, so values one listener writes are visible to the
     * listeners called after it.
     */
    public void onSaveInstanceState(Bundle outState)
    {
        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).onSaveInstanceState(outState);
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }
    public void onNewIntent(Intent intent)
    {
        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).onNewIntent(intent);
        }
    }
    public void onRestart()
    {
        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).onRestart();
        }
    }
    /**
     * The same permissions and grantResults arrays go to each listener, so a change one listener
     * makes to them is seen by the next.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        for(int i = 0;i<mLifeCircleList.size();i++){
            mLifeCircleList.get(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
