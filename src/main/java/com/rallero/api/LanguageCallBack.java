/*
 * Callback with a single method signalling that setting a language succeeded.
 */
package com.rallero.api;

public interface LanguageCallBack {
    void setLangugeSuccess();
}
