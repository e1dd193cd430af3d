package com.jaltatia.ASGAPI;

import com.jaltatia.encryption.Cipher;
import com.jaltatia.encryption.DESCipher;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////
// ASGClientSession
// All of the protocol logic for the ASG client resides in this class
////////////////////////////////////////////////////////////////////////
public class ASGClientSession {

  /**
   * Opens no socket; the receive socket is bound only in Login.
   */
  public ASGClientSession()
  {
    cipher = Cipher.getInstance("DES");
  }

  /**
   * Can run any number of times; after the first call the socket reference is null and the close
   * is skipped.
   */
  public void CleanupSession()
  {
    if (inSock != null) {
      inSock.close();
    }
    inSock = null;
  }

  // if there is a problem an ASGException is thrown.
  // Does nothing if we are already logged in.
  public void Login(String host, int port, String userID, String secret)
  {
    // Replies are received on the port one above the server's, so server port 5000 means local
    // port 5001. These are set even when already logged in.
    remotePort = port;
    localPort=port +1;
    authType = 0;

    if (bLoggedIn)
      return;

    try {
      remoteHost = InetAddress.getByName(host);
      inSock = new DatagramSocket(localPort);
      // Each receive waits at most 3000 ms; getData turns a timeout into an ASGException with code
      // TIMEOUT.
      inSock.setSoTimeout(3000);
    }
    catch (Exception e) {
      // Failure to resolve the host or to bind the local port is reported as INIT_ERROR, and the
      // cause is not kept.
      throw new ASGException(ASGException.INIT_ERROR);
    }

    // doLogin returns -1 on success and an ASGException code otherwise.
    int errcode;
    // try the login 3 times if there are errors
    if ((errcode = doLogin(userID, secret, 3)) >= 0) {
      // With a code above zero the server's ErrorString replaces the message doLogin set; with
      // zero that message is kept.
      if (errcode >0) errorMessage = getResponseField("ErrorString");
      // The socket is closed before throwing, so a later Login can bind the same local port again.
      CleanupSession();

      throw new ASGException(errcode, errorMessage);
    }
    // Login state and credentials are recorded only after a successful exchange; Logout relies on
    // userKey.
    bLoggedIn = true;
    user = userID;
    userKey = secret;
  }

  /**
   * Runs the challenge-response login with n attempts left for the response step. Returns -1 on
   * success or an error code, with errorMessage set on failure.
   */
  private int doLogin(String user, String secret, int n)
  {
    if (n<=0) {
      errorMessage = "Internal Error: doLogin() failed";
      return ASGException.SERVER_ERROR;
    }

    String SendStr = "Type=ASG_AdminSession\r\nVersion=4\r\nClientId=" + user + "\r\n";

    String type;

    // A failure of this opening request is not retried.
    try {
      processRequest(SendStr);
    }
    catch (ASGException e) {
      errorMessage = e.getMessage();
      return ASGException.SERVER_ERROR;
    }

    type = getResponseField("Type");
    // Any reply type other than ASG_Challenge is reported as an invalid user id.
    if (type.equals("ASG_Challenge")) {
      sessionID = getResponseField("SessionId");
      challenge = getResponseField("ClientChallenge");
      // A missing or non-numeric AuthType throws NumberFormatException out of Login.
      authType = getResponseFieldInt("AuthType");

      switch (authType) {
        case AUTHTYPE_PASSWORD:

          // derive the session key from the challenge encrypted with the secret
          cipher.setKey(secret);

          // The session key is the challenge encrypted under the secret, then put through
          // Scramble; encrypt, decrypt and getRequestKey use it later.
          sessionKey = Scramble(cipher.encrypt(challenge));

          // encrypt the password with the session key
          cipher.setKey(sessionKey);
          // Kept in response, because Logout encrypts it again to build ClientAuthCode.
          response = ScrambleToHex(cipher.encrypt(secret));

          SendStr = "Type=ASG_Response\r\nClientResponse=" + response +
                    "\r\nSessionId=" + sessionID + "\r\n";

          try {
            processRequest(SendStr);
            return (-1);
          }
          catch (ASGException e) {
            // A retry restarts from the session request, so each attempt gets a new challenge; n =
            // 3 allows three attempts in all.
            if (--n  > 0)
              return doLogin(user, secret, n);

            errorMessage = e.getMessage();
            return ASGException.SERVER_ERROR;
          }
        case AUTHTYPE_PASSKEY:
          errorMessage = "PASSKEY NOT SUPPORTED";
          return ASGException.SERVER_ERROR;
        default:
          errorMessage = "INVALID LOGIN STATE";
          return ASGException.SERVER_ERROR;
      }
    }
    else return ASGException.INVALID_USERID;
  }

