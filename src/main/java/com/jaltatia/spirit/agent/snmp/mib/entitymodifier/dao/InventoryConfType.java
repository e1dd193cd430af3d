/*
 * Inventory configuration flavors, each carrying an integer code from 1 to 7 that valueOf()
 * returns and getFlavorName() maps back to a name.
 */
package com.jaltatia.spirit.agent.snmp.mib.entitymodifier.dao;

public enum InventoryConfType
{
	AURA_VE(1), 
	VDI(2), 
	COMBO(3), 
	ALASKA(4), 
	UCAAS(5), 
	CCAAS(6), 
	SMALL_DC(7);

	private int val;

	private InventoryConfType(int val)
	{
		this.val = val;
	}

	public int valueOf()
	{
		return val;
	}
	
    /**
     * Turns a code back into the constant's name, e.g. 4 gives "ALASKA"; any code outside 1 to 7
     * gives null, so callers must handle a null result.
     */
    public static String getFlavorName(int code) {
    		String name = null;
    		switch(code) {
	        case 1:
	            name = AURA_VE.name();
	            break;
	        case 2:
	        		name = VDI.name();
	            break;
	        case 3:
	        		name = COMBO.name();
	            break;
	        case 4:
	        		name = ALASKA.name();
	            break;
	        case 5:
	        		name = UCAAS.name();
	            break;
	        case 6:
	    			name = CCAAS.name();
	        		break;
	        case 7:
		    		name = SMALL_DC.name();
		    		break;
	        default:
	            break;
    		}
        return name;
    }
}
