/*
 * Classifies file names or URLs by the text after their last dot, matching it against the static
 * extension tables below, and maps a name to a drawable id for a file-type icon. getExtension is
 * the shared first step of every is* check. isOfCategory picks one table by enum value and
 * compares case-insensitively. getFileIconRes lowercases the extension itself, tests the tables in
 * a fixed order, and falls back to the unknown-file icon.
 */
package app.util2;

import android.content.Context;

import app.util3.AppUtils;
import com.hm.live.R;

import java.util.Arrays;

public class FileTypes {

	public enum FileCategory {
		music,
		doc,
		image,
		ppt,
		video,
		xls,
		zip,
		text,
		pdf
	}


	/**
	 * Returns true only when the url has an extension that equals, ignoring case, an entry in the
	 * category's table. With music, "Song.MP3" gives true, while "song" and "song." give false
	 * because getExtension returns null.
	 */
	public static boolean isOfCategory ( String url, FileCategory fileCategory )
	{
		int ndx;

		String extension = getExtension ( url );

		if ( extension == null ) return false;

		String [] extensions = null;

		switch ( fileCategory )
		{
			case music:
				extensions = musicExtensions;
				break;

			case doc:
				extensions = docExtensions;
				break;

			case image:
				extensions = imageExtensions;
				break;

			case pdf:
				extensions = pdfExtensions;
				break;

			case ppt:
				extensions = pptExtensions;
				break;

			case xls:
				extensions = xlsExtensions;
				break;

			case video:
				extensions = videoExtensions;
				break;

			case zip:
				extensions = zipExtensions;
				break;

			case text:
				extensions = textExtensions;
				break;
		}

		// Reached only for a category with no case in the switch; each current constant has one.
		if ( extensions == null ) return false;

		for ( ndx = 0; ndx < extensions.length; ++ndx )
		{
			String e = extensions [ ndx ];
			if ( extension.equalsIgnoreCase ( e ) ) return true;
		}

		return ( false );
	}


	/** Music, image or video, by the extension. */
	public static boolean isMediaFile ( String url )
	{
		return isOfCategory ( url, FileCategory.music ) || isOfCategory ( url, FileCategory.image )
				|| isOfCategory ( url, FileCategory.video );
	}

	public static boolean isMov ( String url )
	{
		String extension = getExtension ( url );

		return extension != null && AppUtils.equalsIgnoreCaseNullSafe ( extension, "mov" );
	}



	public static boolean isPng ( String url )
	{
		String extension = getExtension ( url );

		return extension != null && AppUtils.equalsIgnoreCaseNullSafe ( extension, "png" );
	}


	public static boolean isMp4OrMkv ( String url )
	{
		String extension = getExtension ( url );

		return extension != null && ( AppUtils.equalsIgnoreCaseNullSafe ( extension, "mp4" ) || AppUtils.equalsIgnoreCaseNullSafe ( extension, "mkv" ) );
	}


	public static boolean isMp3OrMp4 ( String url )
	{
		String extension = getExtension ( url );

		return extension != null && ( AppUtils.equalsIgnoreCaseNullSafe ( extension, "mp3" ) || AppUtils.equalsIgnoreCaseNullSafe ( extension, "mp4" ) );
	}


	public static boolean isMp3 ( String url )
	{
		String extension = getExtension ( url );

		return extension != null && AppUtils.equalsIgnoreCaseNullSafe ( extension, "mp3" );
	}



	public static boolean isGif ( String url )
	{
		String extension = getExtension ( url );

		return extension != null && AppUtils.equalsIgnoreCaseNullSafe ( extension, "gif" );
	}


	/**
	 * Checks only jpeg, jpg and png, a narrower set than imageExtensions. isImage below adds gif,
	 * and neither method accepts bmp, ico, tif, pcx or tga.
	 */
	public static boolean isJpegOrPng ( String url )
	{
		String extension = getExtension ( url );

		return extension != null && (
				AppUtils.equalsIgnoreCaseNullSafe ( extension, "jpeg" ) || AppUtils.equalsIgnoreCaseNullSafe ( extension, "png" ) || AppUtils.equalsIgnoreCaseNullSafe ( extension, "jpg" ) );
	}


	public static boolean isImage ( String url )
	{
		String extension = getExtension ( url );

		return extension != null && (
				AppUtils.equalsIgnoreCaseNullSafe ( extension, "jpeg" ) || AppUtils.equalsIgnoreCaseNullSafe ( extension, "png" ) || AppUtils.equalsIgnoreCaseNullSafe ( extension, "jpg" )
						|| AppUtils.equalsIgnoreCaseNullSafe ( extension, "gif" ) );
	}


	/**
	 * True for presentation, Word or PDF extensions; the spreadsheet, text and archive tables are
	 * not consulted.
	 */
	public static boolean isDocument ( String url )
	{
		return isOfCategory ( url, FileTypes.FileCategory.ppt ) || isOfCategory ( url, FileTypes.FileCategory.doc )
				|| isOfCategory ( url, FileCategory.pdf );
	}


