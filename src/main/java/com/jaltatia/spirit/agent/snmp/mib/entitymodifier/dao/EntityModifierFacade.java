/*
 * Validates and applies edits to the entity MIB tables and the VMware host table through one
 * shared instance, then writes the inventory back to XML after each successful change. Every
 * mutator is synchronized on that instance, so one call's table edits and the XML save that
 * follows it finish before the next call begins. Backup and restore move the live inventory file
 * in and out of a fixed backup directory, and a restore re-parses the restored file into the
 * tables. Choosing a POD flavor copies that flavor's inventory template over the live file and
 * parses it at once, then a timer thread later runs a shell script that sets sysObjectID from a
 * lazily loaded properties file.
 */
package com.jaltatia.spirit.agent.snmp.mib.entitymodifier.dao;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.jpa.AgentDBException;
import com.jaltatia.spirit.agent.jpa.XMLMarshallingException;
import com.jaltatia.spirit.agent.jpa.XMLParsingException;
import com.jaltatia.spirit.agent.snmp.mib.DataValidationException;
import com.jaltatia.spirit.agent.snmp.mib.entity.XmlParser;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntLPMappingTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntLogicalTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntPhysicalContainsTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.dao.MOTableEntPhysicalTableImpl;
import com.jaltatia.spirit.agent.snmp.mib.entity.modifier.InventoryModificationException;
import com.jaltatia.spirit.agent.snmp.mib.entitymodifier.JaltatiaEntityModifierMib;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.JaltatiaVmwareResourcesMib;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.HostDetails;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.VmwareHelper;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao.PODVmwareMOHostTableDAOImpl;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.dao.VmwareMOHostTableDAOFactory;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.entity.VmwareResourcesHostEntry;
import com.jaltatia.spirit.agent.snmp.mib.vmwareresources.types.InetAddressType;
import com.jaltatia.spirit.agent.util.Constants;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;

public class EntityModifierFacade {

	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static EntityModifierFacade _INSTANCE = null;
	private Logger debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
	private final MOTableEntLogicalTableImpl mOTableEntLogicalTableImpl = new MOTableEntLogicalTableImpl();
	private final MOTableEntPhysicalTableImpl moTableEntPhysicalTableImpl = new MOTableEntPhysicalTableImpl();
	private final MOTableEntPhysicalContainsTableImpl mOTableEntPhysicalContainsTableImpl = new MOTableEntPhysicalContainsTableImpl();
	private final MOTableEntLPMappingTableImpl lpMappingTableImpl = new MOTableEntLPMappingTableImpl();
	/**
	 * Flavor-to-OID table; stays null until getOID first calls loadOIDs, and is loaded again while
	 * it is empty.
	 */
	private Properties prop = null;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private EntityModifierFacade() {

	}

	/**
	 * Synchronized on the class, so two threads that both see null cannot each create an instance.
	 */
	public synchronized static EntityModifierFacade getInstance() {

		if (_INSTANCE == null) {
			_INSTANCE = new EntityModifierFacade();
		}

		return _INSTANCE;
	}

	/**
	 * Description length must be 1 to 255 when present. A null slot list, an empty list, or the
	 * single slot [0] skips the slot check. Otherwise every slot must be nonzero and be an
	 * existing physical row. For example, [0] passes, [0,3] fails on the 0, and [3,5] passes only
	 * if rows 3 and 5 exist.
	 */
	private void validatePhysicalComponentDetails(MOTableRow row,
			List<Integer> slots) throws DataValidationException {

		OctetString desc = (OctetString) row.getValue(0);

		if (null != desc) {
			if (desc.length() == 0) {
				throw new DataValidationException(10, new OID(
						JaltatiaEntityModifierMib.oidAvEntModPhysicalEntry).append(2), "Invalid value for Physical Description.");

			} else if (desc.length() > 255) {
				throw new DataValidationException(8, new OID(
						JaltatiaEntityModifierMib.oidAvEntModPhysicalEntry).append(2), "Invalid length for Physical Description.");
			}
		}
		
		// A lone 0 is the only way to give no container; a 0 mixed with other slots reaches the
		// loop and is rejected.
		if(null != slots && !(slots.size() == 1 && slots.get(0) == 0)) {

			for (Integer slot : slots) {

				if (slot != 0 && moTableEntPhysicalTableImpl.containsRow(new OID().append(slot))) {
					continue;
				} else {
					throw new DataValidationException(10, new OID(
							JaltatiaEntityModifierMib.oidAvEntModPhysicalEntry).append(4), "containedIn value not present in the physical table.");
				}
			}
		}
	}

