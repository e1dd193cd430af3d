package com.jaltatia.spirit.agent.tools.cli;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.AgentManagementException;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.tools.cli.spiritCommands.SPIRITCommand;
import com.jaltatia.spirit.agent.tools.cli.xml.HeartbeatDetail;
import com.jaltatia.spirit.agent.tools.cli.xml.SPIRITConfig;
import com.jaltatia.spirit.agent.tools.cli.xml.SPIRITConfigBuilder;
import com.jaltatia.spirit.agent.util.FileUtil;
import com.jaltatia.spirit.agent.util.TextUtil;
import com.jaltatia.spirit.agent.util.xml.XMLParseException;
import com.jaltatia.spirit.common.agentmgmt.ProductVersionPatchIface;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.util.SPIRITProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * CLINotification updates agent settings and collects a message for the
 * Customer NMS indicating what settings have changed
 */
public class CLINotification
{
	private final static String              CLASS_NAME                  = "CLINotification";

	/*
	 * boolean for determining if agents need restart
	 */
	private boolean                         spiritNeedsRestart           = false;
	private boolean                         alarmingNeedsRestart         = false;
	private boolean                         inventoryNeedsRestart        = false;
    private boolean                         dataTransportNeedsRestart    = false;

	/*
	 * boolean for determining if agents' properties get updated to config file
	 */
	private boolean                         spiritNeedsConfigUpdate      = false;
	private boolean                         alarmingNeedsConfigUpdate    = false;
	private boolean                         inventoryNeedsConfigUpdate   = false;
    private boolean                         dataTransportNeedsConfigUpdate = false;

	/*
	 * properties for storing agents properties
	 */
	private SPIRITProperties                modifiedSPIRITProperties     = new SPIRITProperties();
	private SPIRITProperties                modifiedAlarmingProperties   = new SPIRITProperties();
	private SPIRITProperties                modifiedInventoryProperties  = new SPIRITProperties();
    private SPIRITProperties                modifiedDataTransportProperties  = new SPIRITProperties();

	/*
	 * buffer for customer NMS message
	 */
	private StringBuffer                    custNMSmessage               = new StringBuffer();

	/**
	 * boolean value to notify agent management if 1 or more of the catalyst
	 * agent has been changed
	 * 
	 * @param spiritNeedsRestart
	 */
	private void setSpiritNeedsRestart(boolean spiritNeedsRestart)
	{
		this.spiritNeedsRestart = spiritNeedsRestart;
	}

	public boolean isSpiritNeedsRestart()
	{
		return spiritNeedsRestart;
	}

	/**
	 * boolean value to notify agent management if 1 or more of the catalyst
	 * agent has been changed
	 * 
	 * @param alarmingNeedsRestart
	 */
	private void setAlarmingNeedsRestart(boolean alarmingNeedsRestart)
	{
		this.alarmingNeedsRestart = alarmingNeedsRestart;
	}

	public boolean isAlarmingNeedsRestart()
	{
		return alarmingNeedsRestart;
	}

	/**
	 * boolean value to notify agent management if 1 or more of the catalyst
	 * agent has been changed
	 * 
	 * @param inventoryNeedsRestart
	 */
	private void setInventoryNeedsRestart(boolean inventoryNeedsRestart)
	{
		this.inventoryNeedsRestart = inventoryNeedsRestart;
	}

	public boolean isInventoryNeedsRestart()
	{
		return inventoryNeedsRestart;
	}

    /**
     * boolean value to notify agent management if 1 or more of the catalyst
     * agent has been changed
     * 
     * @param dataTransportNeedsRestart
     */
    private void setDataTransportNeedsRestart(boolean dataTransportNeedsRestart)
    {
        this.dataTransportNeedsRestart = dataTransportNeedsRestart;
    }

    public boolean isDataTransportNeedsRestart()
    {
        return dataTransportNeedsRestart;
    }

    /**
	 * boolean value to notify agent management if configuration file needs to
	 * be updated
	 * 
	 * @param spiritNeedsConfigUpdate
	 */
	private void setSpiritNeedsConfigUpdate(boolean spiritNeedsConfigUpdate)
	{
		this.spiritNeedsConfigUpdate = spiritNeedsConfigUpdate;
	}

