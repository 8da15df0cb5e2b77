/*
 * Serves as the common parent for the app's screens: onCreate fetches the shared UserSession and
 * runs router injection, every resume asks the login manager to refresh the token if due, and the
 * activity owns one progress dialog that it builds on first use. showLoading and hideLoading open
 * and close that dialog, and both run inside a block synchronized on the activity, so calls from
 * different threads take turns. onDestroy closes the dialog and drops it and its spinner, so a
 * later show builds new ones. Subclasses must supply initListeners and initViews, but this class
 * never calls them.
 */
package com.elveza.tuya2.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import android.support.v4.widget.CircularProgressDrawable;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.bind.LoadingView;
import com.elveza.tuya2.utils.UserSession;
import com.elveza.tuya2.utils.DelayedTask;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity implements
        View.OnClickListener, LoadingView {

	private static final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * Set by initHelper during onCreate and null until then.
	 */
	protected UserSession appHelper = null;

	/**
	 * Built on the first showProgressDialog call and reused after that; cleared in onDestroy.
	 */
	private Dialog progressDialog = null;

	private int retryCount = 0;

	private final int modeIdle = 0;
	private final int modeBusy = 1;

	private ArrayList<Integer> pendingRequests = new ArrayList<Integer>();
	private int currentRequestCode = -1;

	/**
	 * Spinner inside progressDialog. It is started on every show and stopped by the cancel and
	 * dismiss listeners and by hideLoading.
	 */
	private CircularProgressDrawable progressDrawable;

	public BaseActivity() {
		retryCount = 0;
        pendingRequests = new ArrayList<Integer>();
		currentRequestCode = -1;
	}

	/**
	 * The cancel flag only matters when the dialog is first built; later calls reuse it with the
	 * cancelability it was created with. A call while the dialog is showing does nothing. Any
	 * exception is printed and swallowed, so the caller gets no sign that it failed.
	 */
	public void showProgressDialog(final boolean cancel) {
		synchronized (this) {
			if (TuYaApp.isDebug) {
				Log.d(TAG, "showProgressDialog, mDialogShowing=" + isProgressDialogShowing());
			}
			if (!isProgressDialogShowing()) {
				try {
					if (progressDialog == null) {
						progressDialog = new Dialog(this, R.style.progressdialog);
						progressDialog.setContentView(R.layout.material_progressbar);

						// The material_progressbar layout must hold an ImageView with id
						// progress_container, because the spinner drawable is set into it.
						final ImageView loadingImage = (ImageView) progressDialog
								.findViewById(R.id.progress_container);
						progressDrawable = new CircularProgressDrawable(this);
						progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);

						progressDrawable.setBackgroundColor(Color.WHITE);
						progressDrawable.setColorSchemeColors(new int[] {
								Color.BLACK
						});
						progressDrawable.setAlpha(255);
						loadingImage.setImageDrawable(progressDrawable);
						progressDialog.setCancelable(cancel);

						// When cancelable, Back cancels the dialog and stops the spinner, but
						// touches outside it are ignored.
						if (cancel) {
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface arg0) {
									if (progressDrawable != null) {
										progressDrawable.stop();
									}
								}
							});
						}
						// Stopping here covers every way the dialog closes, so the spinner does
						// not keep animating while hidden.
						progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								if (progressDrawable != null) {
									progressDrawable.stop();
								}
							}
						});
						progressDialog
								.setOnShowListener(new DialogInterface.OnShowListener() {

                                    @Override
                                    public void onShow(DialogInterface arg0) {
                                    }
                                });
					}

					// Restarted on every show because the listeners stop it each time the dialog
					// closes.
					progressDrawable.start();

					if (progressDialog != null) {
						progressDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void showLoading() {
		// Always asks for a cancelable dialog, which only takes effect if this is the call that
		// first builds it.
		showProgressDialog(true);
	}

	private boolean isProgressDialogShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}

	@Override
	public void hideLoading() {
		synchronized (this) {
			if (TuYaApp.isDebug) {
				Log.d(TAG, "dismissProgressDialog, mDialogShowing=" + isProgressDialogShowing());
			}
			try {
				if (isProgressDialogShowing()) {
					// The dismiss runs directly only on the main looper. On any other thread,
					// stopping and dismissing are handed to a DelayedTask.
					if (Looper.getMainLooper() == Looper.myLooper()) {
						if (TuYaApp.isDebug) {
							Log.d(TAG, "dismissProgressDialog, is main loop");
						}
						if (progressDrawable != null) {
							progressDrawable.stop();
						}
						progressDialog.dismiss();
					} else {
						if (TuYaApp.isDebug) {
							Log.d(TAG, "dismissProgressDialog, is not main loop");
						}
						new DelayedTask(new Runnable() {
							public void run() {
								if (TuYaApp.isDebug) {
									Log.d(TAG,
											"dismissProgressDialog, is not main loop, continue dismiss");
								}
								if (progressDrawable != null) {
									progressDrawable.stop();
								}
								progressDialog.dismiss();
							}
						}).start();
					}
				}
			} catch (Exception e) {
				if (TuYaApp.isDebug) {
					Log.d(TAG, "dismissProgressDialog, Exception=" + e);
				}
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        initHelper();

        ARouter.getInstance().inject(this);
	}

	/**
	 * init helpers
	 */
	protected void initHelper() {
		appHelper = UserSession.getInstance();
	}

	protected abstract void initListeners();

	protected abstract void initViews();

	@Override
	public void onClick(View v) {
        // ignore
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every MENU key event is consumed before the window sees it, so the hardware key never
		// opens a menu; all other keys pass on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

    @Override
    protected void onResume() {
        // The token check runs before super.onResume on every return to any screen built on this
        // class.
        KtvManager.getInstance().getLoginManager().refreshTokenIfDue();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the references are dropped, so it is not left showing
        // over a destroyed activity.
        hideLoading();

        progressDialog = null;
        progressDrawable = null;
        super.onDestroy();
    }
}
