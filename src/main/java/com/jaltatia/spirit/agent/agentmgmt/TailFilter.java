package com.jaltatia.spirit.agent.agentmgmt;

import com.jaltatia.spirit.agent.BaseContext;
import com.jaltatia.spirit.agent.SPIRITAgent;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.alarming.AlarmingMsgCode;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.transport.MessageDeliveryLabel;
import com.jaltatia.spirit.agent.transport.MessageTransportException;
import com.jaltatia.spirit.agent.transport.SpiritAgentLogMessage;
import com.jaltatia.spirit.agent.util.Tail;
import com.jaltatia.spirit.agent.util.TailListenerIface;
import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.common.logging.SPIRITLogger;
import com.jaltatia.spirit.util.InvalidPropertiesFormatException;
import com.jaltatia.spirit.util.SPIRITProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * This class provides functionality to read the defined list of log files using
 * Tail.
 *
 * @see com.jaltatia.spirit.agent.util.Tail
 */
public class TailFilter implements TailListenerIface{
    //interval to sleep in Tail after reading each record
	private long pauseAfterEveryRecordReadInterval = 0L;

	/**
	 * Pointer file suffix.
	 */
	private static final String POINTER_FILE_SUFFIX = "ptr";

	/**
	 * Property key inside each file's pointer properties that names its temporary pointer file.
	 */
	private static final String TEMP_POINTER_FILE_NAME_KEY = "tempPtrFileName";

	/**
	 * Default Interval.
	 */
	private static final long INTERVAL_DEFAULT = 30 * 1000;

	/**
	 * Maximum length of a forwarded log line.
	 */
	private static final int MAX_MESSAGE_LENGTH = 1500;

	public static final String EP_DESTINATION = "eventprocessor";

	/**
	 * List of log file for SPIRIT modules.
	 */
	private List fileList = new ArrayList();

	/**
	 * The Tail List.
	 */
    @SuppressWarnings("unchecked")
	private List tailList = new ArrayList();

    /**
     * file names that should be forwarded with the filter name in the props
     */
    private Map<String, String> fileFilterNames = new HashMap<String, String>();


	/**
	 * Cache of File that Tail should check later.
	 */
	private List checkLaterForFileList = new ArrayList();

	/**
	 * Thread to check files to be added.
	 */
	private TailFileChecker tailFileChecker = null;

	/**
	 * So that synch can be used on access to same data.
	 */
	private Map filePointerMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Initializes the filter and starts tailing the configured log files.
	 * @throws SPIRITException 
	 */
	public void init() throws SPIRITException {
		SPIRITLogger.getDebugLogger().info("init for TailFilter");
		SPIRITContext spiritContext = SPIRITContext.getSPIRITContext();
		pauseAfterEveryRecordReadInterval = spiritContext.getLogTailPauseInterval();
		SPIRITAgentLogger.getAlarmingOperationalLogger().info("LogTailPauseInterval: "+pauseAfterEveryRecordReadInterval);
		// Pointer entries are cleared before temp files are merged, so no stale map entry refers
		// to a file about to be deleted.
		filePointerMap.clear();
		// Folds pointers left by a previous run into the agent properties before any Tail reads
		// its starting pointer.
		manageTempPointerFiles();

		fileList.clear();
		checkLaterForFileList.clear();

		// Created on every init, and started when at least one file exists or is queued for a
		// later check.
		tailFileChecker = new TailFileChecker(this,spiritContext.getTailFileNewFileCheckDelay());

		Iterator iter = null;
		iter = tailList.iterator();

		while (iter.hasNext()) {
			Tail tail = (Tail) iter.next();
			// Stops Tails left by an earlier init so the same file is not tailed twice.
			tail.stopTailing();
		}

		tailList.clear();
		Properties filesToTail = spiritContext
				.getTailFileNameProperties();
		Properties fileFilters = spiritContext
				.getTailFileFilterNameProperties();

		iter = filesToTail.keySet().iterator();

		while (iter.hasNext()) {
			String tailFileEntryName = (String) iter.next();
			String fileName = filesToTail.getProperty(tailFileEntryName);
			if (!TextUtil.isEmpty(fileName)) {
				File theFile = new File(fileName);

				if (theFile.exists()) {
					fileList.add(theFile);

				} else {
					checkLaterForFileList.add(fileName);
					SPIRITLogger.getOperationalLogger().warn("Log file does not exist : "+fileName+"\n");
				}

				// Takes the text after the last dot of the entry name as the index, e.g.
				// "SPIRIT.tailFileName.3" gives "3", which selects "SPIRIT.tailFileFilterName.3".
				String tailFileEntryIndex = tailFileEntryName
						.substring(tailFileEntryName.lastIndexOf('.') + 1);
				// Keyed by absolute path, as newFileLine looks it up.
				fileFilterNames.put(theFile.getAbsolutePath(), fileFilters
						.getProperty("SPIRIT.tailFileFilterName."
								+ tailFileEntryIndex));

			}
		}


		iter = fileList.iterator();
		while (iter.hasNext()) {
			File file = (File) iter.next();
			addFileToFilter(file);
		}
		if (fileList.size() > 0 || checkLaterForFileList.size() > 0) {
			tailFileChecker.startChecker();
		}

	}


