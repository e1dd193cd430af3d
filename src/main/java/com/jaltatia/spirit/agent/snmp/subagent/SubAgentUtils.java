/*
 * Reads the net-snmp master agent engine ID from the first oldEngineID line of the snmpd
 * configuration file, parsing the 0x-prefixed hex token after it. Any failure or absent line
 * yields an empty OctetString, because exceptions are swallowed.
 */
package com.jaltatia.spirit.agent.snmp.subagent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.snmp4j.smi.OctetString;

public class SubAgentUtils
{
	public static OctetString fetchMasterAgentEngineID()
	{
		OctetString engineID = new OctetString();
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader("/var/net-snmp/snmpd.conf"));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				if (line.matches("^oldEngineID.*"))
				{
					break;
				}
			}
			if (line != null)
			{
				// Splitting on a single space means two spaces in a row leave an empty second
				// token, which fails the 0x test.
				String[] tokenArray = line.split(" ");
				if (tokenArray.length > 1 && tokenArray[1] != null)
				{
					if (tokenArray[1].matches("^0x.*"))
					{
						String hexEngineID = tokenArray[1].substring(2);
						engineID = OctetString.fromString(hexEngineID, 16);
					}
				}
			}
		} catch (Exception e)
		{
		} finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				} catch (IOException e)
				{
				}
			}
		}
		return engineID;
	}
}
