/*
 * Checks RoundCornerBackgroundSpan's measuring, drawing and touch handling with a text paint of
 * size 20. The span helper builds a span with radius 8 and padding 4 whose click callback records
 * the index and rectangle it receives. The width tests trace getSize's result. The drawing test
 * overrides Canvas.drawText to capture the shortened text and its x. The touch test lays out a
 * TextView that uses the span's movement method and sends a press and a release over the span.
 */
package com.jalririo.yingyudiandu.arithmetic.span;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RoundCornerBackgroundSpanTest {
    private final Paint paint = new Paint();
    /**
     * Receives the callback's index and then its rectangle, in that order.
     */
    private final List<Object> clicks = new ArrayList<>();

    {
        paint.setTextSize(20);
    }

    private RoundCornerBackgroundSpan span(int index, int size) {
        // As the tests use them, the arguments are the background colour, the text colour, radius
        // 8, padding 4, the index handed back on click, and a fixed size. With a size of 0, the
        // width is measured from the text.
        return new RoundCornerBackgroundSpan(Color.RED, Color.WHITE, 8f, 4f, index, size, (i, rect) -> {
            clicks.add(i);
            clicks.add(rect);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void theMeasuredWidthIsTheTextPlusRadiusAndPaddingOnBothSides() {
        // With size 0, the width is the text plus 2×8 for the radius and 2×4 for the padding, 24
        // pixels of margin in all, truncated to an int.
        assertEquals((int) (paint.measureText("口算") + 2 * 8 + 2 * 4), span(0, 0).getSize(paint, "口算", 0, 2, null));
    }

    @Test
    public void aFixedSizeShortensAndCentresTheText() {
        // This size fits only 一二 plus the 24 pixels of margin, so the four characters must be cut
        // to two.
        int size = (int) (paint.measureText("一二") + 2 * 8 + 2 * 4);
        RoundCornerBackgroundSpan span = span(0, size);
        // getSize runs before draw, as it would in a layout pass.
        span.getSize(paint, "一二三四", 0, 4, null);
        List<Object> drawn = new ArrayList<>();
        // drawText is overridden to record the drawn substring and its x instead of painting.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                drawn.add(text.substring(start, end));
                drawn.add(x);
            }
        };
        span.draw(canvas, "一二三四", 0, 4, 10f, 0, 30, 40, paint);
        assertEquals("一二", drawn.get(0));
        // room is the inner width, size − 24. The text is centred in it and shifted by x (10) plus
        // 12, one radius and one padding. For example, if 一二 measures 40, size is 64 and room is
        // 40, so the text is drawn at 10 + 0 + 12 = 22.
        float room = size - 24, text = (int) paint.measureText("一二");
        assertEquals(10f + (room - text) / 2 + 12, (float) drawn.get(1), 0.01f);
    }

    @Test
    public void aTouchOnTheSpanReachesItsClickWithItsIndex() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        SpannableString text = new SpannableString("12+34=");
        text.setSpan(span(7, 0), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        // The span's movement method routes touches on the text to the span's click callback.
        view.setMovementMethod(RoundCornerBackgroundSpan.Instance.getMethod());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 100);
        Layout layout = view.getLayout();
        // x falls inside the first two characters and y is one pixel above the first baseline, so
        // the touch lands on the span.
        float x = layout.getPrimaryHorizontal(1), y = layout.getLineBaseline(0) - 1;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The callback receives the index given at construction (7), not a character offset,
        // together with a RectF.
        assertEquals(7, clicks.get(0));
        assertEquals(RectF.class, clicks.get(1).getClass());
    }
}
