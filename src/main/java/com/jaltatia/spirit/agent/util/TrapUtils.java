/*
 * Builds SNMP variable bindings for a trap from a TransportableMessage, whose tokens carry rule
 * settings and a "NormalisedEvent" map of log fields. createVariableBindings is the entry point
 * and concatenates three sources in order. First come bindings from the log's parameters: either
 * the event's numbered parameter fields, or capture groups from a regex matched against the log
 * message. Next come bindings from tokens whose key contains STATIC_VARBIND, and last two fixed
 * bindings holding the event ID and the event time. Parameter OIDs come from tokens named
 * PARAM_<n>_OID, optionally followed by ":index". Other helpers give uptime since class load, an
 * engine ID read from a properties file, and the alarm throttling settings.
 */
package com.jaltatia.spirit.agent.util;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.AlarmRuleDAOImpl;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;
import com.jaltatia.spirit.datatransport.common.TransportableMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

public class TrapUtils
{
	/**
	 * Uptime ticks are hundredths of a second, so elapsed milliseconds are divided by 10 to get
	 * ticks.
	 */
	private static final long MILLIS_IN_TICK	  = 10;
	/**
	 * Captured once at class initialisation; getSysUpTimeValue measures elapsed time from this
	 * moment.
	 */
	private static final long TIME_LOADED 		  = System.currentTimeMillis();
	private static final String NOTIFICATION_OID_ATTRIBUTE_NAME= "notificationOid";
	private static final String ALARM_THROTTLE_INTERVAL_ATTRIBUTE_NAME= "alarmThrottleInterval";
	private static final String IGNORE_VARBIND_VALUE_FOR_ALARM_THROTTLING= "ignoreVarbindForAlarmThrottling";
	private static final String VAR_BIND_INDEX_SEPARATOR = ":";
	private static final String PARAMETER_OID_PREFIX = "PARAM_";
	private static final String PARAMETER_OID_SUFFIX = "_OID";
	/**
	 * Value of log.MessageFormat that selects the numbered-parameter path; any other value (or
	 * none) falls through to the regex path.
	 */
	private static final String LOG_PARAMETERIZED_FORMAT = "2";
	private static final String MESSAGE_IN_REGEX_FORMAT = "MessageInRegexFormat";
	
	public static final OID AV_AURA_SMGR_NOTIFICATION_LOG_EVENTID_OID = new OID(".1.3.6.1.4.1.6889.2.53.1.9.1");
	public static final OID AV_AURA_SMGR_NOTIFICATION_EVENT_TIME_OID = new OID(".1.3.6.1.4.1.6889.2.53.1.9.2");
	
	/**
	 * tsFormat expects a trailing zone such as "GMT+05:30", while tsDefaultFormat has no zone
	 * field; both instances are shared static state used by getLogTimeStamp.
	 */
	private static SimpleDateFormat tsFormat;
	private static SimpleDateFormat tsDefaultFormat;
	static {
		tsFormat = new SimpleDateFormat("MMM dd HH:mm:ss.SSS yyyy z");
		tsDefaultFormat = new SimpleDateFormat("MMM dd HH:mm:ss.SSS yyyy");
	}
	 
	private static Logger debugLogger	= SPIRITLogManager.getLogManager().getDebugLogger();

	private static final String STATIC_VARBIND = "STATIC_VARBIND";

    /**
     * Return the uptime value in 1/100 of a second (approx) since this
     * class was loaded.
     */
    public static TimeTicks getSysUpTimeValue() 
    {
        // Adds 1 so the value is never 0; e.g. 2,345 ms after load gives 1 + 2345/10 = 1 + 234 =
        // 235 ticks, since integer division drops the remainder.
        return new TimeTicks( 1 + (System.currentTimeMillis() - TIME_LOADED)/MILLIS_IN_TICK);
    }
    
