/*
 * Callback pair signalled when an image load starts and when it finishes.
 */
package com.valriria.ethnioquiz.domain.listeners;

public interface LoadImageListener {
    void imageLoading();
    void imageLoaded();
}