  public void Logout()
  {
    String StrOut;
    if (bLoggedIn) {
      byte[] key = new byte[8];

      for (int i=0;i<key.length;i++) {
        key[i] = 0;
      }
      String strAuth;

      // if using password use the user key (AUTHTYPE1)
      if (authType == AUTHTYPE_PASSWORD) {
        byte[] userBytes = userKey.getBytes();
        System.arraycopy(userBytes, 0, key, 0, Math.min(userBytes.length, key.length));
      }
      else {  // otherwise the user key is hex encoded
        byte[] userBytes = Cipher.hexToStr(userKey);
        System.arraycopy(userBytes, 0, key, 0, Math.min(userBytes.length, key.length));
      }
      // The termination code is the login response encrypted under the user secret, not under the
      // session key.
      cipher.setKey(userKey);
      strAuth = cipher.encryptToHex(response);

      StrOut = "Type=ASG_SessionTerm\r\nSessionId=" + sessionID + "\r\nClientAuthCode=" + strAuth + "\r\nStatus=OK\r\n";

      processRequest(StrOut);
    }
    // Runs whether or not a session was open, so Logout after a failed Login only clears local
    // state.
    CleanupSession();

    bLoggedIn = false;
  }

  /**
   * Returns the text inside each msgType(...) in the last reply, in order; "A(x) A(y)" with
   * msgType A gives {"x", "y"}. An item ends at its first ')', so nesting is not followed, and an
   * unclosed item ends the scan.
   */
  public String[] EnumTokens(String msgType)
  {
    // lastMessage is null until a reply has arrived, so calling this before any request throws
    // NullPointerException.
    String msgBuf = lastMessage;
    Vector retVec;
    int iPos;
    Object [] objs;
    String [] retList;

    retVec = new Vector();

    iPos = msgBuf.indexOf(msgType + "(");
    while (iPos >= 0) {
      String tmpStr = msgBuf.substring(iPos + msgType.length() + 1);

      iPos = tmpStr.indexOf(")");
      if (iPos < 0) break;

      String strItem = tmpStr.substring(0, iPos);
      retVec.addElement(strItem);
      // The rest starts at the ')' just found, so the next search begins after this item.
      msgBuf = tmpStr.substring(iPos);

      iPos = msgBuf.indexOf(msgType + "(");
    }

    retList = new String[retVec.size()];
    objs = retVec.toArray();

    for (int i=0; i<objs.length; i++) {
      retList[i] = (String)objs[i];
    }

    return retList;
  }

  ///////////////////////////////////////////////////////////////////////////
  private String getData()
  {
    try {

      // receive shrinks the packet length to the datagram it got, so the length is reset every
      // time. Datagrams longer than 2048 bytes are cut at that length.
      inPacket.setLength(2048);

      inSock.receive(inPacket);
      // The bytes are decoded with the platform default charset.
      return new String(inPacket.getData(), 0, inPacket.getLength());
    }
    catch (Exception e) { throw new ASGException(ASGException.TIMEOUT); }
  }