	private void validateLogicalComponentDetails(MOTableRow row) throws DataValidationException {

		// Only columns 0, 3 and 7 are checked, and only when they are non-null; every other column
		// passes unchecked.
		for (int colIdx = 0; colIdx < MOTableEntModifierLogicalTableImpl.COLUMN_COUNT; colIdx++) {

			switch (colIdx) {
			case 0:

				OctetString desc = (OctetString) row.getValue(colIdx);

				if (null != desc) {
					if (desc.length() == 0) {
						throw new DataValidationException(10, new OID(
								JaltatiaEntityModifierMib.oidAvEntModLogicalEntry).append(2), "Invalid value for Description.");

					} else if (desc.length() > 255) {
						throw new DataValidationException(8, new OID(
								JaltatiaEntityModifierMib.oidAvEntModLogicalEntry).append(2), "Invalid length for Description.");
					}
				}
				break;

			case 3:

				OctetString addr = (OctetString) row.getValue(colIdx);

				if (null != addr) {
					// The address is valid only if UdpAddress accepts it as a transport address;
					// any exception from that parse becomes a validation error on sub-identifier
					// 5.
					try {
						UdpAddress udpAddr = new UdpAddress();
						udpAddr.setTransportAddress(addr);

					} catch (Exception ex) {
						throw new DataValidationException(10, new OID(
								JaltatiaEntityModifierMib.oidAvEntModLogicalEntry).append(5), "Invalid value for Address");
					}
				}
				break;

			case 7:

				Integer32 phyIndex = (Integer32) row.getValue(colIdx);
				if (null != phyIndex) {

					long value = phyIndex.getValue();
					// The physical index must be at least 1 and must name an existing physical
					// row, so 0 or a negative value is rejected here.
					if (value >= 1 && value <= Integer.MAX_VALUE) {

						if (!moTableEntPhysicalTableImpl.containsRow(new OID().append((int) value))) {
							throw new DataValidationException(10, new OID(
									JaltatiaEntityModifierMib.oidAvEntModLogicalEntry).append(9), "Specified Physical index not present in the Physical Table.");
						}
					} else {
						throw new DataValidationException(10, new OID(
								JaltatiaEntityModifierMib.oidAvEntModLogicalEntry).append(9), "Invalid value for Physical index.");
					}
				}

				break;
			}
		}
	}

	/**
	 * Splits a comma-separated slot string into integers and trims each token. For example, "5, 2"
	 * gives [5,2] and "3,,5" gives [3,5], because StringTokenizer skips empty tokens. A null
	 * string gives an empty list, and a blank or non-numeric token throws NumberFormatException.
	 */
	private List<Integer> getContainedInSlots(String containedInSlots) {

		List<Integer> pSlots = new ArrayList<Integer>();
		if (containedInSlots != null) {
			StringTokenizer st2 = new StringTokenizer(containedInSlots, ",");
			while (st2.hasMoreElements()) {
				String token = (String) st2.nextElement();
				pSlots.add(Integer.valueOf(token.trim()));
			}
		}

		return pSlots;
	}

	/**
	 * Checks the containedIn, description and isFRU columns in that order and reports only the
	 * first one missing. Each error OID appends the row column index plus two, so column 11 is
	 * reported as sub-identifier 13.
	 */
	private void checkMandatoryPhysicalFields(MOTableRow row) throws DataValidationException {

		if(row.getValue(2) == null ) {
			
			debugLogger.error("Contained value is required.");
			throw new DataValidationException(10, 
					new OID(JaltatiaEntityModifierMib.oidAvEntModPhysicalEntry).append(4),
					"Contained value is required.");
		}
		
		if(row.getValue(0) == null ) {
			
			debugLogger.error("Physical description is not specified.");
			throw new DataValidationException(3, 
					new OID(JaltatiaEntityModifierMib.oidAvEntModPhysicalEntry).append(2),
					"Physical description is not specified.");
		}
		if(row.getValue(11) == null) {
			
			debugLogger.error("Physical isFRU is not specified.");
			throw new DataValidationException(3, 
					new OID(JaltatiaEntityModifierMib.oidAvEntModPhysicalEntry).append(13),
					"Physical isFRU is not specified.");
		}
		
	}

