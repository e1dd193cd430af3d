package com.jaltatia.spirit.cli.connections;

import com.jaltatia.spirit.cli.fsm.StateMachine;
import com.jaltatia.spirit.cli.util.Automaton;

import java.io.Serializable;

/**
 * A direct login is used when a user has an account on a product
 * and is able to access the system on that account. Passwords are
 * kept transient for security reasons.
 * 
 * 
 * @see com.jaltatia.spirit.cli.connections.Login
 * @see com.jaltatia.spirit.cli.connections.IndirectLogin
 */
public class DirectLogin implements Login, Serializable {

  static final long serialVersionUID = -6569385708960691494L;

  private String loginId;

  /**
   * Gets the loginId.
   * @return the loginId
   */
  public String getLoginId() {
    return loginId;
  }

  /**
   * Sets the loginId.
   * @param loginId the loginId to set
   */
  public void setLoginId(String loginId) {
    this.loginId = loginId;
  }

  /**
   * @return the passwordLevel
   */
  public String getPasswordLevel() {
    return passwordLevel;
  }

  /**
   * @param passwordLevel the passwordLevel to set
   */
  public void setPasswordLevel(String passwordLevel) {
    this.passwordLevel = passwordLevel;
  }

  /**
   * @return the password
   */
  public String getPassword() {
    return password;
  }

  /**
   * @param password the password to set
   */
  public void setPassword(String password) {
    this.password = password;
  }

  private String passwordLevel;
  /**
   * Transient, so a deserialized DirectLogin has a null password until it is set again.
   */
  private transient String password;
  
  public DirectLogin(){
  }
  
  /**
   * That is needed for the Login Interface
   * @param automaton an Automaton object containing pertinent information like the hostname
   * @param sm a finite state machine object
   */
  public void customizeLogin(Automaton automaton, StateMachine sm) {

    // A null state machine falls back to the automaton's own, so the automaton itself must not be
    // null.
    if (sm == null) {
      sm = automaton.getStateMachine();
    }
    automaton.setUserid(loginId);
    // Null or empty becomes "", so the automaton and the password question always get a non-null
    // value. This overwrites the field, so a null password stays "" afterwards.
    if (password == null || password.length() == 0) {
      password = "";
    }
    automaton.setPasswd(password);
    // The same loginId answers both the login prompt and the ASG challenge prompt.
    Automaton.configurePasswordQuestion(sm, password);
    Automaton.configureLoginQuestion(sm, loginId);
    Automaton.configureAsgChallengeQuestion(sm, loginId);
  }

  /**
   * A simpler version of toString method to guarantee sensitive login
   * information doesn't get printed.
   * @return A string representation of this <code>DirectLogin</code> object.
   */
  public String toString() {
    // The password is left out so that logging this object never exposes it.
    StringBuffer sb = new StringBuffer();
    sb.append("\tDirectLogin\n");
    sb.append("\t\tID: " + loginId + "\n");
    sb.append("\t\tLevel: " + passwordLevel);
    return sb.toString();
  }
 }
