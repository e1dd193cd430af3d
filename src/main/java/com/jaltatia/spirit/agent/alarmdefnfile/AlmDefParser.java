/*
 * Reads an alarm definition XML file into a tree of JAXB-generated classes, turns that tree into a
 * graph of persistence entities, and stores, replaces or deletes that graph through the alarm
 * definition DAO. The parsed tree lives in one field that every public method shares. parse fills
 * that field only when it is empty, and remove, save and update all read it through parse.
 * saveWithVersionCheck clears the field, parses, then compares revisions with the stored
 * definition of the same alarm object type to choose between doing nothing, update (remove then
 * save) and a plain save. Each method logs a failure and rethrows it as CommonAlmDefFileException
 * carrying only the message text.
 */
package com.jaltatia.spirit.agent.alarmdefnfile;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmAuxKeyword;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmDef;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmInstance;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmObject;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.AuxKeywordInstance;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.FaultClrProcedure;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.NotificationAuxKeyword;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.Owner;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.SupportException;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.Varbind;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.VarbindDef;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.AlarmDefDAO;
import com.jaltatia.spirit.agent.alarmdefnfile.entities.dao.DAOFactory;
import com.jaltatia.spirit.agent.alarmdefnfile.exceptions.CommonAlmDefFileException;
import com.jaltatia.spirit.agent.alarmdefnfile.generated.AlarmRule;
import com.jaltatia.spirit.agent.alarmdefnfile.generated.AlarmRules;
import com.jaltatia.spirit.agent.alarmdefnfile.generated.Alarms;
import com.jaltatia.spirit.agent.alarmdefnfile.generated.AuxEventId;
import com.jaltatia.spirit.agent.alarmdefnfile.generated.ChangeHistory;
import com.jaltatia.spirit.agent.alarmdefnfile.generated.InstanceId;
import com.jaltatia.spirit.agent.alarmdefnfile.generated.NotificationVarbinds;
import com.jaltatia.spirit.agent.alarmdefnfile.generated.OidAlias;
import com.jaltatia.spirit.agent.alarmdefnfile.generated.OidAliases;
import com.jaltatia.spirit.agent.alarmdefnfile.generated.ProductSupportMatrix;
import com.jaltatia.spirit.agent.alarmdefnfile.generated.VarbindDefs;
import com.jaltatia.spirit.common.logging.SPIRITLogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.SchemaFactory;

/**
 * One instance holds one schema-bound unmarshaller and at most one parsed tree, so reading a
 * different file needs saveWithVersionCheck, which clears the tree, or a new instance.
 */
public class AlmDefParser {
	
	/**
	 * Built once from the generated package and used only to create the unmarshaller below.
	 */
	private JAXBContext jc = null;
	private Unmarshaller unmarshaller = null;
	/**
	 * Static, so each construction reassigns the one logger shared by all instances.
	 */
	private static Logger debugLogger = null;
	/**
	 * Root of the parsed file. Null means nothing has been parsed yet or saveWithVersionCheck has
	 * just cleared it. Once set, parse leaves it unchanged whatever file it is given.
	 */
	private Alarms alarms = null;
	
