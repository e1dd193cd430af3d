/*
 * Sends agent heartbeat messages through a HeartbeatTransportStrategy. getInstance returns a
 * cached instance tied to a context. Construction first runs init() from the superclass, which
 * creates the transport, and then loads the agent configuration. sendPulse builds a CONTINUING
 * heartbeat and sendShutdownPulse a STOPPED one. Both pass their label to shipXMLDocument and wrap
 * any failure in HeartbeatStrategyException. A private helper can also run a shell script and
 * collect its output lines.
 */
package com.jaltatia.spirit.agent.strategy;

import com.jaltatia.spirit.agent.SPIRITAgentMsgCode;
import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.AgentManagementException;
import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfig;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.product.SupportedProducts;
import com.jaltatia.spirit.agent.transport.MessageDeliveryLabel;
import com.jaltatia.spirit.agent.transport.strategy.HeartbeatTransportStrategy;
import com.jaltatia.spirit.agent.transport.ws.client.ClientTransportException;
import com.jaltatia.spirit.agent.util.DynamicPropertyReader;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.datatransport.common.message.AgentHeartbeatMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Properties;
import java.util.TimeZone;

import javax.xml.stream.XMLStreamException;

public class HeartbeatStrategy extends DeliveryStrategy
{

	/**
	 * Cached instance shared by all callers. It is replaced whenever a different context is passed
	 * in.
	 */
	private static HeartbeatStrategy heartbeatStrategy;

	/**
	 * Assigned by init() during the superclass constructor. Having no initializer, it keeps that
	 * value after construction.
	 */
	private HeartbeatTransportStrategy heartbeatClientTransport;
	private AgentConfig agentConfig;

	/**
	 * Parameterized Constructor
	 */
	protected HeartbeatStrategy(SPIRITContext context) throws DeliveryStrategyException
	{
		super(context, "HEARTBEAT_STRATEGY");
		try
		{
			// AgentManagementException is wrapped so callers handle a single checked type.
			agentConfig = AgentConfig.getAgentInstance();
		} catch (AgentManagementException e)
		{
			throw new DeliveryStrategyException(e);
		}
	}

	/**
	 * Lazy singleton of the current context (a restart's new context gets a new instance) without
	 * synchronisation; concurrent first calls can create two instances.
	 */
	public static HeartbeatStrategy getInstance(SPIRITContext context) throws DeliveryStrategyException
	{
		// The comparison is by reference, so a distinct but equal context object still creates a
		// new instance.
		if (heartbeatStrategy == null || heartbeatStrategy.getContext() != context)
			heartbeatStrategy = new HeartbeatStrategy(context);

		return heartbeatStrategy;
	}

