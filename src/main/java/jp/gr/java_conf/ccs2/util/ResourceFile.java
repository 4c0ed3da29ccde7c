/*
 * Loads key/value properties from a file path into a ResourceBundle and looks up strings in it. A
 * file that cannot be opened or read gives null rather than an exception.
 */
package jp.gr.java_conf.ccs2.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * ファイルから読み込んだプロパティ.
 */
public class ResourceFile {

	ResourceBundle bundle;

	ResourceFile(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * プロパティファイルを読む。読めない時はnull.
	 */
	public static ResourceFile getResourceFile(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				return new ResourceFile(new PropertyResourceBundle(in));
			} finally {
				// PropertyResourceBundle reads the whole stream in its constructor, so the stream
				// is closed here whether parsing succeeded or threw.
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 値を取得する。キーが無い時はMissingResourceException.
	 */
	public String getString(String key) {
		return bundle.getString(key);
	}
}
