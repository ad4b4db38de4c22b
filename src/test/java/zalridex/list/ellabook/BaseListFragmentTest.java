/*
 * Runs a fragment in an activity under Robolectric and drives its list with touch events, checking
 * the header and footer heights, the header's text, the rows and the pages asked for. Pages
 * records each page and, while answers is true, answers at once with two rows named after it.
 */
package zalridex.list.ellabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    public static class Pages extends BaseListFragment<String> {
        final List<Integer> asked = new ArrayList<>();
        boolean answers = true;

        @Override
        protected void onLoad(int page) {
            asked.add(page);
            if (answers)
                onLoaded(Arrays.asList(page + "a", page + "b"));
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Pages pages = new Pages();
    private ViewGroup layout;

    @Before
    public void show() {
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, pages).commitNow();
        layout = (ViewGroup) pages.getView();
    }

    /** Lays out what changed, as a frame would, then sends the event to the list. */
    private void touch(int action, float y) {
        // Idling the main looper runs pending layout, so heights and the list's scroll state are
        // current before the event.
        shadowOf(Looper.getMainLooper()).idle();
        layout.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
    }

    private void pull(float from, float to) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    /** Heights of the header and the footer, the header's text, then the rows. */
    private String shown() {
        ListView list = (ListView) layout.getChildAt(1);
        StringBuilder shown = new StringBuilder(layout.getChildAt(0).getLayoutParams().height + " "
                + layout.getChildAt(2).getLayoutParams().height + " " + ((TextView) layout.findViewById(R.id.text)).getText());
        for (int i = 0; i < list.getCount(); i++)
            shown.append(' ').append(list.getItemAtPosition(i));
        return shown.toString();
    }

    @Test
    public void showsFirstPageAndLoadsOnPullsReleasedPastTheViewOnly() {
        // The load made when the view was created has already answered page 0.
        assertEquals("0 0 下拉加载 0a 0b", shown());
        touch(MotionEvent.ACTION_DOWN, 0);
        // The list is at its top, so the move opens the header to 300, past its natural height.
        touch(MotionEvent.ACTION_MOVE, 300);
        assertEquals("300 0 松开试试 0a 0b", shown());
        touch(MotionEvent.ACTION_MOVE, 10);
        assertEquals("10 0 下拉加载 0a 0b", shown());
        // Released under the limit, so nothing loads.
        touch(MotionEvent.ACTION_UP, 10);
        // The header refresh asks for 0; the upward pulls ask for 1 then 2; after the next refresh
        // the count restarts, so the footer asks for 1 again.
        pull(0, 300);
        pull(300, 0);
        pull(300, 0);
        pull(0, 300);
        pull(300, 0);
        assertEquals(Arrays.asList(0, 0, 1, 2, 0, 1), pages.asked);
        assertEquals("0 0 松开试试 0a 0b 1a 1b", shown());

        activity.getFragmentManager().beginTransaction().remove(pages).commitNow();
        // Header and footer have been detached, leaving only the list.
        assertEquals(1, layout.getChildCount());
    }

    @Test
    public void noPullStartsWhileALoadRuns() {
        pages.answers = false;
        // Left unanswered, so the following pull is ignored and the header stays at its natural
        // height, 64.
        pull(0, 300);
        pull(300, 0);
        assertEquals(Arrays.asList(0, 0), pages.asked);
        assertEquals("64 0 松开试试 0a 0b", shown());

        pages.onLoaded(Arrays.asList("x"));
        // The late answer to page 0 replaces the rows and collapses the header.
        assertEquals("0 0 松开试试 x", shown());
    }
}
