/*
 * Unpacks resources bundled with the app, and offline data supplied by the caller, onto the app's
 * external storage, and offers lookups into the offline data folder. getAssetsDirectory extracts a
 * zip raw resource into a cached directory. It extracts again only when the archive checksum
 * differs from the one stored in SharedPreferences. installOfflineData untars a bundle into a
 * temporary folder, compares signature files and installs only when they differ. Both extract
 * paths resolve every entry through entryFile, which keeps it inside its target directory. After a
 * failure, deleteRecursively clears the partial output. The extract helpers close the stream
 * passed to them, so callers must not reuse it.
 */
package com.rentatix.rentatix.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatix.rentatix.integrity.ResourceChecksum;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xeustechnologies.jtar.TarEntry;
import org.xeustechnologies.jtar.TarInputStream;

public final class AssetInstaller {
    /**
     * After the first successful call this returns the cached directory without rechecking the
     * checksum or touching the filesystem. Being synchronized, it keeps two threads from
     * extracting into the same directory at once. The checksum is taken from the archive path
     * given to ResourceChecksum, while the extracted bytes come from the raw resource resId. On
     * any extraction failure the partial directory is deleted and the cache reset to null, so the
     * next call starts over. Exceptions other than IOException are rethrown as IOException
     * carrying only their message.
     */
    public static synchronized File getAssetsDirectory(Context context, SharedPreferences prefs, int resId) throws IOException {
        File dir = null;
        if(AssetInstaller.assetsDir == null) {
            dir = context.getExternalFilesDir(null);
            if(dir == null) {
                throw new IOException("Unable to create external files directory");
            }
            // The cache is set before extraction and every failure path below sets it back to
            // null. When the checksum matches, this path is returned as is and relies on files
            // from an earlier extraction.
            AssetInstaller.assetsDir = new File(dir, "rentatixAssets");
            // A missing preference reads as -1, so on a first run any other checksum value
            // triggers extraction.
            long storedChecksum = prefs.getLong("CompressedResourceChecksum", -1);
            long checksum = new ResourceChecksum(context).checksumFile("res/raw/rentatix_res.zip");
            // Re-extract the bundled resources whenever the archive checksum changes
            if(checksum != storedChecksum) {
                // Old contents are cleared first so that files dropped from the new archive do not
                // linger.
                AssetInstaller.deleteRecursively(AssetInstaller.assetsDir);
                // This is checked after the delete, so a parent that cannot be written fails fast
                // and leaves the cache unset.
                if(!dir.canWrite()) {
                    AssetInstaller.assetsDir = null;
                    throw new IOException("Unable to create external files directory");
                }
                
                try {
                    ZipInputStream stream = new ZipInputStream(new BufferedInputStream(context.getResources().openRawResource(resId)));
                    AssetInstaller.unzipStream(stream, AssetInstaller.assetsDir);
                }
                catch(IOException e) {
                    AssetInstaller.deleteRecursively(AssetInstaller.assetsDir);
                    AssetInstaller.assetsDir = null;
                    throw e;
                }
                catch(Exception e2) {
                    AssetInstaller.deleteRecursively(AssetInstaller.assetsDir);
                    AssetInstaller.assetsDir = null;
                    throw new IOException(e2.getMessage());
                }
                
                // The checksum is saved only after a complete extraction, so an interrupted one is
                // repeated on a later call once the cache is empty. apply() writes the preference
                // asynchronously.
                android.content.SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("CompressedResourceChecksum", checksum);
                editor.apply();
            }
        }
        
        return AssetInstaller.assetsDir;
    }
    
