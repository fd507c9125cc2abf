/*
 * Encrypts and decrypts with DES. The key string's bytes are the key, and the text form is Base64
 * without line breaks, so encryptBase64 output can be passed back to decryptBase64 with the same
 * key. Cipher.getInstance("DES") uses the provider's default mode and padding, so both directions
 * must run against the same provider defaults.
 */
package app.device2;

import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
    public static String decryptBase64(String data, String key)throws IOException,Exception {
        // Null data gives null, but the key is dereferenced without a check.
        if (data == null)
            return null;
        byte[] v_en_bt=Base64.decode(data, Base64.NO_WRAP);
        // Key bytes come from the platform default charset; DESKeySpec reads the first 8 bytes and
        // throws InvalidKeyException when fewer than 8 are given.
        byte[] v_de_bt= decrypt(v_en_bt,key.getBytes());
        // Decoded with the default charset, the reverse of data.getBytes() in encryptBase64.
        return new String(v_de_bt);
    } 
    
    public static byte[] decrypt(byte[] src, byte[] key) throws Exception {          
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        return cipher.doFinal(src);
} 
    
    public static String encryptBase64(String data, String key)throws Exception{
        byte[] v_bt=encrypt(data.getBytes(), key.getBytes());  
        return Base64.encodeToString(v_bt, Base64.NO_WRAP);
    }
    
    /**
     * Builds a fresh key and Cipher on each call, so nothing is shared between calls or threads.
     */
    public static byte[] encrypt(byte[] src, byte[] key) throws Exception {
            SecureRandom sr = new SecureRandom();   
            DESKeySpec dks = new DESKeySpec(key);    
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks); 
            Cipher cipher = Cipher.getInstance("DES");   
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            return cipher.doFinal(src); 
    }
}