	public void sendPulse() throws HeartbeatStrategyException
	{
		SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_PULSE_SENDING));
		try
		{
			// Every exception, including runtime ones from building the label, is logged with its
			// cause and rethrown wrapped.
			shipXMLDocument(createDeliveryLabel());
		} catch (Exception e)
		{
			SPIRITAgentLogger.getOperationalLogger()
					.error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_PULSE_SENT_FAILED, new Object[]
					{ e }));
			throw new HeartbeatStrategyException(e);
		}
		SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_PULSE_SENT));
		
	}

	public void sendShutdownPulse() throws HeartbeatStrategyException
	{
		SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_PULSE_SHUTDOWN_SENDING));
		try
		{
			shipXMLDocument(createShutdownDeliveryLabel());
		} catch (DeliveryStrategyException e)
		{
			SPIRITAgentLogger.getOperationalLogger()
					.error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_PULSE_SHUTDOWN_SENT_FAILED));
			throw new HeartbeatStrategyException(e);
		} catch (Exception e)
		{
			SPIRITAgentLogger.getOperationalLogger()
					.error(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_PULSE_SHUTDOWN_SENT_FAILED, new Object[]
					{ e }));
			throw new HeartbeatStrategyException(e);
		}
		SPIRITAgentLogger.getDebugLogger().debug(new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_PULSE_SHUTDOWN_SENT));
	}

	private MessageDeliveryLabel createDeliveryLabel()
			throws UnsupportedEncodingException, XMLStreamException, MalformedURLException
	{
		String xml = "";

		// Create the message
		SPIRITContext context = (SPIRITContext) getContext();
		Calendar now = Calendar.getInstance();
		now.setTimeZone(TimeZone.getTimeZone("GMT"));
		String agentManagedElementId = String.valueOf(context.getSPIRITAlarmId());
		String agentHostAddress = SPIRITContext.getHostIpAddress();

		String productList = SupportedProducts.getInstance().getSupportedProducts().toString();

		int flag = 8;
		// The flag starts at 8, and a FIPS mode of exactly "true" ORs in 4, giving 12. A null FIPS
		// mode throws here, and sendPulse catches and wraps it.
		flag |= (context.getFipsMode().equals("true")) ? 4 : 0;

		// The reinitialized value is passed through unchanged and is null when the property is
		// absent.
		Properties dynamicProps = DynamicPropertyReader.getDynamicProperties();
		SPIRITAgentLogger.getDebugLogger().debug("dynamicProps.getProperty(reinitialized)="+   dynamicProps.getProperty("reinitialized"));
		AgentHeartbeatMessage heartbeat = new AgentHeartbeatMessage("CONTINUING", String.valueOf(context.getCustomerId()),
				agentManagedElementId, context.getCustomerManagedElementName(), agentConfig.getUUId(), agentHostAddress, now,
				context.getHeartbeatInterval(), context.getHeartbeatLatency(), productList, flag, context.getAutoReactivation(),
				dynamicProps.getProperty("reinitialized"));

		// Create the delivery label
		MessageDeliveryLabel deliveryLabel = new MessageDeliveryLabel("AgentHeartbeat", MessageDeliveryLabel.PRIORITY_HIGH, heartbeat, false, context.getHeartbeatLatencyMilliSeconds());

		return deliveryLabel;
	}

	private MessageDeliveryLabel createShutdownDeliveryLabel()
			throws UnsupportedEncodingException, XMLStreamException, MalformedURLException
	{
		String xml = "";

		// Create the message
		SPIRITContext context = (SPIRITContext) getContext();
		Calendar now = Calendar.getInstance();
		now.setTimeZone(TimeZone.getTimeZone("GMT"));
		String agentManagedElementId = String.valueOf(context.getSPIRITAlarmId());
		String agentHostAddress = SPIRITContext.getHostIpAddress();

		String productList = SupportedProducts.getInstance().getSupportedProducts().toString();

		// Starts at 3, or 7 when FIPS mode is "true".
		int flag = 3;
		flag |= (context.getFipsMode().equals("true")) ? 4 : 0;

		// The shutdown message sends 0 for interval and latency and carries no reinitialized
		// value.
		AgentHeartbeatMessage heartbeat = new AgentHeartbeatMessage("STOPPED", String.valueOf(context.getCustomerId()),
				agentManagedElementId, context.getCustomerManagedElementName(), agentConfig.getUUId(), agentHostAddress, now,
				 0L, 0L, productList, flag, context.getAutoReactivation());

		// Create the delivery label
		MessageDeliveryLabel deliveryLabel = new MessageDeliveryLabel("AgentHeartbeat", MessageDeliveryLabel.PRIORITY_HIGH, heartbeat, false);

		return deliveryLabel;
	}

	private StringBuffer getSANetSnmpVersion()
	{


		String spirit_home = (System.getenv("SPIRIT_HOME"));
		SPIRITAgentLogger.getDebugLogger().debug("spirit_home="+spirit_home);
		// Runs the versions script under bash from the scripts directory below SPIRIT_HOME.
		ProcessBuilder pb = new ProcessBuilder("/bin/bash",spirit_home+"/scripts/getSpiritNetSnmpVersions.sh");

		StringBuffer output=null;

		try {
			SPIRITAgentLogger.getDebugLogger().debug("Executing script ....");
			Process p = pb.start();

			// Standard output is read fully, then standard error, and only then is the exit code
			// awaited.
			output = loadVersions (p.getInputStream());
			String error = loadStream (p.getErrorStream());

			int rc = p.waitFor();
			SPIRITAgentLogger.getDebugLogger().debug("Process ended with rc=" + rc);
			SPIRITAgentLogger.getDebugLogger().debug("\nStandard Output:\n");
			SPIRITAgentLogger.getDebugLogger().debug(output);

			SPIRITAgentLogger.getDebugLogger().debug("\nStandard Error:\n");
			SPIRITAgentLogger.getDebugLogger().debug(error);
		} catch (IOException e) {
			// Failures are only printed, so the result is null if the process couldn't start or
			// its output couldn't be read.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return output;

	}
	/**
	 * Each line is followed by a newline, and an empty stream gives an empty string.
	 */
	private static String loadStream (InputStream s) throws Exception	{
		BufferedReader br = new BufferedReader (new InputStreamReader(s));
		StringBuilder sb = new StringBuilder();
		String line;
		while ( (line = br.readLine()) != null)
			sb.append(line).append("\n");

		return sb.toString();
	}


	@SuppressWarnings("unused")
	private StringBuffer loadVersions (InputStream s) throws Exception  {

		StringBuffer versions=new StringBuffer();
		BufferedReader br = new BufferedReader (new InputStreamReader(s));
		StringBuilder sb = new StringBuilder();
		String line;

		while ( (line = br.readLine()) != null){
			// Each line is followed by '|', so the lines "a" and "b" give "a|b|".
			versions.append(line).append('|');
		}
		return versions;

	}


	@Override
	public String shipXMLDocument(MessageDeliveryLabel deliveryLabel) throws DeliveryStrategyException
	{
		String result = "";
		try
		{
			result = heartbeatClientTransport.send(deliveryLabel);
		} catch (ClientTransportException e)
		{
			try
			{
				// The coded message is only built and decoded. If decoding raises an
				// AssertionError, that error is wrapped and thrown in place of the transport
				// error.
				SPIRITCodedMsg msgCode = new SPIRITCodedMsg(SPIRITAgentMsgCode.HEARTBEAT_STRATEGY_UNDELIVERABLE_MESSAGES);
				msgCode.getDecodedMsg();
			} catch (AssertionError ae)
			{
				throw new DeliveryStrategyException(ae);
			}
			throw new DeliveryStrategyException(e);
		}

		return result;
	}

	protected void initIPSTransportStrategy() throws DeliveryStrategyException
	{
		// A new transport is created on each call, and init() calls this once per instance.
		heartbeatClientTransport = new HeartbeatTransportStrategy();
	}

	@Override
	protected void init() throws DeliveryStrategyException
	{
		initIPSTransportStrategy();
	}

	@Override
	public boolean isValidConfiguration() throws DeliveryStrategyException
	{
		// No configuration is checked, so this always reports valid.
		return true;
	}
}
