/*
 * Row type for the physical table that turns a committed SNMP SET into a server change through the
 * EntityModifierFacade singleton. commitRow reads the operation code from column 13 and dispatches
 * to the add, delete or update helper. Any AgentDBException becomes a general SNMP error on the
 * current sub-request. A DataValidationException sets its own error status, on the binding its OID
 * names when that binding is found. The update and delete helpers catch only AgentDBException from
 * the facade and rewrap it with a new message; newRow also wraps Entity MIB and XML failures.
 */
package com.jaltatia.spirit.agent.snmp.mib.entitymodifier.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.jpa.XMLMarshallingException;
import com.jaltatia.spirit.agent.snmp.mib.DataValidationException;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class PhysicalTableMOMutableRow2PC extends DefaultMOMutableRow2PC {
    
    private Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
    
    public PhysicalTableMOMutableRow2PC(OID index, Variable values[]) {
        super(index, values);
    }

    public void commitRow(SubRequest subRequest, MOTableRow changeSet) {
        Variable operationColumnValue;
        try {
            // Codes: 1 adds, 2 removes by index, 3 updates; a null value or any other code is
            // ignored and no error is reported.
            operationColumnValue = changeSet.getValue(13);
            if(null != operationColumnValue) {
            	int operation = operationColumnValue.toInt(); 
                switch(operation) {
                    case 1:
                    	newRow(changeSet);
                        break;
                    case 2:
                    	deleteRow(changeSet.getIndex());
                        break;
                    case 3:
                    	updateRow(changeSet);
                        break;
                    default:
                        break;
                }
            }
        } catch (AgentDBException ex) {
            // Logged with the cause's stack trace, then reported as genErr.
            debugLogger.error("Exception in commit row.",ex);
            subRequest.getStatus().setErrorStatus(SnmpConstants.SNMP_ERROR_GENERAL_ERROR);
        } catch (DataValidationException ex) {
            debugLogger.error("DataValidationException in commit row.");
            // The error goes on the sub-request whose OID the exception names if that binding is
            // in this request; otherwise, or with no OID, it goes on the current sub-request.
            if(ex.getErrorOID() != null){
                SubRequest subR = subRequest.getRequest().find(ex.getErrorOID());
                if(null != subR){
                    subR.getStatus().setErrorStatus(ex.getErrorStatus());
                }else{
                    subRequest.getStatus().setErrorStatus(ex.getErrorStatus());
                }
            }else{
                subRequest.getStatus().setErrorStatus(ex.getErrorStatus());
            }
        }
    }

    private void newRow(MOTableRow row) throws AgentDBException, DataValidationException {
        
    	// Both Entity MIB and XML failures from addServer are wrapped in AgentDBException with the
    	// cause kept; a DataValidationException propagates to commitRow untouched.
    	EntityModifierFacade modifierFacade = EntityModifierFacade.getInstance();
        
        try {
			modifierFacade.addServer(row);
        } catch (EntityMibModificationException e) {
        	
        	debugLogger.info("Error while adding the server to entity mib", e);
        	throw new AgentDBException("Error while adding the server to entity mib : ", e);
        
        } catch (XMLMarshallingException ex) {
        
        	debugLogger.info("Error while adding the server to xml inventory file", ex);
        	throw new AgentDBException("Error while adding the server to xml inventory file : ", ex);
        }
    }
    
    /**
     * Moves the server described by the row via the entity modifier.
     */
    private void updateRow(MOTableRow row) throws AgentDBException, DataValidationException {
    	
    	row.getIndex();
    	
    	EntityModifierFacade modifierFacade = EntityModifierFacade.getInstance();
    	try {
			// An AgentDBException from updateServer is rewrapped with a new message, so commitRow
			// sees an outer AgentDBException whose cause is the facade's.
			modifierFacade.updateServer(row);
		} catch (AgentDBException ex) {
			
			debugLogger.info("Error while moving the server", ex);
			throw new AgentDBException("Error while moving the server" , ex);	
		}
    	   
    }

    private void deleteRow(OID index) throws AgentDBException, DataValidationException {
 
        EntityModifierFacade modifierFacade = EntityModifierFacade.getInstance();
        
        try {
			// The server is removed by index OID alone; an AgentDBException is rewrapped as in
			// updateRow, and a validation failure goes straight to commitRow.
			modifierFacade.removeServer(index);
        } catch (AgentDBException ex) {
        	
        	debugLogger.info("Error while removing the server ", ex);
        	throw new AgentDBException("Error while removing the server : ", ex);
        
        }
    }

}
