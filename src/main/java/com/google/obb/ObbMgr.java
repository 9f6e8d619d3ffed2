/*
 * Manages downloading the app's main expansion (OBB) file through the Play downloader library, as
 * a single lazily created instance that registers itself for activity lifecycle callbacks.
 * OnCreate must run first, because every method that touches the context relies on it.
 * StartDownLoadObb starts the download service and connects a client stub. The library then calls
 * back into onServiceConnected, onDownloadStateChanged and onDownloadProgress. These callbacks
 * cache the remote service, the state and the progress, which callers poll with GetState and
 * GetProgress and drive with ContinueDownLoadObb and PauseDownload.
 */
package com.google.obb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.platform.ActivityLifeCirleMgr;
import com.google.platform.IActivityLifeCircle;

public class ObbMgr implements IDownloaderClient,IActivityLifeCircle{


    /**
     * Created on the first Instance() call and reused after that.
     */
    private static ObbMgr s_instance = null;
    private Context mContext = null;
    private ObbMgr()
    {
        // Registering here means the lifecycle manager forwards resume, pause and stop events,
        // which connect and disconnect the stub.
        ActivityLifeCirleMgr.getInstance().AddLifeCircle(this);
    }

    public static ObbMgr Instance()
    {
        if(s_instance == null)
        {
            s_instance = new ObbMgr();
        }
        return s_instance;
    }

    @Override
    public void attachBaseContext(Context base) {

    }

    public void OnCreate(Context context)
    {
        // Stores the application context, so the stored context does not depend on any single
        // activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    public String GetMainObbFileName(int versionCode)
    {
        // For example, version 12 in package com.example.game gives
        // "main.12.com.example.game.obb".
        return  "main." + versionCode + "." + mContext.getPackageName() + ".obb";
    }

    public String GetMainObbFilePath(int versionCode)
    {
        String newMainObbFileName = GetMainObbFileName(versionCode);
        // Helpers turns the bare name into the full path where the downloader library saves
        // expansion files.
        String strPath = Helpers.generateSaveFileName(mContext,newMainObbFileName);
        return strPath;
    }

    public int StartDownLoadObb()
    {
        PendingIntent pendingIntent;

        pendingIntent = GetLuanchIntent();
        try {
            // The library compares the installed expansion files with what is expected and starts
            // ObbDownloaderService only when a download is needed.
            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(mContext, pendingIntent,
                    ObbDownloaderService.class);
             // The stub is created and connected only when work is pending, so it stays null if
             // the files are already complete.
             if(startResult !=  DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
             {
                 InitDownload();
                 if(mDownloaderClientStub != null) {
                     mDownloaderClientStub.connect(mContext);
                 }
             }
             // Returns the library's start code, or -1 if the package lookup fails.
             return startResult;
            }
         catch (PackageManager.NameNotFoundException e)
        {
            Log.e("Unity", "startDownloadServiceIfRequired failed: " + e.toString());
            return - 1;
        }
    }

    public void ContinueDownLoadObb(boolean isCellular)
    {
        RequestContinueDownLoadObb(isCellular);
    }

    public void PauseDownload()
    {
        Log.e("Unity"," 暂停下载 PauseDownload ");
        // The remote service is set only after onServiceConnected, so calls made before then are
        // silently ignored.
        if(mRemoteService!=null)
        {
            mRemoteService.requestPauseDownload();
        }

    }

    public int GetState()
    {
        // Stays 0 until the first state callback arrives.
        return mState;
    }

    public boolean IsHaveProgress()
    {
        // Progress is null until the service reports progress for the first time.
        return  mProgress!=null;
    }

    public DownloadProgressInfo GetProgress()
    {
        return mProgress;
    }

    public String GetStateString(int state)
    {
        // Maps a downloader state code to a string resource that can be shown to the user.
        int stringResourceID = Helpers.getDownloaderStringResourceIDFromState(state);
        return  mContext.getString(stringResourceID);

    }
    @Override
    public void onDownloadStateChanged(int newState)
    {
         SetState(newState);
    }

    @Override
    public void onServiceConnected(Messenger m) {
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        // Gives the service this client's messenger so it can send state and progress updates
        // back; the stub already exists because connecting it is what leads to this callback.
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }
    private int mState = 0;
    private IDownloaderService mRemoteService = null;
    private IStub mDownloaderClientStub = null;

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
            mProgress = progress;
    }
    DownloadProgressInfo mProgress;
    private void InitDownload()
    {
        // The stub routes service messages to this object's IDownloaderClient callbacks.
        mDownloaderClientStub =  DownloaderClientMarshaller.CreateStub(this, ObbDownloaderService.class);

    }
    private void SetState(int newState) {
        mState = newState;

    }
    private void RequestContinueDownLoadObb(boolean isCellular) {
        if (null != mRemoteService) {
            if(isCellular){
                // Allows downloading over cellular; passing 0 clears that permission again.
                mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
            } else {
                mRemoteService.setDownloadFlags(0);
            }
            mRemoteService.requestContinueDownload();
            Log.e("Unity","continue download status");
        }
    }

    private PendingIntent GetLuanchIntent()
    {
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());

        double rand = Math.random()*10000;
        // Math.random()*10000 lies in [0, 10000), so the request code is between 1 and 10000.
        int notifyId = (int)rand + 1;

        // Each call uses a different request code, so it usually gets its own PendingIntent, which
        // opens the app's launch activity.
        return PendingIntent.getActivity(mContext, notifyId,
                launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // The no-argument Handler is bound to the current thread's looper, so this must run on a
        // looper thread.
        Handler handler = new Handler();
        final Runnable r = new Runnable()
        {
            public void run()
            {
                if(mDownloaderClientStub != null) {
                    mDownloaderClientStub.connect(mContext);
                }
            }
        };

        // reconnect to the downloader service after a short delay
        handler.postDelayed(r, 2000);
    }

    @Override
    public void onPause() {
        // Disconnecting while the activity is in the background stops service messages; onResume
        // reconnects.
        if(mDownloaderClientStub != null){
            mDownloaderClientStub.disconnect(mContext);
        }
    }

    @Override
    public void onStop() {
        if(mDownloaderClientStub != null){
            mDownloaderClientStub.disconnect(mContext);
        }
    }

    @Override
    public void onDestroy() {

    }
}