	public boolean isSpiritNeedsConfigUpdate()
	{
		return spiritNeedsConfigUpdate;
	}

	/**
	 * boolean value to notify agent management if configuration file needs to
	 * be updated
	 * 
	 * @param alarmingNeedsConfigUpdate
	 */
	private void setAlarmingNeedsConfigUpdate(boolean alarmingNeedsConfigUpdate)
	{
		this.alarmingNeedsConfigUpdate = alarmingNeedsConfigUpdate;
	}

	public boolean isAlarmingNeedsConfigUpdate()
	{
		return alarmingNeedsConfigUpdate;
	}

	/**
	 * boolean value to notify agent management if configuration file needs to
	 * be updated
	 * 
	 * @param inventoryNeedsConfigUpdate
	 */
	private void setInventoryNeedsConfigUpdate(boolean inventoryNeedsConfigUpdate)
	{
		this.inventoryNeedsConfigUpdate = inventoryNeedsConfigUpdate;
	}

	public boolean isInventoryNeedsConfigUpdate()
	{
		return inventoryNeedsConfigUpdate;
	}

    /**
     * boolean value to notify agent management if configuration file needs to
     * be updated
     * 
     * @param dataTransportNeedsConfigUpdate
     */
    private void setDataTransportNeedsConfigUpdate(boolean dataTransportNeedsConfigUpdate)
    {
        this.dataTransportNeedsConfigUpdate = dataTransportNeedsConfigUpdate;
    }

    public boolean isDataTransportNeedsConfigUpdate()
    {
        return dataTransportNeedsConfigUpdate;
    }

	/**
	 * customer NMS message needed
	 * 
	 * @return boolean value determine if customer NMS needs a notification
	 */
	public boolean isCustomerNMSMessageNeeded()
	{
		// Only the SPIRIT, alarming and inventory restart flags count here; a data transport
		// restart flag alone does not trigger a notification, although every proxy change below
		// also sets the SPIRIT restart flag.
		return (isSpiritNeedsRestart() || isAlarmingNeedsRestart() || isInventoryNeedsRestart());
	}

	private void setModifiedSPIRITProperties(SPIRITProperties modifiedSPIRITProperties)
	{
		this.modifiedSPIRITProperties = modifiedSPIRITProperties;
	}

	public SPIRITProperties getModifiedSPIRITProperties()
	{
		return modifiedSPIRITProperties;
	}

	private void setModifiedAlarmingProperties(SPIRITProperties modifiedAlarmingProperties)
	{
		this.modifiedAlarmingProperties = modifiedAlarmingProperties;
	}

	public SPIRITProperties getModifiedAlarmingProperties()
	{
		return modifiedAlarmingProperties;
	}

	private void setModifiedInventoryProperties(SPIRITProperties modifiedInventoryProperties)
	{
		this.modifiedInventoryProperties = modifiedInventoryProperties;
	}

	public SPIRITProperties getModifiedInventoryProperties()
    {
        return modifiedInventoryProperties;
    }

    private void setModifiedDataTransportProperties(SPIRITProperties modifiedDataTransportProperties)
    {
        this.modifiedDataTransportProperties = modifiedDataTransportProperties;
    }

    public SPIRITProperties getModifiedDataTransportProperties()
    {
        return modifiedDataTransportProperties;
    }

	/**
	 * setCustNMSmessage, initializes customer notification buffer
	 * 
	 * @param custNMSmessage
	 */
	private void setCustNMSmessage(StringBuffer custNMSmessage)
	{
		this.custNMSmessage = custNMSmessage;
	}

	private StringBuffer getCustNMSmessage()
	{
		return custNMSmessage;
	}

	public CLINotification()
	{

		initCustNMSMessage();
	}

	/**
	 * initCustNMSMessage appends the modification date header to the buffer
	 */
	private void initCustNMSMessage()
	{
		Calendar currentCal = SPIRITContext.getCurrentTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd.H.mm.ss");

		Date currentDate = currentCal.getTime();

		// The header is written once per instance, so every change message appended later in the
		// life of this object shares one modification date.
		getCustNMSmessage().append("Modification Date: " + formatter.format(currentDate) + ". \n");
	}

