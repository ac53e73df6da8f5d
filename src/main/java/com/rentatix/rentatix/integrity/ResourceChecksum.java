/*
 * Checks the app's string and color resources and its packaged files against a checksum list
 * stored in a raw resource. verifyResources skips the check when the configured agent name is
 * "Rentatix". Otherwise it loads the generated R$string and R$color classes by reflection and then
 * runs verifyChecksumFile. That method reads "name|digits" lines, decodes the expected value of
 * each one, and, by the section a line falls in, compares it with checksumString, checksumColor,
 * checksumFile or getAssetLength. A malformed line, a mismatch or a wrong total line count makes
 * the result false. Per-type counters record how many entries of each kind were checked.
 */
package com.rentatix.rentatix.integrity;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.RentatixConfig;
import com.rentatix.rentatix.application.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

public final class ResourceChecksum {
    private static final Logger log = new Logger("chksum");
    /**
     * A line must match entirely: a name made of letters, digits, underscore, slash, dot or
     * hyphen, then "|", then at least two digits, for example "app_name|312345".
     */
    private static final Pattern entryPattern = Pattern.compile("([a-zA-Z0-9\\_/\\.-]+)\\|([0-9]{2,})");
    /**
     * One Adler32 is shared by checksumFile and checksumString. Each of them resets it first, so
     * no state carries over from an earlier entry.
     */
    private final Checksum checksum = new Adler32();
    private final Context context;
    /**
     * Each counter goes up on every call to its checksum method, including calls that end in -1.
     */
    private int fileCount = 0;
    private int stringCount = 0;
    private int colorCount = 0;
    private int lengthCount = 0;
    /**
     * Set by verifyResources. checksumString and checksumColor need these set, so
     * verifyChecksumFile must run only after both lookups succeed.
     */
    private Class<?> stringClass = null;
    private Class<?> colorClass = null;

    public ResourceChecksum(Context context) {
        this.context = context;
    }

    public final boolean verifyResources() {
        boolean z = false;
        // A matching agent name skips the whole check and reports success.
        if ("Rentatix".equals(RentatixConfig.agentName)) {
            Logger logger = log;
            return true;
        }
        Logger logger2 = log;
        String str = "Starting resources check for " + RentatixConfig.agentName;
        try {
            // The class name is built from the context's runtime package name, so the lookup finds
            // the R classes of whichever package the app runs as.
            stringClass = Class.forName(context.getPackageName() + ".R$string");
            try {
                colorClass = Class.forName(context.getPackageName() + ".R$color");
                z = verifyChecksumFile(R.raw.rentatix_checksums);
                Logger logger3 = log;
                Object[] objArr = {Integer.valueOf(stringCount), Integer.valueOf(colorCount), Integer.valueOf(fileCount), Integer.valueOf(lengthCount), Boolean.valueOf(z)};
                return z;
            } catch (ClassNotFoundException e) {
                Log.e("Rentatix", "Unable to find R.color", e);
                return z;
            }
        } catch (ClassNotFoundException e2) {
            Log.e("Rentatix", "Unable to find R.string", e2);
            return z;
        }
    }

