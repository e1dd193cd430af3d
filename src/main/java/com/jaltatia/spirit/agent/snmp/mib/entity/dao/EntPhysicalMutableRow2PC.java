/*
 * A row for the physical entity table that adds rules to writes on columns 9, 12 and 13 before the
 * snmp4j base class applies them. Column 13 (asset ID) is accepted only when column 14 holds 1;
 * otherwise the value handed on to the base class becomes an empty string. After each write, the
 * row stores a new row built from its index and values into the physical table held by
 * EntityMibModel, replacing the entry under that index. It then asks XmlParser to save the
 * inventory file. Only after that save does super.setValue apply the value.
 */
package com.jaltatia.spirit.agent.snmp.mib.entity.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.XMLMarshallingException;
import com.jaltatia.spirit.agent.snmp.mib.entity.EntityMibModel;
import com.jaltatia.spirit.agent.snmp.mib.entity.XmlParser;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.util.SortedMap;

import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.MOMutableTableRow;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class EntPhysicalMutableRow2PC extends DefaultMOMutableRow2PC {
    
    private Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();

    public EntPhysicalMutableRow2PC(OID index, Variable[] values) {
        super(index, values);
    }

    @Override
    public void setValue(int column, Variable value) {
        /*
         * columns array starts from index 0
         * Column 13 is entPhysicalAssetID
         */
        if (column == 12) {
            // A null value leaves column 12 unchanged here, but it is still passed on to
            // super.setValue at the end.
            if(null != value) {
                values[12] = value;
            }
        }else if (column == 13) {
            if(null != value) {
                //AssetID can be set only to Field replacable units
                Variable isFru = values[14]; //column 14 is entPhysicalIsFru
                // Only the value 1 allows the asset ID to be stored; any other value in column 14
                // rejects the write.
                if(isFru.toInt() == 1) { //1 means YES
                    values[13] = value;
                } else {
                    // Reassigning value means the final super.setValue call writes an empty string
                    // into column 13 instead of the rejected value.
                    value = new OctetString("");
                    debugLogger.error("Physical entity is not a Field replacable unit and hence assetID cant be set");
                }
            }
        } else if (column == 9) {
            if(null != value) {
                values[9] = value;
            }
        }
        
        ((SortedMap<OID, MOMutableTableRow>)
                EntityMibModel.getInstance().getPhysicalTable()).put(index,
                        new EntPhysicalMutableRow2PC(index, values));
        
        //Update inventory.xml with updated physical component
        try {
            // A failed save is only logged, so the in-memory table keeps the new value even when
            // the file was not updated.
            XmlParser.saveToFile();
        } catch (XMLMarshallingException e) {
            debugLogger.error("Error while updating inventory.xml file");
        }
        
        super.setValue(column, value);
    }
}
