/*
 * Publishes one writable SNMP string scalar under the operation subtree and turns every value
 * written to it into an action. setValue parses the written text as XML into an OperationEntity,
 * picks a handler from its operation-type ("logharvest" or "testalarm", in any case) and runs the
 * handler's perform inside setValue, only logging any failure. The public constructor builds the
 * scalar through createMO, which has to happen before registerMOs or unregisterMOs, because both
 * pass the scalar field to the server.
 */
package com.jaltatia.spirit.agent.snmp.mib.operation;

import com.jaltatia.spirit.agent.snmp.mib.operation.util.HarvestOperationHandler;
import com.jaltatia.spirit.agent.snmp.mib.operation.util.OperationEntity;
import com.jaltatia.spirit.agent.snmp.mib.operation.util.OperationHandler;
import com.jaltatia.spirit.agent.snmp.mib.operation.util.OperationParser;
import com.jaltatia.spirit.agent.transport.handler.TestAlarmHandler;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOFactory;
import org.snmp4j.agent.mo.MOFactory;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOValueValidationEvent;
import org.snmp4j.agent.mo.MOValueValidationListener;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class OPERATION_MIB implements MOGroup{
	
	private MOFactory moFactory = DefaultMOFactory.getInstance();
	
	/**
	 * Subtree root; oidOperationString extends it with 1.1 plus the trailing .0 that SNMP uses for
	 * a scalar instance.
	 */
	public static final OID oidOperationMIB = new OID(new int[] {1,3,6,1,4,1,6889,1,53,3});
	
	public static final OID oidOperationString = new OID(new int[] {1,3,6,1,4,1,6889,1,53,3,1,1,0});
	
	private MOScalar operationString;
	
/**
 * Also used by the inner OperationString. Field initializers run before the constructor body, so
 * this is set before createMO builds the scalar, whose constructor logs through it.
 */
private SPIRITLogManager logMgr = SPIRITLogManager.getLogManager();
	
	/**
	 * Leaves operationString null, so a subclass using this constructor must call createMO itself
	 * before registering.
	 */
	protected OPERATION_MIB () {
	}
	
	public OPERATION_MIB (MOFactory moFactory) {
		this();
		createMO(moFactory);
	}
	/**
	 * for initializing the mib rows
	 * @param moFactory
	 */
	 
	protected void createMO(MOFactory moFactory){
	addTCsToFactory(moFactory);
	// OperationString is a non-static inner class, so each scalar is bound to this instance and
	// its logMgr; it starts with an empty OctetString value.
	operationString =
		new OperationString(oidOperationString, moFactory.createAccess(11));
		
	operationString.addMOValueValidationListener(new OperationStringValidator());
	}
	
	protected void addTCsToFactory(MOFactory moFactory) {
	} 
	
	protected void addImportedTCsToFactory(MOFactory moFactory) {
	} 
	
	/**
	 * Registers the operation string scalar with the given server and context
	 */
	public void registerMOs(MOServer server, OctetString context)
		throws DuplicateRegistrationException {
		server.register(operationString, context);
	}
	 
	/**
	 * Unregisters the operation string scalar from the given server and context
	 */
	
	public void unregisterMOs(MOServer server,OctetString context){
	server.unregister(operationString,context);
	}
	
	
	/***
	 * return string value for operation mib instance
	 * @return MOScalar
	 */
	public MOScalar getOperationString() {
	return operationString;
	}
	
	
	public class OperationString extends MOScalar {
		OperationString(OID oid, MOAccess access) {
			super(oid,access,new OctetString());
			logMgr.getDebugLogger().error("***********OPERATIONS MIB LOADED SUCCESSFULLY********");
		}
		
		public int isValueOK(SubRequest request) {
			Variable newValue = request.getVariableBinding().getVariable();
			// Only MOScalar's own checks apply, and any error code they give is passed back
			// unchanged; the XML content is not examined until setValue.
			int superReturnValue = super.isValueOK(request);
			
			if (superReturnValue != SnmpConstants.SNMP_ERROR_SUCCESS)
				return superReturnValue;
			return SnmpConstants.SNMP_ERROR_SUCCESS; 
		}
		
		
		public Variable getValue() {
			/**Log for successful get OID scalar**/
			logMgr.getDebugLogger().error("**********Called operation string getValue Method*********");
			return super.getValue();	
		}

		public int setValue(Variable newValue) {		
		
			OperationEntity operEntity = null;
			try
			{
				logMgr.getDebugLogger().error("**********Called operation string setValue Method**********"+newValue.toString());
				operEntity = OperationParser.parseOperationXML(newValue.toString());
				// Null here means the XML could not be parsed or its root element was not named
				// operation.
				if(null != operEntity)
				{
					OperationHandler handler = null;
					// If the XML had no operation-type element, the type is null and this call
					// throws NullPointerException, which the catch below logs.
					if (operEntity.getOperationType().equalsIgnoreCase("logharvest"))
					{
						handler = new HarvestOperationHandler();
					}else if (operEntity.getOperationType().equalsIgnoreCase("testalarm"))
					{
						handler = new TestAlarmHandler();
					}else{
						logMgr.getDebugLogger().error(
								"Operation Request Could not be " +
								"performed : operation type is wrong, set Value on operation String "
								+ newValue.toString());	
					}
					 
					// A false result only produces a log line and does not reach the SNMP
					// response.
					if (handler != null && !handler.perform(operEntity))
							logMgr.getDebugLogger().error(
											"Operation Request Could not be " +
											"performed : set Value on operation String "
											+ newValue.toString());
				}else
				{
					logMgr.getDebugLogger().error(
									"Operation Request Could not be " +
									"performed : set Value on operation String "
									+ newValue.toString());																			
				}
			}catch (Exception e)
			{
				// Number format errors, handler exceptions and missing-element failures all end
				// here, so none of them stops the value from being stored.
				logMgr.getDebugLogger().error(e);
			}			
			
			// Reached on every path, so the written XML is stored and later returned by getValue
			// even when the operation was rejected or failed; the status returned comes only from
			// MOScalar.
			return super.setValue(newValue);
		}




}

 static class OperationStringValidator implements MOValueValidationListener {
	 public void validate(MOValueValidationEvent validationEvent) {
	        validationEvent.getNewValue();
	}
  }
}
