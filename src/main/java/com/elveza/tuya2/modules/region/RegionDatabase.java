/*
 * Opens region.db in the app's data directory, copying it from the APK assets the first time. If
 * the file exists it is opened directly. Otherwise the asset is streamed into place in 1024-byte
 * chunks, and the method calls itself to open the copy through the first branch. A failed copy
 * deletes the partial file and returns null.
 */
package com.elveza.tuya2.modules.region;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elveza.tuya2.app.TuYaApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RegionDatabase {

	//打开数据库
	public SQLiteDatabase openRegionDatabase(Context context){
		SQLiteDatabase result = null;
		// Both the target file and its directory come from the application's data directory.
		String filePath = context.getApplicationInfo().dataDir
				+ "/region.db";
		String pathStr = context.getApplicationInfo().dataDir;
		System.out.println("filePath:"+filePath);
		//如果数据库存在
		File jhPath = new File(filePath);
		if (jhPath.exists()) {
			if (TuYaApp.isDebug) {
				Log.i("test", "存在数据库");
			}
			//获取数据库操作对象
			result = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
		} else {
			//如果不存在，创建目录，然后把 assets 中的数据库拷贝进去
			File path = new File(pathStr);

			if (TuYaApp.isDebug) {
				Log.i("test", "pathStr="
						+ path);
			}

			// The mkdir result is only logged; mkdir also returns false when the directory already
			// exists, and the copy proceeds either way.
			if (path.mkdir()) {
				if (TuYaApp.isDebug) {
					Log.i("test", "创建成功");
				}
			} else {
				if (TuYaApp.isDebug) {
					Log.i("test", "创建失败");
				}
			}

			//拷贝数据库文件
			try {
				InputStream is = context.getAssets()
						.open("region.db");

				if (TuYaApp.isDebug) {
					Log.i("test", "" + is);
				}

				FileOutputStream fos = new FileOutputStream(
						jhPath);

				if (TuYaApp.isDebug) {
					Log.i("test", "fos=" + fos);
				}
				if (TuYaApp.isDebug) {
					Log.i("test", "jhPath=" + jhPath);
				}

				byte[] buffer = new byte[1024];
				int count = 0;
				// read() returns -1 at end of stream, which ends the loop.
				while ((count = is.read(buffer)) > 0) {
					if (TuYaApp.isDebug) {
						Log.i("test", "得到");
					}
					fos.write(buffer, 0, count);
				}
				// Flushing and closing before the recursive open ensures the file on disk is
				// complete when SQLite reads it.
				fos.flush();
				fos.close();
				is.close();

				//重新打开拷贝好的数据库
				result = openRegionDatabase(context);
			} catch (IOException e) {
				e.printStackTrace();
				// Removing the partial file makes the next call retry the copy rather than open a
				// truncated database.
				jhPath.delete();
			}
		}
		// This is null only when the copy threw an IOException.
		return result;
	}

}
