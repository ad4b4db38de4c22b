/*
 * Header or footer driven by ListFragment: getView at creation, onStartDrag per pull, onReachLimit
 * per crossing, animation around a load, detach at teardown.
 */
package zalridex.list.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list's header or footer, driven by ListFragment.
 */
public interface ViewHandler {

    View getView(Context context, ViewGroup parent);

    void detach();

    void onStartDrag();

    /** @param up true back under the view's full height, false past it */
    void onReachLimit(boolean up);

    void startAnimation();

    void stopAnimation();
}