  public String decrypt(String buf)
  {
    // The shared cipher is rekeyed on every call because Login and Logout leave other keys in it.
    // The session key exists only after Login.
    cipher.setKey(getSessionKey());
    return Cipher.strToHex(cipher.decryptFromHex(buf));
  }
  public String encrypt(String buf)
  {
    cipher.setKey(getSessionKey());
    return cipher.encryptToHex(buf);
  }
  ///////////////////////////////////////////////////////////////////////////
  private void sendData(String buf)
  {
    // One packet object is reused; address, port and data are reset on every send.
    if (outPacket == null)
      outPacket = new DatagramPacket(buf.getBytes(), buf.length());

    outPacket.setAddress(remoteHost);
    outPacket.setPort(remotePort);
    outPacket.setData(buf.getBytes());
    // The character count is used as the byte count, so the two agree only when each character
    // encodes to one byte.
    outPacket.setLength(buf.length());
    try {
      // Sent from the receiving socket, so the server's reply comes back to localPort.
      inSock.send(outPacket);
    }
    catch (Exception e) { throw new ASGException(ASGException.SEND_ERROR, e.getMessage()); };
  }
  ///////////////////////////////////////////////////////////////////////////
  // This is the core function.  It sends a request to the ASG server,
  // then waits for a response and stores it in lastMessage.  A TS_Reject
  // response raises an ASGException.
  //
  // It is called by the various other request functions for each different
  // request.
  //
  public void processRequest(String buf)
  {
    String type = null;

    sendData(buf);
    // Whatever datagram arrives next is taken as the reply; nothing ties it to this request.
    lastMessage = getData();

    try {
      type = getResponseField("Type");
    }
    catch (Exception e) {
      System.out.println(lastMessage);
      throw new ASGException("No TYPE field in the ASG message");
    }

    // Only TS_Reject raises. Any other type, including a missing one read as empty, returns
    // normally.
    if (type.equals("TS_Reject")) {
      String strErr = getResponseField("ErrorString");

      throw new ASGException(strErr);
    }
  }
  ///////////////////////////////////////////////////////////////////////////
  // This gets the value of the specified field from the last ASG response.
  ///////////////////////////////////////////////////////////////////////////
  public String getResponseField(String field)
  {
    // Matches the first "field=" anywhere in the text, so Id would match inside "SessionId=". A
    // missing field, or a value with no closing CRLF, gives "".
    String resp="", srch = field + "=";
    int strt, end;

    if ((strt = lastMessage.indexOf(srch)) >=0 ) {
      strt += srch.length();

      if ((end = lastMessage.indexOf("\r\n", strt)) >= 0) {
        resp = lastMessage.substring(strt, end);
      }
    }

    return resp;
  }
  ///////////////////////////////////////////////////////////////////////////
  // This is sort of the same as above, but it is for bool responses
  ///////////////////////////////////////////////////////////////////////////
  public boolean getResponseFieldBool(String field)
  {
    String ret = getResponseField(field);
    // Only the exact value "1" is true; a missing field is false.
    return (ret.equals("1"));
  }
  ///////////////////////////////////////////////////////////////////////////
  // This converts the string to an int
  ///////////////////////////////////////////////////////////////////////////
  public int getResponseFieldInt(String field)
  {
    String ret= getResponseField(field);
    // A missing or non-numeric field throws NumberFormatException.
    return Integer.parseInt(ret);
  }
  ///////////////////////////////////////////////////////////////////////////
  // This is used to compute the check sum for a request message and then
  // return an encrypted key based on that string.
  ///////////////////////////////////////////////////////////////////////////
  public String getRequestKey(String strBuf)
  {
    // The checksum goes in as decimal text and is encrypted with whatever key the shared cipher
    // holds, which is the session key after Login or any encrypt or decrypt call.
    String strCSum = String.valueOf(CheckSum(strBuf));

    return cipher.encryptToHex(strCSum);
  }
  ///////////////////////////////////////////////////////////////////////////
  // This is used by the getRequestKey() function
  ///////////////////////////////////////////////////////////////////////////
  private long CheckSum(String strBuf)
  {
    byte[] bts = strBuf.getBytes();
    long    lCSum = 0L;

    // Sums bytes as unsigned values 0..255, skipping CR and LF, then keeps the total modulo 9999,
    // giving 0..9998; "A=1\r\n" gives 65+61+49 = 175.
    for (int i=0; i < bts.length; ++i)
      if (bts[i] != '\r' && bts[i] != '\n')
        lCSum += (((short)bts[i]) & 0xFF);

    return lCSum % 9999L;
  }
  ///////////////////////////////////////////////////////////////////////////
  // The following methods are used for the scrambling technique used to
  // generate the session keys.
  ///////////////////////////////////////////////////////////////////////////
  public static byte[] Scramble(byte[] in)
  {
      // Input bytes past the eighth are ignored; shorter input is padded with zeros.
      byte key[] = new byte[8];
      byte seed[] = new byte[8];
      Cipher enc = new DESCipher();

      System.arraycopy(in, 0, seed, 0, Math.min(in.length, seed.length));

      for (int i=in.length; i<seed.length; i++)
        seed[i] = 0;

      // Four rounds: each one keys DES with the current 8-byte seed and encrypts that same seed.
      // The fourth result is returned.
      for (int i=0; ; i++)
      {
          System.arraycopy(seed, 0, key, 0, seed.length);
          enc.setKey(key);

          seed = enc.encrypt(key);

          if (i == 3)
              return seed;

          // Between rounds byte i takes the value of byte 7-i, changing bytes 0, 1 and 2 in turn.
          seed[i] = seed[7-i];
      }
  }

