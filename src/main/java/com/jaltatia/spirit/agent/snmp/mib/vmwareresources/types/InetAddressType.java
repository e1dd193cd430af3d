package com.jaltatia.spirit.agent.snmp.mib.vmwareresources.types;

/**
 * Enumeration for IP Address Types
 * 
 */
public enum InetAddressType {
    
    UNKNOWN      ( 0 ),    // An unknown address type.  This value MUST be used if the value of the corresponding InetAddress object is a zero-length string.  It may also be used to indicate an IP address which is not in one of the formats defined below.
    IPV4         ( 1 ),    
    IPV6         ( 2 ),
    IPV4Z        ( 3 ),    // IPV4 address with a zone index associated with it.
    IPV6Z        ( 4 ),    // IPV6 address with a zone index associated with it.
    DNS          ( 16 );   // A DNS domain name.  This type is semantically different than the IPV4, and IPV6 types.  It may be resolved to an IPV4, IPV6, or non-IP transport address at the time when a connection is to be established.  The Internet address format for DNS names is specified in section 3.1 of RFC 1034.
    
    /**
     * Set once by the constructor and never changed afterwards.
     */
    private int value ;
    
    private InetAddressType( int value ) {
        this.value = value ;
    }
    
    /**
     * Returns the numeric code given to the constant, which is not the ordinal: DNS is 16 while
     * its ordinal is 5, so callers that need the wire value must use this, not ordinal().
     */
    public int valueOf() {
        return value ;
    }
    
}
