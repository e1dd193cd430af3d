/*
 * Holds a key and an encrypted value as two byte arrays. Each array is copied when it is set and
 * again when it is read, so a caller never gets the stored array itself. A null or zero-length
 * array is stored as null and read back as null.
 */
package com.jaltatia.spirit.security.helper;

/**
 * 
 * Helper class to store the key and encrypted values
 *
 */
public class MyPair {
	//symmetric key result
	private byte[] key = null;
	//encrypted value of the input
	private byte[] myEncrypted;

	public MyPair(byte[] key, byte[] myEncrypted) {
		super();
		setKey(key);
		setMyEncrypted(myEncrypted);
	}

	public byte[] getKey() {
		byte[] result = null;
		if(key != null && key.length != 0){
			result = new byte[key.length];
			System.arraycopy(key, 0, result, 0, key.length);
		}
		return result;
	}

	/**
	 * For example, setKey(new byte[0]) stores null, so getKey() then returns null and not an empty
	 * array.
	 */
	public void setKey(byte[] key) {
		if(key != null && key.length != 0){
			this.key = new byte[key.length];
			System.arraycopy(key, 0, this.key, 0, key.length);
		}
		else{
			this.key = null;
		}

	}

	public byte[] getMyEncrypted() {
		byte[] result = null;
		if(myEncrypted != null && myEncrypted.length != 0){
			result = new byte[myEncrypted.length];
			System.arraycopy(myEncrypted, 0, result, 0, myEncrypted.length);
		}

		return result;
	}

	public void setMyEncrypted(byte[] myEncrypt) {
		if(myEncrypt != null && myEncrypt.length != 0){
			this.myEncrypted = new byte[myEncrypt.length];
			System.arraycopy(myEncrypt, 0, this.myEncrypted, 0, myEncrypt.length);
		}
		else{
			this.myEncrypted = null;
		}
	}

}