    /**
     * Starts from the current time and replaces it only when a NormalisedEvent is present and its
     * fields parse; log.Timestamp must supply the "MMM dd HH:mm:ss" part, to which milliseconds,
     * year and an optional zone are appended.
     */
    private static long getLogTimeStamp(TransportableMessage msg){
    	long timestamp = new Date().getTime();
    	String ts,year,UTCString,millis;
    	Map event=null;
    	event = (Map)(msg.getToken("NormalisedEvent"));
    	if(event!=null)
    	{
	    ts = (String) event.get("log.Timestamp");
	    year = (String) event.get("log.Year");
	    UTCString = (String) event.get("log.UtcOffset");
	    if (year==null) 
	    {
	    	// A missing log.Year falls back to the current year from the default Calendar.
	    	Calendar now = Calendar.getInstance();
	        year = String.valueOf(now.get(Calendar.YEAR));
	    }
	    millis = (String) event.get("log.Milliseconds");
	    if ( millis==null)millis="000";
	    // If log.Timestamp is absent this produces text beginning "null.", which fails to parse
	    // and so leaves the current time in place.
	    ts = ts+"."+millis+" "+year;
	    
	                  try
	                  {
	                      // Only a signed "hh:mm" offset such as "+05:30" is accepted and appended
	                      // as "GMT+05:30"; "5:30" or "+0530" take the zone-less branch.
	                      if(UTCString != null && UTCString.matches("[+-]\\d{2}:\\d{2}"))
	                      {
	                              ts += " GMT"+UTCString;
	                              timestamp = tsFormat.parse(ts).getTime();
	                      }
	                      else
	                      {
	                      // tsFormat reads the appended "GMT" offset; without a numeric one ("-NoUTC",
	                      // "-NoSet" or none) the text is read in the default time zone; on failure the
	                      // current time is kept.
	                      timestamp = tsDefaultFormat.parse(ts).getTime();
	                      }
	                  }
	                  catch ( ParseException ex ) 
	                  {
	                	  // The failure is logged and the current time is returned, so a bad
	                	  // timestamp never stops the bindings from being built.
	                	  debugLogger.error("Could not parse log timestamp from message.",ex);
	                  }
    	}
         		
      
    	return timestamp;
    }
    
    
    /**
     * Returns the notificationOid token from the rule, or "" after logging when the token is
     * absent.
     */
    public static String getNotificationOID(TransportableMessage msg)
    {
        String oidString = (String)msg.getToken(NOTIFICATION_OID_ATTRIBUTE_NAME);
        if(oidString == null)
        {
        	debugLogger.error("Trap OID not present in the Rule.");
        	return "";
        }
        else
        {
        	return oidString;
        }
    }
    
    /**
     * Produces exactly two bindings: the event ID, which is "" when log.EventID or the whole event
     * is missing, and the event time.
     */
    private static List<VariableBinding> createVarBindsAsPerDefinedFormat(TransportableMessage msg){
    	
    	AlarmRuleDAOImpl alarmRuleDAOImpl= new AlarmRuleDAOImpl();
    	alarmRuleDAOImpl.findByAlarmObjectType(getNotificationOID(msg));
    	List<VariableBinding> varBindList = new ArrayList<VariableBinding>();
		Map normalizedEvent=null;
		normalizedEvent = (Map)(msg.getToken("NormalisedEvent"));
		String eventID = "";
		if(normalizedEvent!=null)
		{
			eventID = (String) normalizedEvent.get("log.EventID");
			if(eventID==null)eventID ="";
		}
		/*------Add eventID varabind----START */
	        varBindList.add(new VariableBinding(AV_AURA_SMGR_NOTIFICATION_LOG_EVENTID_OID,new OctetString(eventID)));
	        /*------Add eventID varabind----END */
	        /*------Add eventTime varabind----START */
	        
	        String dateStr = new Long(TrapUtils.getLogTimeStamp(msg)).toString();
	        // The timestamp is sent as the decimal text of epoch milliseconds, not as a numeric
	        // SNMP type.
	        OctetString dateTime=new OctetString(dateStr);
	        varBindList.add(new VariableBinding(AV_AURA_SMGR_NOTIFICATION_EVENT_TIME_OID,dateTime));
	        /*-------Add eventTime varabind ---END*/
	        	
		return varBindList;
    }