	/**
	 * Runs the mandatory check first, so row.getValue(2) is non-null when it is parsed. The order
	 * is: validate, insert the physical row, add one contains link per slot, then save the XML.
	 * AgentDBException is wrapped, while XMLMarshallingException from the save propagates.
	 */
	public synchronized void addServer(MOTableRow row) throws EntityMibModificationException, XMLMarshallingException,
			DataValidationException {

		int targetSlotIndex = 0;
		checkMandatoryPhysicalFields(row);
		List<Integer> pSlots = getContainedInSlots(row.getValue(2).toString());
		validatePhysicalComponentDetails(row, pSlots);

		try {
             // Sorting makes get(0) the lowest slot, and that slot becomes the row's containedIn.
             // For example, "5,2" gives [2,5], so containedIn is 2 and the links are (2,idx) and
             // (5,idx). An empty slot string gives an empty list, and get(0) then throws
             // IndexOutOfBoundsException, which is not caught here.
             Collections.sort(pSlots);
			 // The index returned for the new row is the child side of every contains link
			 // inserted below.
			 int index = moTableEntPhysicalTableImpl.insert(row, pSlots.get(0));
			debugLogger.info("physical entity " + row.getValue(0) + " inserted successfully.");
			Iterator<Integer> itr = pSlots.iterator();
			while (itr.hasNext()) {

				targetSlotIndex = itr.next();
                 mOTableEntPhysicalContainsTableImpl.insert(targetSlotIndex, index);
				debugLogger.info("contained relationship inserted successfully.");
			}

			XmlParser.saveToFile();
			debugLogger.info("Inventory file modified successfully.");

		} catch (AgentDBException ex) {
			debugLogger.error("Error while adding server details to the entity mib" + ex);
			throw new EntityMibModificationException(ex);
		}

		debugLogger.info("Server added successfully.");
	}

	
	/**
	 * Removes the physical row, its contains links, and its logical-physical mappings. The mapping
	 * rows that come back from that delete pick the logical rows and VMware hosts to delete. Any
	 * exception, including a failed XML save, is rethrown as AgentDBException.
	 */
	public synchronized void removeServer(OID index) throws AgentDBException, DataValidationException {

		PODVmwareMOHostTableDAOImpl vmHostTableImpl = (PODVmwareMOHostTableDAOImpl) VmwareMOHostTableDAOFactory.getInstance()
		.getDaoImpl("POD");
		//validate that the index is present in the physical entity table
		
		if(!moTableEntPhysicalTableImpl.containsRow(index)) {
			
			throw new DataValidationException(13, 
					new OID(JaltatiaEntityModifierMib.oidAvEntModPhysicalEntry).append(15),
					"No physical component exists with the specified index.");
			}
		
		try {

       moTableEntPhysicalTableImpl.delete(index);

			// The last sub-identifier of the row OID is the integer physical index that the
			// contains and mapping tables are keyed by.
			mOTableEntPhysicalContainsTableImpl.delete(index.last());
			//delete the mapped logical components and their hosts
			List<MOTableRow> mappingEntries =lpMappingTableImpl.delete(index.last());
			// When no logical components are mapped, the logical and host tables are left
			// untouched.
			if(mappingEntries != null && mappingEntries.size() > 0) {
			mOTableEntLogicalTableImpl.delete(mappingEntries);
			vmHostTableImpl.delete(mappingEntries);
			}
			debugLogger.info("Removed server with OID " + index + " and its mapped logical entities successfully");

			XmlParser.saveToFile();
			debugLogger.info("Inventory file modified successfully.");

		} catch (Exception ex) {

			debugLogger.error("Error while removing server : " + index, ex);
			throw (new AgentDBException("Error while removing server : ", ex));
		}	

	}

