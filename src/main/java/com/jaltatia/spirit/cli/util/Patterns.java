package com.jaltatia.spirit.cli.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Patterns {

	/**
	 * A set, so repeated adds of the same login have no effect.
	 */
	private static Set logins = new HashSet();
	static {
		logins.add("init");
		logins.add("inads");
		logins.add("craft");
		logins.add("dadmain");
		logins.add("atsc");
		logins.add("acraft");
		logins.add("dcraft");
		logins.add("dinads");
		logins.add("dinit");
		logins.add("lucguard");
		logins.add("engineer");
		logins.add("sroot");
		logins.add("tsc");
		logins.add("lucent3");
		logins.add("lucent2");
		logins.add("lucent1");
		logins.add("acraft");
		logins.add("atsc");
		logins.add("cmssvc");
		logins.add("root2");
		logins.add("ncraft");
		logins.add("ninads");
		logins.add("ninit");
		logins.add("system");
		logins.add("tools");
		logins.add("scraft");
		logins.add("sinads");
		logins.add("rsca");
		logins.add("asai_srv");

		logins.add("avtech");
		logins.add("avadmin");
		logins.add("root");
		logins.add("avniuadm");
		logins.add("administrator");
		logins.add("dcbguest");
		logins.add("dcbmaint");
		logins.add("dcbadmin");
		logins.add("maint");
		logins.add("admin");

	}

	private static Pattern ip4addrRE = null;
	private static Pattern ip6addrRE = null;
	private static Pattern ip4addrAndPortRE = null;
    private static Pattern ip6addrAndPortRE = null;
	private static Pattern hostnameRE = null;
    private static Pattern hostnameAndPortlRE = null;
    private static Pattern phoneRE = null;
    private static Pattern alarmIdRE = null;

    /**
     * Takes a string at matches it against a list of (limited) known logins
     * If it matches one of those, it will return true.
     *
     * @param arg
     * @return
     */
    public static boolean isKnownDeviceLogin(String arg) {
		// Null and strings shorter than 3 characters are never known logins.
		if(arg == null)
			return false;

		if(arg.length()<3)
			return false;

		//does the login arg contain =
		if(arg.indexOf("=")!=-1) {
			// For input like "craft=secret", only the text before the first '=' is checked.
			return logins.contains(arg.substring(0, arg.indexOf("=")));
		} else {
			return logins.contains(arg);
		}
	}

    /**
     * @param ipAddress
     * @return InetAddress from a raw or "raw:port" formatted string.  Handles IPv4 and IPv6
     */
    public static InetAddress parseIPAddrIntoInetAddress(String ipAddress) {
        // Finds the first dotted address anywhere in the input; any port or surrounding text is
        // dropped.
        String ipAddr = parseIPAddr(ipAddress);
        if (ipAddr == null)
            return null;
        InetAddress inetAddress = null;
        String[] octets = ipAddr.split("[.]");
        if (octets != null && (octets.length == 4 || octets.length == 6)) {
            byte[] bytes = new byte[octets.length];
            // Fills only the first four bytes; a 6-part address keeps bytes 4 and 5 at zero, and
            // getByAddress rejects 6 bytes, giving null.
            for (int i=0;i < 4;i++) {
                bytes[i] = (byte)Integer.parseInt(octets[i]);
            }
            try {
                inetAddress = InetAddress.getByAddress(bytes);
            }
            catch (UnknownHostException uhe) {
                // not a usable address length; fall through to null
            }
        }
        return inetAddress;
    }

	/**
	 * This routine parses an IP address from String that is passed to it.
	 * The string passed shall contain the IPv4/IPv6 address like "1.1.1.1" or "1.1.1.1.1.1"
	 * Any munging or other string operations must be already be done.  This method does
	 * not do any string operations. If the IPv4/IPv6 address couldn't be parsed, then
	 * Null is returned
	 */
	public static String parseIPAddr(String value) {
	    Matcher m = null;
	    // Patterns are compiled on first use without locking; two threads may both compile, which
	    // gives the same result.
	    if (ip6addrRE == null) {
	        ip6addrRE = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){5}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
	    }
	    // Six-part form is tried first so its first four parts are not returned as a four-part
	    // match.
	    m = ip6addrRE.matcher(value);
	    if (m.find()) {
	        return m.group();
	    }
	    if (ip4addrRE == null) {
	        ip4addrRE = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
	    }
	    m = ip4addrRE.matcher(value);
	    if (m.find()) {
	        return m.group();
	    }

	    return null;
	}

	/**
	 * This routine increments the last byte of a valid IPv4/IPv6 address for the
	 * string passed to it.  It will carry over if the byte is already at 0xFF.
	 * The argument string passed shall be a valid IPv4/IPv6 address like "1.1.1.1" or
	 * "1.1.1.1.1.1".  Any munging or other string operations must already have been done.
	 * @param ipAddr
	 * @return IPv4/IPv6 incremented address
	 */
	public static String incrementIpAddress(String ipAddr) {
	    // Also accepts text that only contains an address; the error message shows null because
	    // the variable has been overwritten.
	    ipAddr = parseIPAddr(ipAddr);
	    if (ipAddr == null) {
	        throw new IllegalArgumentException("Specified argument '" + ipAddr + "' is not a valid ip-address!");
	    }

	    String[] tokens = ipAddr.split("[.]");

	    if (tokens == null) {
            throw new IllegalArgumentException("Specified argument '" + ipAddr + "' is not a valid ip-address!!");

	    }

	    int length = tokens.length;
	    if (length != 4 && length != 6) {
            throw new IllegalArgumentException("Specified argument '" + ipAddr + "' is not a valid ip-address!!!");
	    }

	    int[] octets = new int[length];
	    for(int i = 0; i < length; i++)
	        octets[i] = Integer.parseInt(tokens[i]);

	    int index = length - 1;
	    octets[index]++; //last
	    while(octets[index] > 255 && index > 0) {
	        octets[index--] = 0;
	        ++octets[index];
	    }
	    if(octets[0] > 255)
	        octets[0] = 0;


	    for(int i = 0; i < length; i++)
	        tokens[i] = Integer.toString(octets[i]);

	    StringBuffer sb = new StringBuffer();
	    sb.append(tokens[0]);
	    for(int i = 1; i < length; i++) {
	        sb.append('.');
	        sb.append(tokens[i]);
	    }
	    return sb.toString();
	}

	private static String[] parseIPaddrAndPortHelper(Matcher m) {
        if(m.find()) {
            int count = m.groupCount();
            String host = m.group(1);
            String port = null;
            String[] ipAndPort = null;
            // groupCount comes from the pattern and is always 2 here; group(2) is null when no
            // port was given.
            if(count > 1) {
                port = m.group(2);
            }

            if(port == null) {
                ipAndPort = new String[1];
                ipAndPort[0] = host;
            } else {
                ipAndPort = new String[2];
                ipAndPort[0] = host;
                ipAndPort[1] = port;
            }
            return ipAndPort;
        }
        return null;
    }

	/**
	 * The argument string passed shall be a raw IPv4/IPv6 address with an optional port
	 * attached like this, "1.2.3.4:999" or "1.2.3.4.5.6:999"
	 * @param value
	 * @return two elements front=IPv4/IPv6 Address, back=port.  Back could be null
	 */
    public static String[] parseIPaddrAndPort(String value) {
        String[] values = null;
        Matcher m = null;
        if(ip6addrAndPortRE == null) {
            // Anchored: the whole value must be the address, optionally followed by ':' and 1 to 5
            // digits, up to 99999 with no range check.
            ip6addrAndPortRE = Pattern.compile("^((?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){5}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?))(?:[:]([\\d]{1,5})?)?$");
        }
        m = ip6addrAndPortRE.matcher(value);
        values = parseIPaddrAndPortHelper(m);
        if(values != null ) {
            return values;
        } else {
            if(ip4addrAndPortRE == null) {
                ip4addrAndPortRE = Pattern.compile("^((?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?))(?:[:]([\\d]{1,5})?)?$");
            }
            m = ip4addrAndPortRE.matcher(value);
            values = parseIPaddrAndPortHelper(m);
            return values;
        }
    }

    /**
     * Anchored only at the start, so "host:22" returns "host".
     */
    public static String parseHostname(String value) {
        Matcher m = null;
        if(hostnameRE == null) {
            hostnameRE = Pattern.compile("^(?:([a-zA-Z]{1}(?:[\\w\\-]+\\.?)*(?:\\.[\\w]{2,5})?))");
        }
        m = hostnameRE.matcher(value);
        if(m.find()) {
            return m.group();
        }
        return null;
    }

    public static String[] parseHostnameAndPort(String value) {
                Matcher m = null;
                if(hostnameAndPortlRE == null) {
                        hostnameAndPortlRE = Pattern.compile("(?:([a-zA-Z]{1}(?:[\\w\\-]+\\.?)*(?:\\.[\\w]{2,5})?))(?:[:]([\\d]{1,5})?)?");
        }
        m = hostnameAndPortlRE.matcher(value);
        if(m.find()) {
            int count = m.groupCount();
            String host = m.group(1);
            String port = null;
            String[] hostAndPort = null;
            if(count > 1) {
                port = m.group(2);
            }

            if(port == null) {
                hostAndPort = new String[1];
                hostAndPort[0] = host;
            } else {
                hostAndPort = new String[2];
                hostAndPort[0] = host;
                hostAndPort[1] = port;
            }
            return hostAndPort;
        }

        return null;
    }

    public static String parseLDN(String value) {
    	// A dot at index 2 or later returns null; a dot at index 0 or 1 is allowed through.
    	if(value.indexOf(".")>1)// a dot past the second character means this is not a phone number
    		return null;

    	Matcher m = null;
        if(phoneRE == null) {
            phoneRE = Pattern.compile("(\\d{3})\\D*(\\d{3})\\D*(\\d{4})"); // this is NOT pretty, but it is easy to read
        }
        m = phoneRE.matcher(value);
        if(m.find() && m.groupCount() == 3) {// in case there are multiple in one "chunk" of text, we should take the first...
        	// 5551234567 becomes (555)123-4567; any non-digits between the groups are dropped.
        	return "("+m.group(1)+")"+m.group(2)+"-"+m.group(3);
        }
        return null;
    }

    public static String parseAlarmId(String value) {
    	Matcher m = null;
        if(alarmIdRE == null) {
        	// Matches the first 10 letters or digits in a row, including inside a longer run.
        	alarmIdRE = Pattern.compile("[a-zA-Z0-9]{10}");
        }
        m = alarmIdRE.matcher(value);
        if(m.find()) {// in case there are multiple in one "chunk" of text, we should take the first...
        	return m.group();
        }
        return null;
    }

}