    // The first six entries are header values; entry 0 holds the number of further lines, entries 1-4 the count of each checksum type.
    private boolean verifyChecksumFile(int rawId) {
        BufferedReader reader = null;
        InputStream inputFileStream = context.getResources().openRawResource(rawId);
        DataInputStream inputFile = new DataInputStream(inputFileStream);
        reader = new BufferedReader(new InputStreamReader(inputFile, Charset.forName("UTF-8")));
        // counts[0] to counts[4] are filled from the header lines. counts[5] starts as a fixed
        // seed and is the XOR key for decoding the header. The sixth header line changes
        // counts[5], and that changed value becomes the key for every later line.
        int[] counts = new int[]{0, 0, 0, 0, 0, 1655291257, 0};
        // index counts matched lines, and nextThreshold is the index at which the next section
        // starts. countIndex picks the section: 0 for the header, 1 for strings, 2 for colors, 3
        // for files and 4 for lengths.
        int index = 0;
        int countIndex = 0;
        int nextThreshold = 6;
        Matcher lineMatcher = null;
        boolean result = true;
        try {
            String line = reader.readLine();
            while (line != null) {
                lineMatcher = entryPattern.matcher(line);
                if (lineMatcher.matches()) {
                    String checksumName = lineMatcher.group(1);
                    String checksumValue = lineMatcher.group(2);
                    long lastValue = (long) counts[5];
                    // The first digit is a rotation amount. The pattern guarantees at least two
                    // digits, so the rest is never empty, and a zero shift is rejected.
                    int shift = Integer.parseInt(checksumValue.substring(0, 1));
                    if (shift == 0) {
                        throw new InvalidAlgorithmParameterException("Read invalid shift value of " + shift);
                    }
                    // For a payload below 2^32 this is a 32-bit left rotation by shift, followed
                    // by an XOR with the key. For example, "13" gives shift 1 and payload 3, which
                    // rotates to 6, so the expected value is the key XOR 6.
                    long expectedChecksum = lastValue ^ ((Long.parseLong(checksumValue.substring(1)) >>> (32 - shift)) | ((Long.parseLong(checksumValue.substring(1)) << shift) & 4294967295L));
                    if (countIndex == 0) {
                        // Header values are stored after a further XOR with a fixed mask. Slots 0
                        // to 4 start at zero, while slot 5 also folds in its previous key.
                        counts[index] = ((counts[index] ^ 1431655765) ^ ((int) expectedChecksum));
                    } else {
                        long actualChecksum = 0;
                        // A section number above 4 is only logged. Its actual value stays 0, so
                        // any nonzero expected value then fails.
                        switch (countIndex) {
                            case 1:
                                actualChecksum = checksumString(checksumName);
                                break;
                            case 2:
                                actualChecksum = checksumColor(checksumName);
                                break;
                            case 3:
                                actualChecksum = checksumFile(checksumName);
                                break;
                            case 4:
                                actualChecksum = getAssetLength(checksumName);
                                break;
                            default:
                                Log.e("Rentatix", "Checksum " + checksumName + " read with unexpected type " + countIndex);
                                break;
                        }
                        if (expectedChecksum != actualChecksum) {
                            Log.e("Rentatix", "Invalid checksum for " + checksumName + " Expected " + expectedChecksum + " but got " + actualChecksum);
                            result = false;
                        }
                        if (!(expectedChecksum == actualChecksum)) {
                            // The first mismatch ends verification at once. The finally block
                            // still closes the reader.
                            return false;
                        }
                    }
                    index++;
                    // Each section ends after as many lines as its header count. For example, with
                    // counts[1] = 3 and counts[2] = 2, strings are at indexes 6 to 8, colors at 9
                    // and 10, and files begin at 11.
                    if (index == nextThreshold) {
                        countIndex++;
                        nextThreshold = counts[countIndex] + index;
                    }
                    line = reader.readLine();
                } else {
                    Log.e("Rentatix", "Invalid checksum entry: " + line);
                    // Any line that does not match, including a blank one, fails the whole check.
                    return false;
                }
            }
        } catch (IOException e) {
            Log.e("Rentatix", "Error reading checksum file", e);
            result = false;
        } catch (InvalidAlgorithmParameterException e2) {
            Log.e("Rentatix", "Error reading checksum file", e2);
            result = false;
        } finally {
            try {
                reader.close();
            } catch (IOException e3) {
            }
        }
        // The total must equal the body-line count in counts[0] plus the six header lines. This is
        // checked only when nothing has failed so far.
        if (index != counts[0] + 6 && result) {
            Log.e("Rentatix", "Final line count is invalid. Expected " + (counts[0] + 6) + " but found " + index);
            result = false;
        }
        return result;
    }

