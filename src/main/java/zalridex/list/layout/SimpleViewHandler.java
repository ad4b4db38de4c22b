/*
 * Inflates a fixed layout as a header or footer and keeps a ViewHelper on it, so the view can
 * later be removed from its parent; the pull callbacks do nothing, so the view only changes height
 * as its owner sets it.
 */
package zalridex.list.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalridex.base.helper.ViewHelper;

/**
 * Static view inflated from a layout; it ignores the drag and animation callbacks.
 */
public class SimpleViewHandler implements ViewHandler {

    private final int mLayoutId;
    private ViewHelper mViewHelper;

    public SimpleViewHandler(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public View getView(Context context, ViewGroup parent) {
        // The parent supplies layout params but the view is not attached here; getView must run
        // before detach, which uses the helper made here.
        View view = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        mViewHelper = new ViewHelper(view);
        return view;
    }

    @Override
    public void detach() {
        mViewHelper.detachFromParent();
    }

    @Override
    public void onStartDrag() {
    }

    @Override
    public void onReachLimit(boolean up) {
    }

    @Override
    public void startAnimation() {
    }

    @Override
    public void stopAnimation() {
    }
}
