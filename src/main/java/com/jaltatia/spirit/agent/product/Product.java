package com.jaltatia.spirit.agent.product;

import com.jaltatia.spirit.agent.BaseContext;
import com.jaltatia.spirit.agent.util.TextUtil;

/**
 * This class defines the product information maintained 
 * by Spirit agent.
 */
public class Product {

	// Managed element id
	private String mngdElementId;
	
	// Product type
	private String type;
	public static final String TYPE_CM = "CM";
	
	// Product Version
	private String version;
	
	// Product Patch
	private String patch;
	
	// IP Address
	private String ipAddress;
	
	// Host Name
	private String hostName;
	
	// Log Product Type
	private String logProductType;
	
	private String logTag; 
	
	private String overrideMeId;
	
	/**
	 * Defaults to false, which toString reports as a MAINTENANCE contract.
	 */
	private boolean underManagedContract = false;
	
	public final static String ALARM_ID_NOT_FOUND = "NOTFOUND";
	
	private String snmpoid;
	
	public static final int INTERVAL = 4;
	
	/**
	 * Default constructor
	 */
	public Product() {
		
	}
	
	/**
	 * Copy Constructor
	 * 
	 * @param prod Input Product
	 */
	public Product(Product prod) {
		// The copy keeps underManagedContract. Uses getHostName, so a copy may pick up the derived
		// host name.
		this.mngdElementId = prod.getManagedElementId();
		this.type = prod.getType();
		this.version = prod.getVersion();
		this.patch = prod.getPatch();
		this.ipAddress = prod.getIpAddress();
		this.hostName = prod.getHostName();
		this.logProductType = prod.getLogProductType();
		this.logTag = prod.getLogTag();	
		this.snmpoid = prod.getSNMPOID();
		this.overrideMeId = prod.getOverrideMeId();
		this.underManagedContract = prod.isUnderManagedContract();
	}
	
	/**
	 * Return Managed Element Id. Null if not set.
	 * 
	 * @return Product's Managed Element Id string
	 */
	public String getManagedElementId() {
		return mngdElementId;
	}
	
	/**
	 * Return Product Type. Null if not set.
	 * 
	 * @return Product Type string
	 */
	public String getType() {
		return type;
	}

	/**
	 * Return Product Version. Null if not set.
	 * 
	 * @return Product Version string
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Return Product Patch. Null if not set.
	 * 
	 * @return Product Patch string
	 */
	public String getPatch() {
		return patch;
	}

	/**
	 * Return Product IP address. Null if not set.
	 * 
	 * @return Product IP Address string
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	
	

	/**
	 * Set Managed Element Id.
	 * 
	 * @param mngdElementId Input Managed Element Id
	 */
	public void setManagedElementId(String mngdElementId) {
		this.mngdElementId = mngdElementId;
	}
	
	
	/**
	 * Set Product Type
	 * 
	 * @param type Input Product Type string
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Set Product Version
	 * 
	 * @param version Input Product Version string
	 */
	public void setVersion(String version){
		this.version = version;
	}
	
	/**
	 * Set Product Patch
	 * 
	 * @param patch Input Product Patch string
	 */
	public void setPatch(String patch){
		this.patch = patch;
	}
		
	/**
	 * Set Product IPAddress
	 * 
	 * @param ipAddress Input Product IP Address string
	 */
	public void setIpAddress(String ipAddress) {
			this.ipAddress = ipAddress;
	}
	
	/**
	 * Sets the product's service contract status
	 * @param underManagedContract
	 */
	protected void setManagedContractStatus(boolean underManagedContract)
	{
		this.underManagedContract = underManagedContract;
	}

	/**
	 * Check if product is under a managed contract
	 * @return	contract configuration for the product
	 */
	public boolean isUnderManagedContract()
	{
		return this.underManagedContract;
	}
	
	
	/**
	 * A getter with a side effect. When hostName is empty and this product's IP equals the host
	 * IP, the host name is stored in hostName and returned from then on.
	 */
	public String getHostName()
	{
		//If hostname is empty and adapter IP address matches on Host IP address, return Hostname.
		if(TextUtil.isEmpty(hostName))
		{
			// String.valueOf turns a null IP into "null", so a null address is compared without an
			// exception and does not match a real IP.
			if(String.valueOf(getIpAddress()).equals(BaseContext.getHostIpAddress()))
				hostName = BaseContext.getHostNameAddress();
		}
		return hostName;
	}

	public void setHostName(String hostName){
		this.hostName = hostName;
	}
		
	public String getLogProductType() {
		return this.logProductType;
	}
	
	public void setLogProductType(String logProductType) {
		this.logProductType = logProductType;
	}
	
	/**
	 * @return log tag
	 */
	public String getLogTag() {
		return logTag;
	}

	/**
	 * @param logTag
	 */
	public void setLogTag(String logTag) {
		this.logTag = logTag;
	}


	/**
	 * @return SNMP OID
	 */
	public String getSNMPOID() {
		return snmpoid;
	}

	/**
	 * @param snmpoid
	 */
	public void setSNMPOID(String snmpoid) {
		this.snmpoid = snmpoid;
	}
	
	
	/**
	 * @return overrideMeId
	 */
	public String getOverrideMeId() {
		return overrideMeId;
	}

	/**
	 * @param overrideMeId Manged Element Id To Override
	 */
	public void setOverrideMeId(String overrideMeId) {
		this.overrideMeId = overrideMeId;
	}
	
	
	
	@Override
	public String toString() {

		// Reads the field directly instead of calling getHostName, so a host name not yet derived
		// prints as null.
		StringBuffer result = new StringBuffer("\nProduct:");
		
		result.append("\n\t Managed Element Id "+ this.mngdElementId);
		result.append("\n\t Product Type       "+ this.type);
		result.append("\n\t Product Version    "+ this.version);
		result.append("\n\t Product Patch      "+ this.patch);
		result.append("\n\t IP Address         "+ this.ipAddress);
		result.append("\n\t Host Name          "+ this.hostName);
		result.append("\n\t Log Product Type   "+ this.logProductType);
		result.append("\n\t Log Tag            "+ this.logTag);
		result.append("\n\t OverrideMEId       "+ this.overrideMeId);
		result.append("\n\t SNMPOID            "+ this.snmpoid);
		
		if (this.isUnderManagedContract()) {
			result.append("\n\t Contract type  MANAGED");
		} else {
			result.append("\n\t Contract type  MAINTENANCE");
		}
		
		return result.toString();
	}
	
}