	/**
	 * generates spirit config commands and process it, update properties and
	 * notify management agent if needed
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public void process(String xml) throws Exception
	{
		SPIRITConfigBuilder spiritConfigBuilder = null;

		// Updates Agent config with latest info
		AgentConfig.reInitialize();

		// get all the catalyst fragments currently in agent
		setModifiedSPIRITProperties((SPIRITProperties) SPIRITContext.getSPIRITContext().getAgentConfig().getPropertiesByType("BaseAgentConfig"));
		// Each call replaces the property object set up by the field initialiser, so a second call
		// to process discards any edits from an earlier call that were not yet stored.
		setModifiedAlarmingProperties((SPIRITProperties) SPIRITContext.getSPIRITContext().getAgentConfig().getPropertiesByType("AlarmingConfig"));
		setModifiedInventoryProperties((SPIRITProperties) SPIRITContext.getSPIRITContext().getAgentConfig().getPropertiesByType("InventoryConfig"));
		setModifiedDataTransportProperties((SPIRITProperties) SPIRITContext.getSPIRITContext().getAgentConfig().getPropertiesByType("DataTransportConfig"));

		SPIRITConfig spiritConfig = null;

		try
		{

			// parse XML input and create SPIRITConfig object
			spiritConfigBuilder = new SPIRITConfigBuilder();
			spiritConfig = spiritConfigBuilder.createSPIRITConfigCommands(xml);

			// update properties based on the input XML
			updateProperties(spiritConfig);

		} catch (XMLParseException e)
		{
			// log this error
			SPIRITAgentLogger.getOperationalLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_PARSE_EXCEPTION, new Object[]{e.getLocalizedMessage()}));
			// The rewrap keeps only the message, so callers cannot tell a parse error from any
			// other failure by type, and the original stack trace is not chained.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * notifyCustomerNMS, notify the Customer NMS with custNMSmessage
	 */
	public void notifyCustomerNMS()
	{
		/*
		 * TODO Add code here to send response to customer NMS
		 */

		return;
	}

	/**
	 * restoreConfig, Restore configuration settings and then restart the agents
	 * 
	 * @throws Exception
	 */
	public void restoreConfig() throws Exception
	{
		SPIRITAgentLogger.getOperationalLogger().info(new SPIRITCodedMsg(SPIRITAgentMsgCode.RESTORING_CUSTOMER_CONFIGURATION_FILE));
		FileUtil fu = new FileUtil();
		SPIRITContext context = SPIRITContext.getSPIRITContext();

		String localDir = context.getTMPDirName();
		File zipFileName = new File(localDir, SPIRITCommand.CUST_BACK_UP_FILE_NAME + SPIRITCommand.ZIP_FILE_EXTENTION);
		String zipFileString = zipFileName.getPath();

		// When the backup archive is absent nothing is deleted or unpacked, and the restore
		// fails: nothing is reported restored and no restart is requested.
		if (zipFileName.exists())
		{

			// The config directory is cleared before unpacking so files absent from the backup do
			// not survive alongside the restored ones.
			FileUtil.deleteDirTree(new File(context.getBaseConfigDirectory()), true, false);

			fu.unZip(zipFileString);
		}
		else
		{
			throw new FileNotFoundException(zipFileString);
		}

		SPIRITAgentLogger.getOperationalLogger().info(new SPIRITCodedMsg(SPIRITAgentMsgCode.CUSTOMER_CONFIGURATION_FILE_RESTORED));
		getCustNMSmessage().append("Customer configuration restored. \n");
		setSpiritNeedsRestart(true);
	}

