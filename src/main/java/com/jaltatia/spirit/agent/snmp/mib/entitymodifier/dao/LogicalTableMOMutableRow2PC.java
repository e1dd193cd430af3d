/*
 * Row type for the logical-component table that turns a committed SNMP SET into an Entity MIB
 * change. In the commit phase, commitRow reads the operation code in column 8 of the change set
 * and picks add, delete or update. Each choice goes to a private helper that calls the
 * EntityModifierFacade singleton. The helpers turn facade failures into AgentDBException, which
 * commitRow reports as a general SNMP error. DataValidationException passes through to commitRow,
 * which puts its error status on the offending variable binding when it can find it.
 * MOTableEntModifierLogicalTableImpl creates these rows through createRow.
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

public class LogicalTableMOMutableRow2PC extends DefaultMOMutableRow2PC {
    
    private Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
    
    public LogicalTableMOMutableRow2PC(OID index, Variable values[]) {
        super(index, values);
    }

    /**
     * Errors are not thrown from here; they are written into the SubRequest status, which is how
     * the commit phase reports a failure back to the SET.
     */
    public void commitRow(SubRequest subRequest, MOTableRow changeSet) {
        Variable operationColumnValue;
        
        try
        {
            // Column 8 holds the operation code: 1 adds, 2 deletes by the row index, 3 updates; a
            // missing value or any other code leaves the Entity MIB unchanged and reports no
            // error.
            operationColumnValue = changeSet.getValue(8);
            
            if(null != operationColumnValue)
            {
                int operation = operationColumnValue.toInt();
                
                switch(operation)
                {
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
        }
        catch (AgentDBException ex)
        {
            debugLogger.error("Error in commitRow." + ex.getMessage());
            // Both Entity MIB and XML failures arrive here as AgentDBException and are all
            // reported as genErr on the current sub-request.
            subRequest.getStatus().setErrorStatus(SnmpConstants.SNMP_ERROR_GENERAL_ERROR);
        }
        catch (DataValidationException ex)
        {
            debugLogger.error("DataValidationException in commitRow." + ex.getMessage());
            // When the exception names an OID, the error goes on the sub-request for that variable
            // binding in the same request, so a bad value in another column marks that binding
            // rather than the one being committed; if no binding matches, or no OID is given, the
            // current sub-request carries the error.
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

    /*
     * Calls the function to add a logical component to the Entity Mib and writes into the xml file
     */
    private void newRow(MOTableRow row) throws AgentDBException, DataValidationException
    {
        // The facade is fetched on each call through getInstance(). Its Entity MIB and XML
        // failures are wrapped in AgentDBException with the cause kept, while
        // DataValidationException is not caught and reaches commitRow unchanged.
        EntityModifierFacade modifierFacade = EntityModifierFacade.getInstance();
        
        try
        {
            modifierFacade.addLogicalComp(row);
        }
        catch (EntityMibModificationException e)
        {
            debugLogger.info("Error while adding logical component to entity mib", e);
            throw new AgentDBException("Error while adding logical component to entity mib : ", e);
        }
        catch (XMLMarshallingException ex)
        {
            debugLogger.info("Error while adding logical component to xml inventory file", ex);
            throw new AgentDBException("Error while adding logical component to xml inventory file : ", ex);
        }
    }
    
    /*
     * Calls the function to update a logical component in the Entity Mib and the xml file
     */
    private void updateRow(MOTableRow row) throws AgentDBException, DataValidationException
    {
        // Same error handling as newRow: facade failures become AgentDBException with the cause
        // kept, and validation failures pass through to commitRow.
        EntityModifierFacade modifierFacade = EntityModifierFacade.getInstance();
        
        try
        {
            modifierFacade.updateLogComp(row);
        }
        catch (EntityMibModificationException e)
        {
            debugLogger.info("Error while updating logical component to entity mib", e);
            throw new AgentDBException("Error while updating logical component to entity mib : ", e);
        }
        catch (XMLMarshallingException ex)
        {
            debugLogger.info("Error while updating logical component to xml inventory file", ex);
            throw new AgentDBException("Error while updating logical component to xml inventory file : ", ex);
        }
    }

    /*
     * Calls the function to remove a logical component from the Entity Mib and removes from xml file
     */
    private void deleteRow(OID index) throws AgentDBException, DataValidationException
    {
        // Removal is keyed only by the change set's index OID, not by any of its column values;
        // errors are handled as in newRow.
        EntityModifierFacade modifierFacade = EntityModifierFacade.getInstance();
        
        try
        {   
            modifierFacade.removeLogicalComp(index);
        }
        catch (EntityMibModificationException e)
        {
            debugLogger.info("Error while removing logical component from entity mib", e);
            throw new AgentDBException("Error while removing logical component from entity mib : ", e);
        }
        catch (XMLMarshallingException ex)
        {
            debugLogger.info("Error while adding the server to xml inventory file", ex);
            throw new AgentDBException("Error while adding the server to xml inventory file : ", ex);
        }
    }

}
