/*
 * Encrypts and decrypts strings with a key through the JCE, and turns the cipher bytes into text
 * and back with ByteCodec in the form chosen by encodeMode. Both methods build a fresh key and
 * Cipher on every call and keep no state besides the three settings. A value therefore decrypts
 * only when the key, encoding, algorithm and encodeMode all match those used to encrypt it.
 */
package com.quavivio.app.framework.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

//DES加解密
public class DesCipher {
	private String encoding = "UTF8";
	
	private String algorithm = "DES";

	/**
	 * Passed straight to ByteCodec.encode and ByteCodec.decode, which define its values.
	 */
	private int encodeMode = 0;
	
	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public int getEncodeMode() {
		return encodeMode;
	}

	public void setEncodeMode(int encodeMode) {
		this.encodeMode = encodeMode;
	}

	/**
	 * 加密
	 * @param key 加密密钥 不少于8个字符
	 */
	public String encrypt(String key, String data){
		String encryptText = null;
		// A null key or null data skips all work and returns null. Any failure inside also ends in
		// null, because the exception is swallowed; one example is a key shorter than 8 bytes,
		// which DESKeySpec rejects.
		if(key != null && data != null){
			try {
				//创建一个DESKeySpec对象
				DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(encoding));
				
				//创建一个密钥工厂
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
				
				//获取SecretKey对象
				SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
				
				//加密
				byte[] encryptData = data.getBytes(encoding);
				Cipher cipher = Cipher.getInstance(algorithm);
				cipher.init(Cipher.ENCRYPT_MODE, secretKey);
				
				encryptText = ByteCodec.encode(cipher.doFinal(encryptData), this.encodeMode);
			}catch(Exception e){
			
			}
		}
		return encryptText;
	}
	
	/**
	 * 解密
	 * @param key 加密密钥 不少于8个字符
	 */
	public String decrypt(String key, String data){
		String decryptText = null;
		if(key != null && data != null){
			try{
				
				// Decoding comes first, so text that ByteCodec cannot parse fails before any key
				// is built.
				byte[] decryptData = ByteCodec.decode(data, this.encodeMode);
				//创建一个DESKeySpec对象
				DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(encoding));
				
				//创建一个密钥工厂
				SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
				
				//获取SecretKey对象
				SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
				
				//解密
				Cipher cipher = Cipher.getInstance(algorithm);
				cipher.init(Cipher.DECRYPT_MODE, secretKey);
				
				decryptText = new String(cipher.doFinal(decryptData));
			}catch(Exception e){
		
			}
		}			
		return decryptText;
	}
	
}
