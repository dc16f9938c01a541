/*
 * Receives the result string of a finished payment attempt.
 */
package com.weldano.android.shellbaysupplier.pay.contoller;

public interface PayListener {
    void payComplete(String result);
}
