/*
 * Runs the reinitilizeSnmpdConfiguration.sh script under SPIRIT_HOME through sh, waits for it,
 * then sends a heartbeat pulse. Returns SUCCESS, or FAILURE with errorcode set to 804 if any step
 * throws.
 */
package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.SPIRITContext;
import com.jaltatia.spirit.agent.agentmgmt.heartbeat.strategy.HeartbeatTaskStrategy;
import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;

public class RepairRequestHandler {

	/**
	 * Starts at 800 and is appended to log lines; once set to 804 it stays so for later calls on
	 * this instance.
	 */
	int errorcode = 800;

	
	public String repair(){
		
		String spiritHomePath = null;
		ProcessBuilder processBuilder = null;
		
		try{

			spiritHomePath =  System.getenv("SPIRIT_HOME");
			 
		
			processBuilder =  new ProcessBuilder("sh",spiritHomePath+"/scripts/utils/reinitilizeSnmpdConfiguration.sh");
			Process process = processBuilder.start();	
			// Blocks until the script ends, so the pulse follows it.
			process.waitFor();
			
			HeartbeatTaskStrategy strategy = HeartbeatTaskStrategy.getInstance(SPIRITContext.getSPIRITContext());
			strategy.sendPulse();
			
		
			SPIRITAgentLogger.getOperationalLogger().info("Repair triggered."+errorcode);
			
			
		}catch(Exception e){
			errorcode = 804; //Error while repairing
			SPIRITAgentLogger.getOperationalLogger().error("Error while repairing"+errorcode);
			return "FAILURE";
		}
		          
		return  "SUCCESS";
		
	}
	
}