	/**
	 * Restore factory defaulted configuration settings then restart the agents
	 * 
	 * @throws Exception
	 */
	public void restoreFactoryConfig() throws Exception
	{
		// This logs the same coded messages as a customer restore, so the operational log does not
		// tell the two restores apart.
		SPIRITAgentLogger.getOperationalLogger().info(new SPIRITCodedMsg(SPIRITAgentMsgCode.RESTORING_CUSTOMER_CONFIGURATION_FILE));
		FileUtil fu = new FileUtil();
		SPIRITContext context = SPIRITContext.getSPIRITContext();

		String localDir = context.getBackupDirectory();
		File zipFileName = new File(localDir, SPIRITCommand.CUST_FACTORY_BACKUP_FILE_NAME);
		String zipFileString = zipFileName.getPath();

		if (zipFileName.exists())
		{
			// Same clear-then-unpack order as restoreConfig, but the archive comes from the backup
			// directory and its name has no extension appended.
			FileUtil.deleteDirTree(new File(context.getBaseConfigDirectory()), true, false);

			fu.unZip(zipFileString);
		}
		else
		{
			throw new FileNotFoundException(zipFileString);
		}

		SPIRITAgentLogger.getOperationalLogger().info(new SPIRITCodedMsg(SPIRITAgentMsgCode.CUSTOMER_CONFIGURATION_FILE_RESTORED));
		getCustNMSmessage().append("Customer factory configuration restored. \n");

		setSpiritNeedsRestart(true);
	}

