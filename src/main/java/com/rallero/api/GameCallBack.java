/*
 * Callback reporting a game operation's success, or its failure with a message.
 */
package com.rallero.api;

public interface GameCallBack {
    void success();
    void failed(String msg);
}
