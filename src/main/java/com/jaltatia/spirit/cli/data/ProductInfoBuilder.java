/*
 * Fills the caller's ProductInfo in place, first from a SolutionElement record and then from a
 * ConnectionRequest. load runs the record copy first and the request copy with flag 1 second.
 * Because of that order, any non-blank request value replaces the record value. Request values
 * that are blank leave the record value in place. The builder keeps only references: the
 * ProductInfo passed in is the one that gets changed, and nothing is read until load is called.
 */
package com.jaltatia.spirit.cli.data;

import com.jaltatia.pconnect.connectioninfo.domain.SolutionElement;
import com.jaltatia.spirit.cli.nodes.ConnectionRequest;
import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.util.Spring;

import java.rmi.ServerException;

import org.apache.log4j.Logger;

class ProductInfoBuilder {

	private static Logger log = Logger.getLogger(ProductInfoBuilder.class);

	private ProductInfo productInfo;

	private ConnectionRequest connRequest;

	private SolutionElement solutionElement;

	private ProductTest prodTest;

	private StringBuffer sb;

	protected ProductInfoBuilder(ProductInfo pi, ConnectionRequest cr, Device dev, SolutionElement se) throws ServerException {
		productInfo = pi;
		connRequest = cr;
		solutionElement = se;

		sb = new StringBuffer();
	}

	/**
	 * The order matters. If the request copy ran first, the record copy would overwrite the
	 * caller's non-blank request values.
	 */
	protected void load() throws ServerException {
		loadPrimaryProdInfo();

		loadProductInfoFromReqest(1);
	}

	/**
	 * Each group of fields is copied only when its sub-object (install, password, code or
	 * valid-code record) is non-null. A null solution element returns at once and leaves mp
	 * untouched.
	 */
	private void loadPrimaryProdInfo()

	{
		ProductInfo mp = productInfo;

		if (solutionElement == null) {
			return;
		}

		if (solutionElement.getWcInstSe() != null) {
			mp.setWcsephone(solutionElement.getWcInstSe().getWcSePhone());
			mp.setWcipaddress(solutionElement.getWcInstSe().getWcIpAddress());
			mp.setWccustipaddress(solutionElement.getWcInstSe().getWcCustIpAddress());
			mp.setWcclanipaddress(solutionElement.getWcInstSe().getWcClanIpAddress());
			mp.setWcport1(solutionElement.getWcInstSe().getWcPort1());
			mp.setWcport2(solutionElement.getWcInstSe().getWcPort2());
			mp.setWcintlport1(solutionElement.getWcInstSe().getWcIntlPort1());
			mp.setWcdnsaddress(solutionElement.getWcInstSe().getWcDnsAddress());
		}

		if (solutionElement.getWcSePswd() != null) {
			mp.setWcaccess1(solutionElement.getWcSePswd().getWcAccess1());
			mp.setWcaccess2(solutionElement.getWcSePswd().getWcAccess2());
			mp.setWcaccess3(solutionElement.getWcSePswd().getWcAccess3());
			mp.setWcaccess4(solutionElement.getWcSePswd().getWcAccess4());
			mp.setWcrmbmgrpswd(solutionElement.getWcSePswd().getWcRmbMgrPswd());
			mp.setWcrmbusrpswd(solutionElement.getWcSePswd().getWcRmbUserPswd());
		}

		if (solutionElement.getWcSePswd() != null) {
			mp.setWctr2600pswd(solutionElement.getWcSePswd().getWcTr2600Pswd());
			mp.setWctr2600port(solutionElement.getWcSePswd().getWcTr2600Port());
		}

		if (solutionElement.getWcSePswd() != null) {
			mp.setWcrasaccess(solutionElement.getWcSePswd().getWcRasAccess());
			mp.setWcraslogin(solutionElement.getWcSePswd().getWcRasLogin());
		}

		if (solutionElement.getWcSePswd() != null) {
			mp.setWcsebserialnum(solutionElement.getWcSePswd().getWcSebSerialNum());
			mp.setWcsebport(solutionElement.getWcSePswd().getWcSebPort());
		}

		if (solutionElement.getWcInstSe() != null) {
			mp.setWcilname(solutionElement.getWcInstSe().getWcIlName());
			mp.setWciladdress(solutionElement.getWcInstSe().getWcIlAddress());
			mp.setWcilcity(solutionElement.getWcInstSe().getWcIlCity());
			mp.setWcilstate(solutionElement.getWcInstSe().getWcIlState());
		}

		if (solutionElement.getWcInstSe() != null) {
			mp.setWcsecode(solutionElement.getWcInstSe().getWcSeCode());
			mp.setWcfp(solutionElement.getWcInstSe().getWcFp());
			mp.setWcissue(solutionElement.getWcInstSe().getWcIssue());
			mp.setWc75vnt(solutionElement.getWcInstSe().getWc75Vnt());
			mp.setWchw(solutionElement.getWcInstSe().getWcHw());
			mp.setWcdlockcode(solutionElement.getWcInstSe().getWcDlockCode());
			mp.setWcalrmidcode(solutionElement.getWcInstSe().getWcAlrmIdCode());
		}

		if (solutionElement.getWcEDntCodes() != null) {
			mp.setPdEdntf(solutionElement.getWcEDntCodes().getWcDntCode());
		}

		if (solutionElement.getWcHDntCodes() != null) {
			mp.setPdHdntf(solutionElement.getWcHDntCodes().getWcDntCode());
		}

		if (solutionElement.getWcInstSe() != null) {
			mp.setWcoldalrmidcode(solutionElement.getWcInstSe().getWcOldAlrmIdCode());
			// wcactive is boxed in the record and only unboxed when present, so a missing value
			// keeps whatever mp already held.
			if (solutionElement.getWcInstSe().getWcActive() != null) {
				mp.setWcactive(solutionElement.getWcInstSe().getWcActive().intValue());
			}
		}

		// A "CONNECTION TYPE" category maps the abbreviation to reqiptype: "SSH" gives 8 and "TEL"
		// gives 7, the values of Strategy.TRY_SSH and TRY_TELNET, and anything else gives 0. Any
		// other category treats the abbreviation as a modem speed, so "9600" sets reqspeed to
		// 9600. A non-numeric value is logged and leaves reqspeed unchanged.
		if (solutionElement.getWcValidCode() != null) {
			if (solutionElement.getWcValidCode().getWcCategory().equals("CONNECTION TYPE")) {
				if (solutionElement.getWcValidCode().getWcAbbrev().equals("SSH")) {
					mp.setReqiptype(8);
				} else if (solutionElement.getWcValidCode().getWcAbbrev().equals("TEL")) {
					mp.setReqiptype(7);
				} else {
					mp.setReqiptype(0);
				}
			} else {
				try {
					mp.setReqspeed(Integer.parseInt(solutionElement.getWcValidCode().getWcAbbrev()));
				} catch (NumberFormatException e) {
					log.error("Unable to set Modem speed", e);
				}

			}
		}

		if (log.isDebugEnabled()) {
			log.debug("reqspeed = " + mp.getReqspeed() + " reqiptype = " + mp.getReqiptype());
		}

		// When prodTest.isMM accepts the device code, a non-blank login and a non-blank fifth
		// access value replace the RAS login and RAS access copied earlier from the same password
		// record. Blank values keep the earlier ones.
		if (prodTest.isMM(mp.getWcsecode()) && solutionElement.getWcSePswd() != null) {
			String wclogin = solutionElement.getWcSePswd().getWcLogin();
			if (wclogin != null && wclogin.trim().length() > 0) {
				mp.setWcraslogin(wclogin);
			}
			String wcaccess5 = solutionElement.getWcSePswd().getWcAccess5();
			if (wcaccess5 != null && wcaccess5.trim().length() > 0) {
				mp.setWcrasaccess(wcaccess5);
			}
		}
	}

