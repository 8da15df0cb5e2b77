/*
 * Shows a spinning disc with the current song's cover and turns touches on it into drag, fling and
 * release callbacks for a DiscListener. initView loads the cover and sets up the touch path: the
 * diskRoot touch listener feeds the FlingGestureDetector, which calls the gesture listener. It
 * also adds a layout listener that reports on-screen bounds whenever the disc's height changes.
 * Rotation runs through startRotateAnim and pauseRotateAnim, where shouldRotateAnim records the
 * request and isInRotateAnim records whether an animator is pending or running, and onPause and
 * onResume drive them too. lock and unlock gate all touch handling, while hideDisc,
 * setDiscImageSize and getDiscRotation can be called before the views are bound.
 */
package com.elveza.tuya2.ui.fragment.play;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.helper.FlingGestureDetector;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.DelayedTask;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.StringUtils;

public class DiscFragment extends Fragment {
    private static final String TAG = DiscFragment.class.getSimpleName();
    @Bind(R.id.disc)
    FrameLayout disc;
    @Bind(R.id.disk_image)
    CircleImageView diskImage;
    @Bind(R.id.disc_root)
    View diskRoot;
    @Bind(R.id.disk_background)
    ImageView diskBackground;
    @Bind(R.id.disc_bg)
    ImageView discBg;
    private ObjectAnimator rotateAnimator;
    /**
     * Set true as soon as a start is scheduled, before the animator exists, so a second start
     * during the delay does not queue another animator.
     */
    private boolean isInRotateAnim = false;
    /**
     * Records that rotation was requested; the delayed task checks it again, so a pause before the
     * delay ends keeps the animator from being created.
     */
    private boolean shouldRotateAnim = false;
    /**
     * Picks the start delay in startRotateAnimInner: 0 ms once resumed, 800 ms before that.
     */
    private boolean resumed = false;

    /**
     * dragging is set once a scroll qualifies as a vertical drag; the raw coordinates are
     * screen-relative, so they do not depend on where the disc view itself is placed.
     */
    private boolean dragging = false;
    private float downRawX = 0;
    private float downRawY = 0;
    private float lastRawX = 0;
    private float lastRawY = 0;
    private DiscListener listener;
    /**
     * Taken from the KtvManager singleton when the fragment is constructed; initView and the
     * layout listener read the current song's album cover URL from it.
     */
    private PlaybackManager audioPlayer = KtvManager.getInstance().getPlaybackManager();
    private FlingGestureDetector.OnGestureListener gestureListener = new FlingGestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (TuYaApp.isDebug) {
                Log.d(TAG, "disc onDown, event=" + e);
            }
            dragging = false;
            return !locked;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (locked) return false;

