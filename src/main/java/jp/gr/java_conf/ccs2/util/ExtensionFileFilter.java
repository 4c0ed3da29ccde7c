/*
 * A Swing file-chooser filter that always accepts directories and accepts any file whose name ends
 * with one of its suffixes. The constructor registers the first suffix, addExtension adds more,
 * and the description is set separately and may stay null.
 */
package jp.gr.java_conf.ccs2.util;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * 拡張子で選ぶJFileChooser用のフィルタ。ディレクトリは常に通す.
 */
public class ExtensionFileFilter extends FileFilter {

	Vector extensions = new Vector();
	String description;

	/**
	 * コンストラクタ. extは".rlx"のように書く.
	 */
	public ExtensionFileFilter(String ext) {
		addExtension(ext);
	}

	public void addExtension(String ext) {
		extensions.addElement(ext);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) return true;
		for (int i = 0; i < extensions.size(); i++) {
			// This is a plain case-sensitive suffix test, so ".rlx" rejects "A.RLX", and a suffix
			// given without its dot also matches names like "xrlx".
			if (f.getName().endsWith((String)extensions.elementAt(i))) return true;
		}
		return false;
	}
}
