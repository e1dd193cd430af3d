package com.jaltatia.spirit.agent.product;

import com.jaltatia.spirit.agent.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** Provides access to a listing of the products an SA server supports. */
public class SupportedProducts
{
	
	/** handle to the only instance of this singleton. */
	private static SupportedProducts INSTANCE = null;

	private static HashMap meidMap = new HashMap();
	private static HashMap ipAddrMap = new HashMap();

	private StringBuffer supportedProducts = new StringBuffer();
	private Vector ipAddrsOfManagedProducts = new Vector();

	/**
	 * Get handle to the only instance of this class.
	 *
	 * @return the only instance of this class
	 */
	public static SupportedProducts getInstance()
	{
		// The instance is created on the first call.
		if (INSTANCE == null)
		{
			INSTANCE = new SupportedProducts();
		}
		return INSTANCE;
	}
	
	private boolean syncOn = false;

	/**
	 * Constructor - hide default.
	 */
	private SupportedProducts() 
	{
	}
	
	/**
	 * Initialize a new set of supported products and replace old set with the new.
	 *
	 * @param list the collection of supported products
	 */
	public synchronized void init(List list)
	{
		// New maps are built in temporaries. A duplicate managed element id or IP address keeps
		// the last product in the list.
		HashMap tempMeidMap = new HashMap(list.size());
		HashMap tempIpAddrMap = new HashMap(list.size());
		Iterator it = list.iterator();
		supportedProducts.setLength(0);    // the new set replaces the old one (init runs again at each agent restart)
		while (it.hasNext())
		{
			Product prod = (Product) it.next();
			tempMeidMap.put(prod.getManagedElementId(), prod);
			tempIpAddrMap.put(prod.getIpAddress(), prod);
			// Types are appended to the buffer emptied above, with "|" only between entries.
			// Types A and B give "A|B".
			supportedProducts.append(prod.getType());
			if (it.hasNext()) 
			{
				supportedProducts.append("|");
			}
		}
		
	    // syncOn is raised while both map references are swapped, and readers spin on it. The maps
	    // are filled completely beforehand, so a reader never sees a half-built map.
	    syncOn = true;
		meidMap = tempMeidMap;
		ipAddrMap = tempIpAddrMap;
	    syncOn = false;
	}
	
	/**
	 * Initialize a new set of ip addresses of those products that have serviceability contracts.
	 *
	 * @param ipAddrs the managed products ip address collection
	 */
	public synchronized void initManagedIpAddrs(List ipAddrs)
	{
		ipAddrsOfManagedProducts = new Vector(ipAddrs);
	}
		
	/**
	 * Get a product that matches the given managed element id.
	 *
	 * @param meid the managed element id
	 * @return the matching product, or null if not found
	 */
	public Product getProductByMeid(String meid)
	{
		while (syncOn) {};
		
	    // if managed element id not found then no matching product, return null
		if (!meidMap.containsKey(meid))
			return null;
		
		// create copy of product and preset contract status, return copy
		Product result = new Product((Product) meidMap.get(meid));
		// The contract status is set on the copy from the current managed IP list, so the stored
		// product is never changed.
		result.setManagedContractStatus(ipAddrsOfManagedProducts.contains(result.getIpAddress()));
		return result;
	}

	/**
	 * Get a product that has the given IP address.
	 *
	 * @param ipAddr the IP address to use in the product search
	 * @return the matching product, or null if not found
	 */
	public Product getProductByIpAddress(String ipAddr)
	{
		while (syncOn) {};
		
	    // if ip addr id not found then no matching product, return null
		if (!ipAddrMap.containsKey(ipAddr))
			return null;
		
		// create copy of product and preset contract status, return copy
		Product result = new Product((Product) ipAddrMap.get(ipAddr));
		result.setManagedContractStatus(ipAddrsOfManagedProducts.contains(result.getIpAddress()));
		return result;
	}	
	
