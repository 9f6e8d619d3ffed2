/*
 * Four language constants whose ordinals follow declaration order, from English at 0 to Thai at 3.
 */
package com.weldeno.local;

public enum LanguageType {
    English,Vietnamese,Indonesian,Thai;
}
