/*
 * Draws animated lightning on an Android view: while a finger is down, eight bolts run from the
 * screen corners and from random edge points to the touch position, and four optional bolts trace
 * the screen border. The touch listener updates a shared touch point and touching flag, a
 * repeating UI-thread timer invalidates every 30 ms, and onDraw asks each Lightning to rebuild and
 * stroke its path. Each Lightning samples sorted random nodes along the straight line between its
 * two ends, then pushes the inner nodes sideways with a bounded random walk. The paints, the node
 * count and corners 4 to 7 are shared outer state that each bolt overwrites during its own draw.
 * updateSettings reads the colour and border preferences and recolours the glow paints.
 */
package com.dravovex.gunsounds.stungun;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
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

/**
 * Needs an Activity context, because init casts to one, and Config.screenWidth and screenHeight
 * must already hold the screen size when it is constructed.
 */
public class DrawViewRight extends View {

    private Activity context;
    private boolean LOG = true;
    private String TAG = DrawViewRight.class.getSimpleName();
    private Paint[] paint = new Paint[2];
    private Paint redPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint glowPaint = new Paint();
    private Paint glowPaint1 = new Paint();
    /**
     * Corners 0 to 3 are fixed screen corners used by both the touch and the border bolts; corners
     * 4 to 7 are separate Point objects that refreshCorners moves along the edges.
     */
    private Point touchPoint = new Point(), corners[] = new Point[8];
    /**
     * Each lightnings entry runs from its corner to touchPoint; borderLightnings join corners 0 to
     * 3 in a closed loop.
     */
    private Lightning lightnings[] = new Lightning[corners.length], borderLightnings[] = new Lightning[4];
    private final int SCREEN_REFRESH_TIME = 30;
    /**
     * Shared by every Lightning: it sizes a bolt's node arrays when the bolt is built and later
     * holds the node count of whichever bolt refreshed last. It starts at 40, so the first bolt
     * gets 40 slots; its constructor sets 20, so later bolts get 20.
     */
    private int nodeCount = 40;
    private boolean touching;
    private Vibrator vibrator;
    long[] pattern = new long[]{0, 10, 100};
    public String color;
    public boolean vibration, sound, bordersEffect;
    private int streamId;
    public SoundPool soundPool;
    public int touchSound;
    /**
     * Not attached in this class; whoever registers it drives touching and touchPoint. Returning
     * true consumes the event, so the MOVE and UP events of the gesture keep arriving.
     */
    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            
            if(LOG) Log.e(TAG ,"onTouch - " + event.getAction());

            // getAction is not masked, so secondary-pointer down and up events, which carry the
            // pointer index in their high bits, match no case and are ignored.
            switch (event.getAction()){

                case MotionEvent.ACTION_MOVE:
                    touchPoint.x = (int)event.getX();
                    touchPoint.y = (int)event.getY();
                    invalidate();
                    break;

                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    touchPoint.x = (int)event.getX();
                    touchPoint.y = (int)event.getY();
                    invalidate();
                    break;

                case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so an interrupted gesture also hides the bolts and
                // stops vibration and the sound stream.
                case MotionEvent.ACTION_UP:
                    touching = false;
                    if(vibration) vibrator.cancel();
                    if(sound) {
                        if(LOG) Log.e(TAG ,"stop, streamId - " + streamId);
                        soundPool.stop(streamId);
                    }
                    invalidate();
                    break;
            }

