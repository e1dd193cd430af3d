/*
 * Loads an entity inventory XML document into the five SNMP tables held by the EntityMibModel
 * singleton, and writes those tables back out as XML. parse reads the document through JAXB over a
 * SAX reader, and processRackInfo turns each XML list into a SortedMap of rows keyed by index
 * OIDs. saveToFile reverses this: the get*FromTableRow helpers rebuild the JAXB objects from the
 * current rows, and the result is marshalled to Constants.INVENTORY_FILE_PATH. Whenever a logical
 * component list is loaded, a background thread registers VMware host rows with VmwareHelper and
 * the POD host table. parse, saveToFile and loadVmwareHosts all lock on the class, so none of them
 * overlaps another.
 */
package com.jaltatia.spirit.agent.snmp.mib.entity;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.jpa.XMLMarshallingException;
import com.jaltatia.spirit.agent.jpa.XMLParsingException;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.EntPhysicalMutableRow2PC;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntAliasMappingTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntLPMappingTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntLogicalTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntPhysicalContainsTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntPhysicalTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated.AliasMapping;
import com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated.AliasMappingList;
import com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated.Avstor;
import com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated.LogicalComponentDetails;
import com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated.LogicalComponentList;
import com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated.LogicalPhysicalMapping;
import com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated.LogicalPhysicalMappingList;
import com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated.PhysicalComponentDetails;
import com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated.PhysicalComponentList;
import com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated.PhysicalContains;
import com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated.PhysicalContainsList;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.JaltatiaVmwareResourcesMib;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.HostDetails;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.VmwareHelper;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao.PODVmwareMOHostTableDAOImpl;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao.VmwareMOHostTableDAOFactory;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.entity.VmwareResourcesHostEntry;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.types.InetAddressType;
import com.jaltatia.spirit.agent.util.Constants;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.agent.mo.MOMutableTableRow;
import org.snmp4j.agent.mo.snmp.DateAndTime;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.xml.sax.InputSource;

/**
 * XmlParser used for Parsing an xml file into the entity MIB model singleton
 */

public class XmlParser {

    private static final Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();

