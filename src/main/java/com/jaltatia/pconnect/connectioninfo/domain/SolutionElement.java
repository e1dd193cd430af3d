/*
 * Holds one solution element's identity, status and related data: access rules, aliases, login
 * accounts, connection addresses, special handling, site, plus five maestro-domain records. Each
 * getter and setter hands back or stores the given reference unchanged, with no validation or
 * defaulting, so unset objects stay null, solutionElementId stays 0 and the active flag stays
 * false. toString builds a fixed-layout, labelled, multi-line report from these fields in a set
 * order. It skips null or empty sections, masks passwords and leaves out the five Wc* records. The
 * class is Serializable with a fixed serialVersionUID.
 */
package com.jaltatia.pconnect.connectioninfo.domain;

import com.jaltatia.pconnect.connectioninfo.maestro.domain.WcDntCodes;
import com.jaltatia.pconnect.connectioninfo.maestro.domain.WcInstSe;
import com.jaltatia.pconnect.connectioninfo.maestro.domain.WcSePswd;
import com.jaltatia.pconnect.connectioninfo.maestro.domain.WcSpecHand;
import com.jaltatia.pconnect.connectioninfo.maestro.domain.WcValidCode;

import java.io.Serializable;

/**
 * This is a Java bean class that encapsulates
 * a collection of objects of classes SeLoginAccount,
 * SeAccess, SeAlias, SeConnectionAddres, SeSpecialHandling
 * and SeSite.
 * The class also provides the getters/setters for all member
 * variables.
 *
 * @see SeLoginAccount
 * @see SeAccess
 * @see SeAlias
 * @see SeConnectionAddress
 * @see SeSpecialHandling
 * @see SeSite
 *
 */

public class SolutionElement implements Serializable {

    /**
     * Serialization ID
     */
    static final long serialVersionUID = 2630155159796043724L;

    /**
     * long solutionElementId
     */
    private long solutionElementId;

    /**
     * String solutionElementRefNum
     */
    private String solutionElementRefNum;

    /**
     * String productFamilyName
     */
    private String productFamilyName;

    /**
     * SeAccess[] seAccess
     */
    private SeAccess[] seAccess;

    /**
     * String alarmId
     */
    private String alarmId;

    /**
     * String oldAlarmId
     */
    private String oldAlarmId;

    /**
     * String softwareIssueName
     */
    private String softwareIssueName;

    /**
     * String secondarySolutionElementId
     */
    private String secondarySolutionElementId;

    /**
     * boolean isSeActiveInd
     */
    private boolean isSeActiveInd;

    /**
     * String featurePackageReleaseNum
     */
    private String featurePackageReleaseNum;

    /**
     * SeAlias[] seAlias;
     */
    private SeAlias[] seAlias;

    /**
     * SeLoginAccount[] seLoginAccount;
     */
    private SeLoginAccount[] seLoginAccount;

    /**
     * SeConnectionAddress[] seConnectionAddress;
     */
    private SeConnectionAddress[] seConnectionAddress;

    /**
     * SeSpecialHandling seSpecialHandling;
     */
    private SeSpecialHandling seSpecialHandling;

    /**
     * SeSite seSite;
     */
    private SeSite seSite;

    /**
     * WcInstSe wcInstSe
     */
	private WcInstSe wcInstSe;

	/**
     * WcSePswd wcSePswd
     */
	private WcSePswd wcSePswd;

	/**
     * WcSpecHand wcSpecHand
     */
	private WcSpecHand wcSpecHand;

	/**
     * WcValidCode wcValidCode
     */
	private WcValidCode wcValidCode;


	/**
     * WcDntCodes wcEDntCodes
     */
	private WcDntCodes wcEDntCodes;



	/**
	 * Second WcDntCodes slot, separate from wcEDntCodes: each has its own accessor pair, and a
	 * caller must pick the slot by name because both hold the same type.
	 */
	private WcDntCodes wcHDntCodes;

