/*
 * Animates three overlapping wave lines whose height follows the volume passed to setVolume. While
 * attached, a background thread requests a redraw every 50 ms. Each draw advances the phase, eases
 * the amplitude toward the target and decays it when sound stops. It then rebuilds and strokes the
 * three paths at decreasing opacity.
 */
package com.elveza.tuya2.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elveza.tuya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 波形声音变化线
 */
public class VoiceLineView extends View implements Runnable {

    private Thread drawThread;//绘画线程
    private int backgroundColor = 0xff000000;//背景颜色
    private int lineColor = 0xff000000;//线的颜色
    private float lineWidth = 4;//线的宽度
    private int sensitivity = 4;//最小触动
    private float maxVolume = 100;//最大音量
    private float phase = 0;//相位
    private final float phaseStep = 0.1f;//相位自增
    private final int waveDensity = 8;//波形密度
    private int mode = 0;//音量源
    private boolean running = true;//线程运行

    private boolean volumeActive = false;//是否有声音
    //波形的变化参数
    private float waveValue = 1f;
    private float amplitude = 10f;//振幅
    private float targetAmplitude = 1f;//目标振幅

    List<Path> wavePaths = null;
    private Paint paint;

    /**
     * Uses the default attribute values.
     */
    public VoiceLineView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by their position in the voiceView styleable.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        mode = array.getInt(7, 0);
        lineColor = array.getColor(2, 0xff000000);
        maxVolume = array.getFloat(6, 100);
        sensitivity = array.getInt(8, 4);
        backgroundColor = array.getColor(0, 0xff000000);
        lineWidth = array.getDimension(1, 4);
        wavePaths = new ArrayList<>();
        for (int i=0;i<3;i++){
            wavePaths.add(new Path());
        }
        array.recycle();
        // This thread is never started here; since an unstarted thread is not alive,
        // onAttachedToWindow replaces it.
        drawThread = new Thread(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWave(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        // Starts a loop only if none is running, so reattaching does not stack threads.
        if (drawThread == null || !drawThread.isAlive()) {
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop exits after its current sleep once this flag is false.
        running = false;
        super.onDetachedFromWindow();
    }

    private void drawWave(Canvas canvas) {
        updateWave();
        // The paint is built on first draw, so lineColor is fixed from then on; the stroke is
        // always 3 px.
        if(paint == null) {
            paint = new Paint();
            paint.setColor(lineColor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3f);
        }

        canvas.save();
        int centerY = this.getHeight() / 2;
        int startX = 0;

        for (int i=0;i<wavePaths.size();i++) {
            wavePaths.get(i).reset();
            wavePaths.get(i).moveTo(0, this.getHeight() / 2);
        }

        for (float x = this.getWidth() - 1; x >= startX; x--) {
            // Parabolic envelope 4A(x/w)(1-x/w): zero at both edges and A at the middle; with w
            // 400 and x 200 it gives A.
            waveValue = 4 * amplitude * x / this.getWidth() - 4 * amplitude * x * x / this.getWidth() / this.getWidth();
        	for(int i=1;i<=wavePaths.size();i++){
                // x is used as degrees, and each path gets a slightly larger shift 1.22^i, so the
                // lines stay apart.
                double result = waveValue * Math.sin(((x - Math.pow(1.22, i)) * Math.PI) / 180 - phase);
                // The vertical factor is (2i-8)/3: -2, -4/3 and -2/3 for the three paths, so the
                // first swings widest and all are inverted.
                wavePaths.get(i - 1).lineTo(x, (float) (result * 2 * i / wavePaths.size() - result * waveDensity / wavePaths.size() + centerY));
            }
        }
        
        for (int i=0; i<wavePaths.size(); i++) {
            // The last path is faintest, the middle one medium, the first nearly opaque.
            if(i==wavePaths.size() - 1) {
                paint.setAlpha(0x45);
            } else if(i==1) {
                paint.setAlpha(0x8a);
            } else {
                paint.setAlpha(0xde);
            }
            if(paint.getAlpha()>0) {
                canvas.drawPath(wavePaths.get(i), paint);
            }
        }
        canvas.restore();
    	
    }

    /**
     * 接受音量输入
     *
     * @param volume
     */
    public void setVolume(int volume) {
        // Volumes at or below maxVolume*sensitivity/25 (16 with defaults) are ignored; above that
        // the target is height*volume/2/maxVolume, so height 200 and volume 50 give 50.
        if (volume > (maxVolume * sensitivity / 25)) {
            volumeActive = true;
            targetAmplitude = (getHeight() * volume / 2 / maxVolume) ;
        }
    }

    private void updateWave() {
        phase += phaseStep;
        // Rises by a thirtieth of the height per frame while under target and sound is active; any
        // other case ends the active state and decays toward the floor of 10.
        if (amplitude < targetAmplitude && volumeActive) {
            amplitude += this.getHeight() / 30;
        } else {
            volumeActive = false;
            if (amplitude <= 10) {
                amplitude = 10;
            } else if (amplitude < this.getHeight() / 30) {
                amplitude -= this.getHeight() / 60;
            } else {
                amplitude -= this.getHeight() / 30;
            }
        }
    }

    @Override
    public void run() {

        while (running) {
            // postInvalidate is needed because this runs off the UI thread; the 50 ms sleep gives
            // about 20 redraws per second.
            postInvalidate();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
