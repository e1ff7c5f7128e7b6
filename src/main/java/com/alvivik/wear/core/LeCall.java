/*
 * Handle used to cancel one piece of work started by a send.
 */
package com.alvivik.wear.core;

public interface LeCall {
    public void cancel();
}
