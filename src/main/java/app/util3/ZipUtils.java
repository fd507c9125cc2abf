/*
 * Reads, extracts and builds zip archives with java.util.zip. getEntries copies the entry list
 * before closing the archive, so readEntryNames can walk it afterwards. unzip writes each entry
 * under a target directory after a canonical-path check. zipFiles walks files and directories
 * recursively through addToZip, naming entries by their relative path joined with '/' and copying
 * data with 1 MB buffers.
 */
package app.util3;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	public static Enumeration<?> getEntries(File zipFile) throws ZipException,
			IOException {
		ZipFile zip = new ZipFile(zipFile);
		try {
			// The entries are copied into a list so that the enumeration still works after
			// zip.close.
			return Collections.enumeration(Collections.list(zip.entries()));
		} finally {
			zip.close();
		}
	}
	public static ArrayList<String> readEntryNames(File zipFile)throws ZipException,IOException{
		ArrayList<String> names = new ArrayList<String>();
		Enumeration<?> en = getEntries(zipFile);
		while (en.hasMoreElements()) {
			ZipEntry fileEntry = (ZipEntry) en.nextElement();
			names.add(fileEntry.getName());
		}
		return names;
	}
	
	/**
	 * Extracts entries in archive order and creates the target directory if needed. An entry that
	 * resolves outside the target stops the whole call with a ZipException, and files already
	 * written stay in place.
	 */
	public static void unzip(File zipFile, String destDir) throws ZipException,
			IOException {
		File parent = new File(destDir);
		if (!parent.exists()) {
			parent.mkdirs();
		}
		ZipFile zip = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> en = zip.entries();
		while (en.hasMoreElements()) {
			ZipEntry fileEntry = en.nextElement();
			InputStream in = zip.getInputStream(fileEntry);
            String filePath = destDir + File.separator
                    + fileEntry.getName();

			File file = new File(filePath);
			// An entry named "../x" with a target of /data/out resolves to /data/x and is refused.
			if (!isInsideDir(parent, file)) {
				in.close();
				zip.close();
				throw new ZipException("Entry is outside of the target dir: " + fileEntry.getName());
			}
			// Directory entries only create folders; they have no data to copy.
			if (fileEntry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// Parent folders are created first; an existing file is not deleted but is truncated
			// when the stream below opens it.
			if (!file.exists()) {
				File parent2 = file.getParentFile();
				if (!parent2.exists()) {
					parent2.mkdirs();
				}
                if(fileEntry.isDirectory()) {
                    file.mkdir();
                }else{
                    file.createNewFile();
                }
			}

			OutputStream out = new FileOutputStream(file);
			try {
				// One 1 MB buffer per entry; a read of 0 or -1 ends the copy.
				byte[] buf1 = new byte[1024*1024];
				int len;
				while ((len = in.read(buf1)) > 0) {               
					out.write(buf1, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
		}
		zip.close();
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the compare. The added separator
	 * keeps /data/out2 from counting as inside /data/out.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(dirPath)) {
			return true;
		}
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.startsWith(prefix);
	}

	/**
	 * add file or directory to zip
	 *
	 * @param f file or directory
	 * @param out zip output stream
	 * @param rootDirName zip parent entry name
	 *
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private static void addToZip(File f, ZipOutputStream out, String rootDirName)
			throws FileNotFoundException, IOException {
		// Names are joined with '/'. An empty root yields just the file name.
		String zipRootDirName = rootDirName +  (rootDirName.trim().length() == 0 ? "" : "/") +f.getName();
		// A directory gets no entry of its own, so an empty directory adds nothing to the archive.
		if (f.isDirectory()) {
			// add directory contents
			File files[] = f.listFiles();
			for (File file : files) {
				addToZip(file, out, zipRootDirName);
			}
		} else {
			// add file content
			byte[] buffer = new byte[1024*1024];
			int r;
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(f), 1024*1024);
			try {
				// The entry is opened before its bytes are written and closed after them, as
				// ZipOutputStream requires.
				out.putNextEntry(new ZipEntry(zipRootDirName));
				while ((r = in.read(buffer)) != -1) {
					out.write(buffer, 0, r);
				}
			} finally {
				in.close();
			}
            out.flush();
			out.closeEntry();
		}
	}
	/**
	 * Each given file or directory lands at the archive root, so a folder logs holding a.txt
	 * becomes the entry "logs/a.txt". The stream is closed even if adding a file throws.
	 */
	public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1024 * 1024));
		try {
			for (File file : files) {
				addToZip(file, out, "");
			}
		} finally {
			out.close();
		}
	}

}
