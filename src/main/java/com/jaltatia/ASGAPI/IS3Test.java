/*
 * Logs in to the ASG server named by the asg.host and asg.port system properties, requests one
 * equipment password, prints it, then logs out.
 */
package com.jaltatia.ASGAPI;

public class IS3Test
{
  public static void main(String[] args)
  {
    String pid = "1000000000", login = "init", challenge = "7654321";

    ASGClientSession sess = new ASGClientSession();

    try {
      // If asg.port is unset, Integer.getInteger returns null, and unboxing it throws a
      // NullPointerException that is caught below.
      sess.Login(System.getProperty("asg.host"), Integer.getInteger("asg.port"), "userID", "passwd");

      String response = sess.getAsgPassword(pid, login, challenge);

      System.out.println("ASG Response: " + response);
    }
    catch (Exception e) {
      System.out.println("ASG Exception: " + e.getMessage());
    }
    sess.Logout();
  }
}
