/*
 * Handles customer file requests by writing and reading zip files in a local directory:
 * compressing the log files, backing up the base config directory, and restoring from a dated
 * backup zip. The command-line constructor turns a command name and its args into a sub-command,
 * item string and parameters through SearCommandLineSet. executeCommand then branches on the
 * sub-command and the item string. After each successful file step, the directory is saved in
 * SPIRITContext and the properties are persisted through updateConfig. Restore also copies the
 * chosen zip into the temp directory and calls restoreConfigNow. Backup and restore agree on the
 * name CUST_BACK_UP_FILE_NAME, a dot, a timestamp, then ZIP_FILE_EXTENTION.
 */
package com.jaltatia.spirit.agent.tools.cli.spiritCommands;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.AgentManagementException;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.tools.cli.CLI;
import com.jaltatia.spirit.agent.tools.cli.CLIMsgCode;
import com.jaltatia.spirit.agent.tools.cli.CLINotification;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLine;
import com.jaltatia.spirit.agent.tools.cli.SPIRITCommandLineException;
import com.jaltatia.spirit.agent.transport.strategy.CLITransportStrategy;
import com.jaltatia.spirit.agent.transport.ws.client.ClientTransportException;
import com.jaltatia.spirit.agent.util.FileUtil;
import com.jaltatia.spirit.common.SPIRITException;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.util.SPIRITProperties;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class SPIRITCustomerFileConfigCommand extends SPIRITCommand

