package sr.daiv.alls.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class RawDatabaseLoader {
	public String dbName;
	public String dbDir;
	private Context context;
	private SQLiteDatabase database;
	/**
	 * Size of the copy buffer, in bytes.
	 */
	private final int bufferSize = 400000;

	public RawDatabaseLoader(Context context, String dbName, String dbDir) {
		this.context = context;
		this.dbName = dbName;
		this.dbDir = dbDir;
		File dir = new File(dbDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Returns the cached handle when one exists, so the raw resource is copied at most once per
	 * loader. Returns null on any failure.
	 */
	private SQLiteDatabase copyAndOpen(String dbFilePath, int dbResId) {
		try {
			if (database != null) {
				return database;
			}
			// An existing file is never overwritten, so a stale copy stays until something deletes
			// it. The copy is written beside it and renamed once whole, so a failed copy is made
			// again on the next call.
			if (!(new File(dbFilePath)).exists()) {
				// 若不存在 则复制
				InputStream is = context.getResources().openRawResource(dbResId); 
				FileOutputStream fos = new FileOutputStream(dbFilePath + ".part");
				byte[] buffer = new byte[bufferSize];
				int count = 0;
				// read returns -1 at the end of the stream. A zero-length read would also stop the
				// loop.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
				new File(dbFilePath + ".part").renameTo(new File(dbFilePath));
			}
			// 打开数据库
			database = SQLiteDatabase.openDatabase(dbFilePath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			return database;
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			this.close();
		}
		return null;
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * Joins the directory and file name with "/". The result is reassigned, so a failure leaves
	 * database null.
	 */
	public SQLiteDatabase getDatabase(int dbResId) {
		database = copyAndOpen(dbDir + "/" + dbName, dbResId);
		return database;
	}
}
