/*
 * Single callback that carries an int status value from a mode click.
 */
package com.weldeno.listener;

public interface OnUserModeClickListener {
    void UserModelClick(int status);
}