            // a mostly vertical move beyond 10dp starts dragging the disc
            if (!dragging && Math.abs(e2.getY() - e1.getY()) > DensityUtils.dp2px(getActivity(), 10) &&
                    Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX() - e1.getX())) {
                // Keeps parent views from intercepting the rest of this gesture once a drag
                // starts. The drag origin is the current point, not the down point, so the first
                // offset reported is 0,0.
                disc.requestDisallowInterceptTouchEvent(true);
                dragging = true;
                downRawX = e2.getRawX();
                downRawY = e2.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                if (listener != null) {
                    listener.onDragStart(disc.getRotation());
                }
            }

            if (dragging) {
                // Each delta is the truncated total displacement minus the truncated previous
                // total, so the reported offsets add up exactly to the whole-pixel displacement.
                // Example: down at x 100.0, last 100.6, now 101.3 gives 1 - 0 = 1; a move to 101.9
                // then gives 1 - 1 = 0, and the total of 1 equals (int)1.9.
                int offsetLeft = (int)(e2.getRawX() - downRawX) - (int)(lastRawX - downRawX);
                int offsetTop = (int)(e2.getRawY() - downRawY) - (int)(lastRawY - downRawY);
                lastRawX = e2.getRawX();
                lastRawY = e2.getRawY();
                if (listener != null) {
                    listener.onScroll(offsetLeft, offsetTop);
                }
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "disc onScroll, offsetTopAndBottom=" + offsetTop
                            + ", offsetLeftAndRight=" + offsetLeft);
                }
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (TuYaApp.isDebug) {
                Log.d(TAG, "disc onFling, e1=" + e1 + ", e2=" + e2);
            }
            if (listener != null) {
                listener.onFling(velocityX, velocityY);
            }
            return false;
        }

        @Override
        public boolean onShowPress(MotionEvent e) {
            if (TuYaApp.isDebug) {
                Log.d(TAG, "disc onCancel, e=" + e);
            }
            if (listener != null) {
                listener.onRelease();
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (TuYaApp.isDebug) {
                Log.d(TAG, "disc onUp, e=" + e);
            }
            if (listener != null) {
                listener.onRelease();
            }
            return false;
        }
    };
    private FlingGestureDetector gestureHandler = new FlingGestureDetector(getActivity(), gestureListener);
    /**
     * Last disc height seen by the layout listener; because it starts at 0, the first layout with
     * a non-zero height reports bounds.
     */
    private int discHeight = 0;
    private boolean locked = false;
    /**
     * Remembers a hideDisc request made before the views were bound; initView applies it.
     */
    private boolean discHidden = false;
    public String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disc, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (TuYaApp.isDebug) {
            Log.d(TAG, "onViewCreated");
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        // The cover is loaded only when there is a current song with a non-empty cover URL; a
        // resize query asking for a fixed 320 by 320 image is appended to the URL.
        if (audioPlayer.getCurrentSong() != null &&
                !StringUtils.isEmpty(audioPlayer.getCurrentSong().getAlbum().getCoverUrl())) {
            if(TuYaApp.isDebug)Log.d(TAG,"initView, url="+audioPlayer.getCurrentSong().getAlbum().getCoverUrl());
            com.elveza.tuya2.utils.AppUtils.loadImage(getActivity(),
                    audioPlayer.getCurrentSong().getAlbum().getCoverUrl()+"?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, diskImage);
        }

        diskRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (TuYaApp.isDebug) {
                    Log.d(TAG, "disc onTouch, event=" + event);
                }

                // When locked, the && short-circuits, so the detector never sees the event and it
                // is not consumed; otherwise the detector's result decides whether it is consumed.
                return !locked && gestureHandler.onTouchEvent(event);
            }
        });

        // Global layout fires on every layout pass, but bounds are reported only when the disc's
        // height has changed. They are sent as the screen Y of the top and bottom of
        // diskBackground and diskImage, together with the cover URL, or null when there is no
        // cover.
        disc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (discHeight != disc.getHeight()) {
                    discHeight = disc.getHeight();

                    int[] diskBackgroundLocation = new int[2];
                    diskBackground.getLocationOnScreen(diskBackgroundLocation);
                    int[] diskImageLocation = new int[2];
                    diskImage.getLocationOnScreen(diskImageLocation);
                    if (listener != null) {

                        if (audioPlayer.getCurrentSong() != null &&
                                !StringUtils.isEmpty(audioPlayer.getCurrentSong().getAlbum().getCoverUrl())) {

                            listener.onLayoutMeasured(audioPlayer.getCurrentSong().getAlbum().getCoverUrl(),
                                    diskBackgroundLocation[1], diskBackgroundLocation[1] + diskBackground.getHeight(),
                                    diskImageLocation[1], diskImageLocation[1] + diskImage.getHeight());
                        } else {
                            listener.onLayoutMeasured(null,
                                    diskBackgroundLocation[1], diskBackgroundLocation[1] + diskBackground.getHeight(),
                                    diskImageLocation[1], diskImageLocation[1] + diskImage.getHeight());
                        }
                    }
                }
            }
        });

        if (discHidden) {
            disc.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Blocks touch handling from the next event on; a drag already under way also stops getting
     * onScroll callbacks.
     */
    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }


    /**
     * Sizes the disc parts from one height: the background takes all of it, the cover becomes a
     * square of height*194/370, and discBg is that square plus 4dp. Multiplying before dividing
     * keeps the integer ratio from collapsing to 0, so height 370 gives a 194 px cover and height
     * 300 gives 58200/370 = 157. Does nothing before the views are bound.
     */
    public void setDiscImageSize(int height) {
        if(diskImage == null){
            if (TuYaApp.isDebug) {
                Log.d(TAG, "onSetDiscImageSize diskImage == null");
            }
            return;
        }
        if (TuYaApp.isDebug) {
            Log.d(TAG, "onSetDiscImageSize diskImage.h=" + diskImage.getHeight());
        }
        if (TuYaApp.isDebug) {
            Log.d(TAG, "onSetDiscImageSize diskBackground.h=" + diskBackground.getHeight());
        }
        ViewGroup.LayoutParams params1 = diskBackground.getLayoutParams();
        params1.height = height;
        diskBackground.setLayoutParams(params1);

        // the cover image takes 194/370 of the background height
        ViewGroup.LayoutParams params2 = diskImage.getLayoutParams();
        params2.height = height * 194 / 370;
        params2.width = params2.height;

        diskImage.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = discBg.getLayoutParams();
        params3.height = height * 194 / 370 + DensityUtils.dp2px(getActivity(),4);
        params3.width = params3.height;
        discBg.setLayoutParams(params3);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the animation library's shared animation lists, not just rotateAnimator, before
        // unbind sets the view fields to null.
        ValueAnimator.clearAllAnimations();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Cancels a running or pending rotation and marks the fragment as not resumed, so any
        // start from now on waits 800 ms.
        if (isInRotateAnim) {
            pauseRotateAnim();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if a rotation request is still set; startRotateAnimInner itself skips the
        // start when one is already pending or running.
        if(shouldRotateAnim){
            startRotateAnimInner();
        }
        resumed = true;
        if (TuYaApp.isDebug) {
            Log.d(TAG, "onResume diskImage.h=" + diskImage.getHeight());
        }
        if (TuYaApp.isDebug) {
            Log.d(TAG, "onResume diskBackground.h=" + diskBackground.getHeight());
        }
    }

    /**
     * Clears the request before cancelling. A cancelled animator leaves the disc at its current
     * angle, and a delayed task that has not run yet sees the cleared flags and creates nothing.
     */
    public void pauseRotateAnim() {
        if (TuYaApp.isDebug) {
            Log.d(TAG, "pauseRotateAmin, isInRotateAmin=" + isInRotateAnim);
        }
        shouldRotateAnim = false;
        if (isInRotateAnim) {
            isInRotateAnim = false;
            if (rotateAnimator != null) {
                if (rotateAnimator.isStarted() || rotateAnimator.isRunning()) {
                    rotateAnimator.cancel();
                }
            }
        }
    }

    /**
     * Records the request so it holds until the delayed task runs or until a later onResume.
     */
    public void startRotateAnim() {
        shouldRotateAnim = true;
        startRotateAnimInner();

    }

    private void startRotateAnimInner() {
        if (TuYaApp.isDebug) {
            Log.d(TAG, "startRotateAminInner, isInRotateAmin=" + isInRotateAnim +
                    ", shouldRotateAmin=" + shouldRotateAnim);
        }
        if (!isInRotateAnim && shouldRotateAnim) {
            isInRotateAnim = true;
            // start at once when resumed, otherwise after a short delay
            new DelayedTask(new Runnable() {
                @Override
                public void run() {
                    if (isInRotateAnim && shouldRotateAnim && disc != null) {
                        // Each run goes from the current angle to one full turn past it, so a
                        // restarted rotation carries on from where the disc stopped: 360 degrees
                        // per 15000 ms, linear, repeating until cancelled.
                        rotateAnimator = ObjectAnimator.ofFloat(disc,
                                "rotation", disc.getRotation(), disc.getRotation() + 360f);
                        rotateAnimator.setDuration(15000);
                        rotateAnimator.setInterpolator(new LinearInterpolator());
                        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                        rotateAnimator.start();
                    }
                }
            }).start(resumed ? 0 : 800);
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns off all callbacks.
     */
    public void setDiscListener(DiscFragment.DiscListener listener) {
        this.listener = listener;
    }

    public void showDisc() {
        if (disc != null) {
            disc.setVisibility(View.VISIBLE);
        }
        discHidden = false;
    }

    /**
     * With the view bound it only changes visibility; before binding it stores the request for
     * initView.
     */
    public void hideDisc() {
        if (disc != null) {
            disc.setVisibility(View.INVISIBLE);
        } else {
            discHidden = true;
        }
    }

    /**
     * Returns 0 when the view is not bound, for example after onDestroyView.
     */
    public float getDiscRotation() {
        if (disc == null) {
            return 0f;
        } else {
            return disc.getRotation();
        }
    }

    /**
     * Callbacks for a host that reacts to the disc: bounds after layout, drag start with the
     * disc's current angle, pixel offsets for each move, fling velocities, and release on a tap or
     * show-press.
     */
    public interface DiscListener {
        void onLayoutMeasured(String url, int diskBackgroundTop, int diskBackgroundBottom,
                              int discImageTop, int discImageBottom);

        void onDragStart(float rotation);

        void onScroll(int offsetLeft, int offsetTop);

        void onFling(float velocityX, float velocityY);

        void onRelease();
    }
}
