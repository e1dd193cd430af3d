package com.jaltatia.spirit.cli.connections;

import com.jaltatia.spirit.cli.fsm.StateMachine;
import com.jaltatia.spirit.cli.util.Automaton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an indirect login to a system. To login directly
 * to a system the direct login ID is needed, which must already
 * have an account on the system. Also required is the ID belonging
 * the user trying to login.
 * 
 */
public class IndirectLogin implements Login, Serializable {

  static final long serialVersionUID = -6569385708960691494L;
  
  private String loginId;
  private String directLoginId;
  private String passwordLevel;
  /**
   * Both passwords are transient; after deserialization they are null until set again.
   */
  private transient String password;
  private transient String directPassword;
  
  
  /**
   * @return the directLoginId
   */
  public String getDirectLoginId() {
    return directLoginId;
  }

  /**
   * @param directLoginId the directLoginId to set
   */
  public void setDirectLoginId(String directLoginId) {
    this.directLoginId = directLoginId;
  }

  /**
   * @return the directPassword
   */
  public String getDirectPassword() {
    return directPassword;
  }

  /**
   * @param directPassword the directPassword to set
   */
  public void setDirectPassword(String directPassword) {
    this.directPassword = directPassword;
  }

  /**
   * @return the loginId
   */
  public String getLoginId() {
    return loginId;
  }

  /**
   * @param loginId the loginId to set
   */
  public void setLoginId(String loginId) {
    this.loginId = loginId;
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

  public IndirectLogin( ){
    super();
   }

  /**
   * That is needed for the Login Interface
   * @param automaton an automaton object
   * @param sm a finite state machine object
   */
  public void customizeLogin(Automaton automaton, StateMachine sm) {
    
    if (sm == null){
      sm = automaton.getStateMachine();
    }
    // The target account is reached through su from the direct account. A null loginId yields the
    // command "su - null".
    String suCmd = "su - " + loginId;
    // The automaton logs in as the direct account; loginId is only used after su.
    automaton.setUserid(directLoginId);
    
    // Both passwords are normalized to "" here so that no null reaches the automaton. The fields
    // keep the "" afterwards.
    if(password == null || password.length() == 0){
      password = "";
    }
    if(directPassword == null || directPassword.length() == 0){
    	directPassword = "";
    }
    automaton.setPasswd( directPassword);

    List transitionalQuestions = new ArrayList();
    transitionalQuestions.add("terminal-type");
    transitionalQuestions.add("terminal-type-2");
    transitionalQuestions.add("terminal-type-3");

    // The direct account answers the login and challenge prompts and the password prompt. The su
    // command and then loginId's password are applied once logged in.
    Automaton.configureLoginQuestion(sm, directLoginId);
    Automaton.configureAsgChallengeQuestion(sm, directLoginId);
    Automaton.configureIndirectLoginQuestion(sm, suCmd);
    Automaton.configurePasswordQuestion(sm, directPassword);
    // The indirect account's password is handed over here, not through setPasswd, which holds the
    // direct password.
    Automaton.configureLoggingInState(sm, loginId, password);
   }

  /**
   * A simpler version of toString method to guarantee sensitive login
   * information doesn't get printed.
   * @return A string representation of this <code>IndirectLogin</code> object.
   */
  public String toString() {
    // Neither password is printed.
    StringBuffer sb = new StringBuffer();
    sb.append("\tIndirectLogin\n");
    sb.append("\t\tID: " + loginId + "\n");
    sb.append("\t\tLevel: " + passwordLevel + "\n");
    sb.append("\t\tDirect ID: " + directLoginId);
    return sb.toString();
  }

}
