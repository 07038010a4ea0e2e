/*
 * File cache inside the app's cache directory. Each key maps to one file named after
 * key.hashCode(), holding either raw UTF-8 text or a Java-serialized object. Writes replace the
 * file. Reads return null for a missing file or for any read or parse error, and errors are
 * logged, not thrown.
 */
package com.MELNENIX.example.sunxiupersonclient.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：每个 key 一个文件，放在 缓存目录/ACache 下
 */
public class ACache {

	private File dir;

	private ACache(File dir) {
		this.dir = dir;
		// Has no effect when the directory already exists.
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		// Each call makes a new instance on the same directory, so all instances see the same
		// files.
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		// Keys are identified only by their hash code, so two keys with equal hashCode map to one
		// file. For example, "Aa" and "BB" both hash to 2112.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	/** 保存文字 */
	public void put(String key, String value) {
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			// The text is stored as bare UTF-8 bytes with no serialization header, so it can only
			// be read back with getAsString, not getAsObject.
			out.write(value.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 保存对象 */
	public void put(String key, Serializable value) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
			out.writeObject(value);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取文字，没有时为 null */
	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			// The whole file is read in one go, with the buffer sized from the file length.
			byte[] bytes = new byte[(int) f.length()];
			in.readFully(bytes);
			in.close();
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 读取对象，没有时为 null */
	public Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			// Only works on files written by put(String, Serializable).
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			Object value = in.readObject();
			in.close();
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
