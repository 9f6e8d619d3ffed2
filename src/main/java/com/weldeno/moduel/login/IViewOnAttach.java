/*
 * Contract for objects that can report whether their view is currently attached.
 */
package com.weldeno.moduel.login;

public interface IViewOnAttach {
    boolean isAttached();
}
