/*
 * Keeps the MID JSON in a hidden file named .mid at the root of external storage, so the value
 * outlives the app's own data. These are overrides of MidStore. isAvailable allows use only when
 * the external-storage write permission is granted. write replaces the file's contents with the
 * UTF-8 JSON, and read returns the text or null. Both lock on this instance, so calls through the
 * same store never interleave.
 */
package app.deviceid;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * MID kept in a file on external storage, so it outlives the app's own data.
 */
final class FileMidStore extends MidStore {

	FileMidStore(Context context) {
		super(context);
	}

	private File getFile() {
		// A new File is built on each call. The leading dot keeps it out of listings that skip dot
		// files.
		return new File(Environment.getExternalStorageDirectory(), ".mid");
	}

	@Override
	protected final void write(String rawjson) {
		synchronized (this) {
			Log.i("MID", "write mid to file");
			// FileOutputStream truncates the old contents, so the file holds only the latest JSON.
			// An IOException is only logged, and the caller is not told the write was lost.
			try (FileOutputStream out = new FileOutputStream(getFile())) {
				out.write(rawjson.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				Log.w("MID", e);
			}
		}
	}

	@Override
	protected final boolean isAvailable() {
		return MidUtil.hasPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE");
	}

	@Override
	protected final String read() {
		synchronized (this) {
			Log.i("MID", "read mid from file");
			File file = getFile();
			// A missing file means no stored MID and gives null, the same as a failed read.
			if (!file.exists()) {
				return null;
			}
			try (FileInputStream in = new FileInputStream(file)) {
				byte[] data = new byte[(int) file.length()];
				int n = in.read(data);
				// Math.max turns an end-of-stream -1 into 0, so the String constructor never gets
				// a negative length and the result is then "".
				return new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8);
			} catch (IOException e) {
				Log.w("MID", e);
				return null;
			}
		}
	}
}
