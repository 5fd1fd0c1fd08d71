/*
 * Opens a UTF-8 text reader on a file bundled in the app's assets instead of private storage.
 */
package jp.co.welrenix.audio.io;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import jp.co.welrenix.anim.App;

public class AssetTextReader extends TextReader {
	@Override
	public boolean openFile(String path) {
		try {
			this.reader = new BufferedReader(new InputStreamReader(App.getInstance().getActivity().getAssets().open(path), "utf-8"));
			return true;
		} catch(Exception e) {
		}
		return false;
	}
}
