package com.rentatix.rentatix.help;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AssetInstaller;
import com.rentatix.rentatix.application.DataManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LocalFileContentProvider extends ContentProvider {
	
	/**
	 * Resolved by the first openFile call and reused after that; null until then.
	 */
	private File m_resourceDir = null;

	/**
	 * Override of open file. This content provider opens files read-only
	 * from the installed Rentatix resource directory.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// openFile may only throw FileNotFoundException, so IOException from the asset lookup or
		// from canonicalisation is rethrown as that type with the same message.
		if (m_resourceDir == null) {
			try {
				m_resourceDir = AssetInstaller.getAssetsDirectory(getContext(),
						DataManager.getInstance().getPreferences(), R.raw.rentatix_res);
			} catch (IOException e) {
				throw new FileNotFoundException(e.getMessage());
			}
		}

		File file = new File(m_resourceDir, uri.getPath());
		String basePath;
		String filePath;
		try {
			// Canonical paths resolve ".." segments and symbolic links before the containment
			// check. For example, a URI path /../x becomes a sibling of the resource directory and
			// is rejected.
			basePath = m_resourceDir.getCanonicalPath();
			filePath = file.getCanonicalPath();
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
		// Appending the separator keeps a sibling directory such as res2 from matching the prefix
		// res. The base path itself is still accepted.
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
			throw new FileNotFoundException(uri.getPath());
		}
		return ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	/**
	 * Content URI prefix, built from the package name.
	 */
    public static String contentAuthority;

    /**
     * On create, we set the content authority.
     */
	@Override
	public boolean onCreate() {
        // Public and static, so it can be read without a provider instance; it stays null until
        // onCreate runs.
        contentAuthority = "content://" + getContext().getPackageName() + ".local";
		return true;
	}

    /**
     * Methods below are not supported and throw exceptions.
     */
    @Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
	
	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Not supported by this provider");
	}

}
