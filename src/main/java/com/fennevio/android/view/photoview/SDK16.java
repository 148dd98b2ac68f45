/*
 * Calls View.postOnAnimation, an API level 16 method, to queue a runnable for the next animation
 * frame.
 */
package com.fennevio.android.view.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
