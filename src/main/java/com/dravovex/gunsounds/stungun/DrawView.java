/*
 * Draws animated lightning on a view. While a finger is down, eight jagged bolts run from anchor
 * points to the touch position, and when the border setting is on, four more bolts trace the
 * screen edges. The touch listener records the touch point and starts or stops a looping sound and
 * vibration. A self-reposting task invalidates the view about every 30 ms, so onDraw rebuilds
 * every bolt with fresh random nodes. Each Lightning spreads nodes along the line between its two
 * edge points, pushes them sideways within a capped zigzag, and strokes the path three times.
 * Until updateSettings runs, sound, vibration and borders stay off and the glow uses the blue
 * tints.
 */
package com.dravovex.gunsounds.stungun;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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

public class DrawView extends View {

	/**
	 * LOG gates most diagnostic logging. touching is true from ACTION_DOWN until ACTION_UP or
	 * ACTION_CANCEL, and it decides whether onDraw paints the touch bolts.
	 */
	private boolean LOG = true, touching;
	private String TAG = DrawView.class.getSimpleName();
	private Activity context;
	private Vibrator vibrator;
	/**
	 * Two white stroke paints for the bolt core. Lightning.draw picks one at random and resets
	 * both widths on every call.
	 */
	private Paint[] paint = new Paint[2];
	private Paint redPaint = new Paint();
	private Paint dotPaint = new Paint();
	private Paint glowPaint = new Paint();
	private Paint glowPaint1 = new Paint();
	private Point touchPoint = new Point();
	/**
	 * Slots 0 to 3 hold the fixed screen corners used by the border bolts. Slots 4 to 7 are edge
	 * points that refreshCorners moves in place on every bolt refresh.
	 */
	private Point[] corners = new Point[8];
	private final int SCREEN_REFRESH_TIME = 30;
	/**
	 * Shared by every Lightning, not kept per bolt. It sizes each bolt's arrays when that bolt is
	 * created and is rewritten on each refresh, so a bolt must use it right after its own refresh.
	 */
	private int nodeCount = 40;
	private Lightning[] lightnings = new Lightning[corners.length];
	private Lightning[] borderLightnings = new Lightning[4];
	public boolean vibration;
	public boolean sound;
	public boolean bordersEffect;
	public String color;
	/**
	 * Waits 0 ms, vibrates 10 ms, then pauses 100 ms. With repeat index 1 it pulses 10 ms on and
	 * 100 ms off until cancelled.
	 */
	final long[] pattern = { 0, 10, 100 };
	public SoundPool soundPool;
	public int touchSound;
	/**
	 * The stream returned by the last play, kept so that ACTION_UP stops that same looping stream.
	 */
	private int streamId;

