/*
 * Encrypts and decrypts streams with AES through javax.crypto, and adds hex, time-estimate and
 * progress helpers. The Hex entry points derive a key with KeyHelper and hex-decode the key and
 * IV. They fix the transform to AES/CTR/NoPadding and hand off to a stream worker. Each worker
 * pipes the input through a CipherInputStream into the output in 8 KB chunks. The decrypt workers
 * log an estimated time left about every two seconds and store the final byte count in
 * BackupClient.totalBytes; the progress variant also posts messages to the TaskHandler singleton.
 * Failures come back as false, not as exceptions, and closing the CipherInputStream closes the
 * input while the output stays open for the caller.
 */
package app.backup.util;

import android.os.Bundle;
import android.os.Message;

import app.automation.TaskHandler;
import app.backup.socket.BackupClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//AesUtil为公用方法类，不需要绑定Context的
public class AesUtil {
	/**
	 * Builds a cipher in encrypt mode from the transform, raw key and IV, then copies ciphertext
	 * to out until the input ends. Any Throwable, such as a bad key length or an unknown
	 * transform, is printed and turns into false. out is neither flushed nor closed here.
	 */
	public static boolean encryptStream(InputStream in, OutputStream out, String transform, byte[] key, byte[] iv) {
		CipherInputStream cis = null;
		try {
            Cipher cipher = Cipher.getInstance(transform);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            cis = new CipherInputStream(in,cipher);
            byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream, and a zero-length read just writes nothing and
			// loops again.
			while((n = cis.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			// Closing here and again in finally does no harm, because closeQuietly swallows any
			// error from the second close.
			MiscUtil.closeQuietly(cis);
			return true;
        } catch(Throwable e) {
        	e.printStackTrace();
            return false;
        } finally {
        	MiscUtil.closeQuietly(cis);
        }
    }

	/**
	 * 加密
	 * @param in  可读的输入流
	 * @param out 可写的输出流
	 * @param aes_partialkey 用于生成密钥的部分密钥
	 * @param aeskey  用于生成密钥的密钥
	 * @param aes_iv  AES IV（16进制）
	 * @return boolean 是否加密成功
	 */
	public static boolean encryptHexStream(InputStream in, OutputStream out, String aes_partialkey, String aeskey, String aes_iv) {
		// Watch the argument order: the partial key comes first here but last in decryptHexStream,
		// though both pass it to deriveKey the same way. With CTR and no padding, the ciphertext
		// length equals the plaintext length.
		return encryptStream(in, out, "AES/CTR/NoPadding", AesUtil.hexToBytes(KeyHelper.deriveKey(aes_partialkey, aeskey)), AesUtil.hexToBytes(aes_iv));
	}

	//解密文件
	public static boolean decryptStream(InputStream in, OutputStream out, AesParams aesParams)  {
		CipherInputStream cis= null;
		long totalbytes = 0;
		try {
			if(aesParams == null) {
				Log.logPackageInfo("AESHandler","decrypt file,aesEncryptionParam is null.");
            } else {

				Log.dumpBytes("AESHandler iv=",aesParams.getIv());
				Cipher cipher = Cipher.getInstance(aesParams.getTransform());
				// Setup errors from getInstance or init, such as a bad transform or a wrong key or
				// IV length, skip the inner try and are caught by the outer one, which still
				// returns false.
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesParams.getKey(), "AES"),new IvParameterSpec(aesParams.getIv()));

				try{
					cis = new CipherInputStream(in, cipher);

					byte[] buffer = new byte[8192];
					int n;
					long start = System.currentTimeMillis();
					long a = start;
					long b= a;
					while((n = cis.read(buffer))>=0) {
						out.write(buffer,0,n);
						totalbytes+=n;
						b = System.currentTimeMillis();
						// Logs only when at least 2000 ms have passed since the last report;
						// resetting a to b makes the next report wait another two seconds.
						if(b-a >=2000){
							String msg = "decrypt tar:"+totalbytes+
									",need:"+formatTimeLeft(b,start,totalbytes,in.available());
							Log.logMessage2(msg);
							a=b;
						}
					}

					String msg = "解密完成："+totalbytes;
					Log.logMessage2(msg);
					// Shared static counter, set after the loop even when zero bytes came out,
					// replacing any earlier value.
					BackupClient.totalBytes = totalbytes;
					if(totalbytes>0){
						MiscUtil.closeQuietly(cis);
						return true;
					}
				} catch(Exception e) {
					e.printStackTrace();
	            	e.getMessage();
				} finally {
            		MiscUtil.closeQuietly(cis);
                }
            }
		} catch(Exception e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            MiscUtil.closeQuietly(cis);
        }
		return false;
	}