	/**
	 * updateProperties, check all relevant fields of the SPIRITConfigCommand
	 * and updates the SPIRITProperties if they are changed
	 * 
	 * @param spiritConfig
	 */
	private void updateProperties(SPIRITConfig spiritConfig) throws Exception
	{
		// Alarm ID Update
		if (!spiritConfig.getAlarmId().isEmpty())
		{
			// Any non-empty alarm ID element forces a SPIRIT restart and config write, even before
			// the new value is read.
			setSpiritNeedsRestart(true);
			setSpiritNeedsConfigUpdate(true);

			String newAlarmId = spiritConfig.getAlarmId().getNewAlarmId();

			String alarmIdPropertyName = "SPIRIT" + SPIRITContext.SEPARATOR + "alarmid";

			getModifiedSPIRITProperties().setProperty(alarmIdPropertyName, newAlarmId);

			getCustNMSmessage().append("Alarm Id Changed. New Value: " + newAlarmId + "\n");
		}

		// Heartbeat Changes

		if (!spiritConfig.getHeartbeat().isEmpty())
		{

			setSpiritNeedsRestart(true);
			setSpiritNeedsConfigUpdate(true);

			// get the list of heartbeat parameters
			List paramList = spiritConfig.getHeartbeat().getHeartbeatDetails();

			Iterator iter = paramList.iterator();

			// Each heartbeat detail overwrites the same three properties, so when several details
			// are given the last non-empty value of each field wins, while every change is still
			// listed in the message.
			while (iter.hasNext())
			{

				HeartbeatDetail heartbeatDetail = (HeartbeatDetail) iter.next();

				// Get individual items
				String newHeartbeatStatus = heartbeatDetail.getStatus();
				String newHeartbeatIntervalValue = heartbeatDetail.getInterval();
				String newHeartbeatLatencyValue = heartbeatDetail.getLatency();

				// update Heartbeat Status
				if (!TextUtil.isEmpty(newHeartbeatStatus))
				{

					// Any status other than the ON value, compared case-insensitively, is stored
					// as false, so a mistyped value turns the heartbeat off instead of being
					// rejected.
					String newHeartbeatStatusValue = "false";

					if (newHeartbeatStatus.equalsIgnoreCase(SPIRITCommand.ON_VALUE))
					{
						newHeartbeatStatusValue = "true";
					}

					String heartbeatStatusPropertyName = "SPIRIT" + SPIRITContext.SEPARATOR +
							"heartbeat.on";

					getModifiedSPIRITProperties().setProperty(heartbeatStatusPropertyName, newHeartbeatStatusValue);

					getCustNMSmessage().append("Heartbeat Status Changed. New Value: " + newHeartbeatStatusValue + "\n");
				}

				// update Heartbeat Interval
				if (!TextUtil.isEmpty(newHeartbeatIntervalValue))
				{
					String heartbeatInteralPropertyName = "SPIRIT" + SPIRITContext.SEPARATOR +
							"heartbeat.interval";

					getModifiedSPIRITProperties().setProperty(heartbeatInteralPropertyName, newHeartbeatIntervalValue);

					getCustNMSmessage().append("Heartbeat Interval Changed. New Value: " + newHeartbeatIntervalValue + "\n");
				}

				// update Heartbeat Latency
				if (!TextUtil.isEmpty(newHeartbeatLatencyValue))
				{
					String heartbeatLatencyPropertyName = "SPIRIT" +
							SPIRITContext.SEPARATOR + "heartbeat.latency";

					getModifiedSPIRITProperties().setProperty(heartbeatLatencyPropertyName, newHeartbeatLatencyValue);

					getCustNMSmessage().append("Heartbeat Latency Changed. New Value: " + newHeartbeatLatencyValue + "\n");
				}
			}

		}

		// XXXXX Alarming Module Code XXXXXXX

		// check for Alarming Module information
		if (!spiritConfig.getAlarmingModule().isEmpty())
		{
			// Alarming Subelement 1
			spiritConfig.getAlarmingModule().getRestartModule();

			// The alarming restart is requested whenever the element is present, even when no
			// status is given and nothing is written to the alarming config.
			setAlarmingNeedsRestart(true);

			// Alarming Status
			String newAlarmingStatus = spiritConfig.getAlarmingModule().getStatus();
			String alarmingValue = null;

			if (!TextUtil.isEmpty(newAlarmingStatus))
			{
				// cursory check to see if the value is a valid one
				if (newAlarmingStatus.equalsIgnoreCase(SPIRITCommand.ON_VALUE))
				{
					alarmingValue = "true";
				} else
				{
					// As with heartbeat status, anything other than the ON value becomes false.
					alarmingValue = "false";
				}
			}

			// adds the new property to Alarming property object for SPIRITAgent
			// to store.
			if (!TextUtil.isEmpty(alarmingValue))
			{
				setAlarmingNeedsConfigUpdate(true);

				// TODO replace "ALARMING" below with constant.
				String alarmingStatusPropertyName = "ALARMING" + SPIRITContext.SEPARATOR + "on";

				getModifiedAlarmingProperties().setProperty(alarmingStatusPropertyName, alarmingValue);

				getCustNMSmessage().append("Alarming Module Status Changed. New Value: " + alarmingValue + "\n");
			}

		}// end of Alarming Subelement

		// XXXXX Inventory Module Code XXXXXXX

		/*
		 * TODO add code for Inventory here
		 */

		// XXXXX Other SPIRIT Settings Module Code XXXXXXXXX
		// check if element is empty and thus available
		if (!spiritConfig.getOtherSPIRITSettings().isEmpty())
		{

			// get the restart indicator for this element
			String spiritRestartInd = spiritConfig.getOtherSPIRITSettings().getRestartSPIRIT();

			// set the restart indicator for this element
			if (!TextUtil.isEmpty(spiritRestartInd))
			{
				// Any non-empty restart indicator triggers the restart; its actual value is never
				// examined.
				setSpiritNeedsRestart(true);
			}

			// SPIRIT User Name Update
			String newSPIRITUserName = spiritConfig.getOtherSPIRITSettings().getSPIRITUserName();

			if (!TextUtil.isEmpty(newSPIRITUserName))
			{
				String spiritUserNamePropertyName = "SPIRIT" + SPIRITContext.SEPARATOR + "userName";
				
				getModifiedSPIRITProperties().setProperty(spiritUserNamePropertyName, newSPIRITUserName);

				setSpiritNeedsConfigUpdate(true);
				setSpiritNeedsRestart(true);

				getCustNMSmessage().append("SPIRIT App User changed. New Value: " + newSPIRITUserName + "\n");
			}

			// SPIRIT CLI User Name Update

			String newSPIRITCLIUserName = spiritConfig.getOtherSPIRITSettings().getSPIRITCLIUserName();

			if (!TextUtil.isEmpty(newSPIRITCLIUserName))
			{
				String spiritCLIUserNamePropertyName = "CLI" + SPIRITContext.SEPARATOR +
						"userName";

				getModifiedSPIRITProperties().setProperty(spiritCLIUserNamePropertyName, newSPIRITCLIUserName);

				// Unlike the application user name, a CLI user name change writes the config but
				// does not request a restart by itself.
				setSpiritNeedsConfigUpdate(true);

				getCustNMSmessage().append("SPIRIT CLI User Name changed. New Value: " + newSPIRITCLIUserName + "\n");
			}

			// Proxy Status Changed
			String newProxyStatus = spiritConfig.getOtherSPIRITSettings().getProxyStatus();
			String proxyStatusValue = null;

			if (!TextUtil.isEmpty(newProxyStatus))
			{
				// cursory check to see if the value is a valid one
				if (newProxyStatus.equalsIgnoreCase(SPIRITCommand.ON_NUMBER_VALUE))
				{
					proxyStatusValue = "true";
				} else
				{
					proxyStatusValue = "false";
				}
			}

			// adds the new property to proxy property object for SPIRITAgent
			// to store.
			if (!TextUtil.isEmpty(proxyStatusValue))
			{
                // The UseProxy key is built from the connection set currently stored in data
                // transport properties; for set A the key is Connection.A.UseProxy. A new set
                // given in this same request is applied only further down, so it does not affect
                // this key.
                String proxyConnectionSet = getModifiedDataTransportProperties().getProperty("Connection.Set");
                
                // TODO add constant
				String spiritProxyStatusPropertyName = "Connection." + proxyConnectionSet + ".UseProxy";

				getModifiedDataTransportProperties().setProperty(spiritProxyStatusPropertyName, proxyStatusValue);

				setSpiritNeedsRestart(true);
                setDataTransportNeedsConfigUpdate(true);
				
				getCustNMSmessage().append("Proxy Status Changed Changed. New Value: " + proxyStatusValue + "\n");
			}

			// Proxy IP Changed
			
			String newProxyIPName = spiritConfig.getOtherSPIRITSettings().getProxyIP();

			if (!TextUtil.isEmpty(newProxyIPName))
			{
				String spiritProxyIPPropertyName = "ProxyAddress";

				getModifiedDataTransportProperties().setProperty(spiritProxyIPPropertyName, newProxyIPName);

				setSpiritNeedsRestart(true);
                setDataTransportNeedsConfigUpdate(true);

				getCustNMSmessage().append("SPIRIT Proxy IP changed. New Value: " + newProxyIPName + "\n");
			}

			// Proxy Port Changed
			
			String newProxyPortName = spiritConfig.getOtherSPIRITSettings().getProxyPort();

			if (!TextUtil.isEmpty(newProxyPortName))
			{
				String spiritProxyPortPropertyName = "ProxyPort";

				getModifiedDataTransportProperties().setProperty(spiritProxyPortPropertyName, newProxyPortName);

				setSpiritNeedsRestart(true);
                setDataTransportNeedsConfigUpdate(true);

				getCustNMSmessage().append("SPIRIT Proxy Port changed. New Value: " + newProxyPortName + "\n");
			}

			// Proxy Type Changed
			
			String newProxyTypeName = spiritConfig.getOtherSPIRITSettings().getProxyType();

			if (!TextUtil.isEmpty(newProxyTypeName))
			{
				String spiritProxyTypePropertyName = "ProxyType";

				getModifiedDataTransportProperties().setProperty(spiritProxyTypePropertyName, newProxyTypeName);

				setSpiritNeedsRestart(true);
                setDataTransportNeedsConfigUpdate(true);

				getCustNMSmessage().append("SPIRIT Proxy Type changed. New Value: " + newProxyTypeName + "\n");
			}

			// Proxy Auth Changed

			String newProxyAuth = spiritConfig.getOtherSPIRITSettings().getProxyAuth();

			if (!TextUtil.isEmpty(newProxyAuth))
			{
				String spiritProxyAuthPropertyName = "ProxyUseAuthentication";

				getModifiedDataTransportProperties().setProperty(spiritProxyAuthPropertyName, newProxyAuth);

				setSpiritNeedsRestart(true);
                setDataTransportNeedsConfigUpdate(true);

				getCustNMSmessage().append("SPIRIT Proxy Auth changed. New Value: " + newProxyAuth + "\n");
			}

			// Proxy User Changed

			String newProxyUser = spiritConfig.getOtherSPIRITSettings().getProxyUser();

			if (!TextUtil.isEmpty(newProxyUser))
			{
				String spiritProxyUserPropertyName = "ProxyUser";

				getModifiedDataTransportProperties().setProperty(spiritProxyUserPropertyName, newProxyUser);

				setSpiritNeedsRestart(true);
                setDataTransportNeedsConfigUpdate(true);

				getCustNMSmessage().append("SPIRIT Proxy User changed. New Value: " + newProxyUser + "\n");
			}

			// Proxy Pass Changed

			String newProxyPass = spiritConfig.getOtherSPIRITSettings().getProxyPass();

			if (!TextUtil.isEmpty(newProxyPass))
			{
				String spiritProxyPassPropertyName = "ProxyPass";

				getModifiedDataTransportProperties().setProperty(spiritProxyPassPropertyName, newProxyPass);

				setSpiritNeedsRestart(true);
                setDataTransportNeedsConfigUpdate(true);

				// Unlike the other proxy fields, the new password is left out of the customer
				// message.
				getCustNMSmessage().append("SPIRIT Proxy Password changed.\n");
			}

			// Data Transport Changed

			String newProxySet = spiritConfig.getOtherSPIRITSettings().getProxySet();

			if (!TextUtil.isEmpty(newProxySet))
			{
				String spiritProxySetPropertyName = "Connection.Set";

				getModifiedDataTransportProperties().setProperty(spiritProxySetPropertyName, newProxySet);

				setSpiritNeedsRestart(true);
                setDataTransportNeedsConfigUpdate(true);

				getCustNMSmessage().append("SPIRIT Proxy Set changed. New Value: " + newProxySet + "\n");
			}
			
		}// end of Other SPIRIT Settings Element

	}