	public DrawView(Context context) {
		super(context);
		init(context);
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		// A context that is not an Activity throws ClassCastException here.
		this.context = (Activity) context;
		// Corners must exist first, because initLightnings stores references to these Point
		// objects. initPaints also fetches the vibrator.
		initCorners();
		initPaints();
		initLightnings();

		this.context.runOnUiThread(new Runnable() {
			public void run() {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						invalidate();
						// Reposts itself through the view, so the view redraws about every 30 ms
						// whether or not it is touched, until it leaves its window.
						DrawView.this.postDelayed(this, SCREEN_REFRESH_TIME);
					}
				}, SCREEN_REFRESH_TIME);

			}
		});

		// The pool is limited to a single stream, so starting a play stops any stream still
		// running.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		// Loading is asynchronous, so touchSound only plays once the sample has finished loading.
		touchSound = soundPool.load(context, R.raw.fallout, 1);
	}
	
	public void onDestroy() {
		soundPool.release();
	}
	
	public void stopVibrate() {
		vibrator.cancel();
	}

	/**
	 * Returns true for every action, so the view keeps receiving the MOVE and UP events of each
	 * gesture. Touch coordinates are truncated to whole pixels.
	 */
	public OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (LOG)
				Log.e(TAG, "onTouch - " + event.getAction());
			switch (event.getAction()) {

			case MotionEvent.ACTION_MOVE: {

				touchPoint.x = (int) event.getX();
				touchPoint.y = (int) event.getY();
				invalidate();
				break;
			}

			case MotionEvent.ACTION_DOWN: {

				touching = true;
				touchPoint.x = (int) event.getX();
				touchPoint.y = (int) event.getY();
				if (vibration) {
					vibrator.vibrate(pattern, 1);
				}
				if (sound) {
					// A loop count of -1 repeats the sound until stop is called, at full volume on
					// both channels and normal rate.
					streamId = soundPool.play(touchSound, 1, 1, 0, -1, 1);
					if(LOG) Log.e(TAG, "play, streamId - " + streamId);
				}
				invalidate();

				break;
			}

			case MotionEvent.ACTION_CANCEL:
			// CANCEL is handled like UP, so an interrupted gesture still stops the sound and the
			// vibration.
			case MotionEvent.ACTION_UP: {
				touching = false;
				if (vibration) {
					vibrator.cancel();
				}
				if (sound) {
					if(LOG) Log.e(TAG, "stop, streamId - " + streamId);
					soundPool.stop(streamId);
				}
				invalidate();
			}
			}

			return true;
		}
	};

	@Override
	public void onDraw(Canvas canvas) {

		if (touching) {
			for (int i = 0; i < corners.length; i++) {
				// corners[i] and touchPoint are passed by reference, so later moves show without
				// another setEdges. Each draw refreshes corners 4 to 7 in place, so bolts 4 to 7
				// start from new random points on every frame.
				lightnings[i].setEdges(corners[i], touchPoint);
				lightnings[i].draw(canvas);
			}
		}
		// Border bolts are drawn after the touch bolts, so they paint over them.
		if (bordersEffect) {
			for (int i = 0; i < borderLightnings.length; i++) {
				borderLightnings[i].draw(canvas);
			}
		}

	}

	/**
	 * Both loop passes write the same four corners, so slots 4 to 7 become separate objects that
	 * refreshCorners can move. The -1 and +1 offsets keep the left and right edges from sharing an
	 * x. Example: with a 1080 by 1920 screen and a 72 px status bar, the corners are (-1,-1),
	 * (1080,0), (1081,1848) and (0,1848).
	 */
	private void initCorners() {
		if (LOG)
			Log.e(TAG, "initCorners");
		int statusBarHeight = getStatusBarHeight();
		for (int i = 0; i < 2; i++) {
			corners[4 * i + 0] = new Point(-1, -1);
			corners[4 * i + 1] = new Point(Config.screenWidth, 0);
			corners[4 * i + 2] = new Point(Config.screenWidth + 1, Config.screenHeight - statusBarHeight);
			corners[4 * i + 3] = new Point(0, Config.screenHeight - statusBarHeight);
		}
	}

	public int getStatusBarHeight() {
		if (LOG)
			Log.e(TAG, "getStatusBarHeight");
		int result = 0;
		// Looks up the platform dimension by name. The height stays 0 when that resource is
		// absent.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		if (LOG)
			Log.e(TAG, "statusBarHeight - " + result);
		return result;
	}

	private void initPaints() {
		if (LOG)
			Log.e(TAG, "initPaints");
		for (int i = 0; i < 2; i++) {
			paint[i] = new Paint();
			paint[i].setColor(Color.WHITE);
			paint[i].setStyle(Style.STROKE);
		}
		// paint[0] keeps width 0, a hairline, until draw sets both widths.
		paint[1].setStrokeWidth(3);

		// The vibrator is fetched here, so stopVibrate and the touch listener depend on init
		// having run.
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		redPaint.setColor(Color.RED);
		dotPaint.setStrokeWidth(10);
		dotPaint.setColor(Color.RED);

		// The glow widths of 30 and 10 set here are replaced on every Lightning.draw.
		glowPaint.setColor(0x77a6e3ff);
		glowPaint.setStrokeWidth(30F);
		glowPaint.setDither(true);
		glowPaint.setStyle(Paint.Style.STROKE);
		glowPaint.setStrokeJoin(Paint.Join.ROUND);//необходимые параметры
		glowPaint.setStrokeCap(Paint.Cap.ROUND);

		glowPaint.setPathEffect(new CornerPathEffect(25));//наш закругляющий фильтр
		glowPaint.setMaskFilter(new BlurMaskFilter(30, Blur.NORMAL));//размытие
		
		glowPaint1.setColor(0x77a6e3ff);
		glowPaint1.setStrokeWidth(10F);
		glowPaint1.setDither(true);
		glowPaint1.setStyle(Paint.Style.STROKE);
		glowPaint1.setStrokeJoin(Paint.Join.ROUND);//необходимые параметры
		glowPaint1.setStrokeCap(Paint.Cap.ROUND);

		glowPaint1.setPathEffect(new CornerPathEffect(25));//наш закругляющий фильтр
		glowPaint1.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));//размытие
	}

	/**
	 * Colour and the border flag come from SharedPreferences, with defaults "blue" and false.
	 * Vibration and sound come from the caller.
	 */
	public void updateSettings(boolean vibration, boolean sound) {
		Log.e(TAG, "updateSettings");
		SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE);
		color = preferences.getString(context.getString(R.string.preference_color), "blue");
		bordersEffect = preferences.getBoolean(context.getString(R.string.preference_borders_effect), false);
		this.vibration = vibration;
		this.sound = sound;
		updatePaints();
	}
	
	public void updatePaints() {
		if (LOG)
			Log.e(TAG, "updatePaints");
		Log.e(TAG, "color - " + color);
		// This local shadows the field. Names other than the four listed keep the default.
		// Example: "green" gives 0x77acffa6 to both glow paints. Every value shares the alpha
		// 0x77, so the glow stays translucent.
		int color = 0x77a6e3ff;
		if(this.color.equals("red")) {
			color = 0x77ff6f6f;
		} else 
		if(this.color.equals("green")) {
			color = 0x77acffa6;
		} else
		if(this.color.equals("blue")) {
			color = 0x77a6e3ff;
		}  else
		if(this.color.equals("orange")) {
			color = 0x77ff9025;
		} 
		// The core paints stay white whatever colour is chosen.
		paint[0].setColor(Color.WHITE);
		paint[1].setColor(Color.WHITE);
		glowPaint.setColor(color);
		glowPaint1.setColor(color);
	}

	private void initLightnings() {
		if (LOG)
			Log.e(TAG, "initLightnings");
		for (int i = 0; i < corners.length; i++) {
			// The (100,100) end is a placeholder. onDraw replaces both edges through setEdges
			// before any touch bolt is drawn.
			lightnings[i] = new Lightning(corners[i], new Point(100, 100));
		}
		// The borders are chained corner to corner: top, right, bottom, then left.
		borderLightnings[0] = new Lightning(corners[0], corners[1]);
		borderLightnings[1] = new Lightning(corners[1], corners[2]);
		borderLightnings[2] = new Lightning(corners[2], corners[3]);
		borderLightnings[3] = new Lightning(corners[3], corners[0]);
		// Traced through setShiftedNodesCoordinates, all four bolts bend into the screen. The top
		// bolt gets theta just above PI/2, so a positive shift moves it down. The bottom bolt's
		// slope is -0.0, so theta is exactly PI/2, and false pushes it up. The right and left
		// bolts get theta near PI with cos near -1, so true moves the right bolt left and false
		// moves the left bolt right.
		borderLightnings[2].bendingSide = false;
		borderLightnings[3].bendingSide = false;
		for (Lightning lightning : borderLightnings) {
			lightning.isBorder = true;
		}
	}

	/**
	 * One jagged bolt between two edge points. nodes lie on the straight line between them,
	 * shiftedNodes are what gets drawn, and both are rebuilt on every draw.
	 */
	private class Lightning {

		private final int INITIAL_NODE_COUNT = 20;
		private final int INITIAL_SHIFT_MAX_EDGES = 20;
		private final int INITIAL_SHIFT_MAX_CENTER = 300;
		private final int BORDER_SHIFT_MAX_EDGES = 20;
		private final int BORDER_SHIFT_MAX_CENTER = 100;
		private final int SHIFT_MIN = 0;
		/**
		 * tan(PI/4) is 1, so between neighbouring nodes the shift changes by at most their base
		 * distance.
		 */
		private final double ANGLE = Math.PI / 4;
		private final double DIST_FROM_EDGES_COEF = 0;
		/**
		 * The first bolt is built while nodeCount is still 40 and gets 40 slots. Its constructor
		 * sets nodeCount to 20, so later bolts get 20 slots, and no refresh produces more than 20
		 * nodes.
		 */
		Point[] nodes = new Point[nodeCount];
		Point[] shiftedNodes = new Point[nodeCount];
		int shiftMaxEdges, shiftMaxCenter;
		boolean bendingSide = true;
		boolean isBorder = true;

		private Point[] lightningEdges = new Point[2];

		Path path = new Path();

		private Lightning(Point lightningEdge1, Point lightningEdge2) {
			if (LOG)
				Log.e(TAG, "Lightning");
			if (lightningEdge1.x == lightningEdge2.x) {
				if (LOG)
					Log.e(TAG, "Points should not has equal x");
			}
			lightningEdges[0] = lightningEdge1;
			lightningEdges[1] = lightningEdge2;
			nodeCount = INITIAL_NODE_COUNT;
			if (isBorder) {
				shiftMaxCenter = BORDER_SHIFT_MAX_CENTER;
				shiftMaxEdges = BORDER_SHIFT_MAX_EDGES;
			} else {
				shiftMaxCenter = INITIAL_SHIFT_MAX_CENTER;
				shiftMaxEdges = INITIAL_SHIFT_MAX_EDGES;
			}
		}

		/**
		 * refresh must come first, because it sets the shared nodeCount used by the loop. The path
		 * starts with moveTo node 0 and then draws lineTo through every node, node 0 included.
		 */
		public void draw(Canvas canvas) {
			refresh();
			path.moveTo(shiftedNodes[0].x, shiftedNodes[0].y);
			for (int i = 0; i < nodeCount; i++) {
				path.lineTo(shiftedNodes[i].x, shiftedNodes[i].y);
			}

        	// nextInt(7) gives 0 to 6. For the blue glow, values 1 to 4 choose a tint, and 0, 5
        	// and 6 fall back to the base blue.
        	int random = new Random().nextInt(7);
    		
    		if(color != null && !color.equals("blue")) {
    			// A red, green or orange glow keeps the colour that updatePaints set.
    		} else
    		if(random == 1) {
    			glowPaint.setColor(0x77c6ecfe);
    			glowPaint1.setColor(0x77c6ecfe);
    		} else 
    		if(random == 2) {
    			glowPaint.setColor(0x77f8f8ef);
    			glowPaint1.setColor(0x77f8f8ef);
    		} else 
    		if(random == 3) {
    			glowPaint.setColor(0x77c9dafc);
    			glowPaint1.setColor(0x77c9dafc);
    		} else 
    		if(random == 4) {
    			glowPaint.setColor(0x77e3f4fb);
    			glowPaint1.setColor(0x77e3f4fb);
    		} else {
    			glowPaint.setColor(0x77a6e3ff);
    			glowPaint1.setColor(0x77a6e3ff);
    		}
    		
    		// Width follows the same roll: 3 gives the thinnest stroke, 5 a medium one, and any
    		// other value 9, 4 and 2. For blue, a roll of 3 pairs the thinnest stroke with tint
    		// 0x77c9dafc.
    		if(random == 3) {
    			glowPaint.setStrokeWidth(4F);
    			glowPaint1.setStrokeWidth(2F);
    			paint[0].setStrokeWidth(1);
    			paint[1].setStrokeWidth(1);
    		} else if(random == 5) {
    			glowPaint.setStrokeWidth(6F);
    			glowPaint1.setStrokeWidth(3F);
    			paint[0].setStrokeWidth(1.5f);
    			paint[1].setStrokeWidth(1.5f);
    		} else {
    			glowPaint.setStrokeWidth(9F);
    			glowPaint1.setStrokeWidth(4F);
    			paint[0].setStrokeWidth(2);
    			paint[1].setStrokeWidth(2);
    		}
    		
    		
			// Layered bottom to top: the wide blurred glow, the narrower glow, then the white
			// core.
			canvas.drawPath(path, glowPaint);
			canvas.drawPath(path, glowPaint1);
			canvas.drawPath(path, paint[(int) (Math.random() * 2)]);
			// rewind empties the path but keeps its storage. Without it, each frame's lines would
			// pile onto the previous ones.
			path.rewind();
		}

		public void setEdges(Point lightningEdge1, Point lightningEdge2) {
			lightningEdges[0] = lightningEdge1;
			lightningEdges[1] = lightningEdge2;
		}

		private void refresh() {
			nodeCount = INITIAL_NODE_COUNT;
			refreshCorners();
			// When the edges are under 5 px apart horizontally, nodes are spaced along y and x is
			// interpolated, so no steep slope comes from dividing by a tiny dx.
			if (Math.abs(lightningEdges[0].x - lightningEdges[1].x) < 5) {
				setNodesCoordinatesFromY(createRandomYs(lightningEdges[0], lightningEdges[1]), lightningEdges[0], lightningEdges[1]);
				setShiftedNodesCoordinates(lightningEdges[0], lightningEdges[1]);
			} else {
				setNodesCoordinatesFromX(createRandomXs(lightningEdges[0], lightningEdges[1]), lightningEdges[0], lightningEdges[1]);
				setShiftedNodesCoordinates(lightningEdges[0], lightningEdges[1]);
			}
		}

		/**
		 * The HashSet drops repeated values but loses their order, so the callers sort afterwards.
		 */
		private ArrayList<Integer> removeDuplicates(ArrayList<Integer> list) {
			ArrayList<Integer> newList = new ArrayList<Integer>();
			Set<Integer> set = new HashSet<Integer>();
			set.clear();
			set.addAll(list);
			newList.addAll(set);
			return newList;
		}

		/**
		 * Builds the minimum, nodeCount - 2 random values in [min, max), then the maximum. After
		 * deduplication nodeCount becomes the number of distinct values. Example: edges at x 10
		 * and 13 allow only 10, 11, 12 and 13, so there are at most four nodes.
		 */
		private ArrayList<Integer> createRandomXs(Point lightningEdge1, Point lightningEdge2) {
			int dx = Math.abs(lightningEdge1.x - lightningEdge2.x);
			ArrayList<Integer> randomXs = new ArrayList<Integer>();
			randomXs.add(Math.min(lightningEdge1.x, lightningEdge2.x));
			for (int i = 1; i < nodeCount - 1; i++) {
				randomXs.add((int) (randomXs.get(0) + dx * DIST_FROM_EDGES_COEF + Math.random() * dx * (1 - DIST_FROM_EDGES_COEF)));
			}
			randomXs.add(Math.max(lightningEdge1.x, lightningEdge2.x));
			randomXs = removeDuplicates(randomXs);
			Collections.sort(randomXs);
			nodeCount = randomXs.size();
			return randomXs;
		}

		/**
		 * Same as createRandomXs, but along y. If dy is 0, every value is equal and the bolt
		 * collapses to one node.
		 */
		private ArrayList<Integer> createRandomYs(Point lightningEdge1, Point lightningEdge2) {
			int dy = Math.abs(lightningEdge1.y - lightningEdge2.y);
			ArrayList<Integer> randomYs = new ArrayList<Integer>();
			randomYs.add(Math.min(lightningEdge1.y, lightningEdge2.y));
			for (int i = 1; i < nodeCount - 1; i++) {
				randomYs.add((int) (randomYs.get(0) + dy * DIST_FROM_EDGES_COEF + Math.random() * dy * (1 - DIST_FROM_EDGES_COEF)));
			}
			randomYs.add(Math.max(lightningEdge1.y, lightningEdge2.y));
			randomYs = removeDuplicates(randomYs);
			Collections.sort(randomYs);
			nodeCount = randomYs.size();
			return randomYs;
		}

		private void setNodesCoordinatesFromX(ArrayList<Integer> xs, Point left, Point right) {
			for (int i = 0; i < nodeCount; i++) {
				nodes[i] = new Point();
				nodes[i].x = xs.get(i);
				// This is the line through both edges, so it holds in either edge order, and
				// integer division truncates. Example: edges (0,0) and (100,50) with x 30 give y
				// 15.
				nodes[i].y = ((nodes[i].x - left.x) * (right.y - left.y) / (right.x - left.x) + left.y);
			}
		}

		private void setNodesCoordinatesFromY(ArrayList<Integer> ys, Point up, Point down) {
			for (int i = 0; i < nodeCount; i++) {
				nodes[i] = new Point();
				nodes[i].y = ys.get(i);
				// When both edges share a y, every node takes up.x, which avoids a division by
				// zero.
				nodes[i].x = down.y == up.y ? up.x : ((nodes[i].y - up.y) * (down.x - up.x) / (down.y - up.y) + up.x);
				Log.e(TAG, "nodes - [" + nodes[i].x + ", " + nodes[i].y + "]");
			}
		}

		private void setShiftedNodesCoordinates(Point left, Point right) {
			// theta is perpendicular to the base line. The cast makes the division floating point:
			// equal x values give an infinite ratio and a theta of 0 or PI. Coincident edges give
			// NaN, which casts to 0 and leaves the nodes unshifted.
			double theta = Math.atan((double) (right.y - left.y) / (right.x - left.x)) + Math.PI / 2;
			double shift = 0;
			for (int i = 0; i < nodeCount; i++) {
				// Both ends are pinned at shift 0. Nodes in the middle half use the centre cap.
				// With 20 nodes, that is i from 6 to 14.
				if (i == 0 || i == nodeCount - 1) {
					shift = 0;
				} else {
					shift = (i > nodeCount / 4 && i < nodeCount * 3 / 4) ? shiftCurrent(shift, dist(nodes[i], nodes[i - 1]), true) : shiftCurrent(shift, dist(nodes[i], nodes[i - 1]), false);
				}
				shiftedNodes[i] = new Point();
				// When theta is exactly PI/2, the segment runs horizontally and the shift is applied
				// straight to y; at 0 or PI it runs vertically and the shift goes to x.
				if (theta == Math.PI / 2) {
					shiftedNodes[i].x = nodes[i].x;
					shiftedNodes[i].y = (int) (nodes[i].y + (bendingSide ? 1 : -1) * shift);
				} else if (theta % Math.PI == 0) {
					shiftedNodes[i].x = (int) (nodes[i].x + (bendingSide ? 1 : -1) * shift);
					shiftedNodes[i].y = nodes[i].y;
				} else {
					shiftedNodes[i].x = nodes[i].x + (bendingSide ? 1 : -1) * (int) (shift * Math.cos(theta));
					shiftedNodes[i].y = nodes[i].y + (bendingSide ? 1 : -1) * (int) (shift * Math.sin(theta));
				}
			}
		}

		/**
		 * Picks uniformly between the previous shift minus and plus dist, clamped to [0, cap].
		 * Example: shift 10, dist 15 and cap 100 give [0, 25]. If the previous shift is above the
		 * cap, the bounds invert: shift 80, dist 10 and cap 20 give a value between 20 and 70.
		 */
		private double shiftCurrent(double shift, double dist, boolean isCenter) {
			Log.e(TAG, "shiftCurrent - " + shift + ", " + dist);
			double shiftMax = 0, shiftMin = 0;
			if (isCenter) {
				shiftMax = Math.min(shift + dist * Math.tan(ANGLE), shiftMaxCenter);
				shiftMin = Math.max(shift - dist * Math.tan(ANGLE), SHIFT_MIN);
			} else {
				shiftMax = Math.min(shift + dist * Math.tan(ANGLE), shiftMaxEdges);
				shiftMin = Math.max(shift - dist * Math.tan(ANGLE), SHIFT_MIN);
			}
			Log.e(TAG, "edges - " + shiftMin + ", " + shiftMax);
			return shiftMin + Math.random() * (shiftMax - shiftMin);
		}

		private double dist(Point p1, Point p2) {
			return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
		}

		private int randomSign() {
			return (Math.random() > 0.5) ? -1 : 1;
		}

		/**
		 * Slots 4 to 7 go to a random point on the left, top, right and bottom edges. The bottom
		 * point uses the full screen height, not the height minus the status bar.
		 */
		private void refreshCorners() {
			corners[4].x = (0);
			corners[4].y = (randomYPosition());
			corners[5].x = (randomXPosition());
			corners[5].y = (0);
			corners[6].x = (Config.screenWidth);
			corners[6].y = (randomYPosition());
			corners[7].x = (randomXPosition());
			corners[7].y = (Config.screenHeight);
		}

		/**
		 * Draws from [0, screen width) and retries until the value differs from the touch x.
		 * randomYPosition does the same for y.
		 */
		private int randomXPosition() {
			int res;
			do {
				res = (int) (Math.random() * Config.screenWidth);
			} while (touchPoint.x == res);
			return res;
		}

		private int randomYPosition() {
			int res;
			do {
				res = (int) (Math.random() * Config.screenHeight);
			} while (touchPoint.y == res);
			return res;
		}
	}

}
