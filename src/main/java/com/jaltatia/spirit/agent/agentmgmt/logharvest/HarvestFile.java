/*
 * Runs one log-harvest request. It expands the requested LogFile entries (directories with a
 * filter, or file names used as patterns in their parent directory) into a list of paths without
 * duplicates. It drops paths that are missing, are directories or would push the total size over
 * the configured limit, and zips the rest into a temporary file. Rejections and each accepted
 * file's modification time go into an AgentFileInfo, which a LogReaderThread sends with the
 * request ID. On error the thread gets an empty path instead of a zip.
 */
package com.jaltatia.spirit.agent.agentmgmt.logharvest;

import com.jaltatia.common.logging.spirit.LogReaderThread;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.util.FileUtil;
import com.jaltatia.spirit.util.AgentFileInfo;
import com.jaltatia.spirit.util.LogFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HarvestFile {

    private List<LogFile> harvestFileList = null;
	private long timeStamp = 0l;
	private long reqID = 0l;
        
	/**
	 * Collects per-file errors and properties during start(); a new instance is made on every
	 * call.
	 */
	AgentFileInfo agentFileInfo;

	public HarvestFile(List<LogFile> files, long createTimeStamp,
			long origRequestID) {
		this.harvestFileList = files;
		timeStamp = createTimeStamp;
		reqID = origRequestID;
	}
	/*
	 * The main method called to perform the harvest operation
	 *
	 */
	public void start() throws Exception 
	{
		SPIRITContext context= SPIRITContext.getSPIRITContext();
		FileUtil zipfileutil = new FileUtil();
		File ziptoname = null;
		File target = null;
		LogFile harvestFile = null;
		// A negative limit turns off the total-size check below.
		long maxlength = context.getMaxHarvestFileLength();
		long listlength = 0;
		List<String> harvestList=null;
		boolean errorcondition = false;
		// Stays 800 unless every candidate is rejected, in which case 804 is logged.
		int errorcode = 800;
        
		agentFileInfo=new AgentFileInfo();		
		try 
		{
			// An empty request skips straight to the error report at the end.
			if (harvestFileList.size() == 0){
				errorcondition = true;
				SPIRITAgentLogger.getOperationalLogger().debug("Error in HarvestFile: no files in the list to harvest.");
			} else {
				// LinkedHashSet drops paths produced by more than one request entry while keeping
				// first-seen order, so the zip and the size budget follow request order.
				Set<String> tempHarvestFileSet=new LinkedHashSet<String>();

				// Process the files requested to retrieve the complete list of files to be harvested.
				for (Iterator<LogFile> iter = harvestFileList.iterator();iter.hasNext() ;) 
				{
					harvestFile = iter.next();
					try                        	
					{
						if(harvestFile.isDirectory()) 
						{
							// Directory entries expand to the files matching the entry's filter
							// text; no match is recorded as UNMATCHED_DIRECTORY_FILTER, and a path
							// that is not an existing directory as DIRECTORY_NOT_FOUND.
							if (harvestFile != null && (new File(harvestFile.getFilePath())).isDirectory()) 
							{	
								ArrayList<String>arrayL=FileUtil.listFilesInADir(new File(harvestFile.getFilePath()) ,harvestFile.getFilterText(),false,true);
								if(arrayL.size() > 0){
									tempHarvestFileSet.addAll(arrayL);
								}
								else{
									agentFileInfo.getFileErrorInstance().setFileError(harvestFile,AgentFileInfo.ErrorCode.UNMATCHED_DIRECTORY_FILTER);
								}
							} 
							else 
							{
								SPIRITAgentLogger.getDebugLogger().debug("Error in HarvestFile: " + harvestFile.getFilePath() + "not a valid file name.");
								agentFileInfo.getFileErrorInstance().setFileError(harvestFile, AgentFileInfo.ErrorCode.DIRECTORY_NOT_FOUND);
							}
						} 
						else 
						{
							if(!harvestFile.isDirectory()) 
							{
								// The file's own name is passed as the pattern to list in its
								// parent directory, so one entry may yield several paths; no match
								// is recorded as UNMATCHED_FILE_PATTERN.
								target = new File(harvestFile.getFilePath());
								if (target != null) 
								{                                                                                
                                    String dirName = target.getParent();
                                    File dirPath = new File(dirName);
                                    if(dirPath != null) {	 
                                    	 ArrayList<String>arrayL=FileUtil.listFilesInADir(dirPath,target.getName());
                                    	    if(arrayL.size() > 0){
                                    	    	tempHarvestFileSet.addAll(arrayL);
                                    	    }else {
                                              	  if(arrayL.size() ==0){
                                              		  agentFileInfo.getFileErrorInstance().setFileError(harvestFile, AgentFileInfo.ErrorCode.UNMATCHED_FILE_PATTERN);
                                              	  }
                                              } 
                                    }
								} 
							}
						}
					} 
					catch (Exception ex) 
					{
						// A failure on one entry is recorded against that entry as EXCEPTION and
						// the loop goes on with the next.
						SPIRITAgentLogger.getDebugLogger().error( "Exception while processing harvest request for  - "+ harvestFile.getFilePath(), ex);
						agentFileInfo.getFileErrorInstance().setFileError(harvestFile, AgentFileInfo.ErrorCode.EXCEPTION);
					}
				}
				harvestList=new ArrayList<String>(tempHarvestFileSet);
				//verify each file
				if (harvestList.size() != 0) 
				{
					// Rejected paths are taken out through the iterator's remove, which keeps the
					// iteration valid while the list shrinks.
					for (Iterator<String> itr =harvestList.iterator(); itr.hasNext();) 
					{
						String fileName = itr.next();
						try 
						{
							target = new File(fileName);
							if (!target.exists()) 
							{
								SPIRITAgentLogger.getDebugLogger().debug("Error in HarvestFile: " + target.toString() + "does not exist.");
								agentFileInfo.getFileErrorInstance().setFileError(new LogFile(fileName,false,""), AgentFileInfo.ErrorCode.FILE_NOT_FOUND);
								itr.remove();
								continue;
							}
							if (target.isDirectory()) 
							{
								SPIRITAgentLogger.getDebugLogger().debug("Error in HarvestFile: "+ target.toString() + "is a directory not a log file.");
								agentFileInfo.getFileErrorInstance().setFileError(new LogFile(fileName, false, ""),AgentFileInfo.ErrorCode.FILE_IS_DIRECTORY);
								itr.remove();
								continue;
							}
							// Sizes add up in list order; a file that would overflow the budget is
							// backed out and skipped, while later, smaller files can still fit.
							// With a limit of 100 and files of 60, 50 and 30 bytes, the total runs
							// 60, 110 (rejected, back to 60), then 90.
							if (maxlength >= 0) 
							{
								listlength += target.length();
								if (listlength > maxlength) 
								{
									listlength -= target.length();
									SPIRITAgentLogger.getDebugLogger().debug("Error in HarvestFile: " + target.toString() + "is too big to send.");
									agentFileInfo.getFileErrorInstance().setFileError(new LogFile(fileName, false, ""),AgentFileInfo.ErrorCode.FILE_EXCEEDS_LIMIT);
									itr.remove();
									continue;
								}
							}
							// Only files that pass every check get their last-modified time
							// stored.
							HashMap<Enum < AgentFileInfo.FileProperty > , Object> fileInfo = new HashMap<Enum < AgentFileInfo.FileProperty > , Object> ();
							fileInfo.put(AgentFileInfo.FileProperty.LAST_MODIFIED_TIME,target.lastModified());
							agentFileInfo.getFileInfoInstance().setFileInfo(new LogFile(fileName, false, ""),fileInfo);
						} 
						catch (Exception ex) 
						{
							SPIRITAgentLogger.getDebugLogger().error("Exception while processing file: " + fileName,ex);
							agentFileInfo.getFileErrorInstance().setFileError(new LogFile(fileName, false, ""),AgentFileInfo.ErrorCode.EXCEPTION);
							itr.remove();
						}
					}
				}
     
				// Nothing left after filtering sets code 804 and flags the no-file case for the
				// report.
				if (harvestList.size() == 0) 
				{
					errorcondition = true;
					errorcode = 804;
					SPIRITAgentLogger.getDebugLogger().error("No files found to harvest for criteria - "+ harvestFileList.toString());
					agentFileInfo.getFileErrorInstance().setNoFileToHarvest(true);
				}
			} 
			if (!errorcondition)
			{
	
				// The zip is a uniquely named temporary file in the agent's local file directory;
				// harvestList is the ArrayList made above, so the cast holds.
				ziptoname = File.createTempFile("LogHar_",".zip",new File(context.getLocalFileDir()));
				SPIRITAgentLogger.getDebugLogger().error("HarvestFile: Start: created file " + ziptoname);
				zipfileutil.zipFiles((ArrayList<String>) harvestList, ziptoname);
				SPIRITAgentLogger.getDebugLogger().info("Harvest Operation status code: " + errorcode);
                
				// The reader thread is given the zip path, the collected file info and the
				// original request ID.
				LogReaderThread lrt = new LogReaderThread(ziptoname.toString(),context.getLoggingServiceURL(),agentFileInfo,reqID);
				lrt.start();
			}
		} 
		catch (Exception ex) 
		{
			SPIRITAgentLogger.getDebugLogger().error("Error in HarvestFile: Start: " + ex,ex);
			errorcondition = true;
			// Any failure, including one while zipping, removes the partial zip and falls through
			// to the error report.
			if(ziptoname != null) 
			{
// remove the partially created zip file
				try 
				{
					ziptoname.delete();
				} 
				catch(Exception e) 
				{
				}
			}
		}
		// On error the thread is still started, with an empty path, so the file info and request
		// ID are reported without a zip.
		if (errorcondition) 
		{
			LogReaderThread lrt = new LogReaderThread("",context.getLoggingServiceURL(),agentFileInfo,reqID);
			lrt.start();
			SPIRITAgentLogger.getDebugLogger().info("Harvest Operation status code -- Error condition:  "+ errorcode);
		}
	}
  
	/**
	 * True for null, empty or whitespace-only strings.
	 */
	public static boolean isEmpty(String fieldValue) 
	{
		return (fieldValue == null || fieldValue.trim().length() == 0);
	}
}
