/*
 * Returns a new ThirdPlatform on each call; this is the one place where the concrete platform
 * class is chosen.
 */
package com.google.thirdPlatform;

import com.google.platform.IThirdPlatform;

/**
 * Makes the platform of this build.
 */
public class ThirdPlatformFactory {
    public static IThirdPlatform create() {
        return new ThirdPlatform();
    }
}
