package com.jaltatia.spring;

/**
 * This class attempts to erase characters echoed to the console.
 */
public class MaskingThread extends Thread {

  /**
   * Default echo character
   */
   private char echochar = '*';

  /**
   * Begin masking until asked to stop.
   */
  public void run() {
    int priority = Thread.currentThread().getPriority();
    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
    try {
      while(stop) {
        System.out.print("\u0008" + echochar); //$NON-NLS-1$
        try {
          // attempt masking at this rate
          Thread.sleep(1);
        } catch (InterruptedException iex) {
          Thread.currentThread().interrupt();
          return;
        }
      }
    }finally{
      Thread.currentThread().setPriority(priority);
    }
  }

  /**
   * Instruct the thread to stop masking.
   */
  public void stopMasking() {
      this.stop = false;
  }
  // Masking continues while this is true
  private volatile boolean stop = true; 

  /**
   * Creates the echo-masking thread and prints the prompt.
   */
  public MaskingThread(String prompt) {
    super("PasswordMaskingThread"); //$NON-NLS-1$
    
    System.out.print(prompt);
  }
  
}
