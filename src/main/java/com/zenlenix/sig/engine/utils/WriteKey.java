/*
 * Seals a value into the private file ChabiData.dat and reads it back, or reads a sealed copy
 * bundled at assets path data/ChabiData.dat. Every read and write regenerates the key from
 * SIGConstants.ENC_PASSWORD and ENC_SALT, stores it in the shared static SIGConstants.ENC_KEY, and
 * pairs it with a parameter spec using the same salt and 100 iterations. Decryption therefore
 * works only while those constants match the ones used when sealing. Streams are opened through
 * openSealedObjectStream. Errors are printed or swallowed and reported only through return values:
 * false, 0, or an empty string.
 */
package com.zenlenix.sig.engine.utils;

import android.content.Context;

import com.zenlenix.sig.engine.constants.SIGConstants;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class WriteKey {

	public static boolean writeChabiInFile(Context context, String value) {
		FileOutputStream fos =null;
		boolean operationSuccessFlag=false;
		// Overwrites the shared static key, which the readers also reassign before each use.
		SIGConstants.ENC_KEY = generateSecretKEY();

		// The iteration count 100 must match generateSecretKEY and both readers, or decryption
		// fails.
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(SIGConstants.ENC_SALT, 100);
		Cipher encryptionCipher;
		SealedObject sealedObject=null;
		try {
			encryptionCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			encryptionCipher.init(Cipher.ENCRYPT_MODE, SIGConstants.ENC_KEY, pbeParamSpec);
			encryptionCipher.doFinal();
			// SealedObject serializes value and encrypts it with the cipher initialized above.
			sealedObject = new SealedObject(value,encryptionCipher);
		} catch (NoSuchAlgorithmException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// MODE_PRIVATE replaces any existing file in the app's private storage.
			fos = context.openFileOutput("ChabiData.dat", Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(sealedObject);
			os.flush();
			os.close();
			// The flag becomes true only after the write, flush and close have all completed.
			operationSuccessFlag = true;
		} catch (IOException ioe) {
			try {
				fos.close();
			} catch (IOException e) {
			}
		} catch (Exception e) {
			try {
				fos.close();
			}catch (IOException err) {
			}
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
			}
		}
		return operationSuccessFlag;
	}

	/**
	 * Overrides resolveClass so that every class name other than SealedObject and "[B" (the JVM
	 * name for byte[], used by SealedObject's fields) is rejected with InvalidClassException
	 * before any object is built.
	 */
	private static ObjectInputStream openSealedObjectStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!SealedObject.class.getName().equals(name) && !"[B".equals(name)) {
					throw new InvalidClassException(name, "Unexpected serialized class");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/*
	 * This method returns the generated secret key
	 */
	public static SecretKey generateSecretKEY() {
		PBEKeySpec pbeKeySpec;
		SecretKey pbeKey = null;
		// The password characters, salt and iteration count 100 together decide the key, and the
		// same inputs always give the same key. If the factory or derivation fails, null is
		// returned and callers' cipher init then throws inside their own catch.
		pbeKeySpec = new PBEKeySpec(SIGConstants.ENC_PASSWORD.toCharArray(),SIGConstants.ENC_SALT, 100);
		SecretKeyFactory keyFac;
		try {
			keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			pbeKey = keyFac.generateSecret(pbeKeySpec);

		} catch (NoSuchAlgorithmException ex) {
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return pbeKey;

	}

	/**
	 * read the encrypted chabi data from file
	 * @param context Context of loading Activity
	 * @return the decrypted value, or 0 if it could not be read
	 */
	public static Integer readChabiFromFile(Context context) {
		// This 0 is returned whenever reading, the cast or decryption fails.
		Integer integer=new Integer(0);
		FileInputStream fis =null;
		SealedObject sealedObj=null;
		ObjectInputStream ois=null;
		Object object=null;
		SIGConstants.ENC_KEY = generateSecretKEY();
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(SIGConstants.ENC_SALT, 100);
		try {
			fis = context.openFileInput("ChabiData.dat");
			ois = openSealedObjectStream(fis);
			// Keeps the last non-null object read. The loop stops on null, EOF, or when
			// available() reports no buffered bytes. For a file holding one sealed object, it
			// reads once and breaks.
			while(true){//do
				try{
					Object temp = ois.readObject();
					if(temp==null)
						break;
					object = temp;
					if (!(ois.available() > 0)) {//while
						break;
					}  
				}catch(final NullPointerException npe){
					npe.printStackTrace();
					break;
				}
				catch (final EOFException eofe) {
					eofe.printStackTrace();
					break;
				} catch (final FileNotFoundException fne) {
					fne.printStackTrace();
					break;
				}

			};
		}
		catch (Exception ex) {

			ex.printStackTrace();			
		}
		finally{
			// Closing ois also closes fis, so the second close acts on an already closed stream.
			if(ois!=null)
				try {
					ois.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				if(fis!=null)
					try {
						fis.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
		}

		// If nothing was read, object is null and getObject throws a NullPointerException, which
		// the catch below absorbs, leaving 0.
		sealedObj = (SealedObject) object;
		Cipher decryptionCipher;
		try {
			decryptionCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			decryptionCipher.init(Cipher.DECRYPT_MODE, SIGConstants.ENC_KEY, pbeParamSpec);
			// If the sealed content is not an Integer, the ClassCastException is caught and 0 is
			// returned.
			integer=(Integer)sealedObj.getObject(decryptionCipher);
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return integer;
	}

	/**
	 * read the encrypted chabi data from the bundled asset
	 * @param context Context of loading Activity
	 * @return the decrypted string, or an empty string if it could not be read
	 */
	public static String readFromFile(Context context) {
		// Same flow as readChabiFromFile, but the source is the bundled asset, the sealed content
		// must be a String, and the fallback is "".
		String value="";
		InputStream fis =null;
		SealedObject sealedObj=null;
		ObjectInputStream ois=null;
		Object object=null;
		final PBEParameterSpec pbeParamSpec = new PBEParameterSpec(SIGConstants.ENC_SALT, 100);
		try {
			fis = context.getAssets().open("data/ChabiData.dat");
			ois = openSealedObjectStream(fis);
			while(true){//do
				// There is no inner catch here, so EOF or any read error jumps straight to the
				// outer catch and keeps whatever object was last read.
				Object temp = ois.readObject();
				if(temp==null)
					break;
				object = temp;
				if (!(ois.available() > 0)) {//while
					break;
				}  

			};
		}
		catch (Exception ex) {

			ex.printStackTrace();			
		}
		finally{
			if(ois!=null)
				try {
					ois.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				if(fis!=null)
					try {
						fis.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
		}

		sealedObj = (SealedObject) object;
		Cipher decryptionCipher;
		try {
			decryptionCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// The key is regenerated inside the try, so a derivation failure surfaces as a caught
			// init error, leaving "".
			SIGConstants.ENC_KEY = generateSecretKEY();
			decryptionCipher.init(Cipher.DECRYPT_MODE, SIGConstants.ENC_KEY, pbeParamSpec);
			value=(String)sealedObj.getObject(decryptionCipher);
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		return value;
	}

	/**
	 * Reads the same asset as text, joining lines with no separators. Any IOException returns
	 * whatever was collected so far, which is "" if it fails on open.
	 */
	public static String readFile(Context mContext){
		String thisLine;
		String fileContent="";
		try {
			InputStream is =mContext.getAssets().open("data/ChabiData.dat");
			BufferedReader myInput = new BufferedReader(new InputStreamReader(is));
			while ((thisLine = myInput.readLine()) != null) {
				fileContent += thisLine;
			}
			myInput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}     
		return fileContent;
	} 
}