	/**
	 * Only sends the notification; no property set is stored, since a restore replaces the config
	 * files directly.
	 */
	public void updateConfigRestoreStandAlone()
	{
		try
		{
			// notify the customer NMS
			if (isCustomerNMSMessageNeeded())
			{
				notifyCustomerNMS();
			}
		} catch (Exception exp)
		{// log error
			SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_RESTORE_COPY, new Object[]{exp.getLocalizedMessage()}));
			SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_LOCAL_RESTORE_COPY, new Object[]{exp.getLocalizedMessage()}));
		}
	}

	public void updateConfigStandAlone() throws AgentManagementException
	{

		try
		{

			// update the config agent file one by one
			if (isSpiritNeedsConfigUpdate())
			{
				updateConfig("BaseAgentConfig", getModifiedSPIRITProperties());
			}

			if (isAlarmingNeedsConfigUpdate())
			{
				updateConfig("AlarmingConfig", getModifiedAlarmingProperties());
			}

			if (isInventoryNeedsConfigUpdate())
			{
				updateConfig("InventoryConfig", getModifiedInventoryProperties());
			}

            if (isDataTransportNeedsConfigUpdate())
            {
                updateConfig("DataTransportConfig", getModifiedDataTransportProperties());
            }

            // notify the customer NMS
			if (isCustomerNMSMessageNeeded())
			{
				notifyCustomerNMS();
			}

		} catch (Exception exp)
		{
			// log error
			SPIRITAgentLogger.getCLILogger().info(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_UPDATE_CONFIG, new Object[]{exp.getLocalizedMessage()}));
			SPIRITAgentLogger.getCLIDebugLogger().error(new SPIRITCodedMsg(CLIMsgCode.CLI_EXCEPTION_UPDATE_CONFIG, new Object[]{exp.getLocalizedMessage()}));
			// the caller must not report the changes saved
			throw exp;

		}
	}

	private void updateConfig(String configType, SPIRITProperties properties) throws AgentManagementException
	{
        // The shared version object has its type changed before each store, so the store call
        // depends on this setType having run just before it.
        ProductVersionPatchIface pvp = AgentConfig.getAgentInstance().getSpiritPVP();
		pvp.setType(configType);
		
        AgentConfig.getAgentInstance().storeConfigWithNoValidation(pvp, properties, "CLI");

	}

}
