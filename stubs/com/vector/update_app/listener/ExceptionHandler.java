/*
 * Stand-in for the update library's exception hook (outside code).
 */
package com.vector.update_app.listener;

public interface ExceptionHandler {

    void onException(Exception e);
}