	/**
	 * Get the products that match the given host name.
	 *
	 * @param hostName the host name to find matching products for
	 * @return the matching products, the collection is empty if none found
	 */
	public List getProductsByHostName(String hostName)
	{
		// A null or empty host name yields an empty list, because the loop condition fails at
		// once.
		hostName = TextUtil.trim(hostName);
		
		while (syncOn) {};

		// search through all products looking for a host name match
		List results = new ArrayList();
		Iterator iter = this.getAllProducts().iterator();
		while (iter.hasNext() && !TextUtil.isEmpty(hostName))
		{
			Product product = (Product) iter.next();
			// preset contract status of this product
			product.setManagedContractStatus(ipAddrsOfManagedProducts.contains(product.getIpAddress()));
			// String.valueOf turns a null stored host name into "null", so it can only match that
			// literal text.
			if (String.valueOf(product.getHostName()).equals(hostName))
			{
				results.add(product);
			}
		}
		return results;
	}
	
	/**
	 * Get the products that match the given host name and the products that match the given log ProductType.
	 *
	 * @param hostName the host name to find matching products for
	 * @param logProductType the log product type to find matching products for
	 * @return the matching products, the collection is empty if none found
	 */
	
	public List getProductsByHostNameAndLogProductType(String hostName,String logProductType)
	{
		hostName = TextUtil.trim(hostName);
		logProductType = TextUtil.trim(logProductType);
		

		while (syncOn) {};
		

		// search through all products looking for a host name match
		List results = new ArrayList();
		Iterator iter = this.getAllProducts().iterator();
		while (iter.hasNext() && !TextUtil.isEmpty(logProductType) && !TextUtil.isEmpty(hostName))
		{
			Product product = (Product) iter.next();
			// preset contract status of this product
			product.setManagedContractStatus(ipAddrsOfManagedProducts.contains(product.getIpAddress()));
			if (String.valueOf(product.getHostName()).equals(hostName) && String.valueOf(product.getLogProductType()).equals(logProductType))
			{
				results.add(product);
			}
		}
		return results;
	}
	
	/**
	 * Get the products that match the given host name and the products that match the given log Tag.
	 *
	 * @param hostName the host name to find matching products for
	 * @param logTag the log Tag  to find matching products for
	 * @return the matching products, the collection is empty if none found
	 */
	
	public List getProductsByHostNameAndLogTag(String hostName,String logTag)
	{
		hostName = TextUtil.trim(hostName);
		logTag = TextUtil.trim(logTag);
		

		while (syncOn) {};
		

		// search through all products looking for a host name match
		List results = new ArrayList();
		Iterator iter = this.getAllProducts().iterator();
		while (iter.hasNext() && !TextUtil.isEmpty(logTag) && !TextUtil.isEmpty(hostName))
		{
			Product product = (Product) iter.next();
			// preset contract status of this product
			product.setManagedContractStatus(ipAddrsOfManagedProducts.contains(product.getIpAddress()));
			if (String.valueOf(product.getHostName()).equals(hostName) && String.valueOf(product.getLogTag()).equals(logTag))
			{
				results.add(product);
			}
		}
		return results;
	}
	
	/* Finds products for a host name that may be only a prefix of the stored host name,
	 * instead of requiring an exact match, and whose log product type is contained
	 * in the given one.
	 * */
	public List getProductsByHostNameAndLogProductTypeContains(String hostName,String logProductType)
	{
		hostName = TextUtil.trim(hostName);
		logProductType = TextUtil.trim(logProductType);
		
		// This may replace the caller's host name with a stored host name that is a prefix of it.
		hostName = determineHostNameToUseInSearch(hostName);
		
		while (syncOn) {};
		
		// search through all products looking for a host name match
		List results = new ArrayList();
		Iterator iter = this.getAllProducts().iterator();
		while (iter.hasNext() && !TextUtil.isEmpty(logProductType) && !TextUtil.isEmpty(hostName))
		{
			Product product = (Product) iter.next();
			// preset contract status of this product
			product.setManagedContractStatus(ipAddrsOfManagedProducts.contains(product.getIpAddress()));
			// The containment is reversed: the stored log product type must be a substring of the
			// given one. A given "abc-def" matches a stored "abc".
			if (String.valueOf(product.getHostName()).equals(hostName) && logProductType.contains(String.valueOf(product.getLogProductType())))
			{
				results.add(product);
			}
		}
		return results;
	}	
	