	/**
	 * Moves the pointers stored in temporary pointer files into the agent
	 * management properties and deletes those files.
	 */
	private synchronized void manageTempPointerFiles() {

		List filesToDelete = new ArrayList();

		AgentConfig config = SPIRITContext.getSPIRITContext().getAgentConfig();
		File directory = new File(config.getSpiritBaseConfigDirectory());

		File[] fileList = directory.listFiles();
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {

				SPIRITProperties configProperties = new SPIRITProperties();
				File file = (File) fileList[i];
				// Any file whose name ends in "ptr" is treated as a pointer file, with or without
				// a dot before it.
				if (!file.isDirectory() && file.getName().endsWith(POINTER_FILE_SUFFIX)) {
					FileInputStream in = null;

					try {

						in = new FileInputStream(file);
						try {
							configProperties.loadFromXML(in);
						} catch (InvalidPropertiesFormatException ex) {
							SPIRITAgentLogger.getAlarmingOperationalLogger().error("Invalid Properties format in file: " + file.getAbsolutePath());
						}

						// Reached even when the XML is invalid; the stream is closed and any
						// partly loaded keys are still scanned.
						in.close();
						String pointerName = null;
						String pointerValue = null;

						Iterator iter = configProperties.keySet().iterator();
						while (iter.hasNext()) {
							String key = (String) iter.next();
							// Only the first key with this prefix is used, so each pointer file is
							// expected to hold one file pointer.
							if (key.startsWith("filePointer_")) {

								pointerName = key;
								pointerValue = configProperties.getProperty(key);
								break;
							}

						}
						if (pointerValue != null) {
							config.setAgentManagementProperty(pointerName, pointerValue,
									false);
							// Files are deleted only after a pointer was moved from them; files
							// without one stay in the directory.
							filesToDelete.add(file);
						}
					} catch (FileNotFoundException ex1) {
						SPIRITLogger.getOperationalLogger().error("FileNotFound", ex1);
					} catch (IOException ex1) {
						if (in != null) {
	                        try {
	                            in.close();
	                        } catch (IOException ignore) {
	                            // it is ok
	                        }
	                    }
						SPIRITLogger.getOperationalLogger().error("IOError", ex1);
					}

				}
			}
			if (!filesToDelete.isEmpty()) {
				// Properties are saved before the temporary files are deleted, so a failure
				// between the two steps leaves a pointer that can still be recovered.
				AgentConfig.saveAgentManagementProps();
				Iterator iter = filesToDelete.iterator();
				while (iter.hasNext()) {
					File aFile = (File) iter.next();
					aFile.delete();
				}
			}
		}

	}

	/**
	 * This method access agent config and gets the last saved pointer for the
	 * given file.
	 * @param file
	 * @return pointer
	 */
	private long getStartingLogFilePointer(File file) {
		return SPIRITContext.getSPIRITContext().getAgentConfig()
				.getLogFilePointer(file.getAbsolutePath());
	}

	/**
	 * Add file to the filter.
	 * @param file
	 * @return true if file is existed and added
	 */
	@SuppressWarnings("unchecked")
	private boolean addFileToFilter(File file) {
		boolean added = false;
		if (file.exists()) {

			SPIRITProperties props = new SPIRITProperties();

			// A millisecond timestamp in the name keeps pointer files unique across restarts, e.g.
			// "app.log1700000000000.ptr".
			String pointerFileName = file.getName()  + Calendar.getInstance().getTime().getTime()
						+ "." + POINTER_FILE_SUFFIX;
			props.put(TEMP_POINTER_FILE_NAME_KEY, pointerFileName);
			// Must be set before the Tail starts, because saveFilePointer looks up this entry on
			// every pointer callback.
			filePointerMap.put(file.getAbsolutePath(), props);


			Tail theTail = new com.jaltatia.spirit.agent.util.Tail(file,
					getStartingLogFilePointer(file),
					pauseAfterEveryRecordReadInterval);
			theTail.addLogFileTailerListener(this);
			tailList.add(theTail);

			theTail.start();
			added = true;
		}
		return added;
	}

	/**
	 * This method adds the file.
	 * @param fileName
	 */
	public void addFileToFilter(String fileName) {
		File file = new File(fileName);
		if (addFileToFilter(file)) {
			if (!removeFileFromList(file, fileList)) {
				fileList.add(file);
			}
			// Removes the name only when a Tail was started, so a file still missing stays queued
			// for the checker.
			checkLaterForFileList.remove(fileName);
		}

	}

	/*
	@see com.jaltatia.spirit.agent.util.TailListenerIface#newFileLine
	*/
	public void newFileLine(String line, File file) {
        // Null or empty lines are dropped and produce no message.
        if (TextUtil.isEmpty(line)) {
        	return;
        }
		Date now = new Date();
		SPIRITContext ctx = SPIRITContext.getSPIRITContext();
		ProductVersionPatchIface pvp = ctx.getAgentConfig().getSpiritPVP();

		SpiritAgentLogMessage logMessage = new SpiritAgentLogMessage();
		logMessage.setSpiritId(ctx.getSPIRITUUID());
		logMessage.setAlarmingModuleAlarmId(String.valueOf(ctx
				.getSPIRITAlarmId()));
		logMessage
				.setAlarmingModuleIpAddr(BaseContext.getHostIpAddress());
		logMessage.setLogReceivedTs(now);

		// Lines over 1500 characters are cut to their first 1500 before forwarding.
		if (line.length() > MAX_MESSAGE_LENGTH) {
			line = line.substring(0, MAX_MESSAGE_LENGTH);
		}

		logMessage.setLogEntry(line);
		logMessage.setLogFileName(file.getAbsolutePath());
		logMessage.setProduct(pvp.getProduct());
		logMessage.setVersion(pvp.getVersion());
		logMessage.setPatch(pvp.getPatch());
		logMessage.setFilterName(fileFilterNames.get(file
				.getAbsolutePath()));


        // create the message delivery label to forward log info to event processor
        MessageDeliveryLabel deliveryLabel = null;
        try {
			// Always sent to the event processor; the logging service below is an extra, optional
			// destination.
			deliveryLabel =  new MessageDeliveryLabel(EP_DESTINATION, MessageDeliveryLabel.PRIORITY_HIGH, logMessage);
                       SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(AlarmingMsgCode.FORWARD_ALARM_TO_EVENT_PROCESSOR, new Object[]{logMessage.toString()}));
                       SPIRITContext.getSPIRITContext().getMessageTransport().sendMessage(deliveryLabel);
		} catch (MessageTransportException e){
			SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg (AlarmingMsgCode.ALARM_SEQ_NUM_KEYED_MSG, new Object[] {"seq num", "Send to EventProcessor : " + e.getMessage() }));
			SPIRITAgentLogger.getDebugLogger().error(e);
		}

		/**
		 * SPIRIT's logging service.
		 */
		String loggingServiceURL = SPIRITContext.getSPIRITContext().getLoggingServiceURL();

		SPIRITLogger.getOperationalLogger().fine("Logging URL is " + loggingServiceURL);
		// if logging service is configured
		if (loggingServiceURL != null && loggingServiceURL.length() > 0) {

			// send log info to logging service via message transport
			String topic = "ProcessLogLocal";
			// Built outside the try, so an exception thrown while building it is not handled here.
			deliveryLabel = new MessageDeliveryLabel(topic, MessageDeliveryLabel.PRIORITY_HIGH,logMessage.createLogMessage());
			try {

				SPIRITContext.getSPIRITContext().getMessageTransport().sendMessage(deliveryLabel);
			} catch (MessageTransportException ex) {
				SPIRITLogger.getOperationalLogger().error("Error in publishing log file message.\n File " + file + "\n" + line + "\n", ex);
			}
		}
	 else {
		SPIRITLogger.getOperationalLogger().info("Not forwarding as loggingServiceURL is empty");
	 }

	}

	/*
	@see com.jaltatia.spirit.agent.util.TailListenerIface#handleException
	*/
	public void handleException(Exception ex) {
		SPIRITLogger.getOperationalLogger().error("Error in processing Log file.", ex);
	}

	/**
	 * Resaves the pointer and properties file to the associated file.
	 * @param pointer
	 * @param file
	 */
	public synchronized void saveFilePointer(long pointer, File file) {
		AgentConfig config = SPIRITContext.getSPIRITContext().getAgentConfig();

		// Writes the per-file temporary pointer file as well as the shared agent properties, so
		// the pointer persists even when the shared properties are not saved.
		SPIRITProperties props = (SPIRITProperties) filePointerMap.get(file
				.getAbsolutePath());
		if (props != null) {
			props.put("filePointer_" + file.getAbsolutePath(), String
					.valueOf(pointer));
			String pointerFileName = props.getProperty(TEMP_POINTER_FILE_NAME_KEY);
			if(pointerFileName != null){
				AgentConfig.saveAgentManagementProps(pointerFileName, props);
			}else{
				SPIRITAgentLogger.getAlarmingOperationalLogger().error("Pointer File Name not in props for file:" + file.getAbsolutePath());
			}
		} else {
			SPIRITAgentLogger.getAlarmingOperationalLogger().error("No Pointer Props in Map for file:" + file.getAbsolutePath());
		}

		// Runs even when the map entry is missing, so the shared pointer stays current in every
		// case.
		config.setAgentManagementProperty("filePointer_"
				+ file.getAbsolutePath(), String.valueOf(pointer), false);

	}

	/**
	 * Deletes the temporary pointer file named in the given properties.
	 * @param props
	 */
	private void deletePtrFile(SPIRITProperties props) {
		SPIRITAgentLogger.getAlarmingOperationalLogger().debug("props :" + props.toString());
		String pointerFileName = props.getProperty(TEMP_POINTER_FILE_NAME_KEY);
		if(pointerFileName != null){
			SPIRITAgentLogger.getAlarmingOperationalLogger().debug("Deleting File :" + pointerFileName);
			AgentConfig.deleteAgentManagementProps(pointerFileName);
		}

	}

	/**
	 * This method stops any running Tail.
	 */
	public void stop() {
		Iterator iter = tailList.iterator();
		while (iter.hasNext()) {
			com.jaltatia.spirit.agent.util.Tail theTail = (com.jaltatia.spirit.agent.util.Tail) iter.next();
			theTail.stopTailing();
		}
		tailList.clear();
		fileList.clear();
		// Fails with a NullPointerException when stop is called before init has created the
		// checker.
		tailFileChecker.stopChecking();
		checkLaterForFileList.clear();
		// Run after all Tails are stopped, so no Tail writes a pointer file while it is being
		// merged and deleted.
		manageTempPointerFiles();
		filePointerMap.clear();
	}

	/**
	 * Get the list of files to be checked later.
	 * @return List
	 */
	public List getCheckLaterForFileList() {
		return checkLaterForFileList;
	}

	/*
	@see com.jaltatia.spirit.agent.util.TailListenerIface#resetTail
	*/
	public void resetTail(Tail tail) {
		AgentConfig config = SPIRITContext.getSPIRITContext().getAgentConfig();
		SPIRITAgentLogger.getAlarmingOperationalLogger().debug("Reset Tail:" + tail.getTailFile().getAbsolutePath());
		// Files found at init and files added later by the checker are both in fileList.
		if (this.removeFileFromList(tail.getTailFile(), this.fileList)) {
			this.checkLaterForFileList.add(tail.getTailFile().getAbsolutePath());
			SPIRITAgentLogger.getAlarmingOperationalLogger().debug("After checkLaterForFileList add :" + tail.getTailFile().getAbsolutePath());
			this.tailList.remove(tail);

			// The saved pointer is reset to 0, so the file is read from its beginning when it
			// reappears.
			config.setAgentManagementProperty("filePointer_"
					+ tail.getTailFile().getAbsolutePath(), "0", true);

			// Uses the map entry before removing it; a missing entry causes a NullPointerException
			// in deletePtrFile.
			deletePtrFile((SPIRITProperties) this.filePointerMap.get(tail.getTailFile().getAbsolutePath()));
			this.filePointerMap.remove(tail.getTailFile().getAbsolutePath());
		}

	}

	/**
	 * Check whether the file is in the parameter list.
	 * @param file
	 * @param myList
	 * @return true if a file with the same absolute path is in the list
	 */
	private boolean removeFileFromList(File file, List myList) {
		// Despite its name, it only reports whether a file with the same absolute path is in the
		// list; the list is left unchanged.
		boolean removed = false;
		Iterator iter = myList.iterator();
		while (iter.hasNext()) {
			File aFile = (File) iter.next();
			if (aFile.getAbsolutePath().equals(file.getAbsolutePath())) {
				removed = true;
			}
		}

		return removed;
	}

	/**
	 * Runs an agent and filter start and stop cycle, with test log lines between.
	 */
	public static void main(String[] args) {
		try {
			AgentConfig.getAgentInstance();
			SPIRITAgent agent = SPIRITAgent.getInstance();
			agent.start();

			TailFilter filter = new TailFilter();
			filter.init();
			SPIRITLogger.getDebugLogger().info("test message 1");
			SPIRITLogger.getDebugLogger().info("test message 2");
			SPIRITLogger.getDebugLogger().info("test message 3");

			System.out.println("Stopping Filter");
			filter.stop();
			System.out.println("Stopping Agent");
			agent.stop();
			System.out.println("DONE");
		} catch (Throwable ex) {
			SPIRITAgentLogger.getDebugLogger().debug("Error:"+ex);
		}
	}
}
