package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.tools.cli.SpiritDynPropMgr;

/**
 * This class used to reset the reinitialized flag to false 
 * on receiving the message from SMGR.
 */
public class AckRepairRequestHandler {
    
	/**
	 * Starts at 800 and becomes 804 after a failed reset; it is never set back, so later success
	 * logs also carry 804.
	 */
	int errorcode = 800;

    /**
	 * This function is used for resetting the reinitialized flag to false.
	 *
	 * @return "SUCCESS" if the flag was reset, "FAILURE" otherwise
	 */

	public String resetFlag() {
		try {

			SpiritDynPropMgr spiritDynPropMgr = new SpiritDynPropMgr();
			spiritDynPropMgr.setDynProp("reinitialized", "false");
			SPIRITAgentLogger.getOperationalLogger().info("Set " +
					"reinitialized flag to false, since ack was received" +
						" from SMGR." + errorcode);
  	        
			return "SUCCESS";
		} catch (Exception e) {
			// Any exception from the property write or the log call lands here, and the method
			// then returns "FAILURE".
			errorcode = 804;
			 SPIRITAgentLogger.getOperationalLogger().error(
			            "Error while resetting flag" + errorcode);
		}
  	        
		return "FAILURE";

	}  
}
