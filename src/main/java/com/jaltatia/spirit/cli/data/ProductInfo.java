package com.jaltatia.spirit.cli.data;

/**
 * Field holder for one product record. Only setWcdlockcode transforms its input; every other
 * setter stores the value as given.
 */
public class ProductInfo
{
    /**
     * WCSEPHONE is the SE phone number, format is +ccc[0-9]*[[:space:]].
     */
    private String wcsephone;

	/**
     * WCIPADDRESS is the product ipaddress.
     */  
    private String wcipaddress;

    private String wccustipaddress;
    
    /**
     * WCCLANIPADDRESS indicates default gateway
     */
    private String wcclanipaddress;
    
	/**
     * WCPORT1 is the product phone number, format is +ccc [0-9]*[[:SPACE:]].
     * There are two ports, they are both stored in this variable with a space between.
     */
    private String wcport1;
    
	/**
     * WCPORT2 is the product phone number, format is +ccc [0-9]*[[:SPACE:]].
     */
    private String wcport2;
    
    /**
     * WCINTLPORT1 is the international product phone number, format is +ccc [0-9]*[[:SPACE:]]
     */
    private String wcintlport1;
    
	/**
	 * WCDNSADDRESS is the INADS number
	 */
    private String wcdnsaddress;
    
	/**
	 * WCACCESS1 is the dial modem access options
	 */
    private String wcaccess1;
    
	/**
	 * WCACCESS2 is the ppp
	 */
    private String wcaccess2;
    
	/**
	 * WCACCESS3 is the telnet
	 */
    private String wcaccess3;
    
    private String wcaccess4;

	/**
    * WCRMBMGRPSWD is the RMB manager password command (EXABYTE8MM_MANAGER)
	 */
    private String wcrmbmgrpswd;
     
	/**
    * WCRMBUSRPSWD is the RMB user password command (EXABYTE8MM_USER)
	 */
    private String wcrmbusrpswd;
    
	/**
	 * WCSECODE is the product code
	 */
    private String wcsecode;
    
	/**
	 * WCISSUE is the product version
	 */
    private String wcissue;
    
	/**
	 * WCFP is the product abbreviation
	 */
    private String wcfp;

	/**
	 * WC75VNT is the product address
	 */
    private String wc75vnt;
    
	/**
	 * WCHW has product serial number
	 */
    private String wchw;
      
	/**
	 * WCDLOCKCODE is the connect lock code, stored upper case
	 */    
    private String wcdlockcode;
    
	/**
	 * WCILNAME is the contact name
	 */
    private String wcilname;
    
	/**
	 * WCILADDRESS is the contact company name
	 */
    private String wciladdress;
    
	/**
	 * WCILCITY is the contact phone number.
	 */
    private String wcilcity;
    
	/**
	 * WCILSTATE is the contact email address
	 */
    private String wcilstate;

	/**
	 * WCTR2600PORT is only used by the PVIP (accellaport) tool
	 */
    private String wctr2600port;
    
	/**
	 * WCTR2600PSWD is only used by the PVIP (accellaport) tool
	 */
    private String wctr2600pswd;
   
	/**
	 * WCRASACCESS is the root access level
	 */
    private String wcrasaccess;
    
	/**
	 * WCRASLOGIN is the root login password
	 */
    private String wcraslogin;
    
	/**
    * WCSEBSERIALNUM is the product serial number
	 */
    private String wcsebserialnum;

	/**
	 * WCSEBPORT indicates if it is login or modem
	 */
    private String wcsebport;
    
	/**
	 * WCALRMIDCODE is the level II alarming login
	 */
    private String wcalrmidcode;

	/**
	 * WCOLDALRMIDCODE is the old level II alarming login
	 */
    private String wcoldalrmidcode;
    
	/**
	 * WCACTIVE is active, not active
	 */
    private int wcactive;

    private String secaccess1;  
    private String secaccess2;  
    private String secaccess3;  
    /**
     * For VPMS product codes, DataBuilder uses this in place of wcipaddress whenever it is
     * non-blank.
     */
    private String secipaddr;
    private String secalrmidcode;
    private int reqspeed;
    /**
     * Copied into ConnectData only when the request carries no connection type.
     */
    private int reqiptype;
    