	/**
	 * The containedIn column is optional here. When it is null, slot validation is skipped, merge
	 * gets a null containedIn, and the contains links stay as they are. When it is present, the
	 * lowest slot becomes containedIn and all of the row's contains links are rebuilt. For
	 * example, "7,4" merges with 4 and leaves the links (4,idx) and (7,idx).
	 */
	public synchronized void updateServer(MOTableRow row) throws AgentDBException, DataValidationException {

		if(!moTableEntPhysicalTableImpl.containsRow(row.getIndex())) {
			
			throw new DataValidationException(13, 
					new OID(JaltatiaEntityModifierMib.oidAvEntModPhysicalEntry).append(15),
					"No physical component exists with the specified index.");
			}
		List<Integer> slots = null;
		if(null != row.getValue(2)) {
			slots = getContainedInSlots(row.getValue(2).toString());
		}
		
		validatePhysicalComponentDetails(row, slots);

		try {
			Integer containedIn = null;
			if(slots != null && slots.size() > 0) {
				Collections.sort(slots);
				containedIn = slots.get(0);
			}
			moTableEntPhysicalTableImpl.merge(row, containedIn);

            if(slots != null && slots.size() > 0) {
			// Old links are deleted before the new ones go in, so slots dropped from the new value
			// leave no stale relationship.
			mOTableEntPhysicalContainsTableImpl.delete(row.getIndex().last());
			Iterator<Integer> itr = slots.iterator();

			while (itr.hasNext()) {

				int slotIndex = itr.next();
				mOTableEntPhysicalContainsTableImpl.insert(slotIndex, (row.getIndex().last()));
			}
            }
			debugLogger.info("Server " + row.getValue(0) + " is updated successfully.");

			XmlParser.saveToFile();
			debugLogger.info("Inventory file modified successfully.");

		} catch (Exception ex) {

			debugLogger.error("Error while moving server : " + row.getIndex(), ex);
			throw (new AgentDBException("Error while moving server : ", ex));
		}

	}

	
	/**
	 * Description, address and address domain are required, and they are checked in that order;
	 * only the first one missing is reported.
	 */
	private void checkMandatoryLogicalFields(MOTableRow row) throws DataValidationException {

		if(row.getValue(0) == null ) {
			
			debugLogger.error("Logical description is not specified.");
			throw new DataValidationException(3, 
					new OID(JaltatiaEntityModifierMib.oidAvEntModLogicalEntry).append(2),
					"Logical description is not specified.");
		}
		if(row.getValue(3) == null) {
			
			debugLogger.error("Logical Address is not specified.");
			throw new DataValidationException(3, 
					new OID(JaltatiaEntityModifierMib.oidAvEntModLogicalEntry).append(5),
					"Logical Address is not specified.");
		}
		
		if(row.getValue(4) == null) {
			
			debugLogger.error("Logical address domain is not specified.");
			throw new DataValidationException(3, 
					new OID(JaltatiaEntityModifierMib.oidAvEntModLogicalEntry).append(6),
					"Logical address domain is not specified.");
		}
		
	}
	
	/**
	 * Inserts the logical row and, if column 7 holds a nonzero server index, maps the row to that
	 * server. If column 1 names the VMware resources MIB, it also creates a VMware host entry and
	 * registers the host with VmwareHelper under the same new logical index.
	 */
	public synchronized void addLogicalComp(MOTableRow row) throws EntityMibModificationException, XMLMarshallingException,
			DataValidationException {
		
		checkMandatoryLogicalFields(row);
		validateLogicalComponentDetails(row);

		try {
			 int logicalIndex = mOTableEntLogicalTableImpl.insert(row);

			if(row.getValue(7) != null) {
				int serverIndex = row.getValue(7).toInt();
				if(serverIndex != 0) {	
					lpMappingTableImpl.insert(logicalIndex, serverIndex);
				}
			}
			
			// toSubIndex(true) renders the column value as a dotted OID string, which is compared
			// as text with the VMware resources MIB root OID.
			if ((row.getValue(1).toSubIndex(true)).toString().equals((JaltatiaVmwareResourcesMib.oidJaltatiaVmwareResourcesMib).toString())) 
			{
				PODVmwareMOHostTableDAOImpl vmHostTableImpl = (PODVmwareMOHostTableDAOImpl) VmwareMOHostTableDAOFactory.getInstance()
				.getDaoImpl("POD");
				HostDetails hostDetails = new HostDetails();
				VmwareHelper vmHelper = VmwareHelper.getInstance();
				VmwareResourcesHostEntry vmHostEntry = new VmwareResourcesHostEntry();
				vmHostEntry.setHostIndex(logicalIndex);
				vmHostEntry.setHostAddressType(InetAddressType.IPV4.valueOf());
				String address = row.getValue(3).toSubIndex(true).toString();
				String port = address.substring(address.lastIndexOf(".") + 1);
				// The row value's sub-index form is the IPv4 address followed by the port's two
				// bytes, each dot-separated; the two trailing components are the port (high byte
				// first) and are stripped to leave the host address.
				address = address.substring(0, address.lastIndexOf(".")); // port's low byte removed
				vmHostEntry.setHostPort(Integer.parseInt(address.substring(address.lastIndexOf(".") + 1)) * 256 + Integer.parseInt(port));
				address = address.substring(0, address.lastIndexOf(".")); // port's high byte removed
				vmHostEntry.setHostAddress(address);
				vmHostEntry.setHostStatus(1);
				vmHostTableImpl.insert(vmHostEntry);
				hostDetails.setIpAddress(address);
				// The logical index keys the logical row, the host table entry and the helper's
				// host entry, which is how removeLogicalComp later finds the host table entry.
				vmHelper.addHost(new Integer(logicalIndex), hostDetails);
			} 
			
			
			debugLogger.info("Logical component " + row.getValue(0) + " added successfully");

			XmlParser.saveToFile();
			debugLogger.info("Inventory file modified successfully.");

		} catch (AgentDBException ex) {
			debugLogger.error("Error while adding logical component to database : ", ex);
			throw (new EntityMibModificationException("Error while adding logical component to database : ", ex));
		}
		
	}

