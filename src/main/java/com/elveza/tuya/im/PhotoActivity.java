/*
 * Shows a chat photo in an embedded PhotoFragment and lets the user save the downloaded copy to
 * external storage from the options menu. onCreate reads the "photo" and "thumbnail" Uri extras
 * and hands them to the fragment. The fragment's download listener stores the finished file's Uri
 * in mDownloaded, and saving is only possible once that field is set. copyFile streams the bytes
 * and reports the outcome with a toast.
 */
package com.elveza.tuya.im;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.elveza.tuya.R;
import com.elveza.tuya.utils.SystemStatusManager;

import io.rong.imkit.tools.PhotoFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhotoActivity extends FragmentActivity {
	PhotoFragment mPhotoFragment;
	Uri mUri;
	Uri mDownloaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatusManager.setTranslucentStatus(PhotoActivity.this);
		setContentView(R.layout.im_person_photo);
		mPhotoFragment = (PhotoFragment) this.getSupportFragmentManager()
				.findFragmentById(R.id.photo_fragment);
		Uri localPhotoUri = (Uri) getIntent().getParcelableExtra("photo");
		Uri remotePhotoUri = (Uri) getIntent().getParcelableExtra("thumbnail");
		mUri = localPhotoUri;
		// The fragment is only initialised when a local photo Uri was passed; without it no
		// listener is registered, so mDownloaded stays null and every save attempt shows the
		// still-downloading toast.
		if (localPhotoUri != null) {

			mPhotoFragment.initPhoto(localPhotoUri, remotePhotoUri,
					new PhotoFragment.PhotoDownloadListener() {
						@Override
						public void onDownloaded(Uri uri) {
							mDownloaded = uri;
						}

						@Override
						public void onDownloadError() {
						}

					});
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean sucess = true;

		// Only the R.id.icon item is handled here; the early returns skip super, while a completed
		// copy falls through to super like any other item.
		if (item.getItemId() == R.id.icon) {
			if (mDownloaded == null) {

				Toast.makeText(this, "正在下载，请稍后保存！", Toast.LENGTH_SHORT).show();
				return sucess;
			} else {
				File targetSDCardPath = Environment.getExternalStorageDirectory();
				File file1 = new File(targetSDCardPath, "RongCloud/Image");
				if (!file1.exists()) {
					file1.mkdirs();
				}

				File f = new File(mDownloaded.getPath());
				// The saved name is the downloaded file's name plus ".jpg", so a cached file named
				// "abc" is saved as RongCloud/Image/abc.jpg.
				String filename = f.getName() + ".jpg";

				File photo = new File(file1.getAbsolutePath(), filename);

				// An existing file with the same name counts as already saved, so repeated taps
				// report success without copying again.
				if (photo.exists()) {
					Toast.makeText(this, "文件保存成功！", Toast.LENGTH_SHORT).show();
					return sucess;
				}

				copyFile(f.getAbsolutePath(), photo.getAbsolutePath());
			}
		}
		sucess = super.onOptionsItemSelected(item);

		return sucess;
	}

	/**
	 * 功能：文件从源路径到目标路径的拷贝
	 *
	 * @param source 源文件路径
	 * @param target 目标文件路径
	 */
	public void copyFile(String source, String target) {
		try {

			File oldfile = new File(source);
			// When the source is missing nothing is copied, and execution still reaches the
			// success toast at the end.
			if (oldfile.exists()) {
				int byteread = 0;
				InputStream inStream = new FileInputStream(source); // 读入原文件
				FileOutputStream fs = new FileOutputStream(target);
				byte[] buffer = new byte[1444];
				// read returns -1 at end of stream, and only byteread bytes are written because
				// the last chunk is usually shorter than the 1444-byte buffer.
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
		} catch (Exception e) {
			// Any failure shows the error toast and returns before the success toast is reached.
			Toast.makeText(this, "文件保存出错！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}
		Toast.makeText(this, "文件保存成功！", Toast.LENGTH_SHORT).show();
	}

}
