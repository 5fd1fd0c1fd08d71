/*
 * Buffers typed values in memory between beginSave() and finish(), and finish() stores them
 * Base64-encoded under the save key. load() decodes a stored string into a stream, which must be
 * read back in the order it was written. Calls run in this order: load() or beginSave(), then
 * seedChecksum(), then writes, or verify() and reads, and finish() last. Without a seed no digest
 * is written, and verify() then returns false because its checksum buffer is null.
 */
package jp.co.welrenix.audio.io;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.Config;
import jp.co.welrenix.anim.WebBridge;

/**
 * Writes a record to SharedPreferences "save" as Base64 and appends the MD5 hex of a checksum
 * stream that was seeded by seedChecksum().
 */
public class SaveData extends SaveBase {
	/**
	 * Non-null only in load mode; finish() uses it to choose between closing the read and
	 * committing a write.
	 */
	protected DataInputStream input;
	private DataOutputStream output;
	private ByteArrayOutputStream bufferOut;
	private String saveKey;
	/**
	 * Null until seedChecksum() runs. When present, each write is copied here and finish() appends
	 * its digest.
	 */
	private DataOutputStream checksumOut;
	private ByteArrayOutputStream checksumBuffer;
	/**
	 * Drops the references without closing them; saveKey is left as it was.
	 */
	private void reset() {
		this.input = null;
		this.bufferOut = null;
		this.output = null;
		this.checksumOut = null;
		this.checksumBuffer = null;
	}

	/**
	 * Values go to the checksum only after seedChecksum() has started it; earlier writes are stored
	 * but not covered.
	 */
	public void writeInt(int value) {
		try {
			this.output.writeInt(value);
			if (this.checksumOut != null) {
				this.checksumOut.writeInt(value);
			}
		} catch (Exception e) {
		}
	}
	public void writeBoolean(boolean value) {
		try {
			this.output.writeBoolean(value);
			if (this.checksumOut != null) {
				this.checksumOut.writeBoolean(value);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Returns false if there is no input or the data has run out.
	 */
	public boolean readBoolean() {
		boolean ret = false;
		try {
			ret = this.input.readBoolean();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Returns false if the key is absent or decoding throws, and input is then left null.
	 */
	public boolean load(String key) {
		try {
			this.reset();
			SharedPreferences prefs = App.getInstance().getActivity().getSharedPreferences("save", Activity.MODE_PRIVATE);
			if (prefs.contains(key)) {
				this.input = new DataInputStream(new ByteArrayInputStream(Base64.decode(prefs.getString(key, ""), Base64.DEFAULT)));
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	/**
	 * Returns 0 when there is no input or the data has run out, which looks the same as a stored
	 * 0.
	 */
	public int readInt() {
		try {
			return this.input.readInt();
		} catch (Exception e) {
		}
		return 0;
	}

	public boolean beginSave(String key) {
		try {
			this.reset();
			this.saveKey = key;
			this.bufferOut = new ByteArrayOutputStream();
			this.output = new DataOutputStream(this.bufferOut);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public void seedChecksum() {
		this.seedChecksum(Config.getInstance().path);
	}
	// Starts the checksum buffer, seeded with the given text.
	public void seedChecksum(String seed) {
		try {
			this.checksumBuffer = new ByteArrayOutputStream();
			this.checksumOut = new DataOutputStream(this.checksumBuffer);
			// A null seed falls back to the configured path, the same as the no-argument form.
			if (seed == null) {
				this.checksumOut.write(Config.getInstance().path.getBytes());
			} else {
				this.checksumOut.write(seed.getBytes());
			}
		} catch (Exception e) {
		}
	}

	// The last 32 bytes of the saved data hold the hex digest of the rest.
	public boolean verify() {
		try {
			{
				ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
				byte [] buf = new byte[1024];
				while (true) {
					int size = this.input.read(buf);
					if (size == -1) {
						break;
					}
					outBuffer.write(buf, 0, size);
				}
				byte[] value = outBuffer.toByteArray();
				outBuffer.close();
				this.input.close();
				// The stream is rebuilt from the bytes just read, digest included, so later reads
				// start where verify() began.
				this.input = new DataInputStream(new ByteArrayInputStream(value));
				// Data shorter than 32 bytes can hold no digest, so verify() returns false.
				if (value.length >= 32) {
					this.checksumBuffer.write(value, 0, value.length - 32);
					String checksumValue = new String(value, value.length - 32, 32);
					String md5 = WebBridge.md5HexOfBytes(this.checksumBuffer.toByteArray(), this.checksumBuffer.size());
					return md5.equals(checksumValue);
				}
			}
		} catch(Exception e) {
		}
		return false;
	}
	/**
	 * In load mode this only closes the input. In save mode it appends the digest when a seed was
	 * started, encodes the whole buffer and commits it synchronously under saveKey.
	 */
	public void finish() {
		try {
			if (this.input != null) {
				this.input.close();
				this.input = null;
			} else if (this.output != null) {
				if (this.checksumOut != null) {
					String md5 = WebBridge.md5HexOfBytes(this.checksumBuffer.toByteArray(), this.checksumBuffer.size());
					this.output.write(md5.getBytes());
				}
				SharedPreferences prefs = App.getInstance().getActivity().getSharedPreferences("save", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				String value = Base64.encodeToString(this.bufferOut.toByteArray(), 0, this.bufferOut.size(), Base64.DEFAULT);
				editor.putString(this.saveKey, value);
				editor.commit();
				this.output.close();
				this.output = null;
				this.bufferOut = null;
			}
			// The checksum stream is closed in both modes, so a seed never carries over to the
			// next save or load.
			if (this.checksumOut != null) {
				this.checksumOut.close();
				this.checksumOut = null;
				this.checksumBuffer = null;
			}
		} catch(Exception e) {
		}
	}
}
