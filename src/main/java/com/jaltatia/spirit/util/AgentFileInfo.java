package com.jaltatia.spirit.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A data structure used for exchanging file information between SPIRIT agent
 * and SPIRIT application.
 */
public class AgentFileInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both parts stay null until the matching get...Instance method is called; getFileError and
	 * getFileInfo can return null.
	 */
	FileError fileError;
	FileInfo fileInfo;
	
	/**
	 * Get instance of FileError data structure.
	 * @return an instance of FileError data structure.
	 */
	public FileError getFileError() {
		return this.fileError;
	}
	
	/**
	 * Get instance of FileInfo data structure.
	 * @return an instance of FileInfo data structure.
	 */
	public FileInfo getFileInfo() {
		return this.fileInfo;
	}
	
	/**
	 * Agent can use this to get the instance to set the error codes recieved from file harvester.
	 * @return instance of FileError data structure.
	 */
	public FileError getFileErrorInstance() {
		if(fileError == null)
			fileError = new FileError();
		
		return  fileError;
	}
	
	/**
	 * Agent can use this to get the instance to set the file info (file property, modifiedTime) recieved from file harvester.
	 * @return instance of FileInfo data structure.
	 */
	public FileInfo getFileInfoInstance() {
		if(fileInfo == null)
			fileInfo = new FileInfo();
		
		return fileInfo;
	}
	
	/**
	 * Enum defining the properties for an agent file.
	 */	
	public enum FileProperty implements Serializable  {

		/**
		 * The class given to each property names the type its value is stored as in the FileInfo
		 * property map.
		 */
		LAST_MODIFIED_TIME(long.class);
		
		private  Class<?> dataType;
		FileProperty(Class<?> dataType) {
			this.dataType = dataType;
		}
		
		public Class<?> getDataType() {
			return dataType;
		}
	}
	
	/**
	 * Enum for error occurred while harvesting the request files.
	 */
	public enum ErrorCode implements Serializable {
		FILE_NOT_FOUND(803, "File does not exists"),
		DIRECTORY_NOT_FOUND(804, "Specified directory does not exists"),
		FILE_IS_DIRECTORY(805, "Filename is a directory"),
		/**
		 * This description ends in a colon and space, so it reads as a prefix for a list of file
		 * names.
		 */
		FILE_EXCEEDS_LIMIT(806, "Following files are not archived as total file size exceeds the limit when tried to add them to the archive. : "),
		UNMATCHED_FILE_PATTERN(807, "No files found with the specified file name"),
		FAILED_TO_RESEND(808, "Failed to resend"),
		UNMATCHED_DIRECTORY_FILTER(809, "No files found with the specified filter text in the directory"),
		EXCEPTION(810, "Exception occurred while processing file/directory");
		
		private int errorCode;
		private String errorDesc;
		/**
		 * Package-private and returns the constant itself.
		 */
		ErrorCode getErrorCodes() {
				return this;
		}
		
		ErrorCode(int errorCode, String errorDesc){
			this.errorCode = errorCode;
			this.errorDesc = errorDesc;
		}
		
		public int getErrorCode() {
			return errorCode;
		}
		
		public String getErrorDesc() {
			return errorDesc;
		}
		
	}
	
	/**
	 * Class which holds details of the error occured while harvesting the request files.
	 */
	public class FileError implements Serializable {
		private static final long serialVersionUID = 1L;
		boolean noFileToHarvest = false;
		
		/**
		 * Keys are LogFile objects, so lookups rely on how LogFile defines equals and hashCode;
		 * setting an error for the same file again replaces the earlier code.
		 */
		HashMap<LogFile, ErrorCode> fileErrorMap = new HashMap<LogFile, ErrorCode> ();
		
		/**
		 * Set the Error code/description to the file harvest request file.
		 * @param logFile the requested file
		 * @param errCode error code
		 */
		public void setFileError(LogFile logFile, ErrorCode errCode) {
			fileErrorMap.put(logFile, errCode);
		}
		
		/**
		 *  Get the mapping of file harvest request file and the error code/description
		 * @return the mapping of requested file to error code
		 */
		public HashMap<LogFile, ErrorCode> getFileErrorMap() {
			return fileErrorMap;
		}
		
		/**
		 * @return true if there is no any file/directory to be harvested
		 */
		public boolean isNoFileToHarvest() {
			return noFileToHarvest;
		}

		/**
		 * @param noFileToHarvest set it to true if there is no any file/directory to be harvested
		 */
		public void setNoFileToHarvest(boolean noFileToHarvest) {
			this.noFileToHarvest = noFileToHarvest;
		}
		
		/**
		 * One line per failed file; directories also show their filter text. Order follows HashMap
		 * iteration and is not stable.
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();
			Set<Map.Entry<LogFile, ErrorCode>> s = fileErrorMap.entrySet();
			for (Map.Entry<LogFile, ErrorCode> entry : s) {
				if (entry.getKey().isDirectory()) {
					sb.append("File : \"" + entry.getKey().getFilePath() +
							"\" Filter Text : \"" + entry.getKey().getFilterText() +
							"\" Error : " + entry.getValue().getErrorDesc());
					sb.append("\n");
				} else {
					sb.append("File : \"" + entry.getKey().getFilePath() +
							"\" Error : " + entry.getValue().getErrorDesc());
					sb.append("\n");
				}
			}
			return sb.toString();
		}
	}
	
	/**
	 * Class which holds all the properties of the files/directories to be harvested. 
	 */
	public class FileInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		HashMap<LogFile, HashMap<Enum<FileProperty>, Object>> fileInfoMap = new HashMap<LogFile, HashMap<Enum<FileProperty>, Object>>();
		
		/**
		 * Set the file info/properties for the file.
		 * @param logFile the requested file
		 * @param fileProperties HashMap<FileProperty, Object> containing values to be set for all the properties
		 */
		public void setFileInfo(LogFile logFile, HashMap<Enum<FileProperty>, Object> fileProperties) {
			// The map passed in is stored as is, not copied; later changes by the caller show
			// through.
			fileInfoMap.put(logFile, fileProperties);
		}
		
		/**
		 * @param logFile the requested file
		 * @return get the properties of the specified file.
		 */
		public HashMap<Enum<FileProperty>, Object> getFileInfo(LogFile logFile) {
			return fileInfoMap.get(logFile);
		}
		
		public HashMap<LogFile, HashMap<Enum<FileProperty>, Object>> getFileInfoMap() {
			return fileInfoMap;
		}
	}

}