    /**
     * Each token whose key contains "STATIC_VARBIND" holds "oid:value", and the binding order
     * follows the token map's iteration order.
     */
    private static List<VariableBinding> createVarBindsFromStaticData(TransportableMessage msg)
    {
		List<VariableBinding> varBindList = new ArrayList<VariableBinding>();
	
		Map<String, Object> msgTokens = msg.getMessageTokens();
		Iterator tokenEntries = null;
				
		if (null != msgTokens)
		{
			tokenEntries = msgTokens.entrySet().iterator();
		}
				
		if (null != tokenEntries)
		{				
			while (tokenEntries.hasNext())
			{					
				Map.Entry thisEntry = (Map.Entry)tokenEntries.next();
				Object key = thisEntry.getKey();
	
				if (key.toString().contains(STATIC_VARBIND))
				{						
					Object value = thisEntry.getValue();
					// Splitting on ":" gives the OID and value; "1.2.3:a:b" keeps only "a", and a
					// value with no ":" throws ArrayIndexOutOfBoundsException, which propagates
					// out of createVariableBindings.
					varBindList.add(new VariableBinding(new OID(value.toString().split(VAR_BIND_INDEX_SEPARATOR)[0]),new OctetString(value.toString().split(VAR_BIND_INDEX_SEPARATOR)[1])));								
				}
			}
		}
		
		return varBindList;
    }
    
