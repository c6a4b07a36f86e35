/*
 * Represents one makeup template folder, given either as an absolute disk path or as a path
 * relative to the app's assets. The display names are read lazily from the folder's string.json
 * through one cached LocalizedStreamString, so getName and getENName share a single parse. Images
 * are decoded through createBitmapScaledByDPI. Both names and images read through openStream,
 * which picks disk or assets by a leading slash and, while encrypted is set, passes the bytes
 * through the read helper. isTemplateAvailable checks that the folder looks complete, and equals
 * compares templates by localized name.
 */
package com.spring.makeup.makeup.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.spring.util.CommonUtil;
import com.spring.util.LocalizedStreamString;
import com.spring.util.LogUtil;
import com.ufotosoft.util.ResReadHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class LocalTemplate {
	public static final String LOCAL_FILE_DIR = "makeup";
	protected String localName, enName;
	protected LocalizedStreamString localizedString = null;
	protected Context context;
	protected String resPath;

	private ResReadHelper mReadHelper = null;
	/**
	 * Defaults to true, so every stream from openStream goes through mReadHelper unless this field
	 * is set to false.
	 */
	protected boolean encrypted = true;

	public LocalTemplate(Context context, String resPath) {
		this.context = context;
		this.resPath = resPath;
		this.mReadHelper = new ResReadHelper(context);
	}

	public String getName() {
		// Once localName is set, by an earlier call or by setName, string.json is not read again.
		if (localName == null) {
			if (localizedString == null) {
				localizedString = new LocalizedStreamString(context, openStream(resPath + File.separator + "string.json"));
			}
			localName = localizedString.getLocalString();
		}
		return localName;
	}

	public String getENName() {
		if (enName == null) {
			if (localizedString == null) {
				localizedString = new LocalizedStreamString(context, openStream(resPath + File.separator + "string.json"));
			}
			enName = localizedString.getENString();
		}
		// Falls back to localName, which is still null here if neither getName nor setName has
		// run.
		return TextUtils.isEmpty(enName) ? localName : enName;
	}

	public LocalTemplate setName(String name) {
		this.localName = name;
		return this;
	}

	public String getResPath() {
		return resPath;
	}

	public Bitmap getThumb() {
		return createBitmapScaledByDPI("thumb.webp");
	}

	/**
	 * The file is treated as drawn for xhdpi (320 dpi), and inScaled makes BitmapFactory scale it
	 * by target over source density. For example, a 200 px wide image decodes to 300 px on a 480
	 * dpi screen. Exceptions and OutOfMemoryError are both swallowed, so a missing file, bad data
	 * or low memory all yield null.
	 */
	public Bitmap createBitmapScaledByDPI(String path) {
		Bitmap bitmap = null;
		path = resPath + File.separator + path;

		InputStream is = null;
		try {
			is = openStream(path);
			if (is != null) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inScaled = true;
				opt.inDensity = DisplayMetrics.DENSITY_XHIGH;

				opt.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
				bitmap = BitmapFactory.decodeStream(is, null, opt);
			}
		} catch (Exception e) {

		} catch (OutOfMemoryError err) {

		} finally {
			CommonUtil.closeSilently(is);
		}
		return bitmap;
	}

	/**
	 * Opens the file from disk (absolute path) or from assets, decrypting it
	 * when needed. Returns null if the file can not be found or decrypted.
	 */
	protected InputStream openStream(String path) {
		InputStream is = null;
		// A leading slash means an absolute file such as a downloaded template; anything else is
		// looked up relative to the assets root.
		if (path.startsWith("/")) {
			try {
				is = new FileInputStream(path);
			} catch (FileNotFoundException e) {
				LogUtil.logE("LocalTemplate", "Warning: /data/data Can not find file: " + path);
			}
		} else {
			try {
				is = context.getAssets().open(path);
			} catch (IOException e) {
				LogUtil.logE("LocalTemplate", "Warning: Assets Can not find file: " + path);
			}
		}

		// The whole file goes through mReadHelper into memory. The source stream is closed here
		// and the caller gets a byte-array stream instead, or null when decrypting fails.
		if (encrypted) {
			if (is != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try {
					mReadHelper.decrypt(is, bos);
				} catch (IOException e) {
					e.printStackTrace();
					CommonUtil.closeSilently(is);
					return null;
				}
				// Closing a ByteArrayOutputStream has no effect, so toByteArray below still
				// returns the full decrypted content.
				CommonUtil.closeSilently(bos);
				CommonUtil.closeSilently(is);
				is = new ByteArrayInputStream(bos.toByteArray());
			}
		}

		return is;
	}

	/**
	 * A folder passes only with both json files and more than five entries. A folder holding
	 * exactly five entries, including both json files, is rejected. For asset paths, a failed
	 * listing also counts as unavailable.
	 */
	public boolean isTemplateAvailable() {
		boolean result = true;
		if (this.resPath.startsWith("/")) {
			String[] list = new File(this.resPath).list();
			File materiaPack = new File(this.resPath, "material_pack.json");
			File stringJson = new File(this.resPath, "string.json");

			result = materiaPack.exists() && stringJson.exists() && (list != null && list.length > 5);
		} else {
			try {
				String[] list = context.getAssets().list(this.resPath);
				if (list != null && list.length > 5) {
					List<String> listArray = Arrays.asList(list);
					result = listArray.contains("material_pack.json") && listArray.contains("string.json");
				} else {
					result = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	/**
	 * Reads the localName field directly without calling getName, and ignores resPath. A template
	 * whose name is not loaded yet equals only itself.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = true;

		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}

		if (obj instanceof LocalTemplate) {
			if (localName != null) {
				result = localName.equals(((LocalTemplate) obj).localName);
			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}
}
