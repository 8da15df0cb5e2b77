/*
 * Draws a field of star bitmaps that fly outward from near the view's centre and grow as they
 * travel, on a SurfaceView redrawn by a background thread. The constructors read styled attributes
 * and fill a fixed pool of idle particles. Drawing starts only after both start() and
 * surfaceCreated() have run, in either order, and stops when surfaceDestroyed() clears the surface
 * flag. Each frame may launch one idle particle, recycles particles that left the view, moves the
 * rest, then paints the background and each active particle. The active and idle lists are only
 * touched from that drawing loop.
 */
package com.elveza.tuya2.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 
 * 自定义View--粒子效果
 *
 */
public class StarView extends SurfaceView implements SurfaceHolder.Callback, Runnable{

	private final static String TAG = StarView.class.getSimpleName();
	private Drawable background;//背景
	public int centerX;//中心位置x
	public int centerY;//中心位置y
	public int viewWidth;//视图的宽
	public int viewHeight;//视图的高
	Paint paint;
	Random random;//随机
	private SurfaceHolder holder;
	private boolean layoutDone = false;
	private final int maxStarCount = 20;
	private boolean surfaceValid = false;
	private boolean started = false;
	
	//设置属性
	public int starCount = 10;
	public int starSpeed = 10;
	public int starSize = 10;
	public int minStarSize = 10;
	private Bitmap starBitmap = null;//粒子背景
	
	//星星的信息
	List<StarParticle> activeStars = null;
	List<StarParticle> idleStars = null;
	
	public StarView(Context context) {
		super(context);
		initAttributes(context, null, 0);
	}