	/* Finds products for a host name that may be only a prefix of the stored host name,
	 * instead of requiring an exact match, and whose log tag is contained
	 * in the given one.
	 * */
	public List getProductsByHostNameAndLogTagContains(String hostName,String logTag)
	{
		hostName = TextUtil.trim(hostName);
		logTag = TextUtil.trim(logTag);
		
		hostName = determineHostNameToUseInSearch(hostName);
		
		while (syncOn) {};
		
		// search through all products looking for a host name match
		List results = new ArrayList();
		Iterator iter = this.getAllProducts().iterator();
		while (iter.hasNext() && !TextUtil.isEmpty(logTag) && !TextUtil.isEmpty(hostName))
		{
			Product product = (Product) iter.next();
			// preset contract status of this product
			product.setManagedContractStatus(ipAddrsOfManagedProducts.contains(product.getIpAddress()));
			if (String.valueOf(product.getHostName()).equals(hostName) && logTag.contains(String.valueOf(product.getLogTag())))
			{
				results.add(product);
			}
		}
		return results;
	}
	
	public List getProductsByIpAddressAndSNMPOID(String ipAddr, String snmpoid)
	{
		List result = new ArrayList();
		
		Iterator it = getAllProducts().iterator();
		while( it.hasNext() ) {
			Product product = (Product)it.next();
			// Products without an SNMP OID are skipped. The IP address is compared ignoring case.
			if( product.getSNMPOID() != null && product.getIpAddress().equalsIgnoreCase(ipAddr) 
					&& compare(product.getSNMPOID(),snmpoid))
				result.add(product);
		}
		
		return result;
	}
	
	/**
	 * Get all of the products.
	 *
	 * @return all of the products
	 */
	public List getAllProducts() 
	{
		ArrayList result = new ArrayList();
		// Iterates the managed element id map, so there is one copy per id and the returned
		// products are detached from the maps.
		Iterator it = meidMap.keySet().iterator();
		while (it.hasNext())
		{
			result.add(getProductByMeid((String) it.next()));
		}
		return result;
	}
	
	/**
	 * Both maps are updated because either one may serve a lookup. put on an existing key does not
	 * change the map's structure during iteration.
	 */
	public void setSNMPOIDForProductType(String productType, String snmpoid)
	{
		// search through all products looking for a product type match for meid search
		Iterator itr1 = meidMap.keySet().iterator();
		while (itr1.hasNext())
		{
			String mgdElementId = (String) itr1.next();
			Product product = (Product) meidMap.get(mgdElementId); 
			if (product.getType().equalsIgnoreCase(productType))
			{
				product.setSNMPOID(snmpoid);
				meidMap.put(mgdElementId, product);
			}
		}

		// search through all products looking for a product type match for ip addr search
		Iterator itr2 = ipAddrMap.keySet().iterator();
		while (itr2.hasNext())
		{
			String ipAddr = (String) itr2.next();
			Product product = (Product) ipAddrMap.get(ipAddr); 
			if (product.getType().equalsIgnoreCase(productType))
			{
				product.setSNMPOID(snmpoid);
				ipAddrMap.put(ipAddr, product);
			}
		}
	}
	
	/**
	 * The first nine characters must match, ignoring case. After them, only a trap whose next
	 * character is "4", with the file OID's next character also "4", goes on to a component match.
	 * Every other case returns false. Both OIDs need at least ten characters, otherwise substring
	 * throws.
	 */
	public boolean compare(String snmpoidFromFile, String snmpoidFromTrap)
	{
		// compare enterprise id to make sure they match
		int beginIndex = 0, endIndex = 9;
		String fromFile = snmpoidFromFile.substring(beginIndex, endIndex);
		String fromTrap = snmpoidFromTrap.substring(beginIndex, endIndex);
		if( fromFile.equalsIgnoreCase(fromTrap) )
		{
			beginIndex = fromFile.length();
			snmpoidFromFile = snmpoidFromFile.substring(beginIndex);
			snmpoidFromTrap = snmpoidFromTrap.substring(beginIndex); 
			
			// if snmp v2 or later, then compare subId for subtree
			beginIndex = 0;
			endIndex = 1;
			fromFile = snmpoidFromFile.substring(beginIndex, endIndex);
			fromTrap = snmpoidFromTrap.substring(beginIndex, endIndex);
			if( fromTrap.equalsIgnoreCase("6") )
			{
				
			}
			
			// if snmp v1, then compare subId for IPAddress, Generic, SpecificTrapId
			if( fromTrap.equalsIgnoreCase("4") && fromFile.equalsIgnoreCase(fromTrap))
			{
				// Drops four dot-separated components from each OID, so "4.a.b.c.rest" becomes
				// "rest". If there is no dot, indexOf returns -1 and substring(0) leaves the
				// string unchanged.
				for(int i=0;i< 4; i++)
				{
				  beginIndex = 0;
				  endIndex = snmpoidFromFile.indexOf('.',beginIndex);
				  beginIndex = endIndex+1;
				  snmpoidFromFile = snmpoidFromFile.substring(beginIndex);
				  beginIndex = 0;
				  endIndex = snmpoidFromTrap.indexOf('.',beginIndex);
				  beginIndex = endIndex+1;
				  snmpoidFromTrap = snmpoidFromTrap.substring(beginIndex);
				}
								
				return recursiveCompare(snmpoidFromFile, snmpoidFromTrap);
			}
			
		}
		return false;
	}
	