    /**
     * Reads the named entry through the class loader and returns its Adler-32 value, which lies
     * between 0 and 2^32 - 1. It returns -1 if the entry is missing or a read fails.
     */
    public final long checksumFile(String assetName) {
        fileCount++;
        long result = -1;
        checksum.reset();
        InputStream inputStream = context.getClassLoader().getResourceAsStream(assetName);
        if (inputStream == null) {
            Log.e("Rentatix", "Unable to find or open asset + " + assetName + " in package");
        } else {
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    // A read that returns 0 or -1 is treated as the end of the stream.
                    if (read <= 0) {
                        break;
                    }
                    checksum.update(buffer, 0, read);
                }
                result = checksum.getValue();
            } catch (IOException e) {
                Log.e("Rentatix", "Error checksumming " + assetName, e);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    Log.e("Rentatix", "Error closing input stream in checksumFile of " + assetName, e2);
                }
            }
        }
        return result;
    }

    /**
     * Returns the entry's size as the total of all bytes read, or -1 if the entry is missing or
     * unreadable.
     */
    private long getAssetLength(String assetName) {
        lengthCount++;
        long result = -1;
        InputStream inputStream = context.getClassLoader().getResourceAsStream(assetName);
        if (inputStream == null) {
            Log.e("Rentatix", "Unable to find or open asset " + assetName + " in package");
        } else {
            try {
                byte[] buffer = new byte[1024];
                int runningCount = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    runningCount += read;
                }
                result = (long) runningCount;
            } catch (IOException e) {
                Log.e("Rentatix", "Error reading length of " + assetName, e);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    Log.e("Rentatix", "Error closing input stream in reading length of " + assetName, e2);
                }
            }
        }
        return result;
    }

    private long checksumString(String stringName) {
        long result = -1;
        stringCount++;
        checksum.reset();
        try {
            // A missing or unreadable field has already been logged by getResourceId, so this
            // method just returns -1.
            int id = getResourceId(stringName, stringClass);
            String str;
            try {
                str = context.getResources().getString(id);
                // A newline becomes the two characters backslash and n, and a bullet becomes its
                // six-character escape, so the checksum covers the escaped text rather than the
                // raw characters.
                String escaped = str.replace("\n", "\\n").replace("\u2022", "\\u2022");
                byte[] bytes;
                try {
                    bytes = escaped.getBytes("UTF-8");
                    checksum.update(bytes, 0, bytes.length);
                    result = checksum.getValue();
                } catch (UnsupportedEncodingException e) {
                    Log.e("Rentatix", "UnsupportedEncodingException getting bytes for string " + stringName + " in resources", e);
                }
            } catch (Resources.NotFoundException e2) {
                Log.e("Rentatix", "Unable to find string " + stringName + " in resources", e2);
            }
        } catch (NoSuchFieldException e3) {
        }
        return result;
    }

    private long checksumColor(String colorName) {
        long result = -1;
        colorCount++;
        try {
            int id = getResourceId(colorName, colorClass);
            try {
                // toHexString writes the color as unsigned hex, so parsing it gives the 32-bit
                // ARGB value as a non-negative long. For example, 0xFF336699 becomes "ff336699",
                // which is 4281558681.
                result = Long.parseLong(Integer.toHexString(context.getResources().getColor(id)), 16);
            } catch (Resources.NotFoundException e) {
                Log.e("Rentatix", "Unable to find color " + colorName + " in resources");
            }
        } catch (NoSuchFieldException e2) {
        }
        return result;
    }

    /**
     * Reads the static int field with the given name. Every failure is logged and turned into
     * NoSuchFieldException, which both callers treat as a result of -1.
     */
    private static int getResourceId(String name, Class<?> clazz) throws NoSuchFieldException {
        Field field;
        try {
            field = clazz.getDeclaredField(name);
        } catch (SecurityException e3) {
            Log.e("Rentatix", "Invalid field name " + name, e3);
            throw new NoSuchFieldException();
        } catch (NoSuchFieldException e4) {
            Log.e("Rentatix", "Invalid field name " + name, e4);
            throw e4;
        }
        try {
            // For a static field the object argument is ignored, so passing the class is enough.
            return field.getInt(clazz);
        } catch (IllegalArgumentException e) {
            Log.e("Rentatix", "Unable to get value for " + name, e);
            throw new NoSuchFieldException();
        } catch (IllegalAccessException e2) {
            Log.e("Rentatix", "Unable to get value for " + name, e2);
            throw new NoSuchFieldException();
        }
    }
}