  public static String ScrambleToHex(byte[] seed)
  {
    return Cipher.strToHex(Scramble(seed));
  }
  ///////////////////////////////////////////////////////////////////////////
  // Property getters & setters
  ///////////////////////////////////////////////////////////////////////////
  public int getAuthType()
  {
    return authType;
  }
  public String getChallenge()
  {
    return challenge;
  }
  public String getSessionId()
  {
    return sessionID;
  }
  public byte[] getSessionKey()
  {
    return sessionKey;
  }
  public String getRawResponse()
  {
    return lastMessage;
  }
  ///////////////////////////////////////////////////////////////////////////
  // Private & public member data that is used to keep track of the
  // session information, and other member data used by the methods for
  // internal purposes
  ///////////////////////////////////////////////////////////////////////////
  public String sessionID = "";
  public String challenge  = "";
  public String userKey = "";
  public String response = "";
  public int authType = 0;
  public byte[] sessionKey= null;
  public String  lastMessage = null;

  private String errorMessage = null;

  InetAddress remoteHost = null;

  DatagramSocket inSock = null;
  DatagramPacket outPacket = null,
                 inPacket = new DatagramPacket(new byte[4096], 4096);
  int remotePort = 0, localPort=0;

  /////////////////////////////////////////////////////////////////////////
  // Requests an equipment password (token) from the ASG server
  /////////////////////////////////////////////////////////////////////////
  private String getPassword(String equipId, String equipLogin, String reasonCode, String challenge)
  {
    // Sends a token request and returns EquipResponse, or "" when the reply lacks it. The
    // RequestKey line checksums every line before it, TechId included, so a field added after it
    // is left out of the checksum.
    String reqString;

    // send the token id request to the ASG server
    reqString = "Type=ASG_TokenRequest\r\n" +
                "SessionId=" + getSessionId() + "\r\n" +
                "EquipId=" + equipId + "\r\n" +
                "EquipLogId=" + equipLogin + "\r\n" +
                "ReasonCode=" + reasonCode + "\r\n" +
                "EquipChallenge=" + challenge + "\r\n";

    // add the TechId value to the request.
    reqString += "TechId=" + user + "\r\n";

    // add the request key to the request
    reqString += "RequestKey=" + getRequestKey(reqString) + "\r\n";

    processRequest(reqString);

    // retrieve the token id value from the response
    return getResponseField("EquipResponse");
  }

  public String getAsgPassword(String equipId, String loginId, String challenge)
  {
    // The reason code is always sent empty.
    return getPassword(equipId, loginId, "", challenge);
  }

  private boolean bLoggedIn = false;

  public static final int AUTHTYPE_PASSWORD = 1,
                          AUTHTYPE_PASSKEY = 2;
  public static final int RSA = 1, SAFEWORD = 2;

  private static ASGClientSession gInst = null;

  private Cipher cipher = null;
  private String user = null;
}