	public WcInstSe getWcInstSe() {
		return wcInstSe;
	}

	public void setWcInstSe(WcInstSe wcInstSe) {
		this.wcInstSe = wcInstSe;
	}

	public WcSePswd getWcSePswd() {
		return wcSePswd;
	}

	public void setWcSePswd(WcSePswd wcSePswd) {
		this.wcSePswd = wcSePswd;
	}

	public WcSpecHand getWcSpecHand() {
		return wcSpecHand;
	}

	public void setWcSpecHand(WcSpecHand wcSpecHand) {
		this.wcSpecHand = wcSpecHand;
	}

	public WcValidCode getWcValidCode() {
		return wcValidCode;
	}

	public void setWcValidCode(WcValidCode wcValidCode) {
		this.wcValidCode = wcValidCode;
	}

	/**
	 * Returns whatever was last passed to setWcEDntCodes, or null; it has no link to the H slot.
	 */
	public WcDntCodes getWcEDntCodes() {
		return wcEDntCodes;
	}

	public void setWcEDntCodes(WcDntCodes wcEDntCodes) {
		this.wcEDntCodes = wcEDntCodes;
	}

	public WcDntCodes getWcHDntCodes() {
		return wcHDntCodes;
	}

	public void setWcHDntCodes(WcDntCodes wcHDntCodes) {
		this.wcHDntCodes = wcHDntCodes;
	}

	/**
     * Returns the alarmId.
     * @return String alarmId
     */
    public String getAlarmId() {
        return alarmId;
    }