    /**
     * Paired with pd_hdntf; both are plain values exposed through getPdEdntf and getPdHdntf.
     */
    private String pd_edntf;
    private String pd_hdntf;
    
	public String getPdEdntf() {
		return pd_edntf;
	}

	public void setPdEdntf(String pd_edntf) {
		this.pd_edntf = pd_edntf;
	}

	public String getPdHdntf() {
		return pd_hdntf;
	}

	public void setPdHdntf(String pd_hdntf) {
		this.pd_hdntf = pd_hdntf;
	}

    public int getReqiptype() {
		return reqiptype;
	}

	public void setReqiptype(int reqiptype) {
		this.reqiptype = reqiptype;
	}

	public int getReqspeed() {
		return reqspeed;
	}

	public void setReqspeed(int reqspeed) {
		this.reqspeed = reqspeed;
	}

	public String getSecaccess1() {
		return secaccess1;
	}

	public void setSecaccess1(String secaccess1) {
		this.secaccess1 = secaccess1;
	}

	public String getSecaccess2() {
		return secaccess2;
	}

	public void setSecaccess2(String secaccess2) {
		this.secaccess2 = secaccess2;
	}

	public String getSecaccess3() {
		return secaccess3;
	}

	public void setSecaccess3(String secaccess3) {
		this.secaccess3 = secaccess3;
	}

	public String getSecalrmidcode() {
		return secalrmidcode;
	}

	public void setSecalrmidcode(String secalrmidcode) {
		this.secalrmidcode = secalrmidcode;
	}

	public String getSecipaddr() {
		return secipaddr;
	}

	public void setSecipaddr(String secipaddr) {
		this.secipaddr = secipaddr;
	}

	public String getWc75vnt() {
		return wc75vnt;
	}

	public void setWc75vnt(String wc75vnt) {
		this.wc75vnt = wc75vnt;
	}

	public String getWcaccess1() {
		return wcaccess1;
	}

	public void setWcaccess1(String wcaccess1) {
		this.wcaccess1 = wcaccess1;
	}

	public String getWcaccess2() {
		return wcaccess2;
	}

	public void setWcaccess2(String wcaccess2) {
		this.wcaccess2 = wcaccess2;
	}

	public String getWcaccess3() {
		return wcaccess3;
	}

	public void setWcaccess3(String wcaccess3) {
		this.wcaccess3 = wcaccess3;
	}

	public String getWcaccess4() {
		return wcaccess4;
	}

	public void setWcaccess4(String wcaccess4) {
		this.wcaccess4 = wcaccess4;
	}

	/**
	 * Kept as an int, unlike the other status fields, which are strings.
	 */
	public int getWcactive() {
		return wcactive;
	}

	public void setWcactive(int wcactive) {
		this.wcactive = wcactive;
	}

	/**
	 * DataBuilder treats null or "0" here as unset and falls back to wcoldalrmidcode.
	 */
	public String getWcalrmidcode() {
		return wcalrmidcode;
	}

	public void setWcalrmidcode(String wcalrmidcode) {
		this.wcalrmidcode = wcalrmidcode;
	}
	
	public String getWcclanipaddress() {
		return wcclanipaddress;
	}

	public void setWcclanipaddress(String wcclanipaddress) {
		this.wcclanipaddress = wcclanipaddress;
	}

	public String getWccustipaddress() {
		return wccustipaddress;
	}

	public void setWccustipaddress(String wccustipaddress) {
		this.wccustipaddress = wccustipaddress;
	}

	public String getWcdlockcode() {
		return wcdlockcode;
	}

	public void setWcdlockcode(String wcdlockcode) {
		// Stored upper case, so the getter never returns lower-case letters. A null argument
		// throws NullPointerException.
		this.wcdlockcode = wcdlockcode.toUpperCase();
	}

	public String getWcdnsaddress() {
		return wcdnsaddress;
	}

	public void setWcdnsaddress(String wcdnsaddress) {
		this.wcdnsaddress = wcdnsaddress;
	}