	/**
	 * 解密
	 * @param in  可读的输入流
	 * @param out 可写的输出流
	 * @param aeskey  用于生成密钥的密钥
	 * @param aes_iv  AES IV（16进制）
	 * @param aes_partialkey 用于生成密钥的部分密钥
	 * @return boolean 是否解密成功
	 */
	public static boolean decryptHexStream(InputStream in, OutputStream out, String aeskey, String aes_iv,String aes_partialkey) {
		// Posts an empty message with code 1003 before any key work, so it goes out even when
		// decryption then fails.
		TaskHandler.getInstance().sendEmptyMessage(1003);

		String alge_aa="AES/CTR/NoPadding";

		// Same derivation as encryptHexStream; the derived key and the IV are hex strings decoded
		// by hexToBytes.
		String key = KeyHelper.deriveKey(aes_partialkey,aeskey);
		AesParams aesParams = new AesParams(alge_aa, AesUtil.hexToBytes(key),AesUtil.hexToBytes(aes_iv));
		return decryptStream(in,out,aesParams);
	}

	/**
	 * 解密，并发送进度消息
	 * @param in  可读的输入流
	 * @param out 可写的输出流
	 * @param aeskey  用于生成密钥的密钥
	 * @param aes_iv  AES IV（16进制）
	 * @param aes_partialkey 用于生成密钥的部分密钥
	 * @return boolean 是否解密成功
	 */
	public static boolean decryptHexWithProgress(InputStream in, OutputStream out, String aeskey, String aes_iv,String aes_partialkey) {
		// Differs from decryptHexStream only in the worker it calls, which also posts progress
		// messages.
		TaskHandler.getInstance().sendEmptyMessage(1003);

		String alge_aa="AES/CTR/NoPadding";

		String key = KeyHelper.deriveKey(aes_partialkey,aeskey);
		AesParams aesParams = new AesParams(alge_aa, AesUtil.hexToBytes(key),AesUtil.hexToBytes(aes_iv));
		return decryptWithProgress(in,out,aesParams);
	}



