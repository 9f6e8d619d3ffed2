package com.google.obb;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the game's main expansion (OBB) file; started by ObbMgr.StartDownLoadObb.
 */
public class ObbDownloaderService extends DownloaderService {
}