	public synchronized void removeLogicalComp(OID index) throws EntityMibModificationException, XMLMarshallingException,
			DataValidationException {
		
		PODVmwareMOHostTableDAOImpl vmHostTableImpl = (PODVmwareMOHostTableDAOImpl) VmwareMOHostTableDAOFactory.getInstance()
		.getDaoImpl("POD");
		// The index must exist before anything is deleted, so an unknown index changes nothing and
		// the XML file is not rewritten.
		if(!mOTableEntLogicalTableImpl.containsRow(index)) {
			
			throw new DataValidationException(13, 
					new OID(JaltatiaEntityModifierMib.oidAvEntModLogicalEntry).append(10),
					"No logical component exists with the specified index.");
			}
		
		try {
			mOTableEntLogicalTableImpl.delete(index);
			lpMappingTableImpl.deleteMatchingLogicalIdx(index.last());
			// The host table delete runs for every logical component, whether or not it was added
			// as a VMware host.
			vmHostTableImpl.delete(index.last());
			debugLogger.info("Logical component with OID " + index + " removed successfully");

			XmlParser.saveToFile();
			debugLogger.info("Inventory file modified successfully.");

		} catch (AgentDBException ex) {
			debugLogger.error("Error while adding logical component to database : ", ex);
			throw (new EntityMibModificationException("Error while adding logical component to database : ", ex));
		}

	}
	
	/**
	 * Accepts only "operation:filename", where the operation, once trimmed, is the string form of
	 * BACKUP's or RESTORE's value. A restore needs an existing file in the backup location, and a
	 * backup needs a name not yet used there. A null or empty value is rejected with code 8 rather
	 * than 10.
	 */
	public void validateBackupRestoreCmd(Variable val) throws DataValidationException {

		if(val != null && val.toString().length() != 0) {
			
			// String.split drops trailing empty parts, so "1:" yields one part and is rejected,
			// "1:a:b" yields three, and ":x" yields two but then fails the operation check.
			String[] values = val.toString().split(":");
			if(values.length != 2) {
				
				debugLogger.error("Value should be of type operation:filename");
				throw new DataValidationException(10, 
						"Value should be of type operation:filename");
			}
			
			if(!(values[0].trim().equals(String.valueOf(InventoryOperationType.BACKUP.valueOf())))  &&
					!(values[0].trim().equals(String.valueOf(InventoryOperationType.RESTORE.valueOf())))) {
				
				debugLogger.error("Value of operation should be either 1 or 2");
				throw new DataValidationException(10, 
						"Value of operation should be either 1 or 2");
			}
			
			if(values[0].trim().equals(String.valueOf(InventoryOperationType.RESTORE.valueOf()))) {
				
				// The name is resolved under the backup location and must still lie inside it
				// after canonicalization, so a name such as "../x" is rejected.
				File restoreFrom = new File(Constants.BACKUP_RESTORE_LOCATION + File.separator + 
						values[1].trim());
				if(!isInBackupLocation(restoreFrom)) {
					
					debugLogger.error("Invalid filename.");
					throw new DataValidationException(10, 
							"Invalid filename.");
				}
				if(!restoreFrom.exists()) {
					
					debugLogger.error("File to be restored does not exist.");
					throw new DataValidationException(10, 
							"File to be restored does not exist.");
				}
				
				
			} else if(values[0].trim().equals(String.valueOf(InventoryOperationType.BACKUP.valueOf()))) {
				
				File backupFile = new File(Constants.BACKUP_RESTORE_LOCATION +File.separator + 
						values[1].trim());
				if(!isInBackupLocation(backupFile)) {
					
					debugLogger.error("Invalid filename.");
					throw new DataValidationException(10, 
							"Invalid filename.");
				}
				if(backupFile.exists()) {
					
					debugLogger.error("File to be backed up already exists.");
					throw new DataValidationException(10, 
							"File to be backed up already exists.");
				}
			}
			
		} else {
			
			debugLogger.error("Value should be of type operation:filename");
			throw new DataValidationException(8, 
					"Value should be of type operation:filename");
		}

	}

	/**
	 * Compares canonical paths against the base path plus a trailing separator, so a sibling
	 * directory such as "backup2" does not match a base of "backup". The base directory itself
	 * also fails, because its canonical path has no trailing separator. An IOException while
	 * resolving either path counts as outside.
	 */
	private boolean isInBackupLocation(File file) {
		try {
			String basePath = new File(Constants.BACKUP_RESTORE_LOCATION + File.separator).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return file.getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			debugLogger.error("Error while resolving the file path", e);
			return false;
		}
	}

