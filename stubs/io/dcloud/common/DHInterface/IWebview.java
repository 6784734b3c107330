/*
 * Stand-in for the DCloud shell's webview (the host program, not rebuilt): the activity it is
 * shown in, and the script channel that carries replies back to the page.
 */
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IWebview {

    Activity getActivity();

    /** Runs a script in the page; the shell's replies to native calls arrive this way. */
    void evalJS(String script);
}
