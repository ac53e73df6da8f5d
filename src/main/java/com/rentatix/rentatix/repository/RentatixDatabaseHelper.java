/*
 * Opens rentatix.db at schema version 10 and builds or migrates it by running plain-text SQL
 * scripts from a "schema" folder inside the installed assets directory. onCreate runs the "base"
 * script, and onUpgrade runs one script per version step, then notifies DataManager if all of them
 * succeed. SQLiteOpenHelper calls onCreate or onUpgrade before onOpen, so the scripts are read
 * before onOpen deletes the folder.
 */
package com.rentatix.rentatix.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AssetInstaller;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Locale;

public final class RentatixDatabaseHelper extends SQLiteOpenHelper {
	private static final Logger LOG = new Logger("dbhelper");
	private static final String DATABASE_NAME = "rentatix.db";
	private static final int DATABASE_VERSION = 10;
	private final File schemaDir;
	private final Context context;

	/**
	 * An IOException while finding the assets directory becomes a RentatixNumberedException with
	 * the no-SD-card-space message.
	 */
	public RentatixDatabaseHelper(Context context, SharedPreferences preferences) throws RentatixNumberedException {
		super(context, DATABASE_NAME, (SQLiteDatabase.CursorFactory) null, DATABASE_VERSION);
		this.context = context;
		File assetsDir;
		try {
			assetsDir = AssetInstaller.getAssetsDirectory(context, preferences, R.raw.rentatix_res);
		} catch (IOException e) {
			throw new RentatixNumberedException(context, R.string.rentatix_noSDCardSpaceError);
		}
		schemaDir = new File(assetsDir, "schema");
	}

	/**
	 * Returns null instead of throwing when the file cannot be opened, and runSqlScript treats
	 * that as failure.
	 */
	private static InputStream openFileStream(File file) {
		InputStream fileStream = null;
		try {
			fileStream = new FileInputStream(file);
		} catch (IOException e) {
			// a missing script yields null
		}
		return fileStream;
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Delete old database scripts with each open
		AssetInstaller.deleteRecursively(schemaDir);
		// Turn off synchronous writes to cut down disk IO
		// NOTE: this may cause database corruption on sudden powerloss events
		db.execSQL("PRAGMA synchronous = off");
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		runSqlScript(db, new File(schemaDir, "base"));
	}

	/**
	 * Runs one SQL statement per line. Returns true only if the whole file was read and every
	 * statement ran; at the first failing statement it returns false, and statements that already
	 * ran are not undone here.
	 */
	private static boolean runSqlScript(SQLiteDatabase db, File sqlFile) {
		boolean success = false;
		InputStream is = openFileStream(sqlFile);
		if (is != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			String nextLine = null;
			try {
				while ((nextLine = reader.readLine()) != null) {
					try {
						// skip empty lines and comment lines
						if (nextLine.length() > 0 && nextLine.charAt(0) != '#') {
							db.execSQL(nextLine);
						}
					} catch (Exception e) {
						// stop at the first failing statement
						return success;
					}
				}
				success = true;
			} catch (IOException e) {
				// reading the script failed; report failure
			} finally {
				// This finally block also runs on the early return, so the reader is always
				// closed.
				try {
					reader.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
		return success;
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// For example, upgrading from 7 to 10 runs 7_8, 8_9 and 9_10. Locale.US keeps the digits
		// ASCII, and the first failing script stops the loop without notifying DataManager.
		for (int i = oldVersion; i < newVersion; i++) {
			String scriptName = String.format(Locale.US, "%1$d_%2$d", i, i + 1);
			if (!runSqlScript(db, new File(schemaDir, scriptName))) {
				return;
			}
		}
		DataManager.getInstance().onDatabaseUpgraded();
	}
}
