/*
 * Holds two File objects, built either from File arguments or from path strings; the string
 * getters return each file's toString, which is its path.
 */
package com.rennofen.reportdesigner30.install;

import java.io.File;

public class CopyPair {
	File f1 = null;

	File f2 = null;

	public CopyPair(File f1, File f2) {
		this.f1 = f1;
		this.f2 = f2;
	}

	public CopyPair(String s1, String s2) {
		f1 = new File(s1);
		f2 = new File(s2);
	}

	public File getFile1() {
		return f1;
	}

	public File getFile2() {
		return f2;
	}

	public String getString1() {
		return f1.toString();
	}

	public String getString2() {
		return f2.toString();
	}

}
