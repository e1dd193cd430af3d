package com.jaltatia.encryption;

/**
 *
 * This class provides access to a number of encryption schemes. It provides functionality to select
 * a scheme and to set the scheme's keys. It also provides a couple of utility type functions.
 *
 * <p>This class has two variations of the basic encrypt and decrypt functions. One variant will
 * encrypt or decrypt a String; the other will crypt a byte array. The standard encrypt and decrypt
 * functions work with bye arrays. Remember to convert from a String to a byte array to encrypt, and
 * from a byte array to String to decrypt.</p>
 *
 * <p>The following encryption libraries are available:</p>
 *
 * <ul>
 *   <li>Data Encryption Standard (DES)</li>
 *   <li>NoEncrypt - returns the original string - used to avoid cipher checks</li>
 * </ul>
 */

public abstract class Cipher
{
  /**
   * Encrypt
   *
   * @param plain The string to encrypt
   * @return The encrypted string
   */
  public abstract byte [] encrypt(byte[] plain);
  /**
   * Decrypt
   *
   * @param secret The string to decrypt
   * @return The string decrypted
   */
  public abstract byte [] decrypt(byte[] secret);
  /**
   * Get Cipher Name
   *
   * @return The Cipher Name
   */
  public abstract String getName();
  /**
   * Set Key Parameters
   *
   * @param key a Key fo the encryption algorithm
   */
  public abstract void setKey(byte [] key);
  /**
   * Get the Cipher
   *
   * @param algorithm a String with the Cipher Name
   */
  public static Cipher getInstance(String algorithm)
  {
    Cipher cipher;
    try {
      // The class is found by appending "Cipher" to the name inside this package, and it needs a
      // public no-argument constructor.
      Class cipher_class = Class.forName("com.jaltatia.encryption." + algorithm + "Cipher");
      cipher = (Cipher) cipher_class.newInstance();
    }
    catch (Exception e) { return null; }
    return cipher;
  }

  /**
   * A method to pass a string to be encrypted to the encrypt method
   *
   * @param msg a String. The string will be converted to a byte array and then encrypted
   */
  public byte[] encrypt(String msg)
  {
    int iLen = msg.length();
    // Zero-pads up to the next multiple of 8 bytes: 5 characters become 8, 8 stay 8, 0 stay 0.
    int iEncLen = iLen + (8 - (iLen % 8 > 0 ? iLen % 8 : 8));
    byte[] bEnc = new byte[iEncLen];
    // The copy length is the character count, so it matches the byte count only when each
    // character encodes to one byte.
    System.arraycopy(msg.getBytes(), 0 ,bEnc , 0, msg.length());
    for (int i = msg.length(); i < iEncLen; i++)
      bEnc[i] = 0;

    return this.encrypt(bEnc);
  }

  /**
   * A method to pass encrypt a byte array and return the encrypted text as a hex encoded string
   *
   * @param msg a byte array. The array will be encrypted and the encrypted text
   *        converted to hex and returned
   */
  public String encryptToHex(byte[] msg)
  {
    byte[] bEnc = this.encrypt(msg);
    return Cipher.strToHex(bEnc);
  }

  /**
   * A method to pass a string to be encrypted to the encrypt method
   *
   * @param msg a String. The string will be converted to a byte array and then encrypted
   * @return a String containing the Hexadecimal encrypted characters
   */
  public String encryptToHex(String msg)
  {
    byte[] bEnc = this.encrypt(msg);
    return Cipher.strToHex(bEnc);
  }

  /**
   * A method to pass an encrypted character array to decrypt, a hex encoded string
   *
   * @param msg a String containing the encoded text
   * @return a byte array containing the decrypted msg
   */
  public byte[] decryptFromHex(String msg)
  {
    byte[] bEnc = Cipher.hexToStr(msg);
    return this.decrypt(bEnc);
  }

  /**
   * A similar method to setKey that specifies a string as the key
   *
   * @param key a String with the key
   */
  public void setKey(String key)
  {
    // Keys are cut or zero-padded to exactly 8 bytes: "abc" becomes 'a','b','c' and five zeros,
    // and only the first 8 bytes of a longer key are kept.
    int iLen = key.length();
    byte[] bKey = new byte[8];
    System.arraycopy(key.getBytes(), 0, bKey, 0, (iLen > 8 ? 8 : iLen));
    for (int i = iLen; i < 8; i++)
      bKey[i] = 0;
    this.setKey(bKey);
  }

  //////////////////////////////////////////////////////////////////////////////////////////
  //      Static Utility Functions                                                        //
  //////////////////////////////////////////////////////////////////////////////////////////