    /**
     * If the file does not exist this does nothing, and the model keeps whatever tables it already
     * had. Unmarshal, JAXB and I/O failures are logged and rethrown as XMLParsingException, and
     * model failures as AgentDBException. Any other exception is only logged, and the method
     * returns normally; this includes a SAX feature the parser rejects or a root element that is
     * not Avstor.
     */
    public synchronized static void parse (File xmlFile) throws XMLParsingException, AgentDBException {
    	JAXBContext jc = null;

    	try {
			// A new context is built from the generated package on every call. It must name the
			// same package that saveToFile uses, so that both directions bind the same classes.
			jc = JAXBContext.newInstance("com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated");

			Unmarshaller unmarshaller = jc.createUnmarshaller();

			if (xmlFile.exists()) {
				try (FileInputStream in = new FileInputStream(xmlFile)) {
					// external entities are never resolved while reading the inventory file
					SAXParserFactory spf = SAXParserFactory.newInstance();
					// JAXB matches elements by namespace, so the SAX events it receives must carry
					// namespace information.
					spf.setNamespaceAware(true);
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					// Wrapping the configured reader in a SAXSource makes the unmarshaller parse
					// with these feature settings instead of using its own default parser.
					SAXSource source = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(in));
					Object obj = unmarshaller.unmarshal(source);
					// If the root element binds to another class, this cast throws
					// ClassCastException, which reaches the catch-all below and is only logged.
					Avstor redRack = (Avstor) obj;

					processRackInfo(redRack);
				}
			}
		} catch (UnmarshalException ue) {
			debugLogger.error("Unmarshal Exception : " + ue.getMessage() + "\n", ue);
			throw new XMLParsingException(ue);
		} catch (JAXBException je) {
			debugLogger.error("JAXB Exception : " + je.getMessage() + "\n", je);
			throw new XMLParsingException(je);
		} catch (IOException ioe) {
			debugLogger.error("Error : " + ioe.getMessage() + "\n", ioe);
			throw new XMLParsingException(ioe);
		} catch (AgentDBException ae) {
			debugLogger.error("Error : " + ae.getMessage() + "\n", ae);
			throw new AgentDBException(ae);
		} catch (Exception ex) {
		    //Do not exit from here. This is just a safe catch all.
			debugLogger.error("Error : " + ex.getMessage() + "\n", ex);
		}
    }

    /**
     * Replaces all five model tables in a fixed order: physical, logical, logical-physical
     * mapping, alias, physical-contains. A list missing from the XML gives an empty TreeMap, so
     * after a successful load none of the getters returns null. Any exception is wrapped in
     * AgentDBException. Tables already replaced before the failure stay replaced.
     */
    private static void processRackInfo(Avstor avstor) throws AgentDBException {
    	try{
    		EntityMibModel entityMibModel = EntityMibModel.getInstance();
    		if (null != avstor.getPhysicalComponentList()) {
	        	entityMibModel.setPhysicalTable(processPhysicalComponents(avstor.getPhysicalComponentList().getPhysicalComponentDetails()));
    		} else {
    			entityMibModel.setPhysicalTable(new TreeMap<OID, MOMutableTableRow>());
    		}

	        if (null != avstor.getLogicalComponentList()) {
	        	entityMibModel.setLogicalTable(processLogicalComponents(avstor.getLogicalComponentList().getLogicalComponentDetails()));
	        	// The thread starts as soon as the logical table is set. However, loadVmwareHosts
	        	// locks on the class, and parse holds that lock for this whole call, so host
	        	// loading waits until parse returns. It cannot begin while this method is still
	        	// setting the remaining tables.
	        	Runnable r = new Runnable() {
					@Override
					public void run() {
						loadVmwareHosts();
					}
				};
				Thread t1 = new Thread(r, "loadVmHosts");
	        	t1.start();
	        } else {
	        	entityMibModel.setLogicalTable(new TreeMap<OID, MOMutableTableRow>());
	        }

	        if (null != avstor.getLogicalPhysicalMappingList()) {
	        	entityMibModel.setLpMappingTable(processLPMappingList(avstor.getLogicalPhysicalMappingList().getLogicalPhysicalMapping()));
	        } else {
	        	entityMibModel.setLpMappingTable(new TreeMap<OID, MOMutableTableRow>());
	        }

	        if (null != avstor.getAliasMappingList()) {
	        	entityMibModel.setAliasMappingTable(processAliasMappingList(avstor.getAliasMappingList().getAliasMapping()));
	        } else {
	        	entityMibModel.setAliasMappingTable(new TreeMap<OID, MOMutableTableRow>());
	        }

	        if (null != avstor.getPhysicalContainsList()) {
	        	entityMibModel.setPhysicalContainsTable(processPhysicalContainsList(avstor.getPhysicalContainsList().getPhysicalContains()));
	        } else {
	        	entityMibModel.setPhysicalContainsTable(new TreeMap<OID, MOMutableTableRow>());
	        }

    	}catch(Exception ae) {
    		debugLogger.error("Error : " + ae.getMessage()+"\n"+ae);

    		throw new AgentDBException(ae);
    	}
    }

    /**
     * Each component becomes one row keyed by a one-arc OID made from its index. A later entry
     * with the same index replaces the earlier one, and a null list gives an empty map. The column
     * positions 0 to 16 set here must match the positions that getPhysicicalComponentFromTableRow
     * reads. Null strings become empty OctetStrings, a null vendor type becomes OID 0.0, and a
     * null class becomes Integer32 2.
     */
    private static SortedMap<OID, MOMutableTableRow> processPhysicalComponents(List<PhysicalComponentDetails> physicalComponentList) {
        Variable[] vbs = null;
        OID rowOID = null;
    	SortedMap<OID, MOMutableTableRow> physicalTable = new TreeMap<OID, MOMutableTableRow>();
    	if (null != physicalComponentList) {
	    	for (PhysicalComponentDetails physicalComponent : physicalComponentList) {
	            vbs = new Variable[MOTableEntPhysicalTableImpl.COLUMN_COUNT];
	            // For example, index 5 gives the row OID "5", so the TreeMap keeps rows in numeric
	            // index order.
	            rowOID = new OID().append(physicalComponent.getIndex());

	            vbs[0] = (physicalComponent.getDescription() == null) ? new OctetString("") : new OctetString(physicalComponent.getDescription());
	            vbs[1] = (physicalComponent.getVendorType() == null) ? new OID("0.0") : new OID(physicalComponent.getVendorType());
	            vbs[2] = new Integer32(physicalComponent.getContainedIn());
	            vbs[3] = (physicalComponent.getClazz() == null) ? new Integer32(2) : new Integer32(physicalComponent.getClazz().intValue());
	            vbs[4] = new Integer32(physicalComponent.getParentRelPos());
	            vbs[5] = (physicalComponent.getName() == null) ? new OctetString("") : new OctetString(physicalComponent.getName());
	            vbs[6] = (physicalComponent.getHardwareRevision() == null) ? new OctetString("") : new OctetString(physicalComponent.getHardwareRevision());
	            vbs[7] = (physicalComponent.getFirmwareRevision() == null) ? new OctetString("") : new OctetString(physicalComponent.getFirmwareRevision());
	            vbs[8] = (physicalComponent.getSoftwareRevision() == null) ? new OctetString("") : new OctetString(physicalComponent.getSoftwareRevision());
	            vbs[9] = (physicalComponent.getSerialNumber() == null) ? new OctetString("") : new OctetString(physicalComponent.getSerialNumber());
	            vbs[10] = (physicalComponent.getManufacturerName() == null) ? new OctetString("") : new OctetString(physicalComponent.getManufacturerName());
	            vbs[11] = (physicalComponent.getModelName() == null) ? new OctetString("") : new OctetString(physicalComponent.getModelName());
	            vbs[12] = (physicalComponent.getAlias() == null) ? new OctetString("") : new OctetString(physicalComponent.getAlias());
	            vbs[13] = (physicalComponent.getAssetId() == null) ? new OctetString("") : new OctetString(physicalComponent.getAssetId());
	            vbs[14] = new Integer32(physicalComponent.getIsFRU());
	            // Column 15 is not read from the XML. It is filled with the time of this parse,
	            // encoded as SNMP DateAndTime.
	            Date dateStr = new Date();
	            GregorianCalendar gcal = new GregorianCalendar();
	            gcal.setTime(dateStr);
	            DateAndTime.makeDateAndTime(gcal);
	            vbs[15] = DateAndTime.makeDateAndTime(gcal);
	            vbs[16] = (physicalComponent.getURIs() == null) ? new OctetString("") : new OctetString(physicalComponent.getURIs());
	            // Physical rows use EntPhysicalMutableRow2PC. The other four tables use the plain
	            // DefaultMOMutableRow2PC.
	            physicalTable.put(rowOID, new EntPhysicalMutableRow2PC(rowOID, vbs));
	        }
    	}
    	return physicalTable;
    }
    /**
     * Keyed by a one-arc index OID, as for physical rows. A null type defaults to 1.3.6.1.2.1, a
     * null domain to an empty OID, and null strings to empty OctetStrings.
     */
    private static SortedMap<OID, MOMutableTableRow> processLogicalComponents(List<LogicalComponentDetails> logicalComponentList) {
        Variable[] vbs = null;
        OID rowOID = null;
    	SortedMap<OID, MOMutableTableRow> logicalTable = new TreeMap<OID, MOMutableTableRow>();
    	if (null != logicalComponentList) {
	    	for (LogicalComponentDetails logicalComponent : logicalComponentList) {
	        	vbs = new Variable[MOTableEntLogicalTableImpl.COLUMN_COUNT];
	            rowOID = new OID().append(logicalComponent.getIndex());

	            vbs[0] = (logicalComponent.getDescription() == null) ? new OctetString("") : new OctetString(logicalComponent.getDescription());
	            vbs[1] = (logicalComponent.getType() == null) ? new OID("1.3.6.1.2.1") : new OID(logicalComponent.getType());
	            vbs[2] = (logicalComponent.getCommunity() == null) ? new OctetString("") : new OctetString(logicalComponent.getCommunity());
	            vbs[3] = (logicalComponent.getAddress() == null) ? new OctetString("") : new OctetString(new UdpAddress(logicalComponent.getAddress()).getValue());
	            vbs[4] = (logicalComponent.getDomain() == null) ? new OID("") : new OID(logicalComponent.getDomain());
	            vbs[5] = (logicalComponent.getSnmpContextEngineID() == null) ? new OctetString("") : new OctetString(logicalComponent.getSnmpContextEngineID());
	            vbs[6] = (logicalComponent.getSnmpContextName() == null) ? new OctetString("") : new OctetString(logicalComponent.getSnmpContextName());
	            logicalTable.put(rowOID, new DefaultMOMutableRow2PC(rowOID, vbs));
	        }
    	}

        return logicalTable;
    }

    /**
     * The row key is logical index then physical index; for example, logical 1 and physical 7 give
     * "1.7". A repeated pair keeps only the last entry. Column 0 repeats the physical index.
     */
    private static SortedMap<OID, MOMutableTableRow> processLPMappingList(List<LogicalPhysicalMapping> lpMappingList) {
        Variable[] vbs = null;
        OID rowOID = null;
    	SortedMap<OID, MOMutableTableRow> lpMappingTable = new TreeMap<OID, MOMutableTableRow>();
    	if (null != lpMappingList) {
	    	for (LogicalPhysicalMapping lpMapping : lpMappingList) {
	    		vbs = new Variable[MOTableEntLPMappingTableImpl.COLUMN_COUNT];
	            rowOID = new OID()
	            		.append(lpMapping.getLogicalIndex())
	            		.append(lpMapping.getPhysicalIndex());
	            vbs[0] = new Integer32(lpMapping.getPhysicalIndex());
	            lpMappingTable.put(rowOID, new DefaultMOMutableRow2PC(rowOID, vbs));
	    	}
    	}
        return lpMappingTable;
    }

    /**
     * The row key is physical index then logical index (or zero), for example "7.0". Column 0
     * holds the mapping identifier as an OID, with 0.0 when it is absent.
     */
    private static SortedMap<OID, MOMutableTableRow> processAliasMappingList(List<AliasMapping> aliasMappingList) {
        Variable[] vbs = null;
        OID rowOID = null;
    	SortedMap<OID, MOMutableTableRow> aliasMappingTable = new TreeMap<OID, MOMutableTableRow>();
    	if (null != aliasMappingList) {
	    	for (AliasMapping aliasMapping : aliasMappingList) {
	            vbs = new Variable[MOTableEntAliasMappingTableImpl.COLUMN_COUNT];
	            rowOID = new OID()
	            		.append(aliasMapping.getPhysicalIndex())
	            		.append(aliasMapping.getLogicalIndexOrZero());
	            vbs[0] = (aliasMapping.getMappingIdentifier() == null) ? new OID("0.0") : new OID(aliasMapping.getMappingIdentifier());
	            aliasMappingTable.put(rowOID, new DefaultMOMutableRow2PC(rowOID, vbs));
	        }
    	}
        return aliasMappingTable;
    }

    /**
     * The row key is parent physical index then child index, for example "1.7". Column 0 repeats
     * the child index.
     */
    private static SortedMap<OID, MOMutableTableRow> processPhysicalContainsList(List<PhysicalContains> physicalContainsList) {
        Variable[] vbs = null;
        OID rowOID = null;
    	SortedMap<OID, MOMutableTableRow> physicalContainsTable = new TreeMap<OID, MOMutableTableRow>();
    	if (null != physicalContainsList) {
	    	for (PhysicalContains physicalContains : physicalContainsList) {
	            vbs = new Variable[MOTableEntPhysicalContainsTableImpl.COLUMN_COUNT];
	            rowOID = new OID()
	            		.append(physicalContains.getPhysicalIndex())
	            		.append(physicalContains.getPhysicalChildIndex());
	            vbs[0] = new Integer32(physicalContains.getPhysicalChildIndex());
	            physicalContainsTable.put(rowOID, new DefaultMOMutableRow2PC(rowOID, vbs));
	        }
    	}
        return physicalContainsTable;
    }

    /**
     * Reads back the column positions that processPhysicalComponents wrote, and takes the index
     * from the last arc of the row OID. A null column is skipped, so that field keeps the JAXB
     * object's default. The load-time timestamp in column 15 is not copied into the XML object.
     */
    private static PhysicalComponentDetails getPhysicicalComponentFromTableRow(MOMutableTableRow row) {
    	PhysicalComponentDetails phyComp = new PhysicalComponentDetails();
    	Variable var = row.getValue(3);
    	if (null != var) {
    		phyComp.setClazz(var.toInt());
    	}
    	var = row.getValue(2);
    	if (null != var) {
    		phyComp.setContainedIn(var.toInt());
    	}
    	var = row.getValue(0);
    	if (null != var) {
    		phyComp.setDescription(var.toString());
    	}
    	var = row.getValue(7);
    	if (null != var) {
    		phyComp.setFirmwareRevision(var.toString());
    	}
    	var = row.getValue(6);
    	if (null != var) {
    		phyComp.setHardwareRevision(var.toString());
    	}
    	phyComp.setIndex(row.getIndex().last());
    	var = row.getValue(14);
    	if (null != var) {
    		phyComp.setIsFRU(var.toInt());
    	}
    	var = row.getValue(15);
    	var = row.getValue(10);
    	if (null != var) {
    		phyComp.setManufacturerName(var.toString());
    	}
    	var = row.getValue(11);
    	if (null != var) {
    		phyComp.setModelName(var.toString());
    	}
    	var = row.getValue(5);
    	if (null != var) {
    		phyComp.setName(var.toString());
    	}
    	var = row.getValue(4);
    	if (null != var) {
    		phyComp.setParentRelPos(var.toInt());
    	}
    	var = row.getValue(9);
    	if (null != var) {
    		phyComp.setSerialNumber(var.toString());
    	}
    	var = row.getValue(8);
    	if (null != var) {
    		phyComp.setSoftwareRevision(var.toString());
    	}
    	var = row.getValue(16);
    	if (null != var) {
    		phyComp.setURIs(var.toString());
    	}
    	var = row.getValue(1);
    	if (null != var) {
    		phyComp.setVendorType(var.toString());
    	}
    	var = row.getValue(12);
    	if (null != var) {
    		phyComp.setAlias(var.toString());
    	}
    	var = row.getValue(13);
    	if (null != var) {
    		phyComp.setAssetId(var.toString());
    	}
    	return phyComp;
    }

    /**
     * Converts a logical row back into XML fields. The type and domain columns are OIDs, and
     * toString renders them in dotted form, which the load path parses again.
     */
    private static LogicalComponentDetails getLogicalComponentFromTableRow(MOMutableTableRow row) {
    	LogicalComponentDetails logComp = new LogicalComponentDetails();
    	logComp.setIndex(row.getIndex().last());
    	Variable var = row.getValue(0);
    	if (null != var) {
    		logComp.setDescription(var.toString());
    	}
    	var = row.getValue(1);
    	if (null != var) {
    		logComp.setType(var.toString());
    	}
    	var = row.getValue(2);
    	if (null != var) {
    		logComp.setCommunity(var.toString());
    	}
    	// Column 3 must hold an OctetString. Any other type throws ClassCastException here, which
    	// saveToFile reports as a marshalling failure.
    	OctetString addr = (OctetString)row.getValue(3);
    	if (null != addr) {
    		UdpAddress udpAddr = new UdpAddress();
    		try {
				udpAddr.setTransportAddress(addr);
			} catch (UnknownHostException ex) {
				debugLogger.error("Exception while parsing logical address.", ex);
				udpAddr.parseAddress("127.0.0.1/161");
			}
    		// UdpAddress.toString gives the "address/port" form, which processLogicalComponents
    		// parses when the file is loaded again.
    		logComp.setAddress(udpAddr.toString());
    	}
    	var = row.getValue(4);
    	if (null != var) {
    		logComp.setDomain(var.toString());
    	}
    	var = row.getValue(5);
    	if (null != var) {
    		logComp.setSnmpContextEngineID(var.toString());
    	}
    	var = row.getValue(6);
    	if (null != var) {
    		logComp.setSnmpContextName(var.toString());
    	}
    	return logComp;
    }

    /**
     * Both indices come from the two arcs of the row OID. The column value is not read, because it
     * only repeats arc 1.
     */
    private static LogicalPhysicalMapping getLpMappingFromTableRow(MOMutableTableRow row) {
    	LogicalPhysicalMapping lpMapping = new LogicalPhysicalMapping();
    	lpMapping.setLogicalIndex(row.getIndex().get(0));
    	lpMapping.setPhysicalIndex(row.getIndex().get(1));
    	return lpMapping;
    }

    /**
     * Column 0 is expected to be non-null. A null value throws NullPointerException, which
     * saveToFile wraps as XMLMarshallingException.
     */
    private static AliasMapping getAliasMappingFromTableRow(MOMutableTableRow row) {
    	AliasMapping aliasMapping = new AliasMapping();
    	aliasMapping.setPhysicalIndex(row.getIndex().get(0));
    	aliasMapping.setLogicalIndexOrZero(row.getIndex().get(1));
    	aliasMapping.setMappingIdentifier(row.getValue(0).toString());
    	return aliasMapping;
    }

    /**
     * Parent and child indices come from arcs 0 and 1 of the row OID.
     */
    private static PhysicalContains getPhysicalMappingFromTableRow(MOMutableTableRow row) {
    	PhysicalContains phyCont = new PhysicalContains();
    	phyCont.setPhysicalIndex(row.getIndex().get(0));
    	phyCont.setPhysicalChildIndex(row.getIndex().get(1));
    	return phyCont;
    }

    /**
     * Builds an Avstor from the model's current tables. A null table leaves its section out of the
     * output rather than writing it empty. Rows are written in TreeMap key order, so components
     * come out sorted by index OID. The output is formatted and written to
     * Constants.INVENTORY_FILE_PATH. Any failure in building or writing is logged and rethrown as
     * XMLMarshallingException.
     */
    public synchronized static void saveToFile() throws XMLMarshallingException {
    	try {
	        EntityMibModel entityMibModel = EntityMibModel.getInstance();
	        Avstor avstor = new Avstor();
	        SortedMap<OID, MOMutableTableRow> physicalTable = entityMibModel.getPhysicalTable();
	        if (null != physicalTable) {
	        	PhysicalComponentList phyCompList = new PhysicalComponentList();
	        	List<PhysicalComponentDetails> phyCompDetailsList = phyCompList.getPhysicalComponentDetails();
		        for (MOMutableTableRow row : physicalTable.values()) {
		        	phyCompDetailsList.add(getPhysicicalComponentFromTableRow(row));
		        }
		        avstor.setPhysicalComponentList(phyCompList);
	        }

	        SortedMap<OID, MOMutableTableRow> logicalTable = entityMibModel.getLogicalTable();
	        if (null != logicalTable) {
	        	LogicalComponentList logCompList = new LogicalComponentList();
	        	List<LogicalComponentDetails> logCompDetailsList = logCompList.getLogicalComponentDetails();
		        for (MOMutableTableRow row : logicalTable.values()) {
		        	logCompDetailsList.add(getLogicalComponentFromTableRow(row));
		        }
		        avstor.setLogicalComponentList(logCompList);
	        }

	        SortedMap<OID, MOMutableTableRow> lpMappingTable = entityMibModel.getLpMappingTable();
	        if (null != lpMappingTable) {
	        	LogicalPhysicalMappingList lpMappingList = new LogicalPhysicalMappingList();
	        	List<LogicalPhysicalMapping> lpMappings = lpMappingList.getLogicalPhysicalMapping();
		        for (MOMutableTableRow row : lpMappingTable.values()) {
		        	lpMappings.add(getLpMappingFromTableRow(row));
		        }
		        avstor.setLogicalPhysicalMappingList(lpMappingList);
	        }

	        SortedMap<OID, MOMutableTableRow> aliasMappingTable = entityMibModel.getAliasMappingTable();
	        if (null != aliasMappingTable) {
	        	AliasMappingList aliasMappingList = new AliasMappingList();
	        	List<AliasMapping> aliasMappings = aliasMappingList.getAliasMapping();
		        for (MOMutableTableRow row : aliasMappingTable.values()) {
		        	aliasMappings.add(getAliasMappingFromTableRow(row));
		        }
		        avstor.setAliasMappingList(aliasMappingList);
	        }

	        SortedMap<OID, MOMutableTableRow> physicalContainsTable = entityMibModel.getPhysicalContainsTable();
	        if (null != physicalContainsTable) {
	        	PhysicalContainsList phyContList = new PhysicalContainsList();
	        	List<PhysicalContains> phyContains = phyContList.getPhysicalContains();
		        for (MOMutableTableRow row : physicalContainsTable.values()) {
		        	phyContains.add(getPhysicalMappingFromTableRow(row));
		        }
		        avstor.setPhysicalContainsList(phyContList);
	        }

	        JAXBContext jc = JAXBContext.newInstance("com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated");
	        Marshaller marshaller =  jc.createMarshaller();
	        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, java.lang.Boolean.TRUE);
	        marshaller.marshal(avstor, new File(Constants.INVENTORY_FILE_PATH));
    	} catch(Exception ex) {
    		debugLogger.error("Exception trying to marshal the inventory file.", ex);
    		throw new XMLMarshallingException("Exception trying to marshal the inventory file.", ex);
    	}
    }

    /**
     * Handles each logical row whose type column equals the VMware resources MIB OID. If the POD
     * DAO already has an entry for the row's index, that entry's address, user name and password
     * are used. Otherwise a new entry is inserted from the row's address bytes, with status 1, and
     * only the address is known. In both cases the host is then registered with VmwareHelper under
     * the row index. A database or address-decoding error is logged, and the loop moves on to the
     * next row.
     */
    private synchronized static void loadVmwareHosts(){
	    PODVmwareMOHostTableDAOImpl vmHostTableImpl = (PODVmwareMOHostTableDAOImpl)
				VmwareMOHostTableDAOFactory
					.getInstance()
					.getDaoImpl("POD");
	    boolean loadSensorResData = false;
	    EntityMibModel entityMibModel = EntityMibModel.getInstance();
	    SortedMap<OID, MOMutableTableRow> logicalTable = entityMibModel
				.getLogicalTable();

	    if ((null != logicalTable) && (logicalTable.size() > 0)) {
		    Set<OID> keySet = logicalTable.keySet();
		    int i = 0;

		    VmwareHelper vmHelper = VmwareHelper.getInstance();

		    HostDetails hostDetails = null;

		    for(OID oid : keySet) {
		    	i++;
		    	MOMutableTableRow row = logicalTable.get(oid);

		    	String hostIndex = new String();
		    	// toSubIndex(true) turns the type OID into the same dotted arcs, so the string
		    	// comparison is an exact match on the whole OID.
		    	if(row.getValue(1).toSubIndex(true).toString().equals(JaltatiaVmwareResourcesMib.oidJaltatiaVmwareResourcesMib.toString())) {
			    	try {

			    		hostDetails = new HostDetails();
			    		// The host entry is looked up by the row's last index arc, the same number
			    		// that is later used as the VmwareHelper key.
			    		VmwareResourcesHostEntry vmHEntry = vmHostTableImpl.getVmwareHostEntry(row.getIndex().last());
			    		if(vmHEntry != null){
			    			hostDetails.setIpAddress(vmHEntry.getHostAddress());
			    			hostDetails.setUserName(vmHEntry.getHostUserName());
			    			hostDetails.setPassword(vmHEntry.getHostPassword());
			    			loadSensorResData = true;
		    			}else{
		    				VmwareResourcesHostEntry vmHostEntry = new VmwareResourcesHostEntry();
		    				vmHostEntry.setHostIndex(row.getIndex().last());
		    				// The address type is set to IPv4 because the decoding below assumes
		    				// four address bytes.
		    				vmHostEntry.setHostAddressType(InetAddressType.IPV4.valueOf());
		    				// the address sub-index is the IPv4 address followed by the port's two bytes
		    				String address = row.getValue(3).toSubIndex(true).toString();
		    				String port = address.substring(address.lastIndexOf(".")+1);
		    				address = address.substring(0, address.lastIndexOf("."));
		    				vmHostEntry.setHostPort(Integer.parseInt(address.substring(address.lastIndexOf(".")+1)) * 256 + Integer.parseInt(port));
		    				address = address.substring(0, address.lastIndexOf("."));
		    				vmHostEntry.setHostAddress(address);
		    				vmHostEntry.setHostStatus(1);
		    				// This insert is why an AgentDBException can arise here. When that
		    				// happens, the host is not registered with VmwareHelper for this row.
		    				vmHostTableImpl.insert(vmHostEntry);
		    				hostDetails.setIpAddress(address);
		    			}

			    		// Registration comes after the database step, so a host is added to
			    		// VmwareHelper only when the lookup or insert succeeded.
			    		vmHelper.addHost(new Integer(row.getIndex().last()),hostDetails);
			    	} catch (AgentDBException e){
			    		debugLogger.error("Error while inserting into db : "+e.getMessage());
			    	} catch (IndexOutOfBoundsException e){
			    		debugLogger.error("Error while reading host address : "+e.getMessage());
			    	}
		    	}
		    }
	    }

	}

}
