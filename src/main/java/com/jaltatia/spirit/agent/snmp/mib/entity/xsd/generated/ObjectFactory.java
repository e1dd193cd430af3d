package com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.jaltatia.spirit.agent.snmp.mib.entity.xsd.generated
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link PhysicalContains }
	 * 
	 */
	public PhysicalContains createPhysicalContains() {
		// Each factory method only calls the no-argument constructor; the fields start at null, or
		// 0 for ints.
		return new PhysicalContains();
	}

	/**
	 * Create an instance of {@link LogicalComponentDetails }
	 * 
	 */
	public LogicalComponentDetails createLogicalComponentDetails() {
		return new LogicalComponentDetails();
	}

	/**
	 * Create an instance of {@link AliasMappingList }
	 * 
	 */
	public AliasMappingList createAliasMappingList() {
		return new AliasMappingList();
	}

	/**
	 * Create an instance of {@link LogicalPhysicalMapping }
	 * 
	 */
	public LogicalPhysicalMapping createLogicalPhysicalMapping() {
		return new LogicalPhysicalMapping();
	}

	/**
	 * Create an instance of {@link PhysicalComponentList }
	 * 
	 */
	public PhysicalComponentList createPhysicalComponentList() {
		return new PhysicalComponentList();
	}

	/**
	 * Create an instance of {@link AliasMapping }
	 * 
	 */
	public AliasMapping createAliasMapping() {
		return new AliasMapping();
	}

	/**
	 * Create an instance of {@link Avstor }
	 * 
	 */
	public Avstor createAvstor() {
		// Avstor is the document root; its list wrappers stay null until they are set.
		return new Avstor();
	}

	/**
	 * Create an instance of {@link LogicalComponentList }
	 * 
	 */
	public LogicalComponentList createLogicalComponentList() {
		return new LogicalComponentList();
	}

	/**
	 * Create an instance of {@link PhysicalContainsList }
	 * 
	 */
	public PhysicalContainsList createPhysicalContainsList() {
		return new PhysicalContainsList();
	}

	/**
	 * Create an instance of {@link LogicalPhysicalMappingList }
	 * 
	 */
	public LogicalPhysicalMappingList createLogicalPhysicalMappingList() {
		return new LogicalPhysicalMappingList();
	}

	/**
	 * Create an instance of {@link File }
	 * 
	 */
	public File createFile() {
		// The generated File type has the same simple name as java.io.File; import carefully to
		// avoid clashing with it.
		return new File();
	}

	/**
	 * Create an instance of {@link PhysicalComponentDetails }
	 * 
	 */
	public PhysicalComponentDetails createPhysicalComponentDetails() {
		return new PhysicalComponentDetails();
	}

	/**
	 * Create an instance of {@link ChangeHistory }
	 * 
	 */
	public ChangeHistory createChangeHistory() {
		return new ChangeHistory();
	}

}