	public StarView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr);
	}

	/**
	 * Returns value plus a random offset in [-scope/2, scope/2), never below 50; with value 10 and
	 * scope 100 the sum is -40..59, so the result is 50..59.
	 */
	private int randomInRange(int value, int scope){
	    return Math.max(random.nextInt(scope) - scope / 2 + value, 50);
	}
	
	/**
	 * The flag guards against a second thread from repeated calls; if the surface is not ready
	 * yet, surfaceCreated starts the thread later.
	 */
	public void start(){
		if(!started){
			started = true;
			startDrawThread();
		}
	}
	
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	    if(TuYaApp.isDebug){
			Log.d(TAG, "surfaceCreated");
	    }
		surfaceValid = true;
		drawBackground();
		// Each time the surface is (re)created a new loop thread starts, provided start() was
		// already called.
		startDrawThread();
	}

	/**
	 * Both flags must be set, so whichever of start() and surfaceCreated() runs last actually
	 * launches the loop.
	 */
	private void startDrawThread() {
		if(started && surfaceValid){
			Thread th = new Thread(this);
			th.start();
		}
	}
	
	@Override
	public void run() {
		// The loop ends once surfaceDestroyed clears surfaceValid; the 20 ms sleep caps drawing at
		// about 50 frames per second.
		while(surfaceValid && started){
			try {
				drawFrame();
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	    if(TuYaApp.isDebug){
			Log.d(TAG, "surfaceChanged");
	    }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    if(TuYaApp.isDebug){
			Log.d(TAG, "surfaceDestroyed");
	    }
		surfaceValid = false;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
		

	private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
		initHolder();
		// The switch below matches attributes by their position in the StarView styleable, so
		// reordering that declaration changes which case handles which attribute.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StarView, defStyleAttr, 0);
		int count = ta.getIndexCount();
		for(int i = 0; i < count; ++i){
			int attr = ta.getIndex(i);
			switch(attr){
			case 0:
				starBitmap = BitmapFactory.decodeResource(this.getResources(), ta.getResourceId(attr, R.drawable.star_backgroud));
				break;
			case 1:
				background = ta.getDrawable(attr);
				if(TuYaApp.isDebug){
					Log.d(TAG, "background="+background);
				}
				break;
			case 2:
				starSpeed = ta.getInt(attr, 10);
				break;
			case 3:
				starCount = ta.getInt(attr, 10);
				break;
			case 4:
				// Supplying a size also lowers the minimum drawn size from its default of 10 px to
				// 3 dp.
				starSize = ta.getDimensionPixelSize(attr, 0);
				minStarSize = DensityUtils.dp2px(context,3);
				break;
			}
		}
		ta.recycle();
		
		// The pool holds exactly starCount particles, read from attributes above, so no more than
		// that can ever be active at once.
		activeStars = new ArrayList<StarParticle>();
		idleStars = new ArrayList<StarParticle>();
		for(int i = 0; i < starCount; i++){
			idleStars.add(new StarParticle());
		}
		paint = new Paint();
		random = new Random();
	}
	
	private void initHolder() {
		holder = this.getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);
		holder.addCallback(this);
	}	
	
	/**
	 * Takes the oldest idle particle, or null when every particle is active.
	 */
	private StarParticle getNewStar() {
		return idleStars.size() > 0 ? idleStars.remove(0) : null;
	}

	private void spawnStars() {

		int starsToLaunch = 0;

		// The size check keeps viewWidth/6 and viewHeight/6 at least 1, as Random.nextInt needs a
		// positive bound in getNextInitX/Y.
		if (starCount - activeStars.size() == 0 || viewWidth < 6 || viewHeight < 6)
			return;

		// One chance in three per frame to launch a single particle, so new stars trickle in
		// instead of appearing together.
		starsToLaunch = random.nextInt(3) == 2 ? 1 : 0;
		for (int i = 0; i < starsToLaunch; ++i) {
			StarParticle sp = getNewStar();
			if(null != sp){
				sp.init(getNextInitX(), getNextInitY(), viewWidth, viewHeight, starSpeed);
				activeStars.add(sp);
			}
		}
	}

	private int getNextInitX(){
		// Offset from the centre in [-w/12, w/12), pushed to at least 5 px either way; for width
		// 600 a draw of 2 becomes 5 and 0 becomes -5, so the start is never at the centre.
		int val = random.nextInt(viewWidth/6) - viewWidth/12;
		return (0 < val) ? Math.max(val, 5) : Math.min(val, -5);
	}
	
	private int getNextInitY(){
		int val = random.nextInt(viewHeight/6) - viewHeight/12;
		return (0 < val) ? Math.max(val, 5) : Math.min(val, -5);
	}
	
	private void updateStars() {
		// Out-of-bounds particles go back to the pool before moving, so a particle that crosses an
		// edge this frame is still drawn once.
		recycleDeadStars();
		for(int i = activeStars.size() - 1; i >= 0; --i){
			StarParticle sp = activeStars.get(i);
			sp.move();
		}
	}

	private void recycleDeadStars() {
		// Walking backwards keeps later indexes valid while elements are removed.
		for(int i = activeStars.size() - 1; i >= 0; --i){
			StarParticle sp = activeStars.get(i);
			if(sp.isOutOfBounds()){
				activeStars.remove(i);
				idleStars.add(sp);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Size and centre are taken only on the first layout; later size changes are not picked
		// up.
		if (!layoutDone) {
			layoutDone = true;
			// The centre is shifted by half the star size.
			centerX = this.getWidth()/2 + starSize/2;
			centerY = this.getHeight()/2 + starSize/2;
			
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
		}
	}

    /**
     * 
     * 粒子
     *
     */
	private class StarParticle {
		public double initX;
		public double initY;
		public double finalX;
		public double finalY;
		public double curX;
		public double curY;
		public int speed;
		public double cos = 0;
		public double sin = 0;
		public int halfWidth;
		public int halfHeight;
		public int size = 1;
		public int maxSize;
		Rect rect;

		/**
		 * Positions are kept relative to the view centre; cos and sin form the unit direction from
		 * the centre through the start point, and the particle keeps that heading.
		 */
		public void init(int startX, int startY, int h_width, int h_height, int speed) {

			initX = startX;
			initY = startY;

			curX = startX;
			curY = startY;

			// Non-zero because getNextInitX/Y never return 0, so the divisions below are defined.
			double distance = Math.sqrt(curX * curX + curY * curY);

			cos = curX / distance;
			sin = curY / distance;

			halfWidth = h_width / 2;
			halfHeight = h_height / 2;

			size = 1;
			// Peak size lies in [starSize/2, starSize); the default 10 gives 5..9.
			maxSize = random.nextInt(starSize/2) + starSize/2;

			double startVal = (double) (sign(startY)) * centerY * sin / cos;

			finalX = (Math.abs(startVal) > centerX) ? sign(startX) * centerX : startVal;
			finalY = (Math.abs(startVal) > centerX) ? sign(startX) * centerX * cos / sin : sign(startY) * centerY;
			// Randomised per particle around the configured speed, with a floor of 50.
			this.speed = randomInRange(speed, 100);
			rect = new Rect();
		}

		private int sign(int val){
			return (val > 0) ? 1 : -1;
		}

		public void move() {
			// Each step covers 20*speed/1000 px along the heading; speed 50 gives exactly 1 px per
			// frame.
			double moveX = 20 * speed;
			double moveY = 20 * speed;

			curX += moveX * cos / 1000;
			curY += moveY * sin / 1000;
		}

		public Rect getRect() {
			// Adding half the view size converts centre-relative coordinates into view pixels.
			int xCord = (int) curX + halfWidth;
			int yCord = (int) curY + halfHeight;
			// Size grows linearly with horizontal travel relative to the distance from start to
			// the view's half width; with initX 20, width 600 and curX 160 it is 140/280 of
			// maxSize. The maxSize cap is applied last, so it wins when minStarSize is larger.
			size = (int) Math.max((Math.abs(curX)- Math.abs(initX))*maxSize/(Math.abs((viewWidth/2))- Math.abs(initX)), minStarSize);
			size = Math.min(size, maxSize);
			rect.set(xCord - size / 2, yCord - size / 2, xCord + size / 2, yCord + size / 2);
			return rect;
		}

		/**
		 * Tests the particle centre in view coordinates against the view rectangle.
		 */
		public boolean isOutOfBounds() {//超界
			return (curX + halfWidth) > viewWidth
					|| (curX + halfWidth) < 0
					|| (curY + halfHeight) > viewHeight
					|| (curY + halfHeight) < 0;
		}
		
		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder();
			sb.append("initPosX=").append(initX);
			sb.append(", initPosY=").append(initY);
			sb.append(", finalPosX=").append(finalX);
			sb.append(", finalPosY=").append(finalY);
			sb.append(", curPosX=").append(curX);
			sb.append(", curPosY=").append(curY);
			sb.append(", speed=").append(speed);
			sb.append(", cos=").append(cos);
			sb.append(", sin=").append(sin);
			sb.append(", curStarSize=").append(size);			
			return sb.toString();
		}
	}

	/**
	 * Paints the background once when the surface appears; only a ColorDrawable is drawn.
	 */
	private void drawBackground() {
		if (background != null) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				if (background instanceof ColorDrawable) {
					canvas.drawColor(((ColorDrawable) background).getColor());
				}
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	private void drawFrame() {
	    // While hidden, nothing spawns or moves, so the animation pauses in place.
	    if(this.getVisibility() == View.VISIBLE){
			spawnStars();
			updateStars();
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				if (background instanceof ColorDrawable) {
					canvas.drawColor(((ColorDrawable) background).getColor());
				} else {
					// The holder is translucent, so the surface is cleared to transparent to erase
					// the previous frame.
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				}
				for(int i = activeStars.size() -1; i >= 0; --i){
					StarParticle sp = activeStars.get(i);
					// The whole bitmap is scaled into each particle's current square.
					canvas.drawBitmap(starBitmap, null, sp.getRect(), paint);
				}
				holder.unlockCanvasAndPost(canvas);
			}
	    }
	}
	
}
