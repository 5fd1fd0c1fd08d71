/*
 * Reads UTF-8 text line by line from app-private files, from a given stream, or from assets
 * through the AssetTextReader subclass. readFields() splits a line on commas and keeps the result,
 * which getInt() then parses by index.
 */
package jp.co.welrenix.audio.io;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import jp.co.welrenix.anim.App;

public class TextReader extends BaseIo {
	private String [] fields;
	private PrintWriter writer;
	protected BufferedReader reader;

	public int getInt(int index) {
		// Parses the field from the last readFields() call. It throws if the index is out of range
		// or the text is not a number.
		return Integer.parseInt(this.fields[index]);
	}
	public String readLine() {
		try {
			return this.reader.readLine();
		} catch (Exception e) {
		}
		return null;
	}
	public boolean openStream(InputStream input) {
		try {
			this.reader = new BufferedReader(new InputStreamReader(input, "utf-8"));
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	public boolean openFile(String path) {
		try {
			this.reader = new BufferedReader(new InputStreamReader(App.getInstance().getActivity().openFileInput(path), "utf-8"));
			return true;
		} catch(Exception e) {
		}
		return false;
	}
	public String [] readFields() {
		try {
			// A limit of -1 keeps trailing empty fields, so "a,,b," gives four fields. At end of
			// input readLine() returns null, the split throws, and null is returned with the old
			// fields kept.
			this.fields = this.reader.readLine().split(",", -1);
			return this.fields;
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * The reader reference is cleared after closing, so calling close() again does nothing.
	 */
	public void close() {
		try {
			if (this.reader != null) {
				this.reader.close();
				this.reader = null;
			} else if (this.writer != null) {
				this.writer.close();
				this.writer = null;
			}
		} catch (Exception e) {
		}
	}
}
