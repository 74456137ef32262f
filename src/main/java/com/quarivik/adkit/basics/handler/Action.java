/*
 * No-argument task that Run executes on a background pool or on the main thread.
 */
package com.quarivik.adkit.basics.handler;

public interface Action {
    void call();
}