{
	public SPIRITCustomerFileConfigCommand(){
		
	}
	
	public SPIRITCustomerFileConfigCommand(
			 String command, String subCommand, String itemString){
		
		super(command, subCommand, itemString);
	
		preProcess();
	}

	/**
	 * Both string constructors call preProcess after super. It is empty in this class, so the
	 * fields hold exactly what super stored.
	 */
	public SPIRITCustomerFileConfigCommand(String command, String subCommand, String itemString, ArrayList parameters){
	
		super(command, subCommand, itemString,parameters);
		
		preProcess();
	}
	
	/** 
	 * For commands entered on the SEAR command line
	 * 	
	 */
	public SPIRITCustomerFileConfigCommand(SPIRITCommandLine commandLineCommand,
			String[] args,
			SPIRITContext context) throws SPIRITCommandLineException{
		
		// Runs before args is read. If it throws, SearCommandLineSet is never called.
		validateNumberOfSearCommandLineParameters(commandLineCommand, args);
				
		String subCommand = null;
		// If the name matches none of the three branches, these locals are dropped and
		// SearCommandLineSet is never called.
		String itemString = "";		
		ArrayList parameters = null;

		if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.CUSTOMER_LOG_LOCAL_CMD)){
		
			subCommand = SPIRITCommand.CUST_FILE_CONFIG_COMPRESS_LOGS;	
			
			itemString = SPIRITCommand.LOCAL_FILE_COPY;
			
			parameters = new ArrayList();
			// args[0] is not read. args[1] is the target directory for the zip.
			parameters.add(args[1]); // local directory
			
			
			SearCommandLineSet(SPIRITCommand.CUSTOMER_FILE_CONFIG_CMD, subCommand, itemString, parameters);
		}
	
		else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.CUSTOMER_BACKUP_LOCAL_CMD)){
				
			subCommand = SPIRITCommand.CUST_FILE_CONFIG_BACKUP;	
			
			itemString = SPIRITCommand.LOCAL_FILE_COPY;
			
			parameters = new ArrayList();
			parameters.add(args[1]); // local directory
			
			SearCommandLineSet(SPIRITCommand.CUSTOMER_FILE_CONFIG_CMD, subCommand, itemString, parameters);
		}	
	
		else if (commandLineCommand.getCommandName().equalsIgnoreCase(SPIRITCommandLine.CUSTOMER_RESTORE_LOCAL_CMD)){
				
			subCommand = SPIRITCommand.CUST_FILE_CONFIG_RESTORE;	
			
			itemString = SPIRITCommand.LOCAL_FILE_COPY;
			
			parameters = new ArrayList();
			parameters.add(args[1]); // local directory
			// args[2] must be the timestamp that fileNameDateExtension wrote into the backup name,
			// without its leading dot. executeCommand puts the dot back when it rebuilds the name.
			parameters.add(args[2]); // date of backup file
			
			
			SearCommandLineSet(SPIRITCommand.CUSTOMER_FILE_CONFIG_CMD, subCommand, itemString, parameters);
		}	
	
		
	}
	
	@Override
	protected void preProcess() {
		
	}
	@Override
	public boolean validateCommand(){
	
		return true;	
	}
	
	@Override
	public boolean executeCommand(){
		
		// Becomes true as soon as the sub-command is recognised, even when the item string does
		// not match, the parameters are empty or the zip fails. It stays false only for an unknown
		// sub-command. A null subCommand throws NullPointerException.
		boolean executeNow = false;

		if (subCommand.equalsIgnoreCase(SPIRITCommand.CUST_FILE_CONFIG_COMPRESS_LOGS)){
			
		    executeNow = true; 
			if (itemString.equalsIgnoreCase(SPIRITCommand.LOCAL_FILE_COPY)){
				
				if ((parameters != null) && (!parameters.isEmpty())){
					 
						Iterator paramIter = parameters.iterator();
						// Only the first parameter is read and any extras are ignored.
						String localDir = (String)paramIter.next();
					
						File zipFileDir = new File(localDir);
						// The target name is fixed before zipping: CUST_LOGS_FILE_NAME, a dot and
						// a timestamp, then the zip extension, inside the given directory.
						File zipFileName = new File(zipFileDir, SPIRITCommand.CUST_LOGS_FILE_NAME + fileNameDateExtension() + SPIRITCommand.ZIP_FILE_EXTENTION);
						
						boolean fileCopyOk = true;
						FileUtil fu = new FileUtil();
						ArrayList filesToZip = new ArrayList();
						
						zipCustomerLogFiles(filesToZip, fu);
											
						// Any zip failure is logged to both CLI loggers and clears fileCopyOk. The
						// directory is then neither saved nor persisted.
						try{
							fu.zipFiles(filesToZip, zipFileName);
					    }
						catch(Exception exp){
						
							SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_LOG_COPY, new Object[] {exp.getLocalizedMessage()}));					
							SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_LOG_COPY, new Object[] {exp.getLocalizedMessage()}));
					
							fileCopyOk = false;
						}	
						
						// indicate to user that file has been created
						if (fileCopyOk){
				
							SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_FILE_CREATED, new Object[] {zipFileName.getPath()}));					
							
							// The directory is saved only after a successful zip, so a failed run
							// leaves the saved directory as it was. The properties now holding it
							// are then stored.
							SPIRITContext.getSPIRITContext().setLocalFileDir(localDir); 
							updateConfig("BaseAgentConfig",SPIRITContext.getSPIRITContext().getProperties());
				        }
				}
			}
		}
			
		else if (subCommand.equalsIgnoreCase(SPIRITCommand.CUST_FILE_CONFIG_BACKUP)){
			
			executeNow = true; 
			if (itemString.equalsIgnoreCase(SPIRITCommand.LOCAL_FILE_COPY)){

				if ((parameters != null) && (!parameters.isEmpty())){
						
					
					Iterator paramIter = parameters.iterator();
					String localDir = (String)paramIter.next();
						
					boolean fileCopyOk = true;
					FileUtil fu = new FileUtil();
					
					File zipFileDir = new File(localDir);
					File zipFileName = new File(zipFileDir, SPIRITCommand.CUST_BACK_UP_FILE_NAME + fileNameDateExtension() + SPIRITCommand.ZIP_FILE_EXTENTION);
					
					ArrayList filesToZip = new ArrayList();
					
					// The list comes from the base config directory. The third argument of
					// listFilesInADir is true here and false for logs.
					zipCustomerConfigFiles(filesToZip, fu);
						
					try{
						fu.zipFiles(filesToZip, zipFileName);
				    }
					catch(Exception exp){
						
						SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_CONFIG_COPY, new Object[] {exp.getLocalizedMessage()}));					
						SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_CONFIG_COPY, new Object[] {exp.getLocalizedMessage()}));
					
						fileCopyOk = false;
					}	
				
					// indicate to user that file has been created
					if (fileCopyOk){
					
						// This message reports the directory, while the log case reports the full
						// zip path.
						SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_CONFIG_FILES_COPIED, new Object[] {localDir}));					
						
						SPIRITContext.getSPIRITContext().setLocalFileDir(localDir); 
						updateConfig("BaseAgentConfig",SPIRITContext.getSPIRITContext().getProperties());
					}	
				}
			}
		
		}
		
		else if (subCommand.equalsIgnoreCase(SPIRITCommand.CUST_FILE_CONFIG_RESTORE)){
		
			executeNow = true; 
			
			if (itemString.equalsIgnoreCase(SPIRITCommand.LOCAL_FILE_COPY)){
				
				if ((parameters != null) && (!parameters.isEmpty())){
					
					Iterator paramIter = parameters.iterator();
					String localDir = (String)paramIter.next();
					// A second parameter is required. With only one, this next throws
					// NoSuchElementException, which nothing here catches.
					String backupDate = (String)paramIter.next();
					
					boolean fileCopyOk = true;
					FileUtil fu = new FileUtil();
										
					String localTempDir = SPIRITContext.getSPIRITContext().getTMPDirName();	
											
					File localTempFileDir = new File(localTempDir);
					// Rebuilds the dated name as the name, a dot, backupDate, then the extension.
					// A backupDate that differs from the written timestamp makes the copy below
					// fail.
					File zipFileName = new File (localDir, SPIRITCommand.CUST_BACK_UP_FILE_NAME + "." + backupDate + SPIRITCommand.ZIP_FILE_EXTENTION);
					
					// The zip is copied into the temp directory under the undated name. Any
					// exception, including a missing source file, is logged and skips the restore.
					try{
						// Copy to local temp directory
						fu.copyFile(zipFileName.getPath(),localTempFileDir, SPIRITCommand.CUST_BACK_UP_FILE_NAME + SPIRITCommand.ZIP_FILE_EXTENTION);
					
				    }
					catch(Exception exp){
						
						SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_RESTORE_COPY, new Object[] {exp.getLocalizedMessage()}));					
						SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_RESTORE_COPY, new Object[] {exp.getLocalizedMessage()}));
					
						fileCopyOk = false;
					}	
				
					// Restore runs only if the copy into the temp directory succeeded. The directory
					// is stored before the restore, so the restored files replace this store instead
					// of the stored (pre-restore) settings replacing the restored ones.
					if (fileCopyOk){
					
						SPIRITContext.getSPIRITContext().setLocalFileDir(localDir);
						updateConfig("BaseAgentConfig",SPIRITContext.getSPIRITContext().getProperties());
					// initiate restore now
						restoreConfigNow();
				    }	
			     }
		     }
		}
		
		return executeNow;
	}		
	
	/**
	 * If the agent is active, the restore is requested through the CLI transport. Otherwise it is
	 * done in-process. A transport failure is only logged; the caller has already stored the remembered
	 * directory.
	 */
	private void restoreConfigNow(){
			
	    boolean startResult = false;
	    // The agent-active check alone decides between the transport request and the in-process
	    // restore.
	    startResult = CLI.isSPIRITActive();
	    
	    CLITransportStrategy cliWSClientTransportStrategy = null;
	    
	    if (startResult){
	       try {
			 cliWSClientTransportStrategy = new CLITransportStrategy();
			 cliWSClientTransportStrategy.backupRestore();
	       }
			    
	       catch (ClientTransportException e) {
			 SPIRITAgentLogger.getCLILogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION, new Object[] {e.getLocalizedMessage()}));
				   }
	    }
	    else {
	       //SPIRIT is not active, restore stand-alone
	       CLINotification cliNotification = new CLINotification();
	       try {
	    	 // restoreConfig runs before updateConfigRestoreStandAlone. If it throws, the second
	    	 // call is skipped and the exception is only logged.
	    	 cliNotification.restoreConfig();
	    	 
	    	 cliNotification.updateConfigRestoreStandAlone(); 
	       }
		   catch(Exception exp){
			
			SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_RESTORE_COPY, new Object[] {exp.getLocalizedMessage()}));					
			SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_RESTORE_COPY, new Object[] {exp.getLocalizedMessage()}));
		   }
			
	     }
	}
	
	/**
	 * Writes the base config files into the backup directory under the fixed name
	 * CUST_FACTORY_BACKUP_FILE_NAME, with no timestamp. Unlike the CLI paths, a zip failure is
	 * wrapped and thrown as SPIRITException instead of being logged.
	 */
	public void factoryConfigBackup()throws SPIRITException{
	
		FileUtil fu = new FileUtil();
		File zipFileDir = new File(SPIRITContext.getSPIRITContext().getBackupDirectory());
		File zipFileName = new File(zipFileDir, SPIRITCommand.CUST_FACTORY_BACKUP_FILE_NAME);
	
		ArrayList filesToZip = new ArrayList();
		
		zipCustomerConfigFiles(filesToZip, fu);
					
		try{
		
			fu.zipFiles(filesToZip, zipFileName);
		
		}
		catch(Exception exp){
			throw new SPIRITException(exp);
		}	
	}
	private void zipCustomerConfigFiles(ArrayList filesToZip, FileUtil fu){
		// Appends to the caller's list, which must not be null. The fu argument is not used.
		filesToZip.addAll(FileUtil.listFilesInADir(new File(SPIRITContext.getSPIRITContext().getBaseConfigDirectory()),"", true));
	}
	
	private String fileNameDateExtension(){
		// The time comes from SPIRITContext.getCurrentTime rather than new Date, so the suffix
		// follows the context's clock.
		Calendar currentCal = SPIRITContext.getCurrentTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHmmss");
		Date currentDate = currentCal.getTime();
		// The leading dot lets callers join the name directly. The restore path adds its own dot
		// because the user-supplied date has none.
		return "." + formatter.format(currentDate);
		
	}
	private void zipCustomerLogFiles(ArrayList filesToZip, FileUtil fu){		
		filesToZip.addAll(FileUtil.listFilesInADir(new File(SPIRITContext.getSPIRITContext().getLogDirectory()), "", false));
		
	}

	@Override
	public boolean updateCurrentCommand(ArrayList allCommands){
		// Always false, whatever list is passed in.
		return false;
		
	}
	private void updateConfig(String configType, SPIRITProperties properties){
		
		try {
			
				// get current configs and update to new config
				ProductVersionPatchIface pvp =  SPIRITContext.getSPIRITContext().getAgentConfig().getSpiritPVP();
				// The type is set on the object returned by getSpiritPVP before the store, so the
				// stored entry is labelled with configType.
				pvp.setType(configType);
				// Stores the properties without validation, passing the literal "CLI" as the last
				// argument.
				AgentConfig.getAgentInstance().storeConfigWithNoValidation(pvp, properties, "CLI");
						
		}
		catch (AgentManagementException ame){
			
			// The exception is only logged. Callers carry on, so a restore still runs after a
			// failed store.
			SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_UPDATE_CONFIG, new Object[] {ame.getLocalizedMessage()}));					
			SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_UPDATE_CONFIG, new Object[] {ame.getLocalizedMessage()}));
			
		}
	}

}
