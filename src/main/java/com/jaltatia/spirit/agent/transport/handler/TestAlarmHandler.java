/*
 * Launches the generateTestAlarm.sh script under SPIRIT_HOME through sh, both directly and as an
 * OperationHandler action. Returns SUCCESS once the process starts, or FAILURE with errorcode 804
 * when launching throws.
 */
package com.jaltatia.spirit.agent.transport.handler;

import com.jaltatia.spirit.agent.logging.SPIRITAgentLogger;
import com.jaltatia.spirit.agent.snmp.mib.operation.util.OperationEntity;
import com.jaltatia.spirit.agent.snmp.mib.operation.util.OperationHandler;

public class TestAlarmHandler implements OperationHandler{

	int errorcode = 800;
	
	public String generateTestAlarm(){
		
		String spiritHomePath = null;
		ProcessBuilder processBuilder = null;
		
		try{

			spiritHomePath =  System.getenv("SPIRIT_HOME");
		
			processBuilder =  new ProcessBuilder("sh",spiritHomePath+"/scripts/utils/generateTestAlarm.sh");
			// Not waited on: the script keeps running after this returns, and its outcome does not
			// affect the status.
			processBuilder.start();		
			
			SPIRITAgentLogger.getOperationalLogger().info("Test Alarm generated."+errorcode);
			
			
		}catch(Exception e){
			errorcode = 804; //Error while generating Test Alarm
			SPIRITAgentLogger.getOperationalLogger().error("Error while generating Test Alarm"+errorcode);
			return "FAILURE";
		}
		          
		return  "SUCCESS";
		
	}

	@Override
	public boolean perform(OperationEntity entity) throws Exception {
		// The status string is discarded; perform returns true whenever generateTestAlarm returns.
		generateTestAlarm();
		return true;
	}
	
	
	
	
}