	public String getWcfp() {
		return wcfp;
	}

	public void setWcfp(String wcfp) {
		this.wcfp = wcfp;
	}

	public String getWchw() {
		return wchw;
	}

	public void setWchw(String wchw) {
		this.wchw = wchw;
	}

	public String getWciladdress() {
		return wciladdress;
	}

	public void setWciladdress(String wciladdress) {
		this.wciladdress = wciladdress;
	}

	public String getWcilcity() {
		return wcilcity;
	}

	public void setWcilcity(String wcilcity) {
		this.wcilcity = wcilcity;
	}

	public String getWcilname() {
		return wcilname;
	}

	public void setWcilname(String wcilname) {
		this.wcilname = wcilname;
	}

	public String getWcilstate() {
		return wcilstate;
	}

	public void setWcilstate(String wcilstate) {
		this.wcilstate = wcilstate;
	}

	public String getWcintlport1() {
		return wcintlport1;
	}

	public void setWcintlport1(String wcintlport1) {
		this.wcintlport1 = wcintlport1;
	}

	/**
	 * May carry ":port"; DataBuilder splits the port off after copying this into ConnectData.
	 */
	public String getWcipaddress() {
		return wcipaddress;
	}

	public void setWcipaddress(String wcipaddress) {
		this.wcipaddress = wcipaddress;
	}

	public String getWcissue() {
		return wcissue;
	}

	public void setWcissue(String wcissue) {
		this.wcissue = wcissue;
	}

	public String getWcoldalrmidcode() {
		return wcoldalrmidcode;
	}

	public void setWcoldalrmidcode(String wcoldalrmidcode) {
		this.wcoldalrmidcode = wcoldalrmidcode;
	}

	public String getWcport1() {
		return wcport1;
	}

	public void setWcport1(String wcport1) {
		this.wcport1 = wcport1;
	}

	public String getWcport2() {
		return wcport2;
	}

	public void setWcport2(String wcport2) {
		this.wcport2 = wcport2;
	}

	public String getWcrasaccess() {
		return wcrasaccess;
	}

	public void setWcrasaccess(String wcrasaccess) {
		this.wcrasaccess = wcrasaccess;
	}

	/**
	 * This value is written to the debug log by DataBuilder when debug logging is on.
	 */
	public String getWcraslogin() {
		return wcraslogin;
	}

	public void setWcraslogin(String wcraslogin) {
		this.wcraslogin = wcraslogin;
	}

	public String getWcrmbmgrpswd() {
		return wcrmbmgrpswd;
	}

	public void setWcrmbmgrpswd(String wcrmbmgrpswd) {
		this.wcrmbmgrpswd = wcrmbmgrpswd;
	}

	public String getWcrmbusrpswd() {
		return wcrmbusrpswd;
	}

	public void setWcrmbusrpswd(String wcrmbusrpswd) {
		this.wcrmbusrpswd = wcrmbusrpswd;
	}

	public String getWcsebport() {
		return wcsebport;
	}

	public void setWcsebport(String wcsebport) {
		this.wcsebport = wcsebport;
	}

	public String getWcsebserialnum() {
		return wcsebserialnum;
	}

	public void setWcsebserialnum(String wcsebserialnum) {
		this.wcsebserialnum = wcsebserialnum;
	}

	/**
	 * Passed to ProductTest.isVpms to choose between secipaddr and wcipaddress.
	 */
	public String getWcsecode() {
		return wcsecode;
	}

	public void setWcsecode(String wcsecode) {
		this.wcsecode = wcsecode;
	}

	public String getWcsephone() {
		return wcsephone;
	}

	public void setWcsephone(String wcsephone) {
		this.wcsephone = wcsephone;
	}

	public String getWctr2600port() {
		return wctr2600port;
	}

	public void setWctr2600port(String wctr2600port) {
		this.wctr2600port = wctr2600port;
	}

	public String getWctr2600pswd() {
		return wctr2600pswd;
	}

	public void setWctr2600pswd(String wctr2600pswd) {
		this.wctr2600pswd = wctr2600pswd;
	}
}
