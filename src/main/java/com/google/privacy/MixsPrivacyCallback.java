/*
 * Receives whether the user accepted or declined the privacy prompt.
 */
package com.google.privacy;

/**
 * The user's answer to the privacy prompt.
 */
public interface MixsPrivacyCallback {
    void agree();

    void cancel();
}