	private int secrprod(String seid, ProductInfo mp) throws ServerException {
		if (seid == null) {
			return (-1);
		}

		SolutionElement se = null;
		try {
			se = Spring.fetchSolutionElement(seid);
		} catch (Exception e) {
			throw new ServerException(e.getMessage());
		}

		if (se == null) {
			return (100);// No such record
		}

		if (se.getWcSePswd() != null) {
			mp.setSecaccess1(se.getWcSePswd().getWcAccess1());
			mp.setSecaccess2(se.getWcSePswd().getWcAccess2());
			mp.setSecaccess3(se.getWcSePswd().getWcAccess3());
		}
		mp.setSecalrmidcode(se.getWcInstSe().getWcAlrmIdCode());
		mp.setSecipaddr(se.getWcInstSe().getWcIpAddress());

		if (log.isDebugEnabled()) {
			log.debug("exit");
		}

		return (0);
	}

	/**
	 * With flg 0, every request field is copied even when it is null or blank, and wcactive is
	 * forced to -1. With any other flag, only fields that pass exists are copied, so record values
	 * survive where the request is silent.
	 */
	public void loadProductInfoFromReqest(int flg) {
		if (log.isDebugEnabled()) {
			log.debug("enter");
		}

		ConnectionRequest inparg = connRequest;
		ProductInfo mp = productInfo;

		if (flg == 0 || exists(inparg.getLdn())) {
			mp.setWcsephone(inparg.getLdn());
		}

		if (flg == 0 || exists(inparg.getFeaturePackage())) {
			mp.setWcfp(inparg.getFeaturePackage());
		}

		// Clearing the international port stops a request-supplied phone number from being paired
		// with the record's old international port.
		if (flg == 0 || exists(inparg.getPhoneNumber())) {
			mp.setWcport1(inparg.getPhoneNumber());
			mp.setWcintlport1("");
		}

		if (flg == 0 || exists(inparg.getDeviceType())) {
			mp.setWcsecode(inparg.getDeviceType());
		}

		if (flg == 0 || exists(inparg.getAlarmId())) {
			mp.setWcalrmidcode(inparg.getAlarmId());
		}

		// The dlock code is set for every flag value, so the request's isUseRpsd always overrides
		// the record's value with "Y" or "N".
		if (inparg.isUseRpsd()) {
			mp.setWcdlockcode("Y");
		} else {
			mp.setWcdlockcode("N");
		}

		if (flg == 0) {
			mp.setWcactive(-1);
		}

		if (log.isDebugEnabled()) {
			log.debug("exit");
		}
	}

	/**
	 * Returns false for null, empty or whitespace-only text, so "  " counts as absent and "
	 * 5551234 " counts as present.
	 */
	private boolean exists(String s) {
		if (s == null || s.trim().length() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	private void octelPhone(ProductInfo mp) {
		String wcport1 = mp.getWcport1();
		String wcoctelport1 = solutionElement.getWcSePswd().getWcOctelPort1();

		if (log.isDebugEnabled()) {
			log.debug("Start, wcoctelport1=" + wcoctelport1 + " wcport1=" + wcport1);
		}
		String tnum = wcoctelport1;
		if (tnum.indexOf("1-") == 0 || tnum.indexOf('(') == 1) {
			tnum = tnum.substring(2, tnum.length());
		} else if (tnum.indexOf("1800") == 0) {
			tnum = tnum.substring(1, tnum.length());
		}
	}

}
