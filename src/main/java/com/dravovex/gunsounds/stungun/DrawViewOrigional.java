/*
 * Draws animated lightning on the screen around a finger. While a finger is down, eight jagged
 * bolts run to the touch position: four from fixed screen corners and four from points that jump
 * along the screen edges. Four more bolts can crawl along the screen borders. The touch listener
 * records the position, starts a looping sound and a repeating vibration, and invalidates; a
 * self-reposting runnable also invalidates every 30 ms. Each onDraw rebuilds every bolt from
 * scratch with new random offsets, so the bolts flicker. The outer nodeCount field is shared by
 * all bolts and rewritten at the start of each bolt's refresh.
 */
package com.dravovex.gunsounds.stungun;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dravovex.gunsounds.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class DrawViewOrigional extends View {

    /**
     * LOG gates most debug logging, but several Log.e calls in updateSettings, updatePaints and
     * the bolt maths run regardless of it.
     */
    private boolean LOG = true;
    private String TAG = DrawViewOrigional.class.getSimpleName();

    private Activity context;
    /**
     * Two white core paints; draw picks one at random per bolt, so the core alternates between the
     * default hairline width of paint[0] and the 3 px width of paint[1].
     */
    private Paint[] paint = new Paint[2];
    private Paint redPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint glowPaint = new Paint();
    private Paint glowPaint1 = new Paint();
    public String color;
    public boolean bordersEffect;
    public boolean vibration;
    public boolean sound;
    public SoundPool soundPool;
    public int touchSound;
    /**
     * Mutated in place by the touch listener; the corner bolts hold this same object as their
     * second endpoint, so they follow the finger without being told.
     */
    private Point touchPoint = new Point();
    /**
     * Indices 0-3 are fixed screen corners shared with the border bolts; 4-7 are separate Point
     * objects that refreshCorners moves to random spots on the left, top, right and bottom edges.
     */
    private Point[] corners = new Point[8];
    private final int SCREEN_REFRESH_TIME = 30;
    private Vibrator vibrator;
    private int streamId;
    private boolean touching;
    /**
     * Shared by every Lightning: it sizes each bolt's node arrays when that bolt is created and is
     * the live node count while drawing, so refresh must reset it before a bolt computes its
     * nodes.
     */
    private int nodeCount = 40;
    private Lightning[] lightnings = new Lightning[corners.length];
    @SuppressWarnings("FieldCanBeLocal")
    private Lightning[] borderLightnings = new Lightning[4];
    /**
     * One jagged bolt between two endpoint references: refresh lays nodes on the straight segment
     * and shifts them sideways, and draw strokes them as a polyline.
     */
    private class Lightning {

        private final int INITIAL_NODE_COUNT = 20;

        private final int INITIAL_SHIFT_MAX_EDGES = 20;
        private final int INITIAL_SHIFT_MAX_CENTER = 300;

        private final int BORDER_SHIFT_MAX_EDGES = 20;
        private final int BORDER_SHIFT_MAX_CENTER = 100;

        private final int SHIFT_MIN = 0;
        private final double ANGLE = Math.PI / 4;
        private final double DIST_FROM_EDGES_COEF = 0;

        /**
         * Field initialisers run before the constructor body, so the first bolt created gets 40
         * slots while nodeCount is still 40, and later bolts get 20 once the constructor has set
         * it. refresh keeps nodeCount at 20 or below, so indexing stays in bounds.
         */
        Point[] nodes = new Point[nodeCount];
        Point[] shiftedNodes = new Point[nodeCount];
        Point[] lightningEdges = new Point[2];
        Path path = new Path();

        int shiftMaxCenter;
        int shiftMaxEdges;
        /**
         * Flips the sign of every offset. With the fixed corners, true bends the top and right
         * borders into the screen and false does the same for the bottom and left ones, which is
         * why initLightnings clears it for borderLightnings 2 and 3.
         */
        boolean bendingSide = true;

        boolean isBorder = true;

        private Lightning(Point p1, Point p2) {
            if (LOG) Log.e(TAG, "Lightning");
            if (p1.x == p2.x && LOG) {
                Log.e(TAG, "Points should not has equal x");
            }
            lightningEdges[0] = p1;
            lightningEdges[1] = p2;

            nodeCount = INITIAL_NODE_COUNT;

            // isBorder is already true when this runs, so every bolt, corner ones included, gets
            // the border caps: 100 in the middle half and 20 near the ends.
            if (isBorder) {
                shiftMaxCenter = BORDER_SHIFT_MAX_CENTER;
                shiftMaxEdges = BORDER_SHIFT_MAX_EDGES;
            } else {
                shiftMaxCenter = INITIAL_SHIFT_MAX_CENTER;
                shiftMaxEdges = INITIAL_SHIFT_MAX_EDGES;
            }
        }

        /**
         * Rebuilds the bolt on every call, so each invalidate yields a new shape.
         */
        public void draw(Canvas canvas) {
            refresh();

            // shiftedNodes must already hold nodeCount shifted points; refresh fills them just
            // above.
            path.moveTo(shiftedNodes[0].x, shiftedNodes[0].y);
            // Starting at index 0 repeats the moveTo point, adding a zero-length first segment.
            for (int i = 0; i < nodeCount; i++) {
                path.lineTo(shiftedNodes[i].x, shiftedNodes[i].y);
            }

            // A value of 0-6 picks both the glow colour and the stroke width. Because of this,
            // each frame draws with a changing mix of colour and thickness. Red, green and orange
            // glows keep the colour that updatePaints chose.
            int random = new Random().nextInt(7);
            if (color != null && !color.equals("blue")) {
                // the chosen colour stays
            } else if (random == 1) {
                glowPaint.setColor(0x77C6ECFE);
                glowPaint1.setColor(0x77C6ECFE);
            } else if (random == 4) {
                glowPaint.setColor(0x77E3F4FB);
                glowPaint1.setColor(0x77E3F4FB);
            } else {
                glowPaint.setColor(0x77A6E3FF);
                glowPaint1.setColor(0x77A6E3FF);
            }
            if (random == 3) {
                glowPaint.setStrokeWidth(12);
                glowPaint1.setStrokeWidth(5);
            } else if (random == 5) {
                glowPaint.setStrokeWidth(19);
                glowPaint1.setStrokeWidth(7);
            } else {
                glowPaint.setStrokeWidth(30);
                glowPaint1.setStrokeWidth(15);
            }
            canvas.drawPath(path, glowPaint);
            canvas.drawPath(path, glowPaint1);
            canvas.drawPath(path, paint[(int) (Math.random() * 2)]);
            // rewind empties the path but keeps its storage for the next frame.
            path.rewind();
        }

        public void setEdges(Point p1, Point p2) {
            lightningEdges[0] = p1;
            lightningEdges[1] = p2;
        }

        private void refresh() {
            nodeCount = INITIAL_NODE_COUNT;

            refreshCorners();

            // The x-based branch divides by p2.x - p1.x, which is zero for a vertical segment, and
            // a span under 5 px would leave at most five distinct x nodes, so near-vertical
            // segments spread nodes along y instead.
            if ( Math.abs(lightningEdges[0].x - lightningEdges[1].x) < 5 ) {
                setNodesCoordinatesFromY(createRandomYs(lightningEdges[0], lightningEdges[1]), lightningEdges[0], lightningEdges[1]);
                setShiftedNodesCoordinates(lightningEdges[0], lightningEdges[1]);
            } else {
                setNodesCoordinatesFromX(createRandomXs(lightningEdges[0], lightningEdges[1]), lightningEdges[0], lightningEdges[1]);
                setShiftedNodesCoordinates(lightningEdges[0], lightningEdges[1]);
            }
        }

        /**
         * A HashSet drops repeated coordinates but has no defined order, which is why both callers
         * sort afterwards.
         */
        private ArrayList<Integer> removeDuplicates(ArrayList<Integer> xs) {
            ArrayList<Integer> withoutDuplicates = new ArrayList<Integer>();
            Set<Integer> integerSet = new HashSet<Integer>();
            integerSet.clear();
            integerSet.addAll(xs);
            withoutDuplicates.addAll(integerSet);
            return withoutDuplicates;
        }

        /**
         * Keeps both ends, adds nodeCount - 2 uniform values in [min, max) (DIST_FROM_EDGES_COEF
         * is 0, so there is no margin), then dedupes, sorts and lowers nodeCount to what remains.
         * Example: ends at x 100 and 110 allow only 100..110, so at most 11 of 20 nodes survive.
         * Nodes run from the smaller x to the larger, whichever endpoint that is.
         */
        private ArrayList<Integer> createRandomXs(Point p1, Point p2) {
            int rBound = Math.abs(p1.x - p2.x);
            ArrayList<Integer> xs = new ArrayList<Integer>();
            xs.add(Math.min(p1.x , p2.x));
            for (int i = 1; i < nodeCount - 1; i++) {
                xs.add((int) (xs.get(0) + rBound * DIST_FROM_EDGES_COEF + Math.random() * rBound * (1 - 2 * DIST_FROM_EDGES_COEF)));
            }
            xs.add(Math.max(p1.x , p2.x));
            xs = removeDuplicates(xs);
            Collections.sort(xs);
            nodeCount = xs.size();

            return xs;
        }

        /**
         * If both ends share a y, every value equals it and nodeCount drops to 1, leaving a
         * single-point path.
         */
        private ArrayList<Integer> createRandomYs(Point p1, Point p2) {
            int rBound = Math.abs(p1.y - p2.y);
            ArrayList<Integer> ys = new ArrayList<Integer>();
            ys.add(Math.min(p1.y , p2.y));
            for (int i = 1; i < nodeCount - 1; i++) {
                ys.add((int) (ys.get(0) + rBound * DIST_FROM_EDGES_COEF + Math.random() * rBound * (1 - 2 * DIST_FROM_EDGES_COEF)));
            }
            ys.add(Math.max(p1.y , p2.y));
            ys = removeDuplicates(ys);
            Collections.sort(ys);
            nodeCount = ys.size();

            return ys;
        }

        /**
         * Puts each node on the line through p1 and p2 with truncating integer maths; refresh only
         * calls this when the x values differ by at least 5. Example: p1 (0,0), p2 (100,50), x 30
         * gives y = 50*30/100 = 15.
         */
        private void setNodesCoordinatesFromX(ArrayList<Integer> xs, Point p1, Point p2) {
            for (int i = 0; i < nodeCount; i++) {
                nodes[i] = new Point();
                nodes[i].x = xs.get(i);
                nodes[i].y = (p2.y - p1.y) * (nodes[i].x - p1.x) / (p2.x - p1.x) + p1.y;
            }
        }

        /**
         * The same as above with x and y swapped. When p1.y == p2.y every node takes p1's x.
         */
        private void setNodesCoordinatesFromY(ArrayList<Integer> ys, Point p1, Point p2) {
            for (int i = 0; i < nodeCount; i++) {
                nodes[i] = new Point();
                nodes[i].y = ys.get(i);
                nodes[i].x = p2.y == p1.y ? p1.x : (p2.x - p1.x) * (nodes[i].y - p1.y) / (p2.y - p1.y) + p1.x;
                Log.e(TAG, "nodes - [" + nodes[i].x + ", " + nodes[i].y + "]");
            }
        }

        /**
         * atan of the slope plus π/2 is the direction perpendicular to the segment. The first and
         * last offsets are 0 so the bolt meets its endpoints; nodes strictly between a quarter and
         * three quarters of the way use the larger cap, which for 20 nodes is indices 6 to 14.
         */
        private void setShiftedNodesCoordinates(Point p1, Point p2) {
            double angle = Math.atan((double)(p2.y - p1.y) / (p2.x - p1.x));
            angle += Math.PI / 2;
            double shift = 0;
            for (int i = 0; i < nodeCount; i++) {
                if (i == 0 || i == nodeCount - 1) {
                    shift = 0;
                } else if ( i > nodeCount / 4 && i < nodeCount * 3 / 4) {
                    shift = shiftCurrent(shift, dist(nodes[i], nodes[i - 1]), true);
                } else {
                    shift = shiftCurrent(shift, dist(nodes[i], nodes[i - 1]), false);
                }

                shiftedNodes[i] = new Point();
                // Exactly π/2 only when dy is 0, including the -0.0 slope of a right-to-left
                // horizontal segment, so the offset goes along y.
                if (angle == Math.PI / 2) {
                    shiftedNodes[i].x = nodes[i].x;
                    shiftedNodes[i].y = (int) (nodes[i].y + (bendingSide ? 1 : -1) * shift);
                } else if (angle % (Math.PI) == 0) {
                    shiftedNodes[i].x = (int) (nodes[i].x + (bendingSide ? 1 : -1) * shift);
                    shiftedNodes[i].y = nodes[i].y;
                } else {
                    // Each component is truncated separately, so on nearly horizontal or vertical
                    // segments the small component drops to 0.
                    shiftedNodes[i].x = nodes[i].x + (bendingSide ? 1 : -1) * (int) (shift * Math.cos(angle));
                    shiftedNodes[i].y = nodes[i].y + (bendingSide ? 1 : -1) * (int) (shift * Math.sin(angle));
                }
            }
        }

        /**
         * Random walk: the new offset is uniform between prevShift - dist and prevShift + dist
         * (tan π/4 is about 1), clamped to 0 and the cap. Example: prev 10, step 8, edge cap 20
         * gives a range of 2 to 18. When prevShift is above the cap, as when leaving the middle
         * half, plus can fall below minus and the result lies between them, e.g. prev 90, dist 10
         * gives 20 to 80.
         */
        private double shiftCurrent(double prevShift, double dist, boolean isCenter) {
            Log.e(TAG, "shiftCurrent - " + prevShift + ", " + dist);
            double minus;
            double plus;

            if (isCenter) {
                minus = Math.max(prevShift - dist * Math.tan(ANGLE), SHIFT_MIN);
                plus = Math.min(prevShift + dist * Math.tan(ANGLE), shiftMaxCenter);
            } else {
                minus = Math.max(prevShift - dist * Math.tan(ANGLE), SHIFT_MIN);
                plus = Math.min(prevShift + dist * Math.tan(ANGLE), shiftMaxEdges);
            }
            Log.e(TAG, "edges - " + minus + ", " + plus);
            return minus + Math.random() * (plus - minus);
        }

        private double dist(Point p1, Point p2) {
            return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
        }

        private int randomSign() {
            return (Math.random() > 0.5 ? -1 : 1);
        }

        /**
         * Only corners 4-7 move. Every bolt's refresh calls this, so these points jump several
         * times per frame, and each of bolts 4-7 gets a fresh point just before its nodes are
         * built.
         */
        private void refreshCorners() {
            corners[4].x = 0;
            corners[4].y = (randomYPosition());

            corners[5].x = randomXPosition();
            corners[5].y = 0;

            corners[6].x = Config.screenWidth;
            corners[6].y = randomYPosition();

            corners[7].x = randomXPosition();
            corners[7].y = Config.screenHeight;
        }

        /**
         * Rerolls until the value differs from the touch point's x (y in randomYPosition), so an
         * edge point is never in the finger's exact column or row.
         */
        private int randomXPosition() {
            int x;
            do {
                x = (int) (Math.random() * Config.screenWidth);
            } while (touchPoint.x == x);
            return x;
        }

        private int randomYPosition() {
            int y;
            do {
                y = (int) (Math.random() * Config.screenHeight);
            } while(touchPoint.y == y);
            return y;
        }
    }

    public DrawViewOrigional(Context context) {
        super(context);
        init(context);
    }

    public DrawViewOrigional(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The context must be an Activity, as it is cast here. Corners are created before
     * initLightnings, which stores references to them.
     */
    public void init(Context context) {
        this.context = (Activity) context;

        initCorners();
        initPaints();
        initLightnings();

        // Starts a loop that redraws the view every 30 ms until it leaves its window, as it reposts
        // through the view. The Handler is made inside runOnUiThread so it is tied to the main
        // looper.
        this.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        DrawViewOrigional.this.postDelayed(this, SCREEN_REFRESH_TIME);
                    }
                }, SCREEN_REFRESH_TIME);
            }
        });

        // A pool of a single stream on the music stream; the returned sound id is kept in
        // touchSound for play.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        touchSound = soundPool.load(context, R.raw.electric_trim_1, 1);
    }
    /**
     * The touch listener still calls play and stop on the pool, so release it only once touch
     * handling is over.
     */
    public void onDestroy() {
        soundPool.release();
    }
    /**
     * Cancels the repeating pattern started on touch down; vibrator is fetched in initPaints.
     */
    public void stopVibrate() {
        vibrator.cancel();
    }
    @Override
    public void onDraw(Canvas canvas) {
        // Corner bolt i always links corners[i] to the current touch point; border bolts draw
        // whether or not a finger is down.
        if (touching) {
            for (int i = 0; i < corners.length; i++) {
                lightnings[i].setEdges(corners[i], touchPoint);
                lightnings[i].draw(canvas);
            }
        }
        if (bordersEffect) {
            for (Lightning lightning : borderLightnings) {
                lightning.draw(canvas);
            }
        }
    }

    /**
     * Builds two identical sets of four corners from new Points, so indices 4-7 can move without
     * touching 0-3. The bottom corners sit statusBarHeight above the screen height. The -1 and +1
     * offsets make each side border differ in x by 1, so refresh builds those borders along y.
     */
    private void initCorners() {
        if (LOG) Log.e(TAG, "initCorners");
        int statusBarHeight = getStatusBarHeight();

        for (int i = 0; i < 2; i++) {
            corners[4 * i + 0] = new Point(-1, -1);
            corners[4 * i + 1] = new Point(Config.screenWidth, 0);
            corners[4 * i + 2] = new Point(Config.screenWidth + 1, Config.screenHeight - statusBarHeight);
            corners[4 * i + 3] = new Point(0, Config.screenHeight - statusBarHeight);
        }
    }
    /**
     * Returns 0 when the platform dimension is not found, leaving the bottom corners at the full
     * screen height.
     */
    public int getStatusBarHeight() {
        if (LOG) Log.e(TAG, "getStatusBarHeight");
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (LOG) Log.e(TAG, "statusBarHeight - " + statusBarHeight);
        return statusBarHeight;
    }
    /**
     * The blur mask filters soften both glow strokes and CornerPathEffect(25) rounds the zigzag
     * joints. The colours and widths set here are the starting values that draw and updatePaints
     * later overwrite.
     */
    private void initPaints() {
        if (LOG) Log.e(TAG, "initPaints");
        for (int i = 0; i < 2; i++) {
            paint[i] = new Paint();
            paint[i].setColor(0xFFFFFFFF);
            paint[i].setStyle(Paint.Style.STROKE);
        }
        paint[1].setStrokeWidth(3);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        redPaint.setColor(0xFFFF0000);
        dotPaint.setStrokeWidth(10);
        dotPaint.setColor(0xFFFF0000);

        glowPaint.setColor(0x77A6E3FF);
        glowPaint.setStrokeWidth(30);
        glowPaint.setDither(true);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setPathEffect(new CornerPathEffect(25));
        glowPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));

        glowPaint1.setColor(0x77A6E3FF);
        glowPaint1.setStrokeWidth(10);
        glowPaint1.setDither(true);
        glowPaint1.setStyle(Paint.Style.STROKE);
        glowPaint1.setStrokeJoin(Paint.Join.ROUND);
        glowPaint1.setStrokeCap(Paint.Cap.ROUND);
        glowPaint1.setPathEffect(new CornerPathEffect(25));
        glowPaint1.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Colour and border flag come from preferences, defaulting to "blue" and false; vibration and
     * sound come from the caller. color starts null, so this must run before updatePaints is
     * called on its own.
     */
    public void updateSettings(boolean vibration, boolean sound) {
        Log.e(TAG, "updateSettings");
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE);
        color = pref.getString(context.getString(R.string.preference_color), "blue");
        bordersEffect = pref.getBoolean(context.getString(R.string.preference_borders_effect), false);
        this.vibration = vibration;
        this.sound = sound;
        updatePaints();
    }
    /**
     * Colour names other than the four listed keep the default glow; the core paints are reset to
     * white.
     */
    public void updatePaints() {
        if (LOG) Log.e(TAG, "updatePaints");
        Log.e(TAG, "color - " + color);
        int filter = 0x77A6E3FF;
        if ( color.equals("red") ) {
            filter = 0x77FF6F6F;
        } else if ( color.equals("green") ) {
            filter = 0x77ACFFA6;
        } else if ( color.equals("blue") ) {
            filter = 0x77A6E3FF;
        } else if ( color.equals("orange") ) {
            filter = 0x77FF9025;
        }

        paint[0].setColor(0xFFFFFFFF);
        paint[1].setColor(0xFFFFFFFF);

        glowPaint.setColor(filter);
        glowPaint1.setColor(filter);
    }
    private void initLightnings() {
        if (LOG) Log.e(TAG, "initLightnings");
        for (int i = 0; i < corners.length; i++) {
            lightnings[i] = new Lightning(corners[i], new Point(100, 100));
        }
        borderLightnings[0] = new Lightning(corners[0], corners[1]);
        borderLightnings[1] = new Lightning(corners[1], corners[2]);
        borderLightnings[2] = new Lightning(corners[2], corners[3]);
        borderLightnings[3] = new Lightning(corners[3], corners[0]);
        borderLightnings[2].bendingSide = false;
        borderLightnings[3].bendingSide = false;

        for (Lightning borderLightning : borderLightnings) {
            borderLightning.isBorder = true;
        }
    }

    /**
     * Off 0 ms, on 10 ms, off 100 ms; repeat index 1 loops from the 10 ms pulse, so the buzz lasts
     * until cancel on release.
     */
    final long pattern[] = {0, 10, 100};

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (LOG) Log.e(TAG, "onTouch - " + event.getAction());
            // getAction is compared unmasked, so only primary-pointer actions match; others fall
            // through, and returning true keeps the gesture coming.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    touchPoint.x = (int) event.getX();
                    touchPoint.y = (int) event.getY();
                    if (vibration) {
                        vibrator.vibrate(pattern, 1);
                    }
                    if (sound) {
                        // The sound loops; its stream id is kept to stop it on release.
                        streamId = soundPool.play(touchSound, 1, 1, 0, -1, 1);
                        if (LOG) Log.e(TAG, "play, streamId - " + streamId);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like lifting the finger, so sound and vibration stop when the
                // gesture is taken away.
                case MotionEvent.ACTION_UP:
                    touching = false;
                    if (vibration) {
                        vibrator.cancel();
                    }
                    if (sound) {
                        if (LOG) Log.e(TAG, "stop, streamId - " + streamId);
                        soundPool.stop(streamId);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the shared touchPoint changes; the corner bolts pick it up on the next
                    // draw.
                    touchPoint.x = (int) event.getX();
                    touchPoint.y = (int) event.getY();
                    invalidate();
                    break;
            }
            return true;
        }
    };
}
