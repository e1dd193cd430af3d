/*
 * Holds the settings for one connection request and builds them as soon as it is created. The
 * constructor keeps the request, makes an empty ProductInfo, and then passes itself to
 * DataBuilder. DataBuilder fills the product data in place and writes the connection values back
 * through the setters below. Fields the builder does not set keep their Java defaults (0, '\0',
 * null, false) until some caller sets them. A separate static helper, lf2PhoneCompress, turns a
 * phone number into one "+country number" form and does not depend on any instance state.
 */
package com.jaltatia.spirit.cli.data;

import com.jaltatia.pconnect.connectioninfo.domain.SolutionElement;
import com.jaltatia.spirit.cli.nodes.ConnectionRequest;
import com.jaltatia.spirit.cli.nodes.Device;

import java.rmi.ServerException;
import java.util.Date;

import org.apache.log4j.Logger;

public class ConnectData {
	/**
	 * Used only by lf2PhoneCompress, for debug tracing when it starts and when it returns.
	 */
	private static Logger log = Logger.getLogger(ConnectData.class);

	/**
	 * DataBuilder uses this user id and the password below when the device is named "NIU" and the
	 * request carries no NIU user id of its own.
	 */
	public static final String DEFAULT_NIU_USERID = "avniuadm";
	public static final String DEFAULT_NIU_PASSWD = "<NIU_PASSWORD>";
	
	
	/**
	 * Made empty in the constructor and then filled in place by ProductInfoBuilder while
	 * DataBuilder runs, so it is complete only once construction has finished.
	 */
	private ProductInfo prodInfo;
	private int autoLevel;  //automation level
	private char conl;
	private char gd2;
	private String login;  //with no lsp filter expression
	private int passLevel;
	private String ologin;  //with request lsp filter expression
	private int opassLevel;
	private String defaultLogin;  //system default login
	private String progname;
	
	private String lfid;
	private String deftalrm;
	private int prodcl;
	private int numprod;
	private char utype;
	private char oflag;
	private String linename;
	private char useHflg;//"P-H" connection flag
	private char recordppp;
	private char forceip;
	private char asgDash;
	private char rmbMode;
	private char rmbLevel;
	private String ptz;
	private int lastTry;
	private String ipaddr;  //IP address with :portno
	private String gpipaddr; // IP address that testclient's lanip resolves
	private int ipport;
	private int sshPort;
	private String user;
	private Date start;
	private char ctype;
	private char iptype;
	/**
	 * DataBuilder sets 7 when the request's connection type is "2" and 8 when it is "1". When the
	 * type is null it copies the product's value. Any other non-null type leaves this field
	 * unchanged.
	 */
	private int reqiptype;
	private String associateLogin;
	private String ssgUser; //only for SSG connection request
	private String toolName;
	private String justificationCode; //kept as String, like toolName
	private String ssgInfo;
	private String docType;
	private String postHandle;
	private String iassoc;
	private String userEnterLoginLevel;

	/**
	 * The request this object was built from. It is stored before DataBuilder runs.
	 */
	private ConnectionRequest inpargs;

	/**
	 * DataBuilder sets this to true when the request has a non-blank NIU user id or the device is
	 * named "NIU"; otherwise it sets it to false.
	 */
	private boolean isNiu = false; //niu connection request? 
	private String niuUserid;
	private String niuPassword;
	
	/**
	 * The order of these steps matters. prodInfo must exist before assembleData runs, because the
	 * builder reads it through getProductInfo and fills it in place. A ServerException thrown from
	 * the database load inside assembleData passes out of this constructor, so no object is
	 * returned.
	 */
	public ConnectData(ConnectionRequest cr, Device dev, SolutionElement se) throws ServerException {

		inpargs = cr;
		prodInfo = new ProductInfo();
		DataBuilder cib = new DataBuilder(this,cr,dev,se);
		cib.assembleData();
	}

	public char getAsgDash() {
		return asgDash;
	}

	public void setAsgDash(char asgDash) {
		this.asgDash = asgDash;
	}
	