  /**
   * This static function converts a Hex string to an Octal string
   *
   * @param sHex the Hex string
   * @return a String Octal string
   */
  public static String HexToOct(String sHex)
  {
    byte hold[] = new byte[sHex.length()*2];
    byte hexarr[] = sHex.getBytes();
    byte octOut[] = new byte[sHex.length()*3];

    for (int i=0;i<hexarr.length;i++)
    {
      // Maps '0' to '9' to 0 to 9, then the extra minus 7 maps 'A' to 'F' to 10 to 15.
      byte btmp = (byte)(Character.toUpperCase((char)hexarr[i]) - 48);
      hold[i] = (byte)(btmp <= 9 ? btmp : btmp - 7);
    }

    // Each three hex digits (12 bits) become four octal digits: "FFF" gives "7777".
    for (int i=0,x=0;i<hexarr.length;i+=3, x+=4)
    {
      octOut[x] = (byte)(48 + (hold[i] & 0xE) / 2);
      octOut[x+1] = (byte)(48 + ((hold[i] & 0x1)*4+(hold[i+1] & 0xC)/4));
      octOut[x+2] = (byte)(48 + ((hold[i+1] & 0x3)*2+(hold[i+2] & 0x8)/8));
      octOut[x+3] = (byte)(48 + (hold[i+2] & 0x7));
      octOut[x+4] = 0;
    }
    return new String(octOut);
  }

  /**
   * This static function converts an Octal string to a Hex string
   *
   * @param sOct the Octal string
   * @return a Hex String
   */
  public static String OctToHex(String sOct)
  {
    // Packs each digit as 3 bits, highest bit first, and iBit is the shift for the next digit in
    // the current byte.
    int iByte = 0, iBit = 5;
    byte octBytes[] = sOct.getBytes(), hold[] = new byte[sOct.length()];

    for (int i=0;i<octBytes.length;i++)
    {
      byte cChar = (byte)(octBytes[i]-48);
      // The digit crosses a byte boundary: its high bits finish this byte and its low bits start
      // the next one.
      if (iBit <= 0)
      {
        int y = 8+iBit, x = 8-y;
        hold[iByte] |= (byte)(cChar >> x);
        iByte++;
        hold[iByte] = 0;
        hold[iByte] |= (byte)(cChar << y);
        iBit = y;
      }
      else hold[iByte] |= (byte)(cChar << iBit);

      iBit -= 3;
    }
    // Only whole bytes are kept, so "377" packs as 011 111 111 and gives the single byte 0x7F.
    octBytes = new byte[iByte];
    System.arraycopy(hold, 0, octBytes, 0, iByte);

    return Cipher.strToHex(octBytes);
  }

  /**
   * A function that converts a byte array to a String of hex values. Each byte is converted
   *  to two hex characters
   *
   * @param bData a byte array
   * @return a String of hex values representing the bytes
   */

  public static String strToHex(byte[] bData)
  {
    int iLen = bData.length;

    byte[] bOut = new byte[iLen * 2];

    int iPos = 0;
    for (int i = 0; i < iLen; i++)
    {
      // Masking before the divide keeps a negative byte in 0 to 15: -1 gives "FF".
      byte hi = (byte)((bData[i] & 0xF0) / 16);
      byte lo = (byte)(bData[i] & 0x0F);
      if (hi >= 10)  bOut[iPos] = (byte)(hi % 10 + 65);
      else bOut[iPos] = (byte)(hi + 48);
      if (lo >= 10)  bOut[iPos+1] = (byte)(lo % 10 + 65);
      else bOut[iPos+1] = (byte)(lo + 48);
      iPos += 2;
    }

    return new String(bOut, 0, iLen * 2);
  }

  /**
   * A function that converts a hex string to a byte array of the values represented by the
   *  hex string. Two hex values are converted to one byte; non-hex characters are skipped
   *
   * @param hex String of hex values
   * @return a byte array containing the decoded bytes
   */
  public static byte[] hexToStr(String hex)
  {
    int iLen = hex.length();
    int iPos = 0;
    byte low = 0, hVal = 0;

    // Upper-casing first lets lower-case digits pass the range test below.
    byte[] bHex = hex.toUpperCase().getBytes();
    byte[] bOut = new byte[iLen / 2];

    for (int i = 0; i < iLen; i++)
    {
      byte nib = bHex[i];
      // Other characters are skipped, and nibbles pair high then low, so "3f" gives 0x3F.
      if ((nib >= '0' && nib <= '9') || (nib >= 'A' && nib <= 'F'))
      {
        byte nVal = (byte)(nib - '0');
        if (nVal > 9) nVal -= 7;
        // An unpaired last nibble is dropped.
        if (low == 0) { low = 1; hVal = nVal; }
        else
        {
          low = 0;
          bOut[iPos] = (byte)(hVal * 16 + nVal);
          iPos++;
        }
      }
    }
    return bOut;
  }
}
