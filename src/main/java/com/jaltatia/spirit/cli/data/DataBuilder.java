/*
 * Fills a ConnectData from a connection request, a device and a solution element. The constructor
 * only stores references; assembleData does the work, and the ConnectData constructor calls it
 * exactly once. assembleData first loads the shared ProductInfo, from the database or from the
 * request. It then derives the address, port, logins and default flags from that data, and after
 * that sets the NIU credentials and the connection type.
 */
package com.jaltatia.spirit.cli.data;

import com.jaltatia.pconnect.connectioninfo.domain.SolutionElement;
import com.jaltatia.spirit.cli.nodes.ConnectionRequest;
import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.util.Automaton;

import java.rmi.ServerException;

import org.apache.log4j.Logger;

class DataBuilder {
	private static Logger log = Logger.getLogger(DataBuilder.class);
	
	private ConnectData connInfo;
	private ConnectionRequest connRequest;
	private Device device;
	private SolutionElement solutionElement;
	
	/**
	 * loadConnectionInfo uses this to decide whether the product's secondary IP address is
	 * preferred over the main one.
	 */
	private ProductTest prodTest;
	
	protected DataBuilder (ConnectData connInfo,ConnectionRequest connRequest,Device dev,
					SolutionElement se) throws ServerException {
		this.connInfo = connInfo;
		this.connRequest = connRequest;
		this.device = dev;
		solutionElement = se;
	}
	
	protected void assembleData() throws ServerException {

		ConnectionRequest inparg = connRequest;
		ConnectData cdata = connInfo;
		ProductInfo mp = cdata.getProductInfo();

		ProductInfoBuilder pib = new ProductInfoBuilder(mp, inparg, device, solutionElement);

        // Automaton decides from the request whether the product data must be read from the
        // database or can be taken from the request itself.
        if (Automaton.isQueryRequired(inparg))
        {
            // read from database
            try
            {
                pib.load();
            }
            catch (ServerException e)
            {
                // connexit logs the message and throws a ServerException, so the failure reaches
                // whoever constructed the ConnectData.
                connexit(3, "Database read failed");
                return;
            }
        }
        else
        {
            pib.loadProductInfoFromReqest(0);
        }
        // This must run after the product info is loaded, because it reads the product code, the
        // IP addresses and reqiptype from mp.
        loadConnectionInfo(inparg, mp, cdata);
        
        // A non-blank NIU user id in the request takes precedence over the device-name check. The
        // request's password is copied with it, even if that password is blank.
        if (exists(inparg.getNiuUserid())) {
        	cdata.setNiu(true);
        	cdata.setNiuUserid(inparg.getNiuUserid());
        	cdata.setNiuPassword(inparg.getNiuPasswd());
        } else if (device.getName().equals("NIU")) {
        	cdata.setNiu(true);
        	cdata.setNiuUserid(ConnectData.DEFAULT_NIU_USERID);
        	cdata.setNiuPassword(ConnectData.DEFAULT_NIU_PASSWD);
        } else {
        	cdata.setNiu(false);
        }
                
        cdata.setCtype('?');
        
		if (log.isDebugEnabled()) {
	        log.debug("wcraslogin=" +mp.getWcraslogin());
		}
		String alrmid = null;
        // Uses the current alarm id unless it is null or "0", in which case it falls back to the
        // old one. For example, "0" with an old code of "A12" yields "A12".
        if (mp.getWcalrmidcode() != null && !mp.getWcalrmidcode().equals("0"))
            alrmid = mp.getWcalrmidcode();
        else
            alrmid = mp.getWcoldalrmidcode();
	}

	private void loadConnectionInfo(ConnectionRequest inparg,
			ProductInfo mp, ConnectData cdata) {

        // For products in this category, the secondary address is used when it is non-blank;
        // otherwise the code falls back to the main product address.
        if (prodTest.isVpms(mp.getWcsecode()) == true)
        {
            if (isValidIP(mp.getSecipaddr()) == true)
                cdata.setIpaddr(mp.getSecipaddr());

            else {
            	log.debug("Secondary IP address missing, using product IP.");
                cdata.setIpaddr(mp.getWcipaddress());
            }
        }
        else
            cdata.setIpaddr(mp.getWcipaddress());
        
        // the port follows the ':' in the IP address
        String ipaddr = cdata.getIpaddr();
        if (ipaddr != null)
        {
       		int colonIndex = ipaddr.indexOf(':');
       		if (colonIndex != -1) {
       			// Integer.valueOf throws NumberFormatException when the text after the colon is
       			// not an integer, for example for "host:" or "host:ssh".
       			String port = ipaddr.substring(colonIndex + 1, ipaddr.length());
       			cdata.setIpport(Integer.valueOf(port));
       		} else
       			cdata.setIpport(-1);
        }
        
        cdata.setAsgDash('Y');
        cdata.setRmbMode('N');
 
        cdata.setLinename("none");
        cdata.setOflag('0');

        // default login from the request's userid
        cdata.setLogin(inparg.getUserid());
        cdata.setDefaultLogin(inparg.getUserid());

        cdata.setAutoLevel(inparg.getAutomationLevel());
        cdata.setUtype('S');
        cdata.setUseHflg('N');
        cdata.setRecordppp('N');
        cdata.setProgname("");
        
        // The type is compared as text, so "2" matches but " 2" does not.
        String ct = connRequest.getConnectionType();
        if(ct != null){
        	if(ct.equals(String.valueOf(2)))
        		cdata.setReqiptype(7);
        	else if (ct.equals(String.valueOf(1)))
        		cdata.setReqiptype(8);
        } else
        	cdata.setReqiptype(mp.getReqiptype());
        // These fields get empty strings rather than being left null.
        cdata.setToolName("");
        cdata.setJustificationCode("");
        cdata.setSsgInfo("");
        cdata.setDocType("");
	}
	/**
	 * Any non-blank string passes this check; the address syntax is not examined.
	 */
	private static boolean isValidIP(String ip_addr) {
		if (ip_addr == null || ip_addr.trim().length() <= 0)
			return(false);
		else
			return(true);
	}
    /**
     * Null, empty and all-blank strings all count as absent.
     */
    private boolean exists(String s)
    {
    	if (s != null && s.trim().length() > 0)
    		return true;
    	else
    		return false;
    }
    /**
     * Logs the message at error level and then always throws, so this method never returns
     * normally.
     */
    private void connexit(int rc, String message) throws ServerException {
    	log.error(message);
    	throw new ServerException(message);
    }
}