	/**
	 * If creating the context, the unmarshaller or the schema fails, the error is logged and
	 * rethrown. So any instance that exists has a schema-bound unmarshaller. The xsd is looked up
	 * on the classpath relative to this class's package.
	 */
	public AlmDefParser() throws CommonAlmDefFileException{
		try {
			debugLogger = SPIRITLogManager.getLogManager().getDebugLogger();
			// The context path names a package, so JAXB loads that package's generated classes.
			// Alarms must be among them for the cast in parse to work.
			jc = JAXBContext.newInstance("com.jaltatia.spirit.agent.alarmdefnfile.generated");
			unmarshaller = jc.createUnmarshaller();
			// Files are read against the alarm definition schema; one that does not match it fails to parse.
			unmarshaller.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
					.newSchema(AlmDefParser.class.getResource("alarmDefinition.xsd")));
		} catch (Exception e) {
			debugLogger.error("AlmDefParser init failed : "+e.getMessage(), e);
			throw new CommonAlmDefFileException("AlmDefParser init failed : "+e.getMessage());
		}
	}
	
	/**
	 * Unmarshals the file into the shared field only when the field is empty. Otherwise it returns
	 * at once without opening the file, so a second call with another file keeps the first file's
	 * tree. A file that cannot be read or fails validation leaves the field null, because the
	 * assignment never happens.
	 */
	public void parse(File almDefFile) throws CommonAlmDefFileException{
		try {
			if (alarms == null){
				alarms = (Alarms) unmarshaller.unmarshal( almDefFile );		
				debugLogger.info("Unmarshalling of "+almDefFile+" Successful");
			}
		} catch (Exception e) {
			debugLogger.error("Failed to Parse file "+almDefFile.getName()+" : "+e.getMessage(), e);
			throw new CommonAlmDefFileException("Failed to Parse file "+almDefFile.getName()+" : "+e.getMessage());
		}
	}
	
	/**
	 * Replaces the stored definition: remove deletes the row found by alarm object type, then save
	 * writes a fresh graph from the same parsed tree. If remove throws, save is never reached. If
	 * no row is stored, remove only logs and save still runs. Failures are wrapped again at each
	 * level, so a save error reads "Failed to update Alarm Def for file a.xml : Failed to save
	 * Alarm Def for file a.xml : ...".
	 */
	public void update(File almDefFile) throws CommonAlmDefFileException {
		try {
			remove(almDefFile);
			save(almDefFile);
			debugLogger.info("Update Successful");
		} catch (Exception e) {
			debugLogger.error("Failed to update Alarm Def for file "+almDefFile.getName()+" : "+e.getMessage(), e);
			throw new CommonAlmDefFileException("Failed to update Alarm Def for file "+almDefFile.getName()+" : "+e.getMessage());
		}
	}

	/**
	 * Finds the stored definition through the DAO and deletes it. A missing definition is only
	 * logged and is not treated as an error.
	 */
	public void remove(File almDefFile) throws CommonAlmDefFileException {
		try {
			parse(almDefFile);
			AlarmDefDAO alarmDefDAO = DAOFactory.getAlarmDefDAO();
			// The lookup key is the alarm object type inside the file, not the file name. Renaming
			// the file changes nothing, but changing the type in the file makes this lookup miss
			// the old row.
			AlarmDef alarmDef = alarmDefDAO.findByAlarmObjectType(alarms.getAlarmObjectType());
			if(alarmDef != null){
				debugLogger.info("Removing Alarm Definition "+alarms.getAlarmObjectType()+" from DB");
				alarmDefDAO.remove(alarmDef);
				debugLogger.info("Alarm Definition and related records are removed from DB");
			}else{
				debugLogger.info("Alarm Definition "+alarms.getAlarmObjectType()+" does not exist DB");
			}
		} catch (Exception e) {
			debugLogger.error("Failed to remove Alarm Def for file "+almDefFile.getName()+" : "+e.getMessage(), e);
			throw new CommonAlmDefFileException("Failed to remove Alarm Def for file "+almDefFile.getName()+" : "+e.getMessage());
		}
	}
	
	/**
	 * Entry point for loading one file. It clears the cached tree, parses this file, and compares
	 * the file's revision with the stored definition of the same alarm object type. Example: a
	 * stored revision "3" and a file revision that prints as "3" leave the database alone. A file
	 * printing "4" goes through update, and a type with no stored row goes through save.
	 */
	public void saveWithVersionCheck(File almDefFile) throws CommonAlmDefFileException {
		try {
			//Need to reset this below object instance variable because parse method uses it. Otherwise it will try to save the old file only.
			alarms = null;
			parse(almDefFile);
			AlarmDefDAO alarmDefDAO = DAOFactory.getAlarmDefDAO();
			if(alarmDefDAO != null){
				AlarmDef alarmDef = alarmDefDAO.findByAlarmObjectType(alarms.getAlarmObjectType());
				if(alarmDef != null){
					// This is a case-insensitive text comparison of the stored revision and the
					// file revision's toString. Any difference, including an older revision in the
					// file, leads to update rather than a skip.
					if(alarmDef.getRevision().equalsIgnoreCase(alarms.getRevision().toString())){
						debugLogger.info("Alarm Definition "+alarms.getAlarmObjectType()+" of revision "+alarms.getRevision()+" is already present in DB");
					}else{
						// update and save call parse again, but the field already holds this
						// file's tree, so they reuse it without reading the file twice.
						update(almDefFile);
					}
				}else{
					save(almDefFile);
				}
			}else{
				// Thrown inside the try, so it is caught below and reaches the caller as "Failed
				// to save Alarm Def for file x : Failed to create AlarmDefDAO.".
				throw new CommonAlmDefFileException("Failed to create AlarmDefDAO.");
			}
		} catch (Exception e) {
			debugLogger.error("Failed to save Alarm Def for file "+almDefFile.getName()+" : "+e.getMessage(), e);
			throw new CommonAlmDefFileException("Failed to save Alarm Def for file "+almDefFile.getName()+" : "+e.getMessage());
		}
	}
	
	/**
	 * Builds one new AlarmDef from the parsed tree, attaches each child collection, and hands the
	 * whole graph to a single DAO save call. It creates new entities and does not look for an
	 * existing row. Its callers in this class reach it only after finding no stored row or after
	 * remove.
	 */
	public void save(File almDefFile) throws CommonAlmDefFileException{
		try {
			parse(almDefFile);			
			AlarmDefDAO alarmDefDAO = DAOFactory.getAlarmDefDAO();
			// Every entity below is built only once a DAO exists. Otherwise the else branch throws
			// before anything is created.
			if(alarmDefDAO != null){						
				//Alarm Definition Setup
				AlarmDef alarmDef = new AlarmDef();
				
				debugLogger.info("alarmObjectType: "+alarms.getAlarmObjectType());
				debugLogger.info("alarmListName: "+alarms.getAlarmListName());
				debugLogger.info("revision: "+alarms.getRevision().toString());
				debugLogger.info("schemaVersion: "+alarms.getSchemaVersion());
				debugLogger.info("description: "+alarms.getDescription());
			
				alarmDef.setAlarmlistname(alarms.getAlarmListName());
				alarmDef.setAlarmobjecttype(alarms.getAlarmObjectType());
				alarmDef.setDescription(alarms.getDescription());
				// Stored as the text of the parsed revision. saveWithVersionCheck later compares
				// against this same text, ignoring case.
				alarmDef.setRevision(alarms.getRevision().toString());
				alarmDef.setSchemaversion(alarms.getSchemaVersion());
				
				Alarms.Owner owner = alarms.getOwner();
				if(owner != null){
					debugLogger.info("Owner Email: "+owner.getEmail());
					debugLogger.info("Owner Name: "+owner.getName());	
					debugLogger.info("Owner Team: "+owner.getTeam());	
					
					Owner ownerEntity = new Owner();
					
					ownerEntity.setEmail(owner.getEmail());
					ownerEntity.setName(owner.getName());
					ownerEntity.setTeam(owner.getTeam());
										
					// Both sides of the link are set here, and the same is done for each child
					// list below. The graph is therefore complete before the single save call.
					ownerEntity.setAlarmDef(alarmDef);
					alarmDef.setOwner(ownerEntity);
			    }
		
				List<String> auxKeywords = alarms.getAuxKeyword();  
				if(auxKeywords != null){
			    	List<AlarmAuxKeyword> alarmAuxKeywordEntityList = new ArrayList<AlarmAuxKeyword>();
					// Each keyword string becomes its own row, so a repeated keyword yields two
					// rows. A null list leaves the parent's collection unset, while an empty list
					// sets an empty one.
					for(String auxKeyword: auxKeywords){
						debugLogger.info("AuxKeyword: "+auxKeyword);
						AlarmAuxKeyword alarmAuxKeywordEntity = new AlarmAuxKeyword();
						
						alarmAuxKeywordEntity.setAuxKeyword(auxKeyword);
						alarmAuxKeywordEntity.setAlarmDef(alarmDef);
						alarmAuxKeywordEntityList.add(alarmAuxKeywordEntity);
					}
					alarmDef.setAlarmAuxKeywords(alarmAuxKeywordEntityList);
					
				}
		
				// Either the history element or its file list may be missing. If either one is
				// null, the collection is skipped.
				ChangeHistory changeHistory = alarms.getChangeHistory();
				if(changeHistory != null){
					List<ChangeHistory.File> files = changeHistory.getFile();
					if(files != null){
						List<com.jaltatia.spirit.agent.alarmdefnfile.entities.ChangeHistory> changeHistoryEntityList
							= new ArrayList<com.jaltatia.spirit.agent.alarmdefnfile.entities.ChangeHistory>();
						debugLogger.info("ChangeHistory:");
						for(ChangeHistory.File changeHistoryFile: files){
							debugLogger.info("Change: "+changeHistoryFile.getChange());
							debugLogger.info("Revision: "+changeHistoryFile.getRevision());
		
							com.jaltatia.spirit.agent.alarmdefnfile.entities.ChangeHistory changeHistoryEntity = new com.jaltatia.spirit.agent.alarmdefnfile.entities.ChangeHistory();					
							// The entry's revision attribute is an XML calendar value here, not a
							// revision number. It is converted through GregorianCalendar to a Date
							// and stored as the time stamp.
							changeHistoryEntity.setTimeStamp(changeHistoryFile.getRevision().toGregorianCalendar().getTime());
							changeHistoryEntity.setChange(changeHistoryFile.getChange());
							changeHistoryEntity.setAlarmDef(alarmDef);
							changeHistoryEntityList.add(changeHistoryEntity);
	
						}
						alarmDef.setChangeHistories(changeHistoryEntityList);
					}
				}
		
				//VarbindDefs
				List<VarbindDef> varbindDefEntityList = new ArrayList<VarbindDef>();
				// The def entity list declared just above is created before these checks. The
				// varbind matching inside the rules loop therefore always has a list to search,
				// which is empty when the file declares no defs.
				VarbindDefs varbindDefs = alarms.getVarbindDefs();
				if(varbindDefs != null){
					List<VarbindDefs.VarbindDef> varbindDefList = varbindDefs.getVarbindDef();
					if(varbindDefList != null) {
						for(VarbindDefs.VarbindDef varbindDef: varbindDefList){
							debugLogger.info("varbindDefName: "+varbindDef.getName());
							debugLogger.info("varbindDefDispHint: "+varbindDef.getDisplayHint());
							debugLogger.info("varbindDefOid: "+varbindDef.getOid());						
							debugLogger.info("varbindDefType: "+varbindDef.getType()+" Its Ordinal: "+varbindDef.getType().ordinal());
		
							VarbindDef varbindDefEntity = new VarbindDef();		
							varbindDefEntity.setName(varbindDef.getName());
							varbindDefEntity.setDisplayHint(varbindDef.getDisplayHint());
							varbindDefEntity.setOid(varbindDef.getOid());						
							// The type is stored as the enum constant's position, not its name:
							// the first constant is stored as 0 and the third as 2. Reordering or
							// inserting constants in the generated enum changes what stored
							// numbers mean.
							varbindDefEntity.setType(varbindDef.getType().ordinal());
							varbindDefEntity.setAlarmDef(alarmDef);
							varbindDefEntityList.add(varbindDefEntity);
						}
						alarmDef.setVarbindDefs(varbindDefEntityList);
					}
				}
				
				//OidAliases
				OidAliases oidAliases = alarms.getOidAliases();
				// Aliases are copied field for field. As with the other top-level collections,
				// they are attached only when both the wrapper and its list are present.
				if(oidAliases != null){
					List<OidAlias> oidAliasList = oidAliases.getOidAlias();
					if(oidAliasList !=null ) {
						List<com.jaltatia.spirit.agent.alarmdefnfile.entities.OidAlias> oidAliasEntityList
								= new ArrayList<com.jaltatia.spirit.agent.alarmdefnfile.entities.OidAlias>();
						for(OidAlias oidAlias: oidAliasList){
							debugLogger.info("OidAlias_Alias: "+oidAlias.getAlias());
							debugLogger.info("OidAliasMibModule: "+oidAlias.getMibModule());
							debugLogger.info("OidAlias_Oid: "+oidAlias.getOid());
		
							com.jaltatia.spirit.agent.alarmdefnfile.entities.OidAlias oidAliasEntity = new com.jaltatia.spirit.agent.alarmdefnfile.entities.OidAlias();		
							oidAliasEntity.setAlias(oidAlias.getAlias());
							oidAliasEntity.setMibmodule(oidAlias.getMibModule());
							oidAliasEntity.setOid(oidAlias.getOid());						
							
							oidAliasEntity.setAlarmDef(alarmDef);							
							oidAliasEntityList.add(oidAliasEntity);
						}
						alarmDef.setOidAliases(oidAliasEntityList);
					}
				}
		
				//SupportMatrix
				ProductSupportMatrix prdSupMat = alarms.getSupportMatrix();
				// Products here keep name, version and vendor. The per-rule exceptions further
				// down reuse the same product type but keep only the not-supported-from version.
				if(prdSupMat !=null ) {
					List<ProductSupportMatrix.Product> products = prdSupMat.getProduct();
					if(products != null){
						List<com.jaltatia.spirit.agent.alarmdefnfile.entities.ProductSupportMatrix> productSupportMatrixEnityList = new ArrayList<com.jaltatia.spirit.agent.alarmdefnfile.entities.ProductSupportMatrix>();
						for(ProductSupportMatrix.Product product: products) {
							debugLogger.info("ProductName: "+product.getName());
							debugLogger.info("ProductVersion: "+product.getVersion());
							debugLogger.info("ProductVendor: "+product.getVendor());
		
							com.jaltatia.spirit.agent.alarmdefnfile.entities.ProductSupportMatrix productSupportMatrixEntity = new com.jaltatia.spirit.agent.alarmdefnfile.entities.ProductSupportMatrix();		
							productSupportMatrixEntity.setName(product.getName());
							productSupportMatrixEntity.setVersion(product.getVersion());
							productSupportMatrixEntity.setVendor(product.getVendor());							
							
							productSupportMatrixEntity.setAlarmDef(alarmDef);							
							productSupportMatrixEnityList.add(productSupportMatrixEntity);
						}
						alarmDef.setProductSupportMatrices(productSupportMatrixEnityList);
					}
				}		
		
				//AlarmRules
				AlarmRules alarmRules = alarms.getAlarmRules();
				// Each rule becomes an AlarmRule entity whose child rows point back at the rule,
				// not at the AlarmDef. Only the rule itself points at the AlarmDef.
				if(alarmRules != null){
					List<AlarmRule> alarmRuleList = alarmRules.getAlarmRule();
					if(alarmRuleList != null){
						List<com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule> alarmRuleEntityList
							= new ArrayList<com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule>();
						debugLogger.info("AlarmRules:");
						debugLogger.info("___________________________________________________________________________________");
						for(AlarmRule alarmRule: alarmRuleList){
							debugLogger.info("NotificationOid: "+alarmRule.getNotificationOid());
							debugLogger.info("AlarmName: "+alarmRule.getAlarmName());
							debugLogger.info("Type: "+alarmRule.getType());
							debugLogger.info("EventId : "+alarmRule.getEventId());
							debugLogger.info("Severity: "+alarmRule.getSeverity());
							System.out.println("Description: "+alarmRule.getDescription());
							debugLogger.info("Format: "+alarmRule.getFormat());												
							debugLogger.info("Category: "+alarmRule.getCategory());												
		
							com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule alarmRuleEntity = new com.jaltatia.spirit.agent.alarmdefnfile.entities.AlarmRule();							
							alarmRuleEntity.setNotificationOid(alarmRule.getNotificationOid());
							alarmRuleEntity.setAlarmName(alarmRule.getAlarmName());
							alarmRuleEntity.setType(alarmRule.getType());
							// The event id is optional in the file. When it is absent, the setter
							// is not called and the entity keeps its own default.
							if(alarmRule.getEventId() != null){
								alarmRuleEntity.setEventId(alarmRule.getEventId().intValue());
							}
							alarmRuleEntity.setSeverity(alarmRule.getSeverity());
							alarmRuleEntity.setDescription(alarmRule.getDescription());
							alarmRuleEntity.setFormat(alarmRule.getFormat());
							alarmRuleEntity.setCategory(alarmRule.getCategory());
							alarmRuleEntity.setAlarmDef(alarmDef);
		
							List<String> notifAuxKeywords = alarmRule.getAuxKeyword();
							// Unlike the top-level lists, the rule's keyword, event id, procedure
							// and varbind lists are always set, and are empty when the file has
							// none.
							List<NotificationAuxKeyword> notificationAuxKeywordEntityList = new ArrayList<NotificationAuxKeyword>();
							if(notifAuxKeywords != null){
								for(String notifAuxKeyword: notifAuxKeywords){
									debugLogger.info("notifAuxKeywords: "+notifAuxKeyword);
		
									NotificationAuxKeyword notificationAuxKeywordEntity = new NotificationAuxKeyword();					
									notificationAuxKeywordEntity.setAuxKeyword(notifAuxKeyword);
									notificationAuxKeywordEntity.setAlarmRule(alarmRuleEntity);
									
									notificationAuxKeywordEntityList.add(notificationAuxKeywordEntity);
								}
							}
							alarmRuleEntity.setNotificationAuxKeywords(notificationAuxKeywordEntityList);
		
							// Each aux event id pairs another alarm object type with a number. A
							// missing number leaves the aux id unset but still creates the row.
							List<AuxEventId> auxEventIds = alarmRule.getAuxEventId();
							List<com.jaltatia.spirit.agent.alarmdefnfile.entities.AuxEventId> auxEventIdEntityList
							 	= new ArrayList<com.jaltatia.spirit.agent.alarmdefnfile.entities.AuxEventId>();
							if(auxEventIds != null){
								for(AuxEventId auxEventId: auxEventIds){
									debugLogger.info("AlarmObjectType: "+auxEventId.getAlarmObjectType());
									debugLogger.info("Value: "+auxEventId.getValue());
		
									com.jaltatia.spirit.agent.alarmdefnfile.entities.AuxEventId auxEventIdEntity 
										= new com.jaltatia.spirit.agent.alarmdefnfile.entities.AuxEventId();
									auxEventIdEntity.setAlarmObjectType(auxEventId.getAlarmObjectType());
									if(auxEventId.getValue() != null){
										auxEventIdEntity.setAuxId(auxEventId.getValue().intValue());
									}
									auxEventIdEntity.setAlarmRule(alarmRuleEntity);
									
									auxEventIdEntityList.add(auxEventIdEntity);
								}
							}
							alarmRuleEntity.setAuxEventIds(auxEventIdEntityList);
		
							List<String> clrProcds = alarmRule.getFaultClearenceProcedure();
							List<FaultClrProcedure> faultClrProcedureEntityList = new ArrayList<FaultClrProcedure>();
							if(clrProcds != null){
								for(String clrProcd: clrProcds){
									debugLogger.info("clrProcd: "+clrProcd);
		
									FaultClrProcedure faultClrProcedureEntity = new FaultClrProcedure();					
									faultClrProcedureEntity.setFltClrProc(clrProcd);
									faultClrProcedureEntity.setAlarmRule(alarmRuleEntity);
									
									faultClrProcedureEntityList.add(faultClrProcedureEntity);
								}
							}
							alarmRuleEntity.setFaultClrProcedures(faultClrProcedureEntityList);
		
		
							// Varbinds are resolved by name against this file's varbind defs. The
							// defs block must therefore be processed before the rules, as it is
							// above.
							List<Varbind> varbindEntityList = new ArrayList<Varbind>();
							NotificationVarbinds notificationVarbinds = alarmRule.getNotificationVarbinds();
							if(notificationVarbinds != null){
		
								List<com.jaltatia.spirit.agent.alarmdefnfile.generated.Varbind> varbindList = notificationVarbinds.getVarbind();
								if(varbindList != null) {
									debugLogger.info("NotificationVarbinds:");
									debugLogger.info("*******************************************************************************");
									for(com.jaltatia.spirit.agent.alarmdefnfile.generated.Varbind varbind: varbindList ){
		
										debugLogger.info("VarbindNameRef: "+varbind.getVarbindNameRef());
										Varbind varbindEntity = new Varbind();
										
										//For finding the correct varbindDef against its name
										for(VarbindDef varbindDefEntity: varbindDefEntityList){
											// Case-insensitive name match with no break. If defs
											// "ifIndex" and "IFINDEX" are both present, the later
											// one in the list wins. With no match, the varbind
											// keeps no def.
											if(varbind.getVarbindNameRef().equalsIgnoreCase(varbindDefEntity.getName())){
												varbindEntity.setVarbindDef(varbindDefEntity);
											}
										}								
		
										// Instance, object and aux keyword ids share the
										// InstanceId type. Each row keeps the field number when
										// present, plus the regexp, while the value is only
										// logged.
										List<InstanceId> alarmInstanceIds = varbind.getAlarmInstanceId();
										List<AlarmInstance> alarmInstanceEntityList = new ArrayList<AlarmInstance>();
										if(alarmInstanceIds != null){
											for(InstanceId alarmInstanceId: alarmInstanceIds){
												debugLogger.info("Field: "+alarmInstanceId.getField());
												debugLogger.info("Regexp: "+alarmInstanceId.getRegexp());
												debugLogger.info("Value: "+alarmInstanceId.getValue());
		
												AlarmInstance alarmInstanceEntity = new AlarmInstance();
												if(alarmInstanceId.getField() != null){
													alarmInstanceEntity.setField(alarmInstanceId.getField().intValue());
												}
												alarmInstanceEntity.setRegexp(alarmInstanceId.getRegexp());
												alarmInstanceEntity.setVarbind(varbindEntity);
												alarmInstanceEntityList.add(alarmInstanceEntity);
											}
										}
										varbindEntity.setAlarmInstances(alarmInstanceEntityList);
		
										List<InstanceId> alarmObjectIds = varbind.getAlarmObjectId();
										List<AlarmObject> alarmObjectEntityList = new ArrayList<AlarmObject>();
										if(alarmObjectIds != null){
											for(InstanceId alarmObjectId: alarmObjectIds){
												System.out.println("Field: "+alarmObjectId.getField());
												debugLogger.info("Regexp: "+alarmObjectId.getRegexp());
												debugLogger.info("Value: "+alarmObjectId.getValue());
		
												AlarmObject alarmObjectEntity = new AlarmObject();
												if(alarmObjectId.getField() != null){
													alarmObjectEntity.setField(alarmObjectId.getField().intValue());
												}
												// Like instance and aux keyword rows, this object
												// row takes its regexp from the regexp attribute.
												alarmObjectEntity.setRegexp(alarmObjectId.getRegexp());
												alarmObjectEntity.setVarbind(varbindEntity);
												alarmObjectEntityList.add(alarmObjectEntity);
											}
										}
										varbindEntity.setAlarmObjects(alarmObjectEntityList);
		
										List<InstanceId> auxKeywordInstanceIds = varbind.getAuxKeywordInstanceId();
										List<AuxKeywordInstance> auxKeywordInstanceEntityList = new ArrayList<AuxKeywordInstance>();
										if(auxKeywordInstanceIds != null){
											for(InstanceId auxKeywordInstanceId: auxKeywordInstanceIds){
												debugLogger.info("Field: "+auxKeywordInstanceId.getField());
												debugLogger.info("Regexp: "+auxKeywordInstanceId.getRegexp());
												debugLogger.info("Value: "+auxKeywordInstanceId.getValue());
		
												AuxKeywordInstance auxKeywordInstanceEntity = new AuxKeywordInstance();
												if(auxKeywordInstanceId.getField() != null){
													auxKeywordInstanceEntity.setField(auxKeywordInstanceId.getField().intValue());
												}
												auxKeywordInstanceEntity.setRegexp(auxKeywordInstanceId.getRegexp());
												auxKeywordInstanceEntity.setVarbind(varbindEntity);
												auxKeywordInstanceEntityList.add(auxKeywordInstanceEntity);
											}
										}
										varbindEntity.setAuxKeywordInstances(auxKeywordInstanceEntityList);
										
										// The varbind is linked to its rule only after its three
										// child lists are set. The rule receives the whole varbind
										// list once every varbind has been collected.
										varbindEntity.setAlarmRule(alarmRuleEntity);
										
										debugLogger.info("*******************************************************************************");
										varbindEntityList.add(varbindEntity);
									}
								}
							}
							alarmRuleEntity.setVarbinds(varbindEntityList);
		
							debugLogger.info("Products not supported :");
							// Support exceptions are the only rule child set conditionally. With
							// no exceptions element, the setter is not called at all.
							ProductSupportMatrix prdSupMatExc = alarmRule.getSupportMatrixExceptions();
							if(prdSupMatExc != null){
								List<ProductSupportMatrix.Product> notSupProducts = prdSupMatExc.getProduct();
								List<SupportException> supportExceptionEntityList = new ArrayList<SupportException>();
								for(ProductSupportMatrix.Product notSupProduct: notSupProducts ){
									debugLogger.info("Name: "+notSupProduct.getName());
									debugLogger.info("NotSupportedFrom: "+notSupProduct.getNotSupportedFromVersion());
		
									SupportException supportExceptionEntity = new SupportException();
									// Only the not-supported-from version is copied. The product
									// name is logged but not stored on the entity.
									supportExceptionEntity.setNotSupportedFromVersion(notSupProduct.getNotSupportedFromVersion());
									supportExceptionEntity.setAlarmRule(alarmRuleEntity);
									
									supportExceptionEntityList.add(supportExceptionEntity);
								}
								alarmRuleEntity.setSupportExceptions(supportExceptionEntityList);
							}
		
		
							debugLogger.info("___________________________________________________________________________________");
							// Rules are added in file order, and the list is set on the AlarmDef
							// once the loop ends.
							alarmRuleEntityList.add(alarmRuleEntity);
						}
						alarmDef.setAlarmRules(alarmRuleEntityList);
					}
				}									
				// The returned entity replaces the local reference, since the DAO may hand back a
				// different instance from the one it was given. Null means it was not persisted.
				alarmDef = alarmDefDAO.save(alarmDef);
				if (alarmDef == null) {
					throw new CommonAlmDefFileException("Failed to persist Alarm Def for file "+almDefFile.getName());
				}
				debugLogger.info("Data persisted successfully in DB");
			}else{
				throw new CommonAlmDefFileException("Failed to create AlarmDefDAO.");
			}
		} catch (Exception e) {
			// Every failure above ends here, including a missing DAO, a null save result and
			// wrapped errors from parse. Callers see one exception type whose message starts with
			// this prefix, while the original stack trace exists only in the log.
			debugLogger.error("Failed to save Alarm Def for file "+almDefFile.getName()+" : "+e.getMessage(), e);
			throw new CommonAlmDefFileException("Failed to save Alarm Def for file "+almDefFile.getName()+" : "+e.getMessage());
		}
	}

	
}
