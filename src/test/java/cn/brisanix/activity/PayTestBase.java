/*
 * Base for the payment screen tests. Before each test it registers MediaStoreDevice under the
 * MediaStore authority so saving images works under Robolectric, logs in merchant 13800138001 and
 * stores its tier in preferences. keys and done give subclasses keypad input and a wait for
 * background work.
 */
package cn.brisanix.activity;


import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import cn.brisanix.AppTestBase;
import cn.brisanix.R;
import cn.dialog.ProgressDialogUtil;


/** The payment screens' tests: merchant 100001 (level B) logged in, keypad, dialogs and pull gestures. */
public abstract class PayTestBase extends AppTestBase {
	/**
	 * Indexed by digit value, so KEYS[c - '0'] is the button for digit c.
	 */
	static final int[] KEYS = {R.id.button_zero, R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four,
			R.id.button_five, R.id.button_six, R.id.button_seven, R.id.button_eight, R.id.button_nine};

	@Before
	public void merchant() throws Exception {
		// Registered before login, so any screen started later finds a provider for
		// MediaStore.AUTHORITY.
		Robolectric.setupContentProvider(MediaStoreDevice.class, MediaStore.AUTHORITY);
		login("13800138001", "123456");
		pos().edit().putString("merType", "B").putString("merTypeName", "银牌会员").commit();
	}

	/** The device's media store as MediaStore.Images.Media.insertImage uses it: each row a file in the cache. */
	public static class MediaStoreDevice extends ContentProvider {
		/**
		 * Count of inserted rows. Each insert returns the next id, starting at 1.
		 */
		int rows;

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, ++rows);
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Row 3 lives in the cache file media3. MODE_CREATE makes the first open for writing
			// create that file.
			File f = new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment());
			return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 1;
		}

		public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	static void keys(Activity a, String s) {
		// s must hold only digits and '.', and each character taps one button in order: "1.5" taps
		// one, dot, five.
		for (char c : s.toCharArray()) a.findViewById(c == '.' ? R.id.button_dian : KEYS[c - '0']).performClick();
	}

	/** Waits until no progress dialog shows, that is until the tasks started so far are done. */
	void done() {
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialogUtil && d.isShowing()));
	}

}
