package com.jaltatia.spirit.cli.connections;

import com.jaltatia.spirit.cli.fsm.StateMachine;
import com.jaltatia.spirit.cli.util.Automaton;

/**
 * A Login class is responsible for storing the ID and password
 * and passing it onto the Automaton to perform the appropriate
 * login.
 * 
 */
public interface Login {
  
  /**
   * The state machine may be null; the implementations shown then use the automaton's own state
   * machine.
   */
  public void customizeLogin(Automaton automaton, StateMachine sm);
  
  public String getPasswordLevel();
  /**
   * The implementations shown do not serialize the password.
   */
  public String getPassword();
  public void setPassword(String password);
  public void setPasswordLevel(String passwordLevel);
  public String getLoginId();
  public void setLoginId(String loginId);  
}
