package com.rennofen.reportdesigner30.install;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the engine and JSP home selections: only folders are shown.
 */
public class EngineFileFilter extends FileFilter {

	/**
	 * Plain files are filtered out, so only folders can be browsed and picked.
	 */
	public boolean accept(File f) {
		return f.isDirectory();
	}

	public String getDescription() {
		return "Directories";
	}
}
