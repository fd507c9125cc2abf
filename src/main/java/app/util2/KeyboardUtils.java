/*
 * Static Android helpers with no shared state: an InputFilter built from a TextFilter, linear
 * RecyclerView setup, pager fragment tags, clipboard read and write, tab strip styling, EditText
 * input types and decimal trimming, and soft keyboard show and hide. Each call acts only on the
 * context or view passed in.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.ui.widgets.PagerSlidingTabStrip;

import java.lang.reflect.Field;

public class KeyboardUtils {
	/**
	 * accepts decides whether inserted text stays as typed; replaceText supplies what goes in
	 * instead when it does not.
	 */
	public interface TextFilter {
		boolean accepts(CharSequence text);

		String replaceText(CharSequence text);
	}

	/**
	 * A null textFilter yields a filter that lets every edit through unchanged.
	 */
	public static InputFilter createFilter(final TextFilter textFilter) {
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				CharSequence result = source;
				// Both calls see the whole source, not only the start..end range, and the returned
				// text takes the place of the inserted text.
				if (textFilter != null && !textFilter.accepts(source)) {
					result = textFilter.replaceText(source);
				}
				return result;
			}
		};
	}


	public static void setHorizontalLayout(Context context, RecyclerView rv) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// Hands child views back to the recycler when the RecyclerView detaches from its window;
		// setVerticalLayout repeats these steps with only the orientation changed.
		layoutManager.setRecycleChildrenOnDetach(true);
		rv.setLayoutManager(layoutManager);
		rv.setItemAnimator(new DefaultItemAnimator());
	}

	public static void setVerticalLayout(Context context, RecyclerView rv) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.setRecycleChildrenOnDetach(true);
		rv.setLayoutManager(layoutManager);
		rv.setItemAnimator(new DefaultItemAnimator());
	}

	/**
	 * Rebuilds the tag FragmentPagerAdapter gives its pages, so a page fragment can be found by
	 * tag; fragmentTag(12, 3) returns "android:switcher:12:3".
	 */
	public static String fragmentTag(int viewPagerId, long id) {
		return "android:switcher:" + viewPagerId + ":" + id;
	}
	
	/**
	 * Returns the timestamp of the current clipboard content, or -1 if there is none.
	 */
	@SuppressLint("NewApi") 
	public static long getClipboardTime(Context context) {  
	    ClipboardManager clipboard = (ClipboardManager) context  
	            .getSystemService(Context.CLIPBOARD_SERVICE);  
	    ClipData clipData = clipboard.getPrimaryClip(); 
		if (clipData == null) { 
			return -1;
		} 
		ClipDescription desc = clipData.getDescription(); 
		if (desc == null) { 
			return -1;
		} 
		long time = -1;
		// getTimestamp exists only from API 26, hence the NewApi suppression; older releases read
		// the private mTimeStamp field by reflection, and a missing or inaccessible field leaves
		// -1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  
        	time = desc.getTimestamp();
        } else {  
            Class<? extends ClipDescription> clazz = desc.getClass();  
            try {  
                Field field = clazz.getDeclaredField("mTimeStamp"); 
                field.setAccessible(true); 
                time = (Long) field.get(desc);  
            } catch (NoSuchFieldException e) {  
                e.printStackTrace();  
            } catch (IllegalAccessException e) {  
                e.printStackTrace();  
            }  
        }
		return time;
	}
	
	/**
	 * Returns the first clip item's text only, or null when there is no clip, no item, or that
	 * item has no text.
	 */
	public static String getClipboardText(Context context) {
		 ClipboardManager clipboard = (ClipboardManager) context  
				 .getSystemService(Context.CLIPBOARD_SERVICE);  
	     ClipData clipData = clipboard.getPrimaryClip();
	     String text = null;
	     if (clipData != null) {	
	     	if (clipData.getItemCount() > 0) {
	    		CharSequence cs = clipData.getItemAt(0).getText();
	     		if (cs != null) {
	     			text = cs.toString();		
	     		}
	     	}
	     }	
	     return text;
	 }  
	
	public static void copyText(Context context, String value) {  
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
		// value must not be null, since it is trimmed before being set through the legacy setText
		// call.
		clipboard.setText(value.trim()); 
	} 
	
	/**
	 * Uses a 3dp indicator, 14dp text converted to pixels, no divider or underline, and tabs
	 * stretched to fill; styleTabStripLight differs only in its three colors.
	 */
	public static void styleTabStripDefault(
			Context context, PagerSlidingTabStrip tabs) {
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.TRANSPARENT); 
		tabs.setUnderlineHeight(0); 
		tabs.setIndicatorHeight(DensityUtils.dpToPx(context, 3));
		tabs.setTextSize(DensityUtils.dpToPx(context, 14));
		tabs.setIndicatorColor(context.getResources().getColor(R.color.default_color));
		tabs.setSelectedTextColor(context.getResources().getColor(R.color.default_color));
		tabs.setTextColor(Color.DKGRAY);
		tabs.setTabBackground(0);
    }
	
	public static void styleTabStripLight(Context context, 
			PagerSlidingTabStrip tabs) {
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.TRANSPARENT); 
		tabs.setUnderlineHeight(0); 
		tabs.setIndicatorHeight(DensityUtils.dpToPx(context, 3));
		tabs.setTextSize(DensityUtils.dpToPx(context, 14));
		tabs.setIndicatorColor(context.getResources().getColor(R.color.white));
		tabs.setSelectedTextColor(context.getResources().getColor(R.color.white));
		tabs.setTextColor(context.getResources().getColor(R.color.lighter_gray));
		tabs.setTabBackground(0);
    }
	
  	public static void moveCursorToEnd(EditText editText) {
  		// A selection at the text length puts the cursor after the last character.
  		editText.setSelection(editText.getText().length());
  	}
  	
  	/**
  	 * Whole numbers may carry a sign; decimal mode sets the decimal flag without the sign flag.
  	 */
  	public static void setNumberInputType(EditText editText, boolean allowDecimalNumber) {
  		if (!allowDecimalNumber) { 
  			editText.setInputType(InputType.TYPE_CLASS_NUMBER |
  					InputType.TYPE_NUMBER_FLAG_SIGNED); 
		} else { 
			editText.setInputType(InputType.TYPE_CLASS_NUMBER |
					InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
  	}
  	
  	/**
  	 * Keeps at most one digit after the first point: "12.345" splits into "12" and "345", the
  	 * field becomes "12.3" and false is returned; "12.3", "12." (split drops the trailing empty
  	 * part) and text with no point return true untouched.
  	 */
  	public static boolean limitDecimalPlaces(EditText editText) {
  		String amount = editText.getText().toString();
		if (amount.contains(".")) {
			String[] parts = amount.split("\\.");
			if (parts != null && parts.length > 1) {
				if (parts[1].length() > 1) {
					editText.setText(parts[0] + "." + parts[1].charAt(0));
					return false;
				}
			}
		}
  		return true;
  	}
  	
  	public static void setPasswordInputType(EditText editText, boolean showPassword) {
  		if (showPassword) {
  			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
  		} else {
  			editText.setInputType(InputType.TYPE_CLASS_TEXT |
  					InputType.TYPE_TEXT_VARIATION_PASSWORD);
  		}
  	}

  	/** Focuses the field and opens the soft keyboard on it. */
  	public static void showKeyboard(EditText editText) {
  		// Focus comes first because the input method shows for the focused view; a null manager
  		// just skips the request.
  		editText.requestFocus();
  		android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
  				editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  		if (imm != null) {
  			imm.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
  		}
  	}

  	/** Closes the soft keyboard that the field opened. */
  	public static void hideKeyboard(EditText editText) {
  		android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
  				editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  		if (imm != null) {
  			// The field's window token identifies which window's keyboard to close; flag 0 adds no
  			// hide conditions.
  			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  		}
  	}
}
