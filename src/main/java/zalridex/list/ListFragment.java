/*
 * Shows a list between a header and a footer that both start collapsed; dragging past the list's
 * top or bottom opens one of them to the drag distance. Releasing it taller than its natural
 * height holds it at that height, starts its animation and asks the subclass for a page through
 * onLoad. onLoaded adds the rows and collapses it. A header pull asks for page 0 and replaces the
 * rows, a footer pull asks for the next page, and gestures are ignored until the load is answered.
 */
package zalridex.list;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import zalridex.list.layout.ViewHandler;

/**
 * List whose header, pulled down at its top, refreshes and whose footer, pulled up at its bottom,
 * loads the next page, when released past the view's full height.
 */
public abstract class ListFragment<T> extends Fragment implements View.OnTouchListener {

    private ArrayAdapter<T> mAdapter;
    private ListView mListView;
    private ViewHandler mHeader;
    private ViewHandler mFooter;
    private View mHeaderView;
    private View mFooterView;
    // The header or footer being pulled or loading, null when neither is.
    private ViewHandler mPull;
    private View mPullView;
    /**
     * Natural height of the pulled view, measured in startPull; a release above it loads.
     */
    private int mLimit;
    private boolean mPastLimit;
    /**
     * Y the drag distance is measured from; it follows the finger while the list itself scrolls.
     */
    private float mDownY;
    private int mPage;
    /**
     * Page the running load asked for, -1 when none runs; only a negative value lets moves and
     * releases through.
     */
    private int mLoadingPage = -1;

    protected abstract ViewHandler provideHeader();

    protected abstract ViewHandler provideFooter();

    /** @param page 0 on a refresh, one more than the last loaded page on a load-more */
    protected abstract void onLoad(int page);

    /** Answers onLoad, at once or later. */
    public void onLoaded(List<T> items) {
        // Must follow a load, since it uses the page and the pull that load set; page 0 clears
        // first, so a refresh replaces the rows instead of adding to them.
        if (mLoadingPage == 0)
            mAdapter.clear();
        mAdapter.addAll(items);
        mPage = mLoadingPage;
        mLoadingPage = -1;
        mPull.stopAnimation();
        closePull();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        mHeader = provideHeader();
        mFooter = provideFooter();
        mHeaderView = mHeader.getView(inflater.getContext(), layout);
        mFooterView = mFooter.getView(inflater.getContext(), layout);
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        mListView = new ListView(inflater.getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(this);
        layout.addView(mHeaderView);
        // Height 0 with weight 1 lets the list take whatever height the header and footer leave.
        layout.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(mFooterView);
        setHeight(mHeaderView, 0);
        setHeight(mFooterView, 0);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is asked for without a gesture, with the header held open until it is
        // answered.
        startPull(mHeader, mHeaderView);
        load();
    }

    @Override
    public void onDestroyView() {
        mHeader.detach();
        mFooter.detach();
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // Left unconsumed so the list still gets the gesture and can scroll.
                return false;
            case MotionEvent.ACTION_MOVE:
                return mLoadingPage < 0 && drag(event.getY());
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLoadingPage >= 0 || mPull == null)
                    return false;
                if (mPastLimit) {
                    load();
                } else {
                    closePull();
                }
                return true;
        }
        return false;
    }

    private boolean drag(float y) {
        float dy = y - mDownY;
        if (mPull == null) {
            if (dy > 0 && !mListView.canScrollList(-1)) {
                startPull(mHeader, mHeaderView);
            } else if (dy < 0 && !mListView.canScrollList(1)) {
                startPull(mFooter, mFooterView);
            } else {
                // The list scrolls; a pull that follows starts from here.
                mDownY = y;
                return false;
            }
        }
        // The header grows with downward moves and the footer with upward ones; moving back past
        // the start clamps at 0, e.g. down at 0, then 10 gives 10, then -20 gives 0, and the pull
        // stays open.
        int height = (int) Math.max(0, mPull == mHeader ? dy : -dy);
        setHeight(mPullView, height);
        // Fires only on a crossing: with a limit of 64, moving to 300 reports false, then back to
        // 10 reports true.
        if (height > mLimit != mPastLimit) {
            mPastLimit = !mPastLimit;
            mPull.onReachLimit(!mPastLimit);
        }
        return true;
    }

    private void startPull(ViewHandler pull, View view) {
        mPull = pull;
        mPullView = view;
        // Unspecified specs give the content height, whatever the 0 height its layout params hold.
        view.measure(0, 0);
        mLimit = view.getMeasuredHeight();
        mPastLimit = false;
        pull.onStartDrag();
    }

    private void closePull() {
        setHeight(mPullView, 0);
        mPull = null;
    }

    private void load() {
        setHeight(mPullView, mLimit);
        mLoadingPage = mPull == mHeader ? 0 : mPage + 1;
        mPull.startAnimation();
        // Called last because a subclass may answer at once, and onLoaded needs the page and the
        // animation set first.
        onLoad(mLoadingPage);
    }

    private static void setHeight(View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }
}