	public String getAssociateLogin() {
		return associateLogin;
	}

	public void setAssociateLogin(String associate_login) {
		this.associateLogin = associate_login;
	}
	
	public int getAutoLevel() {
		return autoLevel;
	}

	public void setAutoLevel(int autoLevel) {
		this.autoLevel = autoLevel;
	}

	public char getConl() {
		return conl;
	}

	public void setConl(char conl) {
		this.conl = conl;
	}

	public char getCtype() {
		return ctype;
	}

	public void setCtype(char ctype) {
		this.ctype = ctype;
	}

	public String getDefaultLogin() {
		return defaultLogin;
	}

	public void setDefaultLogin(String defaultLogin) {
		this.defaultLogin = defaultLogin;
	}

	public String getDeftalrm() {
		return deftalrm;
	}

	public void setDeftalrm(String deftalrm) {
		this.deftalrm = deftalrm;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public char getForceip() {
		return forceip;
	}

	public void setForceip(char forceip) {
		this.forceip = forceip;
	}

	public char getGd2() {
		return gd2;
	}

	public void setGd2(char gd2) {
		this.gd2 = gd2;
	}

	public String getGpipaddr() {
		return gpipaddr;
	}

	public void setGpipaddr(String gpipaddr) {
		this.gpipaddr = gpipaddr;
	}

	public String getIassoc() {
		return iassoc;
	}

	public void setIassoc(String iassoc) {
		this.iassoc = iassoc;
	}

	public ConnectionRequest getInpargs() {
		return inpargs;
	}

	public void setInpargs(ConnectionRequest inpargs) {
		this.inpargs = inpargs;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public int getIpport() {
		return ipport;
	}

	public void setIpport(int ipport) {
		this.ipport = ipport;
	}
	
	public char getIptype() {
		return iptype;
	}

	public void setIptype(char iptype) {
		this.iptype = iptype;
	}

	public String getJustificationCode() {
		return justificationCode;
	}

	public void setJustificationCode(String justification_code) {
		this.justificationCode = justification_code;
	}

	public int getLastTry() {
		return lastTry;
	}

	public void setLastTry(int lastTry) {
		this.lastTry = lastTry;
	}

	public String getLfid() {
		return lfid;
	}

	public void setLfid(String lfid) {
		this.lfid = lfid;
	}

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public ProductInfo getProductInfo() {
		return prodInfo;
	}
	
	/**
	 * Replacing the product info after construction throws away what the builder loaded. Values
	 * that were already copied from it, such as ipaddr and reqiptype, are left as they were.
	 */
	public void setProdInfo(ProductInfo mp) {
		this.prodInfo = mp;
	}
	
	public int getNumprod() {
		return numprod;
	}

	public void setNumprod(int numprod) {
		this.numprod = numprod;
	}


	public char getOflag() {
		return oflag;
	}

	public void setOflag(char oflag) {
		this.oflag = oflag;
	}

	public String getOlogin() {
		return ologin;
	}

	public void setOlogin(String ologin) {
		this.ologin = ologin;
	}

	public int getOpassLevel() {
		return opassLevel;
	}

	public void setOpassLevel(int opassLevel) {
		this.opassLevel = opassLevel;
	}

	public int getPassLevel() {
		return passLevel;
	}

	public void setPassLevel(int passLevel) {
		this.passLevel = passLevel;
	}

	public String getPostHandle() {
		return postHandle;
	}

	public void setPostHandle(String postHandle) {
		this.postHandle = postHandle;
	}

	public int getProdcl() {
		return prodcl;
	}

	public void setProdcl(int prodcl) {
		this.prodcl = prodcl;
	}

	public String getProgname() {
		return progname;
	}

	public void setProgname(String progname) {
		this.progname = progname;
	}

	public String getPtz() {
		return ptz;
	}

	public void setPtz(String ptz) {
		this.ptz = ptz;
	}

	public char getRecordppp() {
		return recordppp;
	}

	public void setRecordppp(char recordppp) {
		this.recordppp = recordppp;
	}

	public char getRmbLevel() {
		return rmbLevel;
	}

	public void setRmbLevel(char rmbLevel) {
		this.rmbLevel = rmbLevel;
	}

	public char getRmbMode() {
		return rmbMode;
	}

	public void setRmbMode(char rmbMode) {
		this.rmbMode = rmbMode;
	}
//this is for log use	
	public String getSsgInfo() {
		return ssgInfo;
	}

	public void setSsgInfo(String ssgInfo) {
		this.ssgInfo = ssgInfo;
	}

	public String getSsgUser() {
		return ssgUser;
	}

	public void setSsgUser(String ssgUser) {
		this.ssgUser = ssgUser;
	}
	
	public int getSshPort() {
		return sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	public char getUseHflg() {
		return useHflg;
	}

	public void setUseHflg(char useHflg) {
		this.useHflg = useHflg;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
	
	public String getUserEnterLoginLevel() {
		return userEnterLoginLevel;
	}

	public void setUserEnterLoginLevel(String userEnterLoginLevel) {
		this.userEnterLoginLevel = userEnterLoginLevel;
	}

	public char getUtype() {
		return utype;
	}

	public void setUtype(char utype) {
		this.utype = utype;
	}

	public boolean isNiu() {
		return isNiu;
	}

	/**
	 * Set by DataBuilder together with niuUserid and niuPassword, so these three values should be
	 * changed together.
	 */
	public void setNiu(boolean isNiu) {
		this.isNiu = isNiu;
	}

	public String getNiuPassword() {
		return niuPassword;
	}

	public void setNiuPassword(String niuPassword) {
		this.niuPassword = niuPassword;
	}

	public String getNiuUserid() {
		return niuUserid;
	}

	public void setNiuUserid(String niuUserid) {
		this.niuUserid = niuUserid;
	}

	/**
	 * Compress a phone number to its standard form.
	 * Standard form of a phone number is the country code, a blank, and the number with no other blank characters.
	 * Inputs without a country code (no leading '+') are assumed to belong to the US, country code 1.
	 * 
     * @param  port1 phone number to compress
     * @return phone number in its standard form, or null for a null or blank input
	 */
	
	public static String lf2PhoneCompress(String port1) {
        // The loops below share this index. After the '+' branch it points at the first character
        // after the blanks that follow the country code. In the default branch it stays 0, so the
        // whole input is scanned as the number.
        int i = 0;

        if (log.isDebugEnabled()) {
        	log.debug("enter");
        }
        
        // Blank input returns null before any buffer is built. Note that the debug "enter" line
        // has already been logged by then.
        if (port1 == null || port1.trim().length() == 0)
        	return null;

        StringBuffer newnum = new StringBuffer();

        // A country code is recognised only when '+' is the very first character. Input with a
        // leading blank, such as " +44 20", therefore takes the default branch, and its '+' is
        // copied as part of the number.
        if (port1.indexOf('+') == 0) {
        	// copy country code up to the first ' '
        	for (i=0; (i < port1.length()) && (port1.charAt(i) != ' '); i++)
        		newnum.append(port1.charAt(i));
        	// skip multiple ' ' to the next number after country code
        	for (i++; (i < port1.length()) && (port1.charAt(i)==' '); i++)
            	;
        	// force single ' ' as a separator of country code and number
        	newnum.append(' ');
        } else
        	// default country code is 1 (US)
        	newnum.append("+1 ");

        // append the actual phone number except blank character
        for ( ; i < port1.length(); i++)
        		if (port1.charAt(i) != ' ') 
        				newnum.append(port1.charAt(i));

        if (log.isDebugEnabled()) {
        	log.debug("exit and new number = " + newnum.toString());
        } 
        
        // Worked examples: "+44  20 7946" gives "+44 207946", "555 1234" gives "+1 5551234", and
        // "+44" with no blank gives "+44 " with a trailing separator, because the index runs past
        // the end.
        return(newnum.toString());
	}  

	public int getReqiptype() {
		return reqiptype;
	}

	public void setReqiptype(int reqiptype) {
		this.reqiptype = reqiptype;
	}
}
