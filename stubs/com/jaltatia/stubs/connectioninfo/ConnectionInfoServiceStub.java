/*
 * Stand-in for the maker's ConnectionInfoService (Spring HttpInvoker): builds the
 * SolutionElement of a device id from the settings the run or test gives:
 *   se.<id>.family   product family (names the <FAMILY>.xml login definition)
 *   se.<id>.address  IP address of the device
 *   se.<id>.access1, .access2, .access3   passwords of the m, h and l login levels
 * An id without settings is not found (ConnectionException FAILEDTOLOCATE).
 */
package com.jaltatia.stubs.connectioninfo;

import java.util.Properties;

import com.jaltatia.pconnect.connectioninfo.ConnectionException;
import com.jaltatia.pconnect.connectioninfo.ConnectionInfoService;
import com.jaltatia.pconnect.connectioninfo.domain.SeSite;
import com.jaltatia.pconnect.connectioninfo.domain.SolutionElement;
import com.jaltatia.pconnect.connectioninfo.maestro.domain.WcInstSe;
import com.jaltatia.pconnect.connectioninfo.maestro.domain.WcSePswd;
import com.jaltatia.pconnect.connectioninfo.maestro.domain.WcSpecHand;

public class ConnectionInfoServiceStub implements ConnectionInfoService {

    private final Properties settings;

    public ConnectionInfoServiceStub(Properties settings) {
        this.settings = settings;
    }

    public SolutionElement getSolutionElement(String seid) throws ConnectionException {
        String family = settings.getProperty("se." + seid + ".family");
        if (family == null) {
            throw new ConnectionException(ConnectionException.FAILEDTOLOCATE, "No solution element " + seid);
        }
        SolutionElement se = new SolutionElement();
        se.setSolutionElementRefNum(seid);
        se.setAlarmId(seid);
        se.setProductFamilyName(family);
        se.setSeActiveInd(true);
        se.setSeSite(new SeSite("loopback", "-", "stand-in device", "-", "-"));
        WcInstSe inst = new WcInstSe();
        inst.setWcSeCode(family);
        inst.setWcIpAddress(settings.getProperty("se." + seid + ".address"));
        se.setWcInstSe(inst);
        WcSePswd pswd = new WcSePswd();
        pswd.setWcAccess1(settings.getProperty("se." + seid + ".access1"));
        pswd.setWcAccess2(settings.getProperty("se." + seid + ".access2"));
        pswd.setWcAccess3(settings.getProperty("se." + seid + ".access3"));
        se.setWcSePswd(pswd);
        return se;
    }

    public boolean isCustomerAuthorized(String seid, String password) throws ConnectionException {
        SolutionElement se = getSolutionElement(seid);
        return password != null && (password.equals(se.getWcSePswd().getWcAccess1())
                || password.equals(se.getWcSePswd().getWcAccess2()) || password.equals(se.getWcSePswd().getWcAccess3()));
    }

    public WcSpecHand[] fetchSpecialHandlingNotes(long seId) {
        return new WcSpecHand[0];
    }
}