    /**
     * The whole log.Message must match the regex, and capture group n is bound to the OID in token
     * PARAM_<n>_OID. The result is empty when the event or message is missing, the regex fails or
     * it has no groups; it is null when a position stays unfilled.
     */
    private static List<VariableBinding> createVarBindsUsingRegex( String messageInRegexFormat,TransportableMessage msg)
    {
		List<VariableBinding> varBindList = new ArrayList<VariableBinding>();	
		try
		{
			Map normalizedEvent=null;
			normalizedEvent = (Map)(msg.getToken("NormalisedEvent"));
			if(normalizedEvent==null)
			{
				debugLogger.error("Normalized event is null");
				return varBindList;
			}
			String logMsg = (String) normalizedEvent.get("log.Message");
			if(logMsg==null)
			{
				debugLogger.error("Log Message is null");
				return varBindList;
			}
						
		    Pattern pattern=Pattern.compile(messageInRegexFormat);
		    Matcher matcher=pattern.matcher(logMsg);
		    boolean result=matcher.matches();
		    
		    if(result)
		    {
		    	if (matcher.groupCount()>0)
			    {
			    	// Local holder that pairs an OID with a captured group value until the
			    	// bindings can be emitted in position order.
			    	class VarBindDetails
			    	{
			    		String oid;
			    		String value;
			    		
			    		public VarBindDetails(String oid, String value)
			    		{
			    			this.oid = oid;
			    			this.value = value;
			    		}
			    		
			    		public String getOid()
			    		{
			    			return oid;
			    		}
			    		
			    		public String getValue()
			    		{
			    			return value;
			    		}
			    	}
			    	
			    	Hashtable<Integer, VarBindDetails> varBindMap = new Hashtable<Integer, VarBindDetails>();
    				    	
			    	String varBindAttributeName = null;
			    	String varBindOID = null;
			    	Integer varBindIdx = null;
			    	
			    	// First pass: an OID written as "oid:k" places group i at position k,
			    	// otherwise at position i. For example, PARAM_1_OID="1.2.3:2" and
			    	// PARAM_2_OID="1.2.4:1" swap the two groups. A later group with the same
			    	// position overwrites an earlier one.
			    	for ( int i=1; i<=matcher.groupCount(); i++ )
			    	{
			    		varBindAttributeName = PARAMETER_OID_PREFIX + i + PARAMETER_OID_SUFFIX;
		    			varBindOID = (String) msg.getToken(varBindAttributeName);
		    			if ( varBindOID == null )
						{
		    				debugLogger.error("Parameterized message missing VarBind OID declaration in rule.");
		    				return varBindList;
						}
						else
						{
							// if "varBindOID:varBindIdx" 
							String[] oidSplit = varBindOID.split(VAR_BIND_INDEX_SEPARATOR);
							if(oidSplit.length > 1)
							{
								// A non-numeric index throws NumberFormatException, which the
								// catch below logs before returning the still-empty list.
								varBindIdx = new Integer(oidSplit[1]);
								varBindOID = oidSplit[0];
							}
							else
							{
								// if "varBindOID" use ordered param 
								varBindIdx = new Integer(i);						
							}
							
							varBindMap.put(varBindIdx, new VarBindDetails(varBindOID, matcher.group(i)));
						}
			    	}
			    							
					// Pick the varbind's in order from map and add 
					// Fail when we discover empty hole in list
					for ( int i=1; i<=matcher.groupCount(); i++ )
			    	{
						// Second pass emits positions 1 to groupCount in order. An unfilled
						// position, e.g. when an index points outside that range, makes the method
						// return null; createVariableBindings then replaces it with an empty list.
						varBindIdx = new Integer(i);
						VarBindDetails varBindDetails = (VarBindDetails) varBindMap.get(varBindIdx);						
						if ( varBindDetails == null )
						{
							debugLogger.error("Var bind for position "+ i +" not defined.");
							return null;
						}
						varBindList.add( new VariableBinding(new OID(varBindDetails.getOid()),new OctetString(varBindDetails.getValue())) ); //add the varbind to the trap			    		
			    	}
			    }
		    }
		    else
		    {
		    	debugLogger.error("Regex '"+messageInRegexFormat+"' did not match log message '"+logMsg+"'.");
		    	return varBindList;
		    }
		} 		
		catch(Exception ex)
		{
			// Any exception, such as invalid regex syntax or malformed OID text, is logged, and
			// the bindings gathered so far are returned.
			debugLogger.error(ex.getMessage(),ex);
		}
		
		return varBindList;
	}


    
    /**
     * When log.MessageFormat is "2", each parameter n is looked up as a string, date-time,
     * numeric, then resource-key field in that order. Otherwise the rule's MessageInRegexFormat
     * regex is used, if it is non-empty. The result is empty when there is no event.
     */
    private static List<VariableBinding> createVarBindsForLogParameters(TransportableMessage msg)
    {
		List<VariableBinding> varBindList = new ArrayList<VariableBinding>();
		int paramIndex = 1;
		Map normalizedEvent=null;
		normalizedEvent = (Map)(msg.getToken("NormalisedEvent"));
		if(normalizedEvent==null)
		{
			debugLogger.error("Normalized event not present.");
			return varBindList;
		}
		String logFormat = (String) normalizedEvent.get("log.MessageFormat");
		// log message is param format
		if ( logFormat != null && logFormat.equals(LOG_PARAMETERIZED_FORMAT) )
		{
			String paramCountStr = (String) normalizedEvent.get("log.ParameterCount");
			if ( paramCountStr != null )
			{
				// log.ParameterCount must be an integer or NumberFormatException propagates; a
				// count of 0 yields no bindings.
				int numOfParams = Integer.parseInt(paramCountStr);		
				for (paramIndex = 1; paramIndex <= numOfParams; paramIndex++ )
				{
					// Try String Parameter
					String paramAttributeName = "log.StringParameter" + paramIndex;
					String paramValue = (String) normalizedEvent.get(paramAttributeName);
					if ( paramValue == null )
					{					
						// Try Date Time Parameter
						paramAttributeName = "log.DateTimeParameter" + paramIndex;
						paramValue = (String) normalizedEvent.get(paramAttributeName);
						if ( paramValue == null )
						{
							// Try Numeric Parameter
							paramAttributeName = "log.NumericParameter" + paramIndex;
							paramValue = (String) normalizedEvent.get(paramAttributeName);
							if ( paramValue == null )
							{
								// Try Resource Key Parameter
								paramAttributeName = "log.ResourceKeyParameter" + paramIndex;
								paramValue = (String) normalizedEvent.get(paramAttributeName);
								if ( paramValue == null )
								{
									// A missing parameter stops the loop but keeps the bindings
									// already built for earlier parameters.
									debugLogger.error("Parameterized message missing parameter value.");
									return varBindList;
								}
							}
						}
					}
					String varBindAttributeName = PARAMETER_OID_PREFIX + paramIndex + PARAMETER_OID_SUFFIX;
					String varBindOID = (String) msg.getToken(varBindAttributeName);
					if ( varBindOID == null )
					{
						debugLogger.error("Parameterized message missing VarBind OID declaration in rule.");
						return varBindList;
					}
					else
					{
						// Any ":index" suffix is dropped, so in this path the bindings always
						// follow parameter-number order.
						String[] oidSplit = varBindOID.split(VAR_BIND_INDEX_SEPARATOR);
						varBindOID =oidSplit[0]; 
						varBindList.add( new VariableBinding(new OID(varBindOID),new OctetString(paramValue)) ); //add the varbind to the trap
					}
				}
			}
		}  
		else
		{
			String messageInRegexFormat = (String) msg.getToken(MESSAGE_IN_REGEX_FORMAT);
			if ( messageInRegexFormat != null && messageInRegexFormat.length() > 0 )
			{
				varBindList = createVarBindsUsingRegex(messageInRegexFormat,msg);
			}
		}
		return varBindList;
	}

    
    