	/**
	 * Returns the text after the last dot with its case kept, or null when there is no dot or the
	 * dot is the last character: "a.tar.gz" gives "gz", while "photo." and "photo" give null.
	 */
	public static String getExtension ( String url )
	{
		String ret = null;

		if ( url != null && url.contains ( "." ) && ( url.lastIndexOf ( "." ) < url.length () - 1 ) )
			ret = url.substring ( url.lastIndexOf ( "." ) + 1, url.length () );

		return ( ret );
	}


	public static boolean isBmp ( String url )
	{
		String extension = getExtension ( url );

		return extension != null && AppUtils.equalsIgnoreCaseNullSafe ( extension, "bmp" );
	}

	/**
	 * All entries are lowercase. isOfCategory ignores case, but getFileIconRes uses exact list
	 * matching after lowercasing, so an entry with capitals would match only in isOfCategory.
	 */
	public static String [] musicExtensions = new String [] {

			"aac", "ogg", "mp3", "wma",
			"ape", "flac", "wav",
			"m4a", "m4r", "mmf",
			"amr", "mp2"
	};


	public static String [] docExtensions = new String [] {

			"docx",  "doc"
	};


	public static String [] imageExtensions = new String [] {

			"bmp", "gif", "jpeg", "png", "jpg",
			"ico", "tif", "pcx", "tga"
	};


	public static String [] pptExtensions = new String [] {

			"ppt", "pps", "pptx", "ppsx", "pptm", "potx",
			"potm", "ppam"
	};


	public static String [] videoExtensions = new String [] {

			"3gp", "avi", "mp4", "mkv", "mpg", "vob", "flv", "swf", "mov"
	};

	public static String [] xlsExtensions = new String [] {

			"xls", "xlsx"
	};


	public static String [] zipExtensions = new String [] {

			"zip", "rar"
	};


	public static String [] textExtensions = new String [] {

			"xml", "txt", "rc", "prop"
	};



	public static String [] pdfExtensions = new String [] {

			"pdf"
	};


	/**
	 * Unlike getExtension, a trailing dot here yields an empty extension and the unknown icon; an
	 * extension found in no table also keeps the unknown icon.
	 */
	public static int getFileIconRes ( Context context, String fileName )
	{
		int iconRes = R.drawable.file_type_unknow;

		if ( fileName == null )
		{
            return iconRes;
        }
		int typeIndex = fileName.lastIndexOf ( "." );
		if ( typeIndex < 0 )
		{
			return iconRes;
		}
		// Lowercased so that "IMG.JPG" matches the table entry "jpg".
		String fileTypeTemp = fileName.substring ( ( typeIndex + 1 ), fileName.length () ).toLowerCase ();
		if ( fileTypeTemp.equals ( "" ) )
		{
			return iconRes;
		}

		// The first matching branch wins, in this order. "mp4" appears only in the video table, so
		// "clip.MP4" reaches the video branch. apk and html have no table and are compared as
		// exact strings.
		if ( Arrays.asList ( musicExtensions ).contains ( fileTypeTemp ) )
		{
			iconRes = R.drawable.file_type_music;
		}

		else if ( Arrays.asList ( imageExtensions ).contains ( fileTypeTemp ) )
		{
			iconRes = R.drawable.file_type_image;
		}

		else if ( Arrays.asList ( docExtensions ).contains ( fileTypeTemp ) )
		{
			iconRes = R.drawable.file_type_doc;
		}

		else if ( Arrays.asList ( textExtensions ).contains ( fileTypeTemp ) )
		{
			iconRes = R.drawable.file_type_txt;
		}

		else if ( Arrays.asList ( pdfExtensions ).contains ( fileTypeTemp ) )
		{
			iconRes = R.drawable.file_type_pdf;
		}

		else if ( "apk".equals ( fileTypeTemp ) )
		{
			iconRes = R.drawable.file_type_apk;
		}

		else if ( "html".equals ( fileTypeTemp ) )
		{
			iconRes = R.drawable.file_type_html;
		}

		else if ( Arrays.asList ( pptExtensions ).contains ( fileTypeTemp ) )
		{
			iconRes = R.drawable.file_type_ppt;
		}

		else if ( Arrays.asList ( videoExtensions ).contains ( fileTypeTemp ) )
		{
			iconRes = R.drawable.file_type_video;
		}

		else if ( Arrays.asList ( xlsExtensions ).contains ( fileTypeTemp ) )
		{
			iconRes = R.drawable.file_type_xls;
		}

		else if ( Arrays.asList ( zipExtensions ).contains ( fileTypeTemp ) )
		{
			iconRes = R.drawable.file_type_zip;
		}
		return iconRes;
	}

}