	/**
	 * Parses the value with StringTokenizer, which skips empty tokens, so fewer than two tokens
	 * make values.get(1) throw IndexOutOfBoundsException. The operation is matched
	 * case-insensitively. A null value or an unmatched operation does nothing. The name checks are
	 * repeated here, so this method does not depend on validateBackupRestoreCmd having run.
	 */
	public synchronized void backupRestoreInventory(Variable val) throws InventoryModificationException {

		String operation = null;
		String filename = null;
		if (val != null) {

			StringTokenizer st2 = new StringTokenizer(val.toString(), ":");

			List<String> values = new ArrayList<String>();
			while (st2.hasMoreElements()) {
				String token = (String) st2.nextElement();
				values.add(token);
			}
			operation = values.get(0).trim();
			filename = values.get(1).trim();
			if (operation.equalsIgnoreCase(String.valueOf(InventoryOperationType.BACKUP.valueOf()))) {

				File backup_dir = new File(Constants.BACKUP_RESTORE_LOCATION);
				if (!backup_dir.exists()) {
					// mkdir creates only the last directory level, so the backup directory's
					// parent must already exist.
					if (!backup_dir.mkdir()) {
						debugLogger.error("Directory does not exist. Directory creation failed.");
						throw new InventoryModificationException("Directory does not exist. Directory creation failed.");
					}
					else {
						debugLogger.info("Backup directory is created successfully");
					}
				}

				File backup_filename = new File(Constants.BACKUP_RESTORE_LOCATION + File.separator + filename);
				if (!isInBackupLocation(backup_filename)) {

					debugLogger.error("Invalid filename.");
					throw new InventoryModificationException("Invalid filename.");
				}
				if (backup_filename.exists()) {

					debugLogger.error("File with the specified filname is already exist. Please provide other filename");
					throw new InventoryModificationException(
							"File with the specified filname is already exist. Please provide other filename");
				}
				File srcfile = new File(Constants.INVENTORY_FILE_PATH);
				int result = copyFile(srcfile, backup_filename);

				if (result == 0) {
					debugLogger.info("File backed up successfully");
				} else {
					debugLogger.info("File is not backed up");
				}

			} else if (operation.equalsIgnoreCase(String.valueOf(InventoryOperationType.RESTORE.valueOf()))) {

				File restoreFrom = new File(Constants.BACKUP_RESTORE_LOCATION + File.separator + filename);
				if (!isInBackupLocation(restoreFrom)) {

					debugLogger.error("Invalid filename.");
					throw new InventoryModificationException("Invalid filename.");
				}
				if (!restoreFrom.exists()) {

					debugLogger.error("File with the specified filname does not exist. Please provide other filename");
					throw new InventoryModificationException(
							"File with the specified filname does not exist. Please provide other filename");
				}
				File srcfile = new File(Constants.INVENTORY_FILE_PATH);
				PODVmwareMOHostTableDAOImpl vmHostTableImpl = (PODVmwareMOHostTableDAOImpl) VmwareMOHostTableDAOFactory.getInstance()
				.getDaoImpl("POD");
				// The live inventory file is overwritten before parsing, so a parse failure still
				// leaves the restored content on disk.
				int result = copyFile(restoreFrom, srcfile);
				if (result == 0) {

					debugLogger.info("File is restored successfully");

					debugLogger.info("Loading data from restored inventory file into entity mib...");
					try {
						// Host data is cleared before parsing, as loadInventoryData does.
						vmHostTableImpl.deleteAll();
						// The in-memory VMware host registry is cleared along with the host table,
						// so hosts from the old inventory do not survive the re-parse.
						VmwareHelper.getInstance().removeAllHosts();
						XmlParser.parse(srcfile);

					} catch (XMLParsingException ex) {
						debugLogger.error("Exception while parsing the file.", ex);
						throw new InventoryModificationException(ex);

					} catch (AgentDBException ex) {
						debugLogger.error("Exception while inserting data into the table.", ex);
						throw new InventoryModificationException(ex);
					}

				} else {

					debugLogger.info("File restore failed");
					throw new InventoryModificationException("File restore failed");
				}
			}
		}
	}

