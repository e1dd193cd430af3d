package com.jaltatia.pconnect.connectioninfo;

import com.jaltatia.pconnect.connectioninfo.domain.SolutionElement;
import com.jaltatia.pconnect.connectioninfo.maestro.domain.WcSpecHand;

/**
 * Lookup and authorization of solution elements by SE ID, with failures reported as
 * ConnectionException.
 */
public interface ConnectionInfoService {

    /* Checks whether the given SE ID and password are authorized.
     */
    public boolean isCustomerAuthorized(String seid, String password) 
      throws ConnectionException;
    
    /* Returns the solution element for the given SE ID.
     */
    public SolutionElement getSolutionElement(String seid) 
      throws ConnectionException;
    
    /*
     * Returns the special handling notes associated with a SE.
     * 
     * Parameters
     * @param seId: id of the SE whose notes are fetched.
     */
    public WcSpecHand[] fetchSpecialHandlingNotes( long seId );
}
