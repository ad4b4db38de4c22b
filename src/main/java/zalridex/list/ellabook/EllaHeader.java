/*
 * Pull-to-refresh header that inflates refresh_ella_head and switches its image, prompt text and
 * progress view as the list calls the drag callbacks. getView must run before any other callback,
 * since it creates the ViewHelper all of them use. Dragging shows the prompt, reaching the limit
 * swaps image and prompt, and startAnimation and stopAnimation toggle between the progress state
 * and the idle image.
 */
package zalridex.list.ellabook;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zalridex.base.helper.ViewHelper;
import zalridex.list.layout.ViewHandler;

public class EllaHeader implements ViewHandler {

    private ViewHelper mViewHelper;
    private boolean dark = false;

    @Override
    public View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_ella_head, parent, false);
        mViewHelper = new ViewHelper(view);
        return view;
    }

    @Override
    public void detach() {
        mViewHelper.detachFromParent();
    }

    @Override
    public void onStartDrag() {
        mViewHelper.setVisibility(R.id.text, true);
        mViewHelper.setText(R.id.text, "下拉加载");
        mViewHelper.setVisibility(R.id.progress, false);
    }

    @Override
    public void onReachLimit(boolean up) {
        // up selects the pull_start image with the drag prompt, otherwise pull_end with the
        // release prompt.
        mViewHelper.setImage(R.id.image, up ? R.drawable.pull_start : R.drawable.pull_end);
        mViewHelper.setText(R.id.text, up ? "下拉加载" : "松开试试");
    }

    @Override
    public void startAnimation() {
        mViewHelper.setVisibility(R.id.text, false);
        mViewHelper.setVisibility(R.id.progress, true);
        // The image is swapped to pull before the check, so only that drawable is started, and
        // only when it is an AnimationDrawable.
        mViewHelper.setImage(R.id.image, R.drawable.pull);

        ImageView imageView = mViewHelper.getView(R.id.image);
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        }
    }

    @Override
    public void stopAnimation() {
        ImageView imageView = mViewHelper.getView(R.id.image);
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.stop();
        }
        // The frame animation is stopped before the image is replaced with pull_start, restoring
        // the idle look.
        mViewHelper.setImage(R.id.image, R.drawable.pull_start);
        mViewHelper.setVisibility(R.id.text, true);
        mViewHelper.setVisibility(R.id.progress, false);
    }

}
