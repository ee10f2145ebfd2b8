/*
 * Callback that a CountDownView makes once its countdown reaches zero.
 */
package com.bellevan.app.util.mytimer;

public interface CountDownListener {
    void onFinishCountDown();
}