    /**
     * Entries are streamed one at a time into targetDir, and zin is closed on both success and
     * failure, so the stream belongs to this method once it is passed in. mkdir() creates only the
     * last path level; file entries still get their parent folders from mkdirs().
     */
    private static void unzipStream(ZipInputStream zin, File targetDir) throws IOException {
        targetDir.mkdir();
        try {
            for(ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
                int count;
                byte[] buffer = new byte[4096];
                // entryFile throws for a name such as ../x that resolves outside targetDir, which
                // aborts the whole extraction.
                File file = AssetInstaller.entryFile(targetDir, entry.getName());
                if(entry.isDirectory()) {
                    file.mkdirs();
                }
                else {
                    file.getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the archive, so each pass of this loop copies exactly one entry.
                        while((count = zin.read(buffer, 0, buffer.length)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                    }
                    catch(Throwable t) {
                        fout.close();
                        zin.closeEntry();
                        throw t;
                    }
                    
                    fout.close();
                    zin.closeEntry();
                }
            }
        }
        catch(Throwable t) {
            if(zin != null) {
                try {
                    zin.close();
                }
                catch(IOException e) {
                    // ignored
                }
            }
            
            throw t;
        }
        
        if(zin != null) {
            try {
                zin.close();
            }
            catch(IOException e) {
                // ignored
            }
        }
    }
    
    /**
     * The bundle is first extracted to offlineData/temp, and signatures are compared only after
     * that extraction fully succeeds. The temp folder sits inside offlineData and is deleted at
     * the end whether or not an install happened. Closing the tar stream in untarStream also
     * closes the caller's bundleStream.
     */
    public static void installOfflineData(Context context, InputStream bundleStream) throws IOException {
        File dir = context.getExternalFilesDir(null);
        File offlineDataDir = new File(dir, "offlineData");
        File newOfflineDataDir = new File(offlineDataDir, "temp");
        try {
            TarInputStream stream = new TarInputStream(new BufferedInputStream(bundleStream));
            AssetInstaller.untarStream(stream, newOfflineDataDir);
        }
        catch(IOException e) {
            AssetInstaller.deleteRecursively(newOfflineDataDir);
            throw e;
        }
        catch(Exception e_1) {
            AssetInstaller.deleteRecursively(newOfflineDataDir);
            throw new IOException(e_1.getMessage());
        }
        
        File signatureFile = new File(offlineDataDir, "signature");
        File newSignatureFile = new File(newOfflineDataDir, "signature");
        // Only install when the new bundle's signature differs from the installed one
        if(!AssetInstaller.signaturesMatch(signatureFile, newSignatureFile)) {
            // The install pass untars the stream that CpuFeatures.openBundle returns for the temp
            // folder over the live offlineData directory, overwriting matching files and leaving
            // any others in place.
            InputStream stream2 = CpuFeatures.openBundle(newOfflineDataDir);
            TarInputStream stream = new TarInputStream(stream2);
            AssetInstaller.untarStream(stream, offlineDataDir);
            // The signature is swapped only after the install untar returns. If that untar throws,
            // the old signature stays and the next call installs again.
            signatureFile.delete();
            newSignatureFile.renameTo(signatureFile);
        }
        
        AssetInstaller.deleteRecursively(newOfflineDataDir);
    }
    
    /**
     * This mirrors unzipStream for tar. TarInputStream.read stops at each entry's boundary, no
     * closeEntry is needed, and zin is closed on every exit.
     */
    private static void untarStream(TarInputStream zin, File targetDir) throws IOException {
        targetDir.mkdir();
        try {
            for(TarEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
                int count;
                byte[] buffer = new byte[4096];
                File file = AssetInstaller.entryFile(targetDir, entry.getName());
                if(entry.isDirectory()) {
                    file.mkdirs();
                }
                else {
                    file.getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        while((count = zin.read(buffer, 0, buffer.length)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                    }
                    catch(Throwable t) {
                        fout.close();
                        throw t;
                    }
                    
                    fout.close();
                }
            }
        }
        catch(Throwable t) {
            if(zin != null) {
                try {
                    zin.close();
                }
                catch(IOException e) {
                    // ignored
                }
            }
            
            throw t;
        }
        
        if(zin != null) {
            try {
                zin.close();
            }
            catch(IOException e) {
                // ignored
            }
        }
    }
    
    /**
     * name is resolved under targetDir and rejected unless its canonical path equals targetDir or
     * starts with targetDir plus a separator. The separator keeps a sibling such as /a/bc from
     * passing for /a/b. Canonical paths also resolve .. segments, so with target /d/x the name
     * ../y becomes /d/y and throws.
     */
    private static File entryFile(File targetDir, String name) throws IOException {
        File file = new File(targetDir, name);
        String base = targetDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        if(!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("Archive entry outside target directory: " + name);
        }
        
        return file;
    }
    
    /**
     * Returns true only when both files exist with equal length and identical bytes. A missing
     * file has length 0, so a missing installed signature differs from any non-empty new one; if
     * both are missing, the open fails and the result is false. Because the lengths already match,
     * reaching the end of the first file means every byte matched. Two 4-byte files that differ in
     * their third byte stop there and return false. Read errors also return false.
     */
    private static boolean signaturesMatch(File signature1, File signature2) {
        boolean matched = false;
        if(signature1.length() == signature2.length()) {
            BufferedInputStream inputStream1 = null;
            BufferedInputStream inputStream2 = null;
            try {
                inputStream1 = new BufferedInputStream(new FileInputStream(signature1));
                inputStream2 = new BufferedInputStream(new FileInputStream(signature2));
                while(true) {
                    int read1 = inputStream1.read();
                    if(read1 == -1) {
                        matched = true;
                        break;
                    }
                    
                    if(inputStream2.read() != read1) {
                        break;
                    }
                }
            }
            catch(FileNotFoundException e) {
                if(inputStream1 != null) {
                    try {
                        inputStream1.close();
                    }
                    catch(IOException e_1) {
                        // ignored
                    }
                }
                
                return matched;
            }
            catch(IOException e) {
                if(inputStream1 != null) {
                    try {
                        inputStream1.close();
                    }
                    catch(IOException e_1) {
                        // ignored
                    }
                }
                
                try {
                    inputStream2.close();
                    return matched;
                }
                catch(IOException e_1) {
                    return matched;
                }
                
            }
            catch(Throwable t) {
                if(inputStream1 != null) {
                    try {
                        inputStream1.close();
                    }
                    catch(IOException e) {
                        // ignored
                    }
                }
                
                if(inputStream2 != null) {
                    try {
                        inputStream2.close();
                    }
                    catch(IOException e_2) {
                        // ignored
                    }
                }
                
                throw t;
            }
            
            if(inputStream1 != null) {
                try {
                    inputStream1.close();
                }
                catch(IOException e) {
                    // ignored
                }
            }
            
            try {
                inputStream2.close();
            }
            catch(IOException e_1) {
                // ignored
            }
        }
        
        return matched;
    }
    
    /**
     * This is the same location that installOfflineData writes to.
     */
    public static File getOfflineDataDir(Context context) {
        File dataDir = context.getExternalFilesDir(null);
        return new File(dataDir, "offlineData");
    }
    
    public static File getDataJsonFile(File offlineDataDir) {
        return new File(offlineDataDir, "data.json");
    }
    
    /**
     * The result of delete() is discarded, so a missing file is not an error.
     */
    public static void deleteDataJson(File offlineDataDir) {
        File dataFile = new File(offlineDataDir, "data.json");
        dataFile.delete();
    }
    
    /**
     * Returns null when the overlay file does not exist, otherwise its absolute path.
     */
    public static String getOverlayDataPath(File offlineDataDir, String dataId) {
        String path = null;
        File f = new File(offlineDataDir, "overlay-data");
        f = new File(f, dataId);
        if(f.exists()) {
            path = f.getAbsolutePath();
        }
        
        return path;
    }
    
    /**
     * Reads the whole file into memory in 2048-byte chunks. A missing file surfaces as
     * FileNotFoundException from the open, and both streams are closed on every exit.
     */
    public static byte[] readOverlayData(File offlineDataDir, String dataId) throws IOException {
        File f = new File(offlineDataDir, "overlay-data");
        f = new File(f, dataId);
        ByteArrayOutputStream outputStream = null;
        InputStream inputStream = null;
        byte[] data;
        try {
            outputStream = new ByteArrayOutputStream();
            inputStream = new FileInputStream(f);
            byte[] bytes = new byte[2048];
            for(int len = inputStream.read(bytes); len != -1; len = inputStream.read(bytes)) {
                outputStream.write(bytes, 0, len);
            }
            
            data = outputStream.toByteArray();
        }
        catch(Throwable t) {
            if(outputStream != null) {
                try {
                    outputStream.close();
                }
                catch(IOException e) {
                }
            }
            
            if(inputStream != null) {
                try {
                    inputStream.close();
                }
                catch(IOException e) {
                    // ignored
                }
            }
            
            throw t;
        }
        
        if(outputStream != null) {
            try {
                outputStream.close();
            }
            catch(IOException e) {
            }
        }
        
        if(inputStream != null) {
            try {
                inputStream.close();
            }
            catch(IOException e) {
                // ignored
            }
        }
        
        return data;
    }
    
    // Only directories are removed; an existing plain file is left in place and false is returned
    public static boolean deleteRecursively(File file) {
        boolean deleted = false;
        if(file != null) {
            if(!file.exists()) {
                deleted = true;
            }
            else if(file.isDirectory()) {
                String[] children = file.list();
                if(children != null) {
                    for(int i = 0; i < children.length; i++) {
                        File child = new File(file, children[i]);
                        if(child.isDirectory() ? !deleteRecursively(child) : !child.delete()) {
                            return deleted;
                        }
                    }
                }
                
                deleted = file.delete();
            }
        }
        
        return deleted;
    }
    
    /**
     * Cache for getAssetsDirectory; only that synchronized method reads or writes it.
     */
    private static File assetsDir = null;
    private static final Logger log = new Logger("res");
}
