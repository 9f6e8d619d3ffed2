package com.weldeno.service;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * The SDK's push service; AdjustMgr extends it to hand new push tokens to Adjust (onNewToken).
 */
public class MuuFirebaseMessagingService extends FirebaseMessagingService {
}