	/*
	 * returns the list of backup files
	 */
	public Variable getBackedupInventoryFiles() {

		// Joins the backup directory's entry names with ':' in the order File.list gives them, so
		// "a.xml" and "b.xml" become "a.xml:b.xml". A missing directory gives an empty string. The
		// method is not synchronized.
		File backup_dir = new File(Constants.BACKUP_RESTORE_LOCATION);
		OctetString val = new OctetString();
		if (!backup_dir.exists()) {
			debugLogger.error("There are no backup files");
		} else {
			String[] filenames = backup_dir.list();
			for (int i = 0; i < filenames.length; i++) {
				val.append((filenames[i]));
				if (i < (filenames.length - 1)) {
					val.append(":");
				}
			}
		}
		return val;
	}
	
	public synchronized void setPODFlavor(Variable val) throws InventoryModificationException {
		if (val != null) {
	   /* the sysOID is changed on a timer thread after a delay,
	    * while the inventory xml is loaded right away */ 
		Timer SysOIDChangeTimer = new Timer();
			// The task is scheduled before the inventory load, so it still runs even when
			// loadInventoryData throws.
			SysOIDChangeTimer.schedule(new SysOIDChangeTask(val), 2000L);
			loadInventoryData((InventoryConfType.getFlavorName(val.toInt())));
		}
	}
	
	/**
	 * An inner class, so run can call the facade's private getOID and changeSysOID methods.
	 */
	public class SysOIDChangeTask extends TimerTask {
		private Variable podVal;

		public SysOIDChangeTask(Variable podVal) {
			this.podVal = podVal;
		}

		/**
		 * When the flavor has no entry in the properties, getOID returns null and string
		 * concatenation makes the first argument "sysObjectID null".
		 */
		@Override
		public void run() {
			String podFlavor = InventoryConfType.getFlavorName(podVal.toInt());
			String OID     = getOID(podFlavor);
			OID = "sysObjectID " + OID;
			podFlavor = "AVSTOR " + podFlavor;
			
			changeSysOID(OID, podFlavor);
		}
	}
	
	
	/**
	 * Runs the script with the OID and flavor strings as two arguments. It reads stdout to end of
	 * stream, then stderr, then waits for the exit code. Exceptions are printed rather than
	 * rethrown, so a failure ends only this timer task.
	 */
	private void changeSysOID(String oid, String podFlavor) {
		ProcessBuilder processBuilder = new
				ProcessBuilder("/bin/bash", "/opt/spirit/scripts/ChangeSysOID.sh" , oid , podFlavor);
				try {
					Process process = processBuilder.start();
					String output = loadStream(process.getInputStream ());
					String error = loadStream (process.getErrorStream ());
					int rc = process.waitFor ();
					debugLogger.info("Process ended with rc=" + rc);
					debugLogger.info("\nStandard Output:\n");
					debugLogger.info(output);
					debugLogger.info("\nStandard Error:\n");
					debugLogger.info(error);

				} catch (IOException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
	}

	/**
	 * Reads until end of stream and ends every line, including the last, with a newline.
	 */
	private static String loadStream(InputStream stream) throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(stream));
		StringBuilder sb = new StringBuilder();
		String line;

