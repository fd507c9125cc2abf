/*
 * Stores and loads whole strings as files in the app's external Documents directory. The files are
 * encrypted with Jetpack Security's EncryptedFile under a master key from MasterKeys.getOrCreate.
 * Writing deletes any existing file first and encodes the text as UTF-8, and reading returns an
 * empty string when the file is absent. A plain delete helper removes a file by name from the same
 * directory.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.os.Environment;

import androidx.security.crypto.EncryptedFile;
import androidx.security.crypto.MasterKeys;

import com.android.linkboost.multi.log.MpAccLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

public class FileUtil {

    /**
     * Errors are logged and swallowed, including the null directory returned when external storage
     * is unavailable. The result of delete() is not checked.
     */
    public static void deleteCacheFile(Context mContext, String fileName) {
        try {
            String genePath = mContext.getExternalFilesDir(
                    Environment.DIRECTORY_DOCUMENTS).getPath();
            File geneInfoFile = new File(genePath, fileName);
            if (geneInfoFile.exists()) {
                MpAccLog.i("FileUtil", "delete Cache File:" + fileName);
                geneInfoFile.delete();
            }
        } catch (Exception e) {
            MpAccLog.e("FileUtil", e.getMessage());
        }
    }

    public static String readEncryptedFile(Context mContext, String fileName)
            throws GeneralSecurityException, IOException {
        // Gets or creates the AES-256-GCM master key in the Android Keystore and returns its
        // alias. writeEncryptedFile asks for the same alias, so reads and writes use one key.
        String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
        String genePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
        File geneInfoFile = new File(genePath, fileName);
        if (!geneInfoFile.exists()) {
            MpAccLog.w("FileUtil", fileName + "does not exist");
            return "";
        }
        EncryptedFile encryptedFile = new EncryptedFile.Builder(geneInfoFile,
                mContext, masterKeyAlias, EncryptedFile
                .FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build();
        InputStream inputStream = encryptedFile.openFileInput();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int nextByte;
        try {
            // Copies one decrypted byte at a time until read() returns -1 at the end of the
            // stream.
            while ((nextByte = inputStream.read()) != -1) {
                byteArrayOutputStream.write(nextByte);
            }
        } finally {
            inputStream.close();
        }
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toString();
    }

    public static void writeEncryptedFile(Context mContext, String fileName, String fileContents)
            throws GeneralSecurityException, IOException {
        String genePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
        File geneInfoFile = new File(genePath, fileName);
        // EncryptedFile refuses to open an output stream over a file that already exists, so any
        // old copy is removed first.
        if (geneInfoFile.exists()) {
            geneInfoFile.delete();
        }
        String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
        EncryptedFile encryptedFile = new EncryptedFile.Builder(
                geneInfoFile,
                mContext,
                masterKeyAlias,
                EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build();
        byte[] fileContent = fileContents.getBytes(StandardCharsets.UTF_8);
        OutputStream fos = encryptedFile.openFileOutput();
        try {
            fos.write(fileContent);
            fos.flush();
        } finally {
            fos.close();
        }
    }

}
