package com.jaltatia.spirit.util;

import java.io.Serializable;

/**
 * A file or directory whose logs are to be harvested; for a directory the
 * filter text selects the files in it. Two log files are equal when path,
 * directory flag and filter text are equal.
 */
public class LogFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filePath;
	private boolean directory;
	private String filterText;

	/**
	 * Leaves the path and filter null and the directory flag false.
	 */
	public LogFile() {
	}

	public LogFile(String filePath, boolean isDirectory, String filterText) {
		this.filePath = filePath;
		this.directory = isDirectory;
		this.filterText = filterText;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public String getFilterText() {
		return filterText;
	}

	public void setFilterText(String filterText) {
		this.filterText = filterText;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof LogFile)) {
			return false;
		}
		LogFile other = (LogFile) obj;
		return directory == other.directory && same(filePath, other.filePath)
				&& same(filterText, other.filterText);
	}

	/**
	 * Uses the same three fields as equals, so equal log files hash alike. For example, directory
	 * true with both strings null gives 1*31 = 31, then 31*31 = 961.
	 */
	public int hashCode() {
		int hash = directory ? 1 : 0;
		hash = hash * 31 + (filePath == null ? 0 : filePath.hashCode());
		hash = hash * 31 + (filterText == null ? 0 : filterText.hashCode());
		return hash;
	}

	public String toString() {
		return "LogFile[filePath=" + filePath + ", directory=" + directory
				+ ", filterText=" + filterText + "]";
	}

	/**
	 * Two nulls count as the same, while a null and a non-null do not.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