		while ((line = br.readLine()) != null) {
			sb.append(line).append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * The lookup key is the flavor trimmed and lower-cased, so "Alaska " and "alaska" find the
	 * same entry. The result is null when the flavor has no entry.
	 */
	private String getOID (String flavor) {
		
		if (prop == null || prop.isEmpty()) {
			loadOIDs();
		}
		String oid = (String) prop.get(flavor.trim ().toLowerCase ());
		
		return oid;
	}
	
	/**
	 * prop is replaced before reading, so a missing or unreadable file leaves it empty. getOID
	 * then calls this method again on its next use, and no exception reaches the caller.
	 */
	private void loadOIDs() {
		FileInputStream finStream = null;
		File fin = null;
		prop = new Properties ();

		try {

			fin = new File("/opt/spirit/config/agent/PODFlavors.properties");
			if (!fin.exists()) {
				debugLogger.fatal("PODFlavors.properties not found : "
						+ "sysOID can not be set");
			} else {
				finStream = new FileInputStream(fin);
				if(finStream != null){
					prop.load(finStream);
				}
			}

		} catch (FileNotFoundException e1) {
			debugLogger.fatal("PODFlavors.properties not found", e1);
		} catch (IOException ie) {
			debugLogger.fatal("Error while loading POD flavor OIDs", ie);
		}
		finally{
			if (finStream != null) {
				try {
					finStream.close();
				} catch (IOException e) {
					debugLogger.fatal("Error while loading POD flavor OIDs", e);
				}
			}
		}
	}
	
	/*
	 *  Before inventory XML is loaded into entity mib and vmware mib, we need to delete the existing data.
	 */
	public synchronized void loadInventoryData(String podFlavor) throws InventoryModificationException {

		// The "alaska" flavor, matched case-insensitively, selects AlaskaInventory.xml; every
		// other flavor, including null, selects Inventory.xml in the flavor directory.
		String fileName = "Inventory";
		
		if("alaska".equalsIgnoreCase(podFlavor)) {
			fileName = "AlaskaInventory";
		} 
		PODVmwareMOHostTableDAOImpl vmHostTableImpl = (PODVmwareMOHostTableDAOImpl) VmwareMOHostTableDAOFactory.getInstance()
		.getDaoImpl("POD");
		File srcfile = new File(Constants.POD_FLAVOR_LOC +File.separator + fileName + ".xml");
		File destFile = new File(Constants.INVENTORY_FILE_PATH);
		// The template replaces the live inventory file before parsing, and copyFile throws
		// instead of returning nonzero on a failed copy.
		int result = copyFile(srcfile, destFile);
		
		if(result == 0) {
			debugLogger.info("Empty inventory is loaded successfully");
			try {
				
				vmHostTableImpl.deleteAll();
				VmwareHelper.getInstance().removeAllHosts();
				XmlParser.parse(destFile);
			} catch (XMLParsingException e) {

				debugLogger.error("XMLParsingException : " + e.getMessage()+"\n", e);

				// The new exception carries no cause, so only the log entry above keeps the parse
				// or database error details.
				throw new InventoryModificationException();
			} catch (AgentDBException e) {

				debugLogger.error("AgentDBException : " + e.getMessage()+"\n", e);

				throw new InventoryModificationException();
			}
		}
		else { 	
			
			debugLogger.fatal("Error while loading the inventory data");
		}
	}
	

	
	
	/**
	 * Like the other mutators this method is synchronized.
	 */
	public synchronized void updateLogComp(MOTableRow row) throws EntityMibModificationException, XMLMarshallingException,
	DataValidationException {
	
	// Unlike addLogicalComp, no mandatory-field check runs here, so null columns are left out of
	// validation and passed to merge as they are.
	if(!mOTableEntLogicalTableImpl.containsRow(row.getIndex())) {
	
		throw new DataValidationException(13, 
			   new OID(JaltatiaEntityModifierMib.oidAvEntModLogicalEntry).append(10),
			   "No logical component exists with the specified index.");
	}
	
	validateLogicalComponentDetails(row);
	
	try {
	// Only the logical row and its mapping are updated; the VMware host entry added for this index
	// is not changed.
	mOTableEntLogicalTableImpl.merge(row);
	if(row.getValue(7) != null) {
		int serverIndex = row.getValue(7).toInt();
		if(serverIndex != 0) {	
			// The old mapping is deleted before the new one is inserted, so a logical index maps
			// to one server after an update.
			lpMappingTableImpl.deleteMatchingLogicalIdx(row.getIndex().last());
			lpMappingTableImpl.insert(row.getIndex().last(), serverIndex);
		   }
	}
	
	debugLogger.info("Logical component " + row.getValue(0) + " is updated successfully.");
	
	XmlParser.saveToFile();
	debugLogger.info("Inventory file modified successfully.");
	
	} catch (AgentDBException ex) {
	debugLogger.error("Error while adding logical component to database : ", ex);
	throw (new EntityMibModificationException("Error while adding logical component to database : ", ex));
	} catch (XMLMarshallingException ex) {
	debugLogger.error("Error while adding logical component to inventory xml : ", ex);
	// An XMLMarshallingException is logged and rethrown with a new message that wraps the
	// original.
	throw (new XMLMarshallingException("Error while adding logical component to inventory xml : ", ex));
	}
	}
	
	
	/**
	 * Copies in 1 KB chunks and truncates any existing destination. It returns 0 on success, and
	 * every I/O failure is thrown as InventoryModificationException.
	 */
	public int copyFile(File srcFile, File destFile) throws InventoryModificationException {
		

		InputStream in = null;
		OutputStream out = null;
		int result = 1;

		try {
			in  = new FileInputStream(srcFile);
			// The source is opened first, so a missing source throws before the destination is
			// opened or truncated.
			out = new FileOutputStream(destFile);
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			result = 0;
		} catch (FileNotFoundException e) {
			debugLogger.error("File did not found");
			throw new InventoryModificationException ("File did not found", e);
		} catch (IOException e) {
			debugLogger.error("IOexception occured", e);
			throw new InventoryModificationException ("IOexception occured",e);
		} finally {
			try {

				if (in != null) {
					in.close();
				}
				if(out != null) {
					out.close();
				}	
			} catch (IOException e) {
				debugLogger.error("Error while closing the streams", e);
				throw new InventoryModificationException ("Error while closing the streams", e);
			}
		}
		return result;
	}
}
