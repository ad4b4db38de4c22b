/*
 * Checks DotProgressView's size and animated dots, and EllaHeader's image, text and visibility in
 * each pull state. The dots' animation is stepped by a hand-kept clock and drawn to a Canvas that
 * records every circle.
 */
package zalridex.list.ellabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EllaViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Radius 2 growing to 4, 3px margins, four dots, duration 100.
     */
    private final DotProgressView view = new DotProgressView(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.dot_radius, "2px").addAttribute(R.attr.dot_full_radius, "4px")
            .addAttribute(R.attr.dot_margin, "3px").addAttribute(R.attr.dot_amount, "4")
            .addAttribute(R.attr.dot_duration, "100").build());
    private long now;
    private final EllaHeader header = new EllaHeader();
    private final View headerView = header.getView(activity, null);
    private final ImageView image = headerView.findViewById(R.id.image);

    /** Steps the view's own animation by ms, then gives each dot drawn as x:colour and radius. */
    private String step(long ms) {
        now += ms;
        // Applying the transformation at the test's own clock is what moves the dots; no real time
        // passes.
        view.getAnimation().getTransformation(now, new Transformation());
        StringBuilder drawn = new StringBuilder();
        view.onDraw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Any colour but red is recorded as B.
                drawn.append(' ').append((int) cx).append(paint.getColor() == Color.RED ? ":R" : ":B").append((int) radius);
            }
        });
        return drawn.toString().trim();
    }

    @Test
    public void dotsTakeTheirSizeGrowAdvanceWrapAndRestartWhenShown() {
        activity.setContentView(view);
        view.setColor(Color.BLUE, Color.RED);
        view.measure(0, 0);
        // Four full diameters of 8 plus three margins of 3 give 41; the height is one full
        // diameter.
        assertEquals(4 * 2 * 4 + 3 * 3, view.getMeasuredWidth());
        assertEquals(8, view.getMeasuredHeight());
        DotProgressView plain = new DotProgressView(activity);
        plain.measure(0, 0);
        // Defaults: 3 dots of 4.5dp full radius with 5dp margins, rounded to 5px each at mdpi.
        assertEquals(3 * 2 * 5 + 2 * 5, plain.getMeasuredWidth());

        // step(0) starts the clock; 50 ms in, the first dot is red with a radius between 2 and 4.
        step(0);
        assertEquals("4:R3 11:B2 18:B2 25:B2", step(50));
        step(50);
        step(0);
        // After one cycle the red has moved to the second dot, while the first, now blue, is still
        // at radius 3.
        assertEquals("4:B3 11:R2 18:B2 25:B2", step(25));
        String dots = "";
        // Three more cycles move the red to the third and fourth dots, then wrap it to the first.
        for (int i = 0; i < 3; i++) {
            step(75);
            step(0);
            dots = step(25);
        }
        assertEquals("4:R2 11:B2 18:B2 25:B3", dots);

        step(100);
        // Becoming visible restarts the animation from the first dot; going GONE removes it.
        view.setVisibility(View.VISIBLE);
        step(0);
        assertEquals("4:R3 11:B2 18:B2 25:B2", step(50));
        view.setVisibility(View.GONE);
        assertNull(view.getAnimation());
    }

    /** The image's resource, the text, and the visibility of the text and of the dots. */
    private String headerShown() {
        TextView text = headerView.findViewById(R.id.text);
        return shadowOf(image.getDrawable()).getCreatedFromResId() + " "
                + text.getText() + " " + text.getVisibility() + " " + headerView.findViewById(R.id.progress).getVisibility();
    }

    @Test
    public void headerShowsEachStateOfAPull() {
        header.onStartDrag();
        // 0 and 8 are VISIBLE and GONE: during a drag the text shows and the progress view is
        // hidden.
        assertEquals(R.drawable.pull_start + " 下拉加载 0 8", headerShown());
        // false means past the limit, which swaps the image and the text.
        header.onReachLimit(false);
        assertEquals(R.drawable.pull_end + " 松开试试 0 8", headerShown());
        header.onReachLimit(true);
        assertEquals(R.drawable.pull_start + " 下拉加载 0 8", headerShown());
        // A load runs the pull animation and shows the progress view in place of the text;
        // stopping returns to the drag's start state.
        header.startAnimation();
        AnimationDrawable pull = (AnimationDrawable) image.getDrawable();
        assertTrue(pull.isRunning());
        assertEquals(R.drawable.pull + " 下拉加载 8 0", headerShown());
        header.stopAnimation();
        assertFalse(pull.isRunning());
        assertEquals(R.drawable.pull_start + " 下拉加载 0 8", headerShown());
    }
}
