/*
 * Wraps one view and reaches the views inside it by id, to show or hide them and set their text or
 * images, or removes the wrapped view from its parent.
 */
package zalridex.base.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds and sets the child views of one view by id.
 */
public class ViewHelper {

    private final View mView;

    public ViewHelper(View view) {
        mView = view;
    }

    /**
     * T is inferred from the caller and not checked here, so a wrong type fails where the result
     * is used.
     */
    public <T extends View> T getView(int id) {
        return mView.findViewById(id);
    }

    /**
     * Hidden views are GONE, so they take no layout space.
     */
    public void setVisibility(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
    }

    public void setImage(int id, int drawableId) {
        this.<ImageView>getView(id).setImageResource(drawableId);
    }

    public void detachFromParent() {
        // Does nothing when there is no ViewGroup parent, so a second call is harmless.
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