	/**
	 * The file OID acts as the pattern. Each file component must equal the trap component at the
	 * same position, and the trap may carry extra trailing components. An empty file OID matches
	 * anything. For example, file "1.2" against trap "1.2.3" is true.
	 */
	public boolean recursiveCompare(String snmpoidFromFile, String snmpoidFromTrap)
	{
		String fromFile=null, fromTrap=null;
		
		if( snmpoidFromFile.length() < 1 )
			return true;
		
		int beginIndex=0,endIndex=0;
		endIndex = snmpoidFromFile.indexOf('.',beginIndex);
		if( endIndex < 0 )
		{
			// The last file component is compared with the same-length prefix of the trap, so file
			// "1" matches trap "12".
			if( snmpoidFromFile.regionMatches(true, 0, snmpoidFromTrap, beginIndex, snmpoidFromFile.length()))
				return true;
			else
				return false;
		}
		
		fromFile = snmpoidFromFile.substring(beginIndex,endIndex);
		
		beginIndex = 0;
		endIndex = snmpoidFromTrap.indexOf('.',beginIndex);
		// The trap must still contain a dot here while the file OID does. Otherwise there is no
		// match.
		if( endIndex < 0 )
			return false;
		fromTrap = snmpoidFromTrap.substring(beginIndex,endIndex);
		
		if( fromFile.equalsIgnoreCase(fromTrap) )
		{
			snmpoidFromFile = snmpoidFromFile.substring(beginIndex+fromFile.length()+1);
			snmpoidFromTrap = snmpoidFromTrap.substring(beginIndex+fromTrap.length()+1);
			return recursiveCompare(snmpoidFromFile,snmpoidFromTrap);
		}
		else
			return false;
	}	
	
	/* Determines the host name to use in the product search. If no product has
	 * exactly the given host name, the host name of the first product whose host name
	 * is a prefix of the given one is used instead. */	
	private String determineHostNameToUseInSearch(String hostName)
	{
		 // first check for an exact match before going to the more expensive wildcard search
		 List productsByHostName = getProductsByHostName(hostName);
		// With no exact match, the first prefix match is used. Which one comes first depends on
		// HashMap iteration order.
		if (productsByHostName.isEmpty())
		{
			Product matchingProduct = findOneProductOnlyForWildCardHostName(hostName);
			if (matchingProduct != null && matchingProduct.getHostName() != null)
			{
					hostName = TextUtil.trim(matchingProduct.getHostName());
			}
		}			
     return hostName;
	}	
	
	private List findProductsForWildCardHostName(String hostName)
	{
		List products = this.getAllProducts();
		List retList = new ArrayList();
		Iterator iter = products.iterator();
		while (iter.hasNext() && hostName != null ) 
		{
			Product product = (Product) iter.next();
			// The stored host name must be a prefix of the given one, so a given "srv01-a" matches
			// a stored "srv01".
			if (product.getHostName() != null && hostName.trim().startsWith(String.valueOf(product.getHostName().trim())))
			{
				retList.add(product);
			}
		}
		return retList;	
	}
	
	private Product findOneProductOnlyForWildCardHostName(String hostName)
	{
		List products = findProductsForWildCardHostName(hostName);
		Product product = null;
		if( !products.isEmpty() )
			product = (Product)products.get(0);
		
		return product;
	}

	/**
	 * Returns the live buffer, so changes by callers show up here.
	 */
	public StringBuffer getSupportedProducts() {
		return supportedProducts;
	}

}
