package com.jaltatia.spring;

/**
 * A bean holding a user id and a password, both filled from (possibly obfuscated or
 * encrypted) configuration values.
 * 
 * @see DecryptingPropertyPlaceholderConfigurer
 */
public class SecureDataBean {

  /**
   * Values are held as set; no decoding or decryption happens in this bean.
   */
  private String userid;

  private String passwd;

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public String getPasswd() {
    return passwd;
  }

  public void setPasswd(String passwd) {
    this.passwd = passwd;
  }

}
