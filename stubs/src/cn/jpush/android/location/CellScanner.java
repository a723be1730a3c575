package cn.jpush.android.location;

import android.content.Context;

import org.json.JSONArray;

/** Stand-in for JPush's location SDK (outside code, not served): the cell scanner LocationScanner and ScanHandler call; a plain stand-in that sees no cells. */
public class CellScanner {

	public CellScanner(Context context) {
	}

	public boolean hasCellInfos() {
		return false;
	}

	public JSONArray getCellInfos() {
		return null;
	}

	public JSONArray scanCells() {
		return null;
	}

	public void refresh() {
	}

	public boolean hasCellIds() {
		return false;
	}

	public int[] getCellIds() {
		return new int[0];
	}

	public int getCellCount() {
		return 0;
	}
}