    /**
     * Sets the alarmId.
     * @param alarmId
     */
    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }


    /**
     * Returns the featurePackageReleaseNum.
     * @return String featurePackageReleaseNum
     */
    public String getFeaturePackageReleaseNum() {
        return featurePackageReleaseNum;
    }


    /**
     * Stores the value as given, with no trimming; toString prints it under the Feature Pkg label.
     */
    public void setFeaturePackageReleaseNum(String feaurePackageReleaseNum) {
        this.featurePackageReleaseNum = feaurePackageReleaseNum;
    }

    /**
     * Follows the JavaBeans boolean convention, so bean tools see a property named seActiveInd; it
     * reads false until setSeActiveInd(true) is called.
     */
    public boolean isSeActiveInd() {
        return isSeActiveInd;
    }


    public void setSeActiveInd(boolean isSeActiveInd) {
        this.isSeActiveInd = isSeActiveInd;
    }

    /**
     * Returns the seLoginAccount.
     * @return SeLoginAccount[]
     */
    public SeLoginAccount[] getSeLoginAccount() {
        return seLoginAccount;
    }


    /**
     * Keeps the caller's array reference rather than a copy, so later changes to that array's
     * entries show up here and in toString; the other array setters behave the same way.
     */
    public void setSeLoginAccount(SeLoginAccount[] seLoginAccount) {
        this.seLoginAccount = seLoginAccount;
    }

    /**
     * Returns the oldAlarmId.
     * @return String oldAlarmId
     */
    public String getOldAlarmId() {
        return oldAlarmId;
    }

    /**
     * Sets the oldAlarmId.
     * @param oldAlarmId
     */
    public void setOldAlarmId(String oldAlarmId) {
        this.oldAlarmId = oldAlarmId;
    }

    /**
     * Returns the productFamilyName.
     * @return String productFamilyName
     */
    public String getProductFamilyName() {
        return productFamilyName;
    }


    /**
     * toString prints this value under the SeCode label.
     */
    public void setProductFamilyName(String productFamilyName) {
        this.productFamilyName = productFamilyName;
    }

    /**
     * Returns the seAccess.
     * @return SeAccess[] seAccess
     */
    public SeAccess[] getSeAccess() {
        return seAccess;
    }


    public void setSeAccess(SeAccess[] seAccess) {
        this.seAccess = seAccess;
    }

    /**
     * Returns the seAlias.
     * @return SeAlias[] seAlias
     */
    public SeAlias[] getSeAlias() {
        return seAlias;
    }


    public void setSeAlias(SeAlias[] seAlias) {
        this.seAlias = seAlias;
    }

    /**
     * Returns the secondarySolutionElementId.
     * @return String secondarySolutionElementId
     */
    public String getSecondarySolutionElementId() {
        return secondarySolutionElementId;
    }

    /**
     * Sets the secondarySolutionElementId.
     * @param secondarySolutionElementId
     */
    public void setSecondarySolutionElementId(String secondarySolutionElementId) {
        this.secondarySolutionElementId = secondarySolutionElementId;
    }



    /**
     * Returns the seConnectionAddress.
     * @return SeConnectionAddress[] seConnectionAddress
     */
    public SeConnectionAddress[] getSeConnectionAddress() {
        return seConnectionAddress;
    }


    public void setSeConnectionAddress(SeConnectionAddress[] seConnectionAddress) {
        this.seConnectionAddress = seConnectionAddress;
    }

    /**
     * Returns the seSpecialHandling.
     * @return SeSpecialHandling seSpecialHandling
     */
    public SeSpecialHandling getSeSpecialHandling() {
        return seSpecialHandling;
    }


    public void setSeSpecialHandling(SeSpecialHandling seSpecialHandling) {
        this.seSpecialHandling = seSpecialHandling;
    }

    /**
     * Returns the seSite.
     * @return SeSite seSite
     */
    public SeSite getSeSite() {
        return seSite;
    }


    public void setSeSite(SeSite seSite) {
        this.seSite = seSite;
    }

    /**
     * Returns the softwareIssueName.
     * @return String softwareIssueName
     */
    public String getSoftwareIssueName() {
        return softwareIssueName;
    }


    public void setSoftwareIssueName(String softwareIssueName) {
        this.softwareIssueName = softwareIssueName;
    }

    /**
     * Primitive long, so an element whose id was never set reads as 0 rather than null.
     */
    public long getSolutionElementId() {
        return solutionElementId;
    }


    public void setSolutionElementId(long solutionElementId) {
        this.solutionElementId = solutionElementId;
    }

    public String getSolutionElementRefNum() {
        return solutionElementRefNum;
    }


    /**
     * toString prints this value under the LDN label.
     */
    public void setSolutionElementRefNum(String solutionElementRefNum) {
        this.solutionElementRefNum = solutionElementRefNum;
    }

    @Override
	public String toString() {
        // Every label is right-aligned to 19 characters and followed by ": ", so values start in
        // one column; each appended line ends with a newline.
        StringBuffer sb = new StringBuffer();
        // String concatenation turns any null field into the text null; for example, an unset
        // alarmId prints as "Alarm ID: null" after the label padding.
        sb.append("  SolutionElementId: " + solutionElementId + "\n");
        sb.append("             SeCode: " + getProductFamilyName() + "\n");
        // Prints the flag as YES or NO rather than true or false.
        sb.append("             Active: " + (isSeActiveInd ? "YES":"NO") + "\n");
        sb.append("                LDN: " + solutionElementRefNum + "\n");
        sb.append("           Alarm ID: " + alarmId + "\n");
        sb.append("       Old Alarm ID: " + oldAlarmId + "\n");
        sb.append("Secondary Device ID: " + secondarySolutionElementId + "\n");
        sb.append("     Software Issue: " + softwareIssueName + "\n");
        sb.append("        Feature Pkg: " + featurePackageReleaseNum + "\n");
        // The site block is left out when seSite is null; a null location, address, city, state
        // or postal code value prints as null.
        if (seSite != null) {
            sb.append("  Physical Location: " + trimValue(seSite.getLocationDesc()) + "\n");
            // Continuation lines are indented 21 spaces, one label width plus ": ", so the address
            // sits under the location value.
            sb.append("                     " + trimValue(seSite.getAddress()) + "\n");
            // City, state and postal code share one line, shaped as "<city>, <state> <postal>";
            // only the postal code ends it with a newline.
            sb.append("                     " + trimValue(seSite.getCityName()) + ", ");
            sb.append(trimValue(seSite.getStateCode()) + " ");
            sb.append(trimValue(seSite.getPostalCode()) + "\n");
        }

        // Each alias adds a type line and then a value line, in array order; a null or empty array
        // adds nothing. Entries are dereferenced with no null check, so every entry must be
        // non-null.
        if ((seAlias != null) && (seAlias.length > 0)) {
            for (int i = 0; i < seAlias.length; i++) {
                sb.append("         Alias Type: " + seAlias[i].getSeAliasType() + "\n");
                sb.append("        Alias Value: " + seAlias[i].getSeAliasValue() + "\n");
              }
        }

        // Each address adds five lines, followed by its own parameter lines, so parameters print
        // directly under the address they belong to.
        if ((seConnectionAddress != null) && (seConnectionAddress.length > 0)) {
            for (int i = 0; i < seConnectionAddress.length; i++) {
                sb.append(" Connection Address: " + seConnectionAddress[i].getConnectionAddress() + "\n");
                sb.append("    Connection Type: " + seConnectionAddress[i].getConnectionType() + "\n");
                // These two indicators print as true or false, unlike Active and Access Allowed,
                // which print as YES or NO.
                sb.append("        Customer IP: " + seConnectionAddress[i].isCustomerIPInd() + "\n");
                sb.append("      International: " + seConnectionAddress[i].isInternationalInd() + "\n");
                sb.append("    Lock Modem Code: " + seConnectionAddress[i].getLockModemCode() + "\n");
                // A null parameter array is skipped and an empty one adds no lines; parameter
                // entries themselves must be non-null.
                if (seConnectionAddress[i].getSeConnectionParameters() != null) {
                    SeConnectionParameters[] seConnParams = seConnectionAddress[i].getSeConnectionParameters();
                    for (int j = 0; j < seConnParams.length; j++) {
                        sb.append("         Param Type: " + seConnParams[j].getParameterType() + "\n");
                        sb.append("        Param Value: " + seConnParams[j].getParameterValue() + "\n");
                    }
                }

              }
        }

        if ((seLoginAccount != null) && (seLoginAccount.length > 0)) {
            for (int i = 0; i < seLoginAccount.length; i++) {
                sb.append("         Login Type: " + seLoginAccount[i].getLoginAcctType() + "\n");
                sb.append("         Login User: " + seLoginAccount[i].getloginUser() + "\n");
                // The password line is a fixed mask: no password value is read from the account,
                // so none can reach the output.
                sb.append("           Password: ********\n");
              }
        }

        // Each access entry adds five lines; three of them call getDntMessage() again, so it must
        // return a non-null object for every entry.
        if ((seAccess != null) && (seAccess.length > 0)) {
            for (int i = 0; i < seAccess.length; i++) {
                sb.append("  Do Not Touch Type: " + seAccess[i].getType() + "\n");
                sb.append("     Access Allowed: " + (seAccess[i].isUserAccessAllowedInd() ? "YES":"NO") + "\n");
                sb.append("        DNT Code ID: " + seAccess[i].getDntMessage().getDntMessageCodeId() + "\n");
                sb.append("           DNT Code: " + seAccess[i].getDntMessage().getDntMessageCode() + "\n");
                sb.append("        DNT Message: " + seAccess[i].getDntMessage().getDntMessage() + "\n");
              }
        }

        // Special handling is a single object, so it adds at most one line, and only when it is
        // set.
        if ((seSpecialHandling) != null) {
            sb.append("   Special Handling: " + seSpecialHandling.getHandlingMessageText() + "\n");
        }

        return sb.toString();
    }

    /**
     * Strips leading and trailing whitespace but passes null through, so a missing site value
     * prints as null instead of throwing; for example, "  Lab A  " becomes "Lab A".
     */
    private static String trimValue(String value) {
        return (value == null) ? null : value.trim();
    }

}