    /**
     * Create variable bindings from the incoming TransportableMessage
     * @param msg The TransportableMessage containing the VariableBinding
     * configuration.
     * @return An array of VariableBinding objects.
     */
    public static VariableBinding[] createVariableBindings(TransportableMessage msg)
    {
		// A zero-length array only fixes the element type; toArray allocates one of the right
		// size.
		VariableBinding[] varBindArray = new VariableBinding[0];				
		
		// Parameter bindings come first, then static ones, then the two fixed event bindings, and
		// receivers see them in this order.
		List<VariableBinding> varBindList = createVarBindsForLogParameters(msg);
		// the regex path returns null when a varbind position is undefined
		if (varBindList==null)varBindList = new ArrayList<VariableBinding>();
		
		varBindList.addAll(createVarBindsFromStaticData(msg));
		varBindList.addAll(createVarBindsAsPerDefinedFormat(msg));
		return varBindList.toArray(varBindArray);
    }
    
    public static String getEngineID() throws IOException
    {
    	String engineID = "SYSMNGR";
    	// The path is built from the JBOSS_HOME environment variable, and "SYSMNGR" is kept when
    	// the file is absent. If the file exists but has no engineID key, String.valueOf yields
    	// "null".
    	File f = new File(System.getenv("JBOSS_HOME") + "/server/avmgmt/conf/traplistener.properties");
    	FileInputStream fin = null;
    	FileOutputStream fop = null;
    	Properties configProp = new Properties();
    	
		try
		{
			if(f.exists())
			{
				fin = new FileInputStream(f);
				configProp.load(fin);
				engineID = String.valueOf(configProp.get("engineID")); 
			}
		} 
		catch (Throwable e)
		{
			// keep the engine ID read so far
		}
		finally
		{
        	// Only the input stream is ever opened here; an IOException from closing it escapes
        	// the method.
        	if(fop != null)
        	{
        		fop.flush();
        	}
			if (fop != null){ 
				fop.close();
			}
    		if(fin != null) {
    			fin.close();
    		}
    	}    	
    	return engineID;
    }

    /**
     *  This function takes a TransportableMessage and retrieves the Alarm Interval attribute value
     * @param msg
     * @return the alarm throttle interval token, or null if absent
     */
    public static String getAlarmThrottleIntervalAttributeName(TransportableMessage msg)
    {
    	// Returns the raw token text, or null when the rule has none; it is not parsed into a
    	// number here.
    	String alarmInterval=(String)msg.getToken(ALARM_THROTTLE_INTERVAL_ATTRIBUTE_NAME);
    	
		return alarmInterval;
    }	
    
    /**
     *  This function takes a TransportableMessage and 
     *  retrieves the IGNORE_VARBIND_VALUE_FOR_ALARM_THROTTLING attribute
     * @param msg
     * @return ignoreVarbindValueForAlarmingThrottling
     */
    public static boolean getIgnoreVarBindForAlarmThrottling(TransportableMessage msg)
    {
    	// Boolean.valueOf returns true only for "true" in any case; a missing, empty or other
    	// value gives false, as does a non-String token, whose cast failure is caught.
    	Boolean boolValue=false;
    	try
    	{
			String value=(String)msg.getToken(IGNORE_VARBIND_VALUE_FOR_ALARM_THROTTLING);
			if(value != null && !value.equalsIgnoreCase(""))
			{
				boolValue=Boolean.valueOf(value);
			}
    	}
    	catch (Throwable e)
    	{
        	return boolValue;
    	}    	
    	return boolValue;
    }
    
   

}