	/**
	 * 解密，并发送进度消息
	 * @param in  可读的输入流
	 * @param out 可写的输出流
	 * @param aesParams 解密算法、密钥和IV
	 * @return boolean 是否解密成功
	 */
	public static boolean decryptWithProgress(InputStream in, OutputStream out, AesParams aesParams)  {
		CipherInputStream cis= null;
		long totalbytes = 0;
		try {
			if(aesParams == null) {
				Log.logPackageInfo("AESHandler","decrypt file,aesEncryptionParam is null.");
            } else {

				Log.dumpBytes("AESHandler iv=",aesParams.getIv());
				Cipher cipher = Cipher.getInstance(aesParams.getTransform());
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesParams.getKey(), "AES"),new IvParameterSpec(aesParams.getIv()));

				try{
					cis = new CipherInputStream(in, cipher);

					byte[] buffer = new byte[8192];
					int n;
					long start = System.currentTimeMillis();
					long a = start;
					long b= a;
					while((n = cis.read(buffer))>=0) {
						out.write(buffer,0,n);
						totalbytes+=n;
						b = System.currentTimeMillis();
						if(b-a >=2000){
							String msg = "decrypt tar:"+totalbytes+
									",need:"+formatTimeLeft(b,start,totalbytes,in.available());
							Log.logMessage2(msg);
							// Each report also posts code 1002 with the estimate in seconds under
							// the Bundle key "second", so at most one such message goes out per
							// two seconds.
							int timeleft = secondsLeft(b,start,totalbytes,in.available());
							// 剩余时间进度消息
							Message m = new Message();
							m.what = 1002;
							Bundle bu = new Bundle();
							bu.putInt("second", timeleft);
							m.setData(bu);
							TaskHandler.getInstance().sendMessage(m);
							a=b;
						}
					}
					// 解密结束消息
					Message firm = new Message();
					// Code 13 is posted once the loop reaches end of stream, before the byte count
					// is checked. It is therefore sent even when an empty output leads to false,
					// while an exception inside the loop skips it.
					firm.what = 13;
					TaskHandler.getInstance().sendMessage(firm);

					String msg = "解密完成："+totalbytes;
					Log.logMessage2(msg);
					BackupClient.totalBytes = totalbytes;
					if(totalbytes>0){
						MiscUtil.closeQuietly(cis);
						return true;
					}
				} catch(Exception e) {
					e.printStackTrace();
	            	e.getMessage();
				} finally {
            		MiscUtil.closeQuietly(cis);
                }
            }
		} catch(Exception e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            MiscUtil.closeQuietly(cis);
        }
		return false;
	}

	/**
	 * Computes elapsed ms × remaining ÷ done ÷ 1000 with integer division, in whole seconds. Above
	 * 60 it splits into minutes and seconds, so 125 gives "2分5秒", while exactly 60 stays "60秒".
	 * done must be non-zero or the division throws ArithmeticException.
	 */
	public static String formatTimeLeft(long current,long start,long done,long left){
		String s = "";
		long seconds = (current-start)*left/done/1000;
		if(seconds > 60){
			long minutes = seconds/60;
			long second = seconds%60;
			s = String.format(Locale.CHINA,"%d分%d秒",minutes,second);

		}else{
			s = String.format(Locale.CHINA,"%d秒",seconds);
		}
		return s;
	}

	/**
	 * Returns the same estimate as formatTimeLeft, truncated to int, for the 1002 progress
	 * message.
	 */
	public static int secondsLeft(long current,long start,long done,long left){
		long seconds = (current-start)*left/done/1000;
		String msg = "j5:"+seconds;
		return (int)seconds;
	}

	/**
	 * Plain holder for the transform name, key bytes and IV bytes. The constructor keeps the
	 * caller's arrays themselves, so later changes to them show through.
	 */
	public static class AesParams {
		public String transform;
		public byte[] key;
		public byte[] iv;

		public AesParams(String transform, byte[] key, byte[] iv) {
			this.transform = transform;
			this.key = key;
			this.iv = iv;
		}

		public String getTransform() {
			return transform;
		}

		public byte[] getKey() {
			return key;
		}

		public byte[] getIv() {
			return iv;
		}

	}
	/**
	 * Encodes each byte as two lowercase hex digits and returns null for null input; {0x0a, 0xff}
	 * becomes "0aff".
	 */
	public static String bytesToHex(byte[] key) {

        if (key == null) {
        	return null;
        	}
        final StringBuilder builder = new StringBuilder(key.length);
        for (byte b : key) {
        	// Masking with 0xFF stops negative bytes from widening to ffffffff; values below 0x10
        	// get a leading zero.
        	String sub= Integer.toHexString(b & 0xFF);
        	if(sub.length() == 1){
        		builder.append("0");
        	}
        	builder.append(sub);
        }
        return builder.toString();
    }

	/**
	 * Decodes two characters per byte, so "0aff" becomes {0x0a, (byte)0xff}. A string of odd
	 * length drops its last character, and null returns null.
	 */
	public static byte[] hexToBytes(String s){
		if(s==null){
			return null;
		}
		byte[] key = new byte[s.length()/2];
        for(int i = 0; i <key.length; i++) {
        	String hex = s.substring(2 * i, 2 * i + 2);
        	int k = AesUtil.parseIntSafe(hex, 16, "HexConvert,fromHex:", i);
            key[i] = (byte)(k);
        }
        return key;
	}
	// 按进制解析字符串，失败返回-1
	public static int parseIntSafe(String str, int radix, String what, int index) {
	    if (MiscUtil.isEmpty(str)) {
	        return -1;
	    }
	    try {
	        return Integer.parseInt(str, radix);
	    } catch(NumberFormatException e){
	        return -1;
	    }
	}
}
