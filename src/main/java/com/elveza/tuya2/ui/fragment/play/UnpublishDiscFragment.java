/*
 * Shows a cover image inside a round disc and spins the disc continuously while callers want it to
 * spin. The host sets the image URL before the view is created, then calls resumeRotation or
 * pauseRotation, and may call resizeDisc with a width. shouldRotate holds the caller's request and
 * isRotating whether a spin has been started. startRotation needs both before it builds an
 * animator, after a delay that depends on isResumed.
 */
package com.elveza.tuya2.ui.fragment.play;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elveza.tuya2.utils.AppUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.DelayedTask;
import com.elveza.tuya2.utils.DensityUtils;

public class UnpublishDiscFragment extends Fragment {

    @Bind(R.id.disc)
    FrameLayout disc;
    @Bind(R.id.disk_image)
    CircleImageView diskImage;
    @Bind(R.id.disk_background)
    ImageView diskBackground;
    @Bind(R.id.disc_bg)
    ImageView discBg;
    /**
     * Must be set before onCreateView, since initDisc reads it only there.
     */
    private String imageUrl;

    public String defaultUrl = "";
    private ObjectAnimator rotateAnimator;
    private static final String TAG = UnpublishDiscFragment.class.getSimpleName();

    private boolean isRotating = false;
    /**
     * shouldRotate is what callers asked for. isRotating becomes true as soon as a start is
     * scheduled, before the animator exists, so a second startRotation during the delay does
     * nothing.
     */
    private boolean shouldRotate = false;
    private boolean isResumed = false;
    /**
     * Last disc height seen by the layout listener; starting at 0 makes the first nonzero layout
     * count as a change.
     */
    private int discHeight = 0;
    private boolean rotationPaused = false;

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disc, container, false);
        ButterKnife.bind(this, view);
        initDisc();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (TuYaApp.isDebug) {
            Log.d(TAG, "onViewCreated");
        }
        super.onViewCreated(view, savedInstanceState);

    }

    private void initDisc() {
        if (TuYaApp.isDebug) {
            Log.d(TAG, "initView, url=" + imageUrl);
        }
        // Appends a query that asks the image host for a fixed 320 by 320 resize, and uses
        // item_defaut_img as the placeholder.
        AppUtils.loadImage(getActivity(), imageUrl + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, diskImage);

        // Reacts only when the disc height changes; the measured locations are not used further
        disc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (discHeight != disc.getHeight()) {
                    discHeight = disc.getHeight();
                    int[] bgLocation = new int[2];
                    diskBackground.getLocationOnScreen(bgLocation);
                    int[] imageLocation = new int[2];
                    diskImage.getLocationOnScreen(imageLocation);
                }
            }
        });

    }


    public void lockRotation() {
        rotationPaused = true;
    }

    public void unlockRotation() {
        rotationPaused = false;
    }

    /**
     * Sizes the cover to 194/370 of the given width, and disc_bg to that size plus 4 dp. For w =
     * 740, the cover becomes 388 px square and disc_bg 388 px plus 4 dp. It does nothing before
     * binding or after unbinding, when diskImage is null.
     */
    public void resizeDisc(int w) {
        if (diskImage != null) {
            if (TuYaApp.isDebug) {
                Log.d(TAG, "onViewCreated diskImage.h=" + diskImage.getHeight());
            }
            if (TuYaApp.isDebug) {
                Log.d(TAG, "onViewCreated diskBackground.h=" + diskBackground.getHeight());
            }
            android.view.ViewGroup.LayoutParams focusLp = diskImage.getLayoutParams();
            focusLp.height = diskBackground.getHeight() * 194 / 370;
            focusLp.width = focusLp.height;

            diskImage.setLayoutParams(focusLp);
            focusLp.height = w * 194 / 370;
            focusLp.width = focusLp.height;

            diskImage.setLayoutParams(focusLp);

            android.view.ViewGroup.LayoutParams focusLpb = discBg.getLayoutParams();
            focusLpb.height = w * 194 / 370 + DensityUtils.dp2px(getActivity(), 4);
            focusLpb.width = focusLpb.height;

            discBg.setLayoutParams(focusLpb);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which turns resizeDisc and any pending delayed start
        // into no-ops. clearAllAnimations then clears the animations on this thread, not only this
        // disc's rotation.
        ButterKnife.unbind(this);
        ValueAnimator.clearAllAnimations();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (isRotating) {
            pauseRotation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts a spin that was requested while paused. isResumed is still false at this point,
        // so this start waits 800 ms.
        if (shouldRotate) {
            startRotation();
        }
        isResumed = true;

        if (TuYaApp.isDebug) {
            Log.d(TAG, "onResume diskImage.h=" + diskImage.getHeight());
        }
        if (TuYaApp.isDebug) {
            Log.d(TAG, "onResume diskBackground.h=" + diskBackground.getHeight());
        }
    }

    /**
     * Clears the request, and cancels the animator only if a spin was started. Cancelling leaves
     * the disc at its current angle. If this is called during the start delay, the delayed check
     * fails and no animator is created.
     */
    public void pauseRotation() {
        if (TuYaApp.isDebug) {
            Log.d(TAG, "pauseRotateAmin, isInRotateAmin=" + isRotating);
        }
        shouldRotate = false;
        if (isRotating) {
            isRotating = false;
            if (rotateAnimator != null
                    && (rotateAnimator.isStarted() || rotateAnimator.isRunning())) {
                rotateAnimator.cancel();
            }
        }

    }

    public void resumeRotation() {
        shouldRotate = true;
        startRotation();
    }

    private void startRotation() {
        if (!isRotating && shouldRotate) {
            isRotating = true;

            new DelayedTask(new Runnable() {
                @Override
                public void run() {
                    if (isRotating && shouldRotate && disc != null) {
                        // Each cycle turns 360 degrees from the current angle in 7.5 s at constant
                        // speed, and it repeats until it is cancelled.
                        rotateAnimator = ObjectAnimator.ofFloat(disc, "rotation", disc.getRotation(),
                                disc.getRotation() + 360);
                        rotateAnimator.setDuration(7500);
                        rotateAnimator.setInterpolator(new LinearInterpolator());
                        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
                        rotateAnimator.start();
                    }
                }
            }).start(isResumed ? 0 : 800);
        }
    }
}