            return true;
        }
    };

    public DrawViewRight(Context context) {
        super(context);
        init(context);
    }

    public DrawViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: corners must exist before initLightnings, because each Lightning stores
     * references to the corner Points rather than copies.
     */
    public void init(Context context) {
        // Throws ClassCastException for a context that is not an Activity; the Activity supplies
        // runOnUiThread, getSystemService and the preferences.
        this.context = (Activity) context;
        
        initCorners();

        initPaints();

        initLightnings();

        // redraw the view periodically
        this.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created inside runOnUiThread so it binds to the main thread's looper; it only
                // schedules the first frame, and later frames are posted through the view.
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        // Through the view, so the loop ends once it leaves its window.
                        DrawViewRight.this.postDelayed(this, SCREEN_REFRESH_TIME);
                    }
                }, SCREEN_REFRESH_TIME);
            }
        });

        // At most one stream plays at a time; the id returned by load is kept in touchSound for
        // the caller to play.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);        
        touchSound = soundPool.load(context, R.raw.fallout, 1);
    }

    /**
     * After release the pool can no longer play or stop sounds, so this must be its last use.
     */
    public void onDestroy(){
        soundPool.release();
    }

    public void stopVibrate(){
        vibrator.cancel();
    }

    /**
     * Each frame re-points the touch bolts at their corner and at the same touchPoint object the
     * listener writes, and every draw call regenerates the bolt's nodes, so the shape changes each
     * frame.
     */
    @Override
    public void onDraw(Canvas canvas) {
        
        if(touching) {
            for (int i = 0; i < corners.length; i++) {
                lightnings[i].setEdges(corners[i], touchPoint);
                lightnings[i].draw(canvas);
            }
        }

        if(bordersEffect)
            for (int i = 0; i < 4; i++) {
                borderLightnings[i].draw(canvas);
            }

    }
    /**
     * Both halves start at the same four screen corners. The bottom corners sit at screenHeight
     * minus the status bar height, and corners 0 and 2 are pushed one pixel out so that
     * neighbouring corners never share an x.
     */
    private void initCorners(){
        if(LOG) Log.e(TAG ,"initCorners");
        
        final int statusBarHeight = getStatusBarHeight();

        for (int i = 0; i < 2; i++) {
            corners[0 + 4*i] = new Point(-1, -1);
            corners[1 + 4*i] = new Point(Config.screenWidth, 0);
            corners[2 + 4*i] = new Point(Config.screenWidth + 1, Config.screenHeight - statusBarHeight);
            corners[3 + 4*i] = new Point(0, Config.screenHeight - statusBarHeight);
        }

    }

    /**
     * getIdentifier returns 0 when the platform has no such dimen, so the result stays 0 and
     * nothing is subtracted.
     */
    public int getStatusBarHeight() {
        if(LOG) Log.e(TAG ,"getStatusBarHeight");
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) result = getResources().getDimensionPixelSize(resourceId);
        if(LOG) Log.e(TAG ,"statusBarHeight - " + result);
        return result;
    }

    /**
     * Also fetches the vibrator used by the touch listener and stopVibrate, so this must run
     * before any touch reaches the view.
     */
    private void initPaints(){
        if(LOG) Log.e(TAG ,"initPaints");

        for (int i = 0; i < 2; i++) {
            paint[i] = new Paint();
            paint[i].setColor(Color.WHITE);
            paint[i].setStyle(Paint.Style.STROKE);
        }

        paint[1].setStrokeWidth(3);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        
        redPaint.setColor(Color.RED);

        dotPaint.setStrokeWidth(10);
        dotPaint.setColor(Color.RED);
                
        // The wider, more blurred glow, stroked first beneath glowPaint1; both start with the same
        // value that updatePaints uses for blue.
        glowPaint.setColor(0x77A6E3FF);
        glowPaint.setStrokeWidth(30);
        glowPaint.setDither(true);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds the sharp joins of the jagged node path with a 25-pixel radius.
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
     * Colour falls back to "blue" and the border effect to off when the preferences hold no value;
     * vibration and sound come from the caller instead.
     */
    public void updateSettings(boolean vibration, boolean sound) {
        Log.e(TAG ,"updateSettings");
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.preference_name), context.MODE_PRIVATE);
        color = preferences.getString(context.getString(R.string.preference_color), "blue");
        bordersEffect = preferences.getBoolean(context.getString(R.string.preference_borders_effect), false);
        this.vibration = vibration;
        this.sound = sound;
        updatePaints();
    }

    /**
     * Any name other than red, green, blue or orange falls back to the blue value. color must
     * already be set, as updateSettings does, or equals throws NullPointerException.
     */
    public void updatePaints(){
        if(LOG) Log.e(TAG ,"updatePaints");
        Log.e(TAG ,"color - " + color);
        int color1 = (color.equals("red")) ? (0x77FF6F6F)
                : (color.equals("green")) ? (0x77ACFFA6)
                : (color.equals("blue")) ? (0x77A6E3FF)
                : (color.equals("orange")) ? (0x77FF9025) : (0x77A6E3FF);

        paint[0].setColor(Color.WHITE);
        paint[1].setColor(Color.WHITE);

        glowPaint.setColor(color1);
        glowPaint1.setColor(color1);
    }
    
    /**
     * Touch bolts start with a placeholder end at (100, 100), which onDraw replaces with
     * touchPoint before they are first drawn.
     */
    private void initLightnings(){
        if(LOG) Log.e(TAG ,"initLightnings");
        
        for (int i = 0; i < corners.length; i++) {
            lightnings[i] = new Lightning(corners[i], new Point(100, 100));
        }

        borderLightnings[0] = new Lightning(corners[0], corners[1]);
        borderLightnings[1] = new Lightning(corners[1], corners[2]);
        borderLightnings[2] = new Lightning(corners[2], corners[3]);
        borderLightnings[3] = new Lightning(corners[3], corners[0]);
        // Flips the bottom and left bolts so all four bulge into the screen. The bottom bolt from
        // (W+1, H') to (0, H') has dy 0, its angle is exactly pi/2 and the offset becomes y minus
        // shift, upward; the left bolt's angle is just under pi, cos is near -1, and the flip
        // turns x minus shift into x plus shift.
        borderLightnings[2].bendingSide = borderLightnings[3].bendingSide = false;
        // Set after construction, so it does not change the shift limits the constructor already
        // chose.
        for(Lightning lightning : borderLightnings)
            lightning.isBorder = true;
        
    }

    /**
     * One bolt between two end Points held by reference; each draw call rebuilds its nodes from
     * scratch and strokes them with the outer, shared paints.
     */
    private class Lightning {

        private final int INITIAL_NODE_COUNT = 20;
        private final int INITIAL_SHIFT_MAX_EDGES = 20;
        private final int INITIAL_SHIFT_MAX_CENTER = 300;
        private final int BORDER_SHIFT_MAX_EDGES = 20;
        private final int BORDER_SHIFT_MAX_CENTER = 100;
        private final int SHIFT_MIN = 0;
        private final double ANGLE = Math.PI/4;//45
        private final double DIST_FROM_EDGES_COEF = 0;
        
        Point[] nodes = new Point[nodeCount],
                shiftedNodes = new Point[nodeCount],
                        lightningEdges = new Point[2];
        Path path = new Path();
        boolean bendingSide = true;
        boolean isBorder = true;
        int shiftMaxCenter, shiftMaxEdges;

        private Lightning(Point pointA, Point pointB) {

            if(LOG) Log.e(TAG, "Lightning");

            if(pointA.x == pointB.x)
                if(LOG) Log.e(TAG, "Points should not has equal x");


            lightningEdges[0] = pointA;
            lightningEdges[1] = pointB;
            // Writes the outer shared count, which sizes the arrays of every Lightning built after
            // this one.
            nodeCount = INITIAL_NODE_COUNT;

            // isBorder is still at its initial true here, so every bolt gets the border limits:
            // 100 in the centre, 20 near the ends.
            if(isBorder) {
                shiftMaxCenter = BORDER_SHIFT_MAX_CENTER;
                shiftMaxEdges = BORDER_SHIFT_MAX_EDGES;
            } else {
                shiftMaxCenter = INITIAL_SHIFT_MAX_CENTER;
                shiftMaxEdges = INITIAL_SHIFT_MAX_EDGES;
            }
            
        }
        
        /**
         * Each bolt sets the shared paints' widths, and for blue their colour, right before
         * stroking, so the previous bolt's roll does not carry over.
         */
        public void draw(Canvas canvas) {
            
            refresh();
            // nodeCount is the value this bolt's own refresh just set; the first lineTo lands on
            // the start point, adding a zero-length segment.
            path.moveTo(shiftedNodes[0].x, shiftedNodes[0].y);
            
            for (int i = 0; i < nodeCount; i++) {
                path.lineTo(shiftedNodes[i].x, shiftedNodes[i].y);
            }

            // One random roll per bolt per frame sets both the colour and the stroke widths; value
            // 5 falls through to the default colour but still gets the thin widths. Only the blue
            // glow is recoloured; red, green and orange keep the colour that updatePaints chose.
            int randomInt = new Random().nextInt(7);
            if(color != null && !color.equals("blue")) {
                // the chosen colour stays
            } else if(randomInt == 1) {
                glowPaint.setColor(0x77C6ECFE);
                glowPaint1.setColor(0x77C6ECFE);
            } else if(randomInt == 2) {
                glowPaint.setColor(0x77F8F8EF);
                glowPaint1.setColor(0x77F8F8EF);
            } else if(randomInt == 3){
                glowPaint.setColor(0x77FF9733);
                glowPaint1.setColor(0x77FF9733);
            } else if(randomInt == 4) {
                glowPaint.setColor(0x77E3F4FB);
                glowPaint1.setColor(0x77E3F4FB);
            } else {
                glowPaint.setColor(0x77A6E3FF);
                glowPaint1.setColor(0x77A6E3FF);
            }
            if(randomInt == 3) {
                glowPaint.setStrokeWidth(4);
                glowPaint1.setStrokeWidth(2);
                paint[0].setStrokeWidth(1);
                paint[1].setStrokeWidth(1);
            } else if(randomInt == 5) {
                glowPaint.setStrokeWidth(6);
                glowPaint1.setStrokeWidth(3);
                paint[0].setStrokeWidth(1.5f);
                paint[1].setStrokeWidth(1.5f);
            } else {
                glowPaint.setStrokeWidth(9);
                glowPaint1.setStrokeWidth(4);
                paint[0].setStrokeWidth(2);
                paint[1].setStrokeWidth(2);
            }
            // Three strokes of one path: the wide blurred glow, the narrower glow, then a white
            // core taken at random from paint[0] or paint[1].
            canvas.drawPath(path, glowPaint);
            canvas.drawPath(path, glowPaint1);
            canvas.drawPath(path, paint[(int)(Math.random() * 2)]);
            // Clears the path but keeps its storage; without it the next draw would append to this
            // frame's bolt.
            path.rewind();
        }
        
        public void setEdges(Point pointA, Point pointB) {
            lightningEdges[0] = pointA;
            lightningEdges[1] = pointB;
        }
        
        /**
         * Ends less than 5 pixels apart in x are sampled by y instead, so x-based interpolation
         * never divides by a zero or tiny x difference; the right border from (W, 0) to (W+1, H')
         * has x difference 1 and takes the y branch.
         */
        private void refresh() {
            // Reset because the previous bolt's deduplication may have lowered the shared count.
            nodeCount = INITIAL_NODE_COUNT;
            // Every bolt's refresh moves corners 4 to 7 again, so lightnings 4 to 7 each start
            // from positions drawn during their own refresh.
            refreshCorners();
            if (Math.abs(lightningEdges[0].x - lightningEdges[1].x) < 5) {
                ArrayList<Integer> yValues = createRandomYs(lightningEdges[0], lightningEdges[1]);
                setNodesCoordinatesFromY(yValues, lightningEdges[0], lightningEdges[1]);
                setShiftedNodesCoordinates(lightningEdges[0], lightningEdges[1]);
            } else {
                ArrayList<Integer> xValues = createRandomXs(lightningEdges[0], lightningEdges[1]);
                setNodesCoordinatesFromX(xValues, lightningEdges[0], lightningEdges[1]);
                setShiftedNodesCoordinates(lightningEdges[0], lightningEdges[1]);
            }
        }

        /**
         * Passes through a HashSet, so order is lost; callers sort afterwards.
         */
        private ArrayList<Integer> removeDuplicates (ArrayList<Integer> list) {
            ArrayList<Integer> newList = new ArrayList<Integer>();
            Set<Integer> hashSetOfElement = new HashSet<Integer>();
            hashSetOfElement.clear();
            hashSetOfElement.addAll(list);
            newList.addAll(hashSetOfElement);
            return newList;
        }
        
        /**
         * Returns the smaller end x, 18 random values between, and the larger end x, deduplicated
         * and sorted, and lowers nodeCount to what remains. Example: ends 0 and 100 give 20
         * values; if two picks both land on 37, nodeCount becomes 19. Sorting makes the path run
         * left to right whichever end is pointA.
         */
        private ArrayList<Integer> createRandomXs(Point pointA, Point pointB) {
            
            int XInterval = Math.abs(pointA.x - pointB.x);
            ArrayList<Integer> XValues = new ArrayList<Integer>();
            XValues.add(Math.min(pointA.x, pointB.x));
            for (int i = 1; i < nodeCount - 1; i++) {
                // DIST_FROM_EDGES_COEF is 0, so this is min plus random times the interval,
                // truncated to an int from min up to max minus 1.
                XValues.add((int) (XValues.get(0) + DIST_FROM_EDGES_COEF * XInterval + Math.random() * XInterval * (1 - DIST_FROM_EDGES_COEF)));
            }
            XValues.add(Math.max(pointA.x, pointB.x));

            XValues = removeDuplicates(XValues);
            Collections.sort(XValues);
            nodeCount = XValues.size();

            return XValues;
        }
        
        /**
         * Same as createRandomXs on y; ends that share a y give an interval of 0, and
         * deduplication leaves a single node.
         */
        private ArrayList<Integer> createRandomYs(Point pointA, Point pointB) {

            int YInterval = Math.abs(pointA.y - pointB.y);
            ArrayList<Integer> YValues = new ArrayList<Integer>();
            YValues.add(Math.min(pointA.y, pointB.y));
            for (int i = 1; i < nodeCount - 1; i++) {
                YValues.add((int) (YValues.get(0) + DIST_FROM_EDGES_COEF * YInterval + Math.random() * YInterval * (1 - DIST_FROM_EDGES_COEF)));
            }
            YValues.add(Math.max(pointA.y, pointB.y));

            YValues = removeDuplicates(YValues);
            Collections.sort(YValues);
            nodeCount = YValues.size();

            return YValues;
        }

        /**
         * Integer interpolation along the line; only reached when the ends differ by at least 5 in
         * x. Example: A (0, 0), B (100, 50), x 40 gives y 40 * 50 / 100 = 20.
         */
        private void setNodesCoordinatesFromX(ArrayList<Integer> XValues, Point pointA, Point pointB) {
            for (int i = 0; i < nodeCount; i++) {
                nodes[i] = new Point();
                nodes[i].x = XValues.get(i);
                nodes[i].y = (nodes[i].x - pointA.x)*(pointB.y - pointA.y)/(pointB.x - pointA.x) + pointA.y;
            }
        }
        
        private void setNodesCoordinatesFromY(ArrayList<Integer> YValues, Point pointA, Point pointB) {
            for (int i = 0; i < nodeCount; i++) {
                nodes[i] = new Point();
                nodes[i].y = YValues.get(i);
                // Ends that share a y as well give every node pointA's x.
                nodes[i].x = pointB.y == pointA.y ? pointA.x : (nodes[i].y - pointA.y)*(pointB.x - pointA.x)/(pointB.y - pointA.y) + pointA.x;
                Log.e(TAG, "nodes - [" + nodes[i].x + ", " + nodes[i].y +"]");
            }
        }
        
        /**
         * angle is the line's direction plus a quarter turn, the perpendicular along which nodes
         * are pushed; bendingSide picks which side.
         */
        private void setShiftedNodesCoordinates(Point pointA, Point pointB) {
            
            double angle  = Math.atan((double)(pointB.y - pointA.y)/(pointB.x - pointA.x)) + Math.PI/2;
            
            double shift = 0;

            for (int i = 0; i < nodeCount; i++) {
                
                // the end nodes stay on the line between the edges
                if(i == 0 || i == nodeCount - 1) {
                    shift = 0;
                } else {
                    // The middle nodes, i above nodeCount/4 and below 3*nodeCount/4 (6 to 14 for
                    // 20 nodes), may reach shiftMaxCenter; the rest only shiftMaxEdges.
                    shift = (i > nodeCount / 4 && i < nodeCount * 3 / 4)
                                ? shiftCurrent(shift, dist(nodes[i], nodes[i - 1]), true)
                                : shiftCurrent(shift, dist(nodes[i], nodes[i - 1]), false);
                }

                shiftedNodes[i] = new Point();

                // Exact floating-point tests; they hit only when atan returns exactly 0 (a
                // horizontal segment) or +/-pi/2 (a vertical one).
                if(angle == Math.PI/2) {
                    shiftedNodes[i].x = nodes[i].x;
                    shiftedNodes[i].y = (int) (nodes[i].y + ((bendingSide) ? 1 : -1) * shift);
                } else if(angle % (Math.PI) == 0.0) {
                    shiftedNodes[i].x = (int) (nodes[i].x + ((bendingSide) ? 1 : -1) * shift);
                    shiftedNodes[i].y = nodes[i].y;
                } else {
                    // cos and sin of the perpendicular split the shift into x and y parts, each
                    // truncated toward zero by the int cast.
                    shiftedNodes[i].x = nodes[i].x + ((bendingSide) ? 1 : -1) * (int) (shift * Math.cos(angle));
                    shiftedNodes[i].y = nodes[i].y + ((bendingSide) ? 1 : -1) * (int) (Math.sin(angle) * shift);
                }
            }
        }

        /**
         * tan of 45 degrees is about 1, so each step changes the shift by at most the distance
         * from the previous node, clamped to 0 and the limit. Example: shift 10, dist 5, limit 100
         * gives a uniform value from 5 to 15. If the shift already exceeds a smaller limit,
         * shiftTo falls below shiftFrom and the result lands between them.
         */
        private double shiftCurrent (double shift, double dist, boolean isInCenter) {
            Log.e(TAG, "shiftCurrent - " + shift + ", " + dist);
            double shiftFrom, shiftTo;
            if(isInCenter) {
                shiftFrom = Math.max(shift - Math.tan(ANGLE) * dist, SHIFT_MIN);
                shiftTo   = Math.min(shift + dist * Math.tan(ANGLE), shiftMaxCenter);
            } else {
                shiftFrom = Math.max(shift - Math.tan(ANGLE) * dist, SHIFT_MIN);
                shiftTo   = Math.min(shift + dist * Math.tan(ANGLE), shiftMaxEdges);
            }
            
            Log.e(TAG ,"edges - " + shiftFrom + ", " + shiftTo);
            return shiftFrom + Math.random() * (shiftTo - shiftFrom);
        }

        private double dist(Point pointA, Point pointB) {
            return Math.sqrt(Math.pow(pointA.x - pointB.x, 2) + Math.pow(pointA.y - pointB.y, 2));
        }
        
        private int randomSign(){
            return (Math.random() > 0.5) ? -1 : 1;
        }

        /**
         * Side corners keep their x and get a random y; top and bottom corners keep their y and
         * get a random x. The Points change in place, so the bolts holding them see the new
         * positions.
         */
        private void refreshCorners(){
            corners[4].x = 0;
            corners[4].y = randomYPosition();
            corners[5].x = randomXPosition();
            corners[5].y = 0;
            corners[6].x = Config.screenWidth;
            corners[6].y = randomYPosition();
            corners[7].x = randomXPosition();
            corners[7].y = Config.screenHeight;
        }
        /**
         * Rerolls until the value differs from the touch x, so corners 5 and 7 never sit straight
         * above or below the touch point.
         */
        private int randomXPosition(){
            int result;
            do {
                result = (int)(Math.random()*Config.screenWidth);
            }
            while (touchPoint.x == result);
            return result;
        }
        
        /**
         * Rerolls until the value differs from the touch y, so corners 4 and 6 are never level
         * with the touch point.
         */
        private int randomYPosition(){
            int result;
            do {
                result = (int)(Math.random()*Config.screenHeight);
            }
            while (touchPoint.y == result);
            return result;
        }

    }
}
