package com.hm.live.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hm.live.ui.widgets.board.FPoint;
import com.hm.live.ui.widgets.board.Stroke;
import com.hm.live.ui.widgets.board.StrokeUtils;
import com.hm.live.ui.widgets.board.TouchBoradRecord;
import com.hm.live.ui.widgets.dragsort.DragSortListView;
import com.hm.live.ui.widgets.seekbar.VerticalSeekBar;
import com.hm.live.ui.widgets.timeselection.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.timewheel.NumericWheelAdapter;
import drag.DragFloatViewManager;
import app.timewheel.OnWheelChangedListener;

@RunWith(RobolectricTestRunner.class)
public class WidgetTouchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void verticalSeekBarTakesProgressFromTouchHeightAsUserChange() {
        VerticalSeekBar bar = new VerticalSeekBar(context);
        bar.setPadding(0, 0, 0, 0);
        bar.setMax(100);
        final List<String> events = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                events.add(progress + ":" + fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                events.add("start");
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                events.add("stop");
            }
        });
        layout(bar, 40, 200);
        touch(bar, MotionEvent.ACTION_DOWN, 20, 150);
        touch(bar, MotionEvent.ACTION_UP, 20, 150);
        // 150 px from the top of 200 is a quarter of the way up.
        assertEquals(25, bar.getProgress());
        assertEquals("[start, 25:true, stop]", events.toString());
    }

    @Test
    public void wheelDragMovesCurrentItemAndReportsTheChange() {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(new NumericWheelAdapter(0, 9));
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + "->" + newValue);
            }
        });
        layout(wheel, 100, 250); // five rows of 50 px
        touch(wheel, MotionEvent.ACTION_DOWN, 50, 200);
        touch(wheel, MotionEvent.ACTION_MOVE, 50, 100);
        touch(wheel, MotionEvent.ACTION_UP, 50, 100);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[0->2]", changes.toString());

        // A drag past the first item stops there.
        touch(wheel, MotionEvent.ACTION_DOWN, 50, 0);
        touch(wheel, MotionEvent.ACTION_MOVE, 50, 240);
        touch(wheel, MotionEvent.ACTION_UP, 50, 240);
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void tabTapShowsItsPage() {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Tab" + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView v = new TextView(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(context);
        final List<Integer> selected = new ArrayList<>();
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        strip.setViewPager(pager);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Tab2", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0)).getText().toString());

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("[2]", selected.toString());
    }

    @Test
    public void dragSortListDropsARowWhereTheFingerIsLetGo() {
        DragSortListView list = new DragSortListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new String[]{"A", "B", "C"}));
        DragFloatViewManager manager = new DragFloatViewManager(list);
        list.setFloatViewManager(manager);
        list.setOnTouchListener(manager);
        final List<String> drops = new ArrayList<>();
        list.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                drops.add(from + "->" + to);
            }
        });
        layout(list, 200, 600);
        int rowHeight = list.getChildAt(0).getHeight();
        touch(list, MotionEvent.ACTION_DOWN, 10, rowHeight / 2f);
        touch(list, MotionEvent.ACTION_MOVE, 10, rowHeight * 2.5f);
        touch(list, MotionEvent.ACTION_UP, 10, rowHeight * 2.5f);
        assertEquals("[0->2]", drops.toString());
    }

    @Test
    public void emptyLayoutRetriesOnClickOnlyInAnErrorOrEmptyState() {
        EmptyLayout empty = new EmptyLayout(context);
        final int[] clicks = {0};
        empty.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        empty.performClick(); // loading
        empty.setErrorType(EmptyLayout.NETWORK_ERROR);
        empty.performClick();
        assertEquals(1, clicks[0]);
        empty.setErrorType(EmptyLayout.HIDE_LAYOUT);
        assertFalse(empty.isShowing());
        empty.setErrorType(EmptyLayout.NODATA);
        assertTrue(empty.isShowing());
    }

    @Test
    public void volumeLevelLightsItsShareOfSegments() {
        VolumeView meter = new HorizontalVolumeView(context);
        meter.setPer(0.5f);
        assertEquals(6, meter.getCurrent());
        meter.setPer(3f);
        assertEquals(12, meter.getCurrent());
        meter.reset();
        assertEquals(0, meter.getCurrent());
    }

    @Test
    public void cutViewStrokeBegunInTheMarginSplitsNothing() throws Exception {
        CustomModeCutView cut = new CustomModeCutView(context, null);
        cut.setLeftPer(10);
        layout(cut, 1000, 1000);
        touch(cut, MotionEvent.ACTION_DOWN, 50, 100);
        touch(cut, MotionEvent.ACTION_UP, 50, 900);
        assertEquals(1, cut.getResult().getBoxes().size());
    }

    /** A point that the touch thread adds while the strokes draw waits until the drawing ends. */
    @Test
    public void boardPointAddedWhileDrawingWaitsForTheDraw() {
        Stroke stroke = threePointLine();
        List<Stroke> strokes = new ArrayList<>();
        StrokeUtils.addStroke(strokes, stroke);
        List<Float> drawn = new ArrayList<>();
        StrokeUtils.drawAll(addingWhileDrawing(stroke, drawn), 800, 600, strokes);
        assertEquals(List.of(400f, 600f), drawn);

        TouchBoradRecord record = new TouchBoradRecord();
        record.setScreenWidth(800);
        stroke = threePointLine();
        record.addStroke(stroke);
        drawn.clear();
        record.drawStrokes(context, addingWhileDrawing(stroke, drawn));
        assertEquals(List.of(400f, 600f), drawn);
    }

    /** A board record passed through a Parcel still draws its strokes. */
    @Test
    public void boardRecordKeepsItsStrokesThroughAParcel() {
        TouchBoradRecord record = new TouchBoradRecord();
        record.setScreenWidth(800);
        record.addStroke(threePointLine());
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TouchBoradRecord again = TouchBoradRecord.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        List<Float> drawn = new ArrayList<>();
        again.drawStrokes(context, new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                drawn.add(stopX);
            }
        });
        assertEquals(List.of(400f, 600f), drawn);
    }

    private static Stroke threePointLine() {
        Stroke stroke = new Stroke();
        stroke.addPoint(new FPoint(0.25f, 0.5f));
        stroke.addPoint(new FPoint(0.5f, 0.5f));
        stroke.addPoint(new FPoint(0.75f, 0.5f));
        return stroke;
    }

    private static Canvas addingWhileDrawing(Stroke stroke, List<Float> drawn) {
        return new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                drawn.add(stopX);
                if (drawn.size() == 1) {
                    Thread adder = new Thread(() -> stroke.addPoint(new FPoint(1f, 0.5f)));
                    adder.start();
                    try {
                        adder.join(200);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
    }
}
