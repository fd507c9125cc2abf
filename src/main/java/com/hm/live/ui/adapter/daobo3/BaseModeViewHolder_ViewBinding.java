/*
 * Binds a BaseModeViewHolder's view fields to the widgets inside one inflated item layout, and
 * later releases them. The constructor looks up each widget in source by resource id and stores it
 * on the target. Some fields hold one container view; others hold a TextView array or a View array
 * gathered from numbered ids. Lookups fail at once if an id is absent or, for TextViews, of the
 * wrong type. unbind is the reverse step: it may run once after construction, detaching the target
 * and nulling every field the constructor filled.
 */
package com.hm.live.ui.adapter.daobo3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.live.R;

/**
 * Holds the only reference to the bound holder between construction and unbind, so the null state
 * of target also records whether unbind has already run.
 */
public class BaseModeViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until the first unbind call; unbind reads it to reject a second
   * call.
   */
  private BaseModeViewHolder target;

  /**
   * Must run on the main thread, as the view lookups walk the view hierarchy under source; source
   * is the root the holder's widgets were inflated into.
   */
  @UiThread
  public BaseModeViewHolder_ViewBinding(BaseModeViewHolder target, View source) {
    // Stored before any lookup so unbind can reach the holder later; if a lookup below throws,
    // this binding object is never returned to a caller.
    this.target = target;

    // findRequiredView throws IllegalStateException naming the quoted field description when the
    // id is not under source, so every id below must exist in the item layout or binding fails as
    // a whole.
    target.mode1p1c = Utils.findRequiredView(source, R.id.item_mode1p1c, "field 'mode1p1c'");
    target.mode1x1 = Utils.findRequiredView(source, R.id.item_mode1x1, "field 'mode1x1'");
    target.mode1p1 = Utils.findRequiredView(source, R.id.item_mode1p1, "field 'mode1p1'");
    target.mode1p1A = Utils.findRequiredView(source, R.id.item_mode1p1A, "field 'mode1p1A'");
    target.modepip1 = Utils.findRequiredView(source, R.id.item_modepip1, "field 'modepip1'");
    target.mode1p2 = Utils.findRequiredView(source, R.id.item_mode1p2, "field 'mode1p2'");
    target.mode1p2A = Utils.findRequiredView(source, R.id.item_mode1p2A, "field 'mode1p2A'");
    target.mode1r31 = Utils.findRequiredView(source, R.id.item_mode1r31, "field 'mode1r31'");
    target.mode1r31A = Utils.findRequiredView(source, R.id.item_mode1r31A, "field 'mode1r31A'");
    // The field name and id stem differ here (modeCustom against item_custom), so renaming one
    // side means updating this line by hand.
    target.modeCustom = Utils.findRequiredView(source, R.id.item_custom, "field 'modeCustom'");
    target.mode2x2 = Utils.findRequiredView(source, R.id.item_mode2x2, "field 'mode2x2'");
    target.mode1p3 = Utils.findRequiredView(source, R.id.item_mode1p3, "field 'mode1p3'");
    target.mode1p3A = Utils.findRequiredView(source, R.id.item_mode1p3A, "field 'mode1p3A'");
    target.mode1p6 = Utils.findRequiredView(source, R.id.item_mode1p6, "field 'mode1p6'");
    // The field keeps an uppercase A while its ids use lowercase item_mode1p6a, and the text and
    // check arrays for this mode below follow the same ids.
    target.mode1p6A = Utils.findRequiredView(source, R.id.item_mode1p6a, "field 'mode1p6A'");
    target.mode1p8 = Utils.findRequiredView(source, R.id.item_mode1p8, "field 'mode1p8'");
    // The underscore in mode1p8_17 is part of both the field name and the id, so the Text array
    // below keeps it as mode1p8_17Text.
    target.mode1p8_17 = Utils.findRequiredView(source, R.id.item_mode1p8_17, "field 'mode1p8_17'");
    target.modedivision1p2 = Utils.findRequiredView(source, R.id.item_modedivision1p2, "field 'modedivision1p2'");
    // A single view with no text or check array; it is looked up under its own id, separate from
    // the modedivision1p2 container on the line before.
    target.modedivision1p2Divide = Utils.findRequiredView(source, R.id.item_modedivision1p2_divide, "field 'modedivision1p2Divide'");
    // Each array is built from numbered ids in ascending order, so index 0 is text1, index 1 is
    // text2. arrayFilteringNull drops null entries, but findRequiredViewAsType never returns null,
    // so the length always equals the number of ids listed: 2 here. Every element shares one field
    // description, so an error message names the field rather than which numbered id failed.
    target.mode1p1cText = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1p1c_text1, "field 'mode1p1cText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p1c_text2, "field 'mode1p1cText'", TextView.class));
    // Check arrays use findRequiredView without a type, so their elements are plain Views; the
    // check array for a mode has the same length as its text array (2 here), letting code index
    // both with one position.
    target.mode1p1cCheck = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1p1c_check1, "field 'mode1p1cCheck'"), Utils.findRequiredView(source, R.id.item_mode1p1c_check2, "field 'mode1p1cCheck'"));
    // A one-element array: mode1x1 has a single text1 and check1, so the only valid index for both
    // arrays is 0.
    target.mode1x1Text = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1x1_text1, "field 'mode1x1Text'", TextView.class));
    target.mode1x1Check = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1x1_check1, "field 'mode1x1Check'"));
    target.mode1p1Text = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1p1_text1, "field 'mode1p1Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p1_text2, "field 'mode1p1Text'", TextView.class));
    target.mode1p1Check = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1p1_check1, "field 'mode1p1Check'"), Utils.findRequiredView(source, R.id.item_mode1p1_check2, "field 'mode1p1Check'"));
    target.mode1p1AText = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1p1A_text1, "field 'mode1p1AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p1A_text2, "field 'mode1p1AText'", TextView.class));
    target.mode1p1ACheck = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1p1A_check1, "field 'mode1p1ACheck'"), Utils.findRequiredView(source, R.id.item_mode1p1A_check2, "field 'mode1p1ACheck'"));
    target.modepip1Text = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_modepip1_text1, "field 'modepip1Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_modepip1_text2, "field 'modepip1Text'", TextView.class));
    target.modepip1Check = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_modepip1_check1, "field 'modepip1Check'"), Utils.findRequiredView(source, R.id.item_modepip1_check2, "field 'modepip1Check'"));
    // Lengths grow with the layout: mode1p2 and mode1p2A carry three texts and three checks, so
    // indexes 0 to 2 are valid.
    target.mode1p2Text = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1p2_text1, "field 'mode1p2Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p2_text2, "field 'mode1p2Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p2_text3, "field 'mode1p2Text'", TextView.class));
    target.mode1p2Check = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1p2_check1, "field 'mode1p2Check'"), Utils.findRequiredView(source, R.id.item_mode1p2_check2, "field 'mode1p2Check'"), Utils.findRequiredView(source, R.id.item_mode1p2_check3, "field 'mode1p2Check'"));
    target.mode1p2AText = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1p2A_text1, "field 'mode1p2AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p2A_text2, "field 'mode1p2AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p2A_text3, "field 'mode1p2AText'", TextView.class));
    target.mode1p2ACheck = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1p2A_check1, "field 'mode1p2ACheck'"), Utils.findRequiredView(source, R.id.item_mode1p2A_check2, "field 'mode1p2ACheck'"), Utils.findRequiredView(source, R.id.item_mode1p2A_check3, "field 'mode1p2ACheck'"));
    target.mode1r31Text = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1r31_text1, "field 'mode1r31Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1r31_text2, "field 'mode1r31Text'", TextView.class));
    target.mode1r31Check = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1r31_check1, "field 'mode1r31Check'"), Utils.findRequiredView(source, R.id.item_mode1r31_check2, "field 'mode1r31Check'"));
    target.mode1r31AText = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1r31A_text1, "field 'mode1r31AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1r31A_text2, "field 'mode1r31AText'", TextView.class));
    target.mode1r31ACheck = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1r31A_check1, "field 'mode1r31ACheck'"), Utils.findRequiredView(source, R.id.item_mode1r31A_check2, "field 'mode1r31ACheck'"));
    // modeCustom gets eight TextViews, text1 to text8, but no check array is bound for it, so only
    // the text array exists for this mode.
    target.modeCustomText = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_custom_text1, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text2, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text3, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text4, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text5, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text6, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text7, "field 'modeCustomText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_custom_text8, "field 'modeCustomText'", TextView.class));
    // Four entries each for mode2x2, mode1p3 and mode1p3A, in text and check pairs, so valid
    // indexes run from 0 to 3.
    target.mode2x2Text = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode2x2_text1, "field 'mode2x2Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode2x2_text2, "field 'mode2x2Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode2x2_text3, "field 'mode2x2Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode2x2_text4, "field 'mode2x2Text'", TextView.class));
    target.mode2x2Check = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode2x2_check1, "field 'mode2x2Check'"), Utils.findRequiredView(source, R.id.item_mode2x2_check2, "field 'mode2x2Check'"), Utils.findRequiredView(source, R.id.item_mode2x2_check3, "field 'mode2x2Check'"), Utils.findRequiredView(source, R.id.item_mode2x2_check4, "field 'mode2x2Check'"));
    target.mode1p3Text = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1p3_text1, "field 'mode1p3Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p3_text2, "field 'mode1p3Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p3_text3, "field 'mode1p3Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p3_text4, "field 'mode1p3Text'", TextView.class));
    target.mode1p3Check = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1p3_check1, "field 'mode1p3Check'"), Utils.findRequiredView(source, R.id.item_mode1p3_check2, "field 'mode1p3Check'"), Utils.findRequiredView(source, R.id.item_mode1p3_check3, "field 'mode1p3Check'"), Utils.findRequiredView(source, R.id.item_mode1p3_check4, "field 'mode1p3Check'"));
    target.mode1p3AText = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1p3A_text1, "field 'mode1p3AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p3A_text2, "field 'mode1p3AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p3A_text3, "field 'mode1p3AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p3A_text4, "field 'mode1p3AText'", TextView.class));
    target.mode1p3ACheck = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1p3A_check1, "field 'mode1p3ACheck'"), Utils.findRequiredView(source, R.id.item_mode1p3A_check2, "field 'mode1p3ACheck'"), Utils.findRequiredView(source, R.id.item_mode1p3A_check3, "field 'mode1p3ACheck'"), Utils.findRequiredView(source, R.id.item_mode1p3A_check4, "field 'mode1p3ACheck'"));
    // Six texts and, on the next line, six checks for mode1p6; the mode1p6A pair that follows
    // repeats the same count with its lowercase a ids.
    target.mode1p6Text = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1p6_text1, "field 'mode1p6Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p6_text2, "field 'mode1p6Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p6_text3, "field 'mode1p6Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p6_text4, "field 'mode1p6Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p6_text5, "field 'mode1p6Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p6_text6, "field 'mode1p6Text'", TextView.class));
    target.mode1p6Check = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1p6_check1, "field 'mode1p6Check'"), Utils.findRequiredView(source, R.id.item_mode1p6_check2, "field 'mode1p6Check'"), Utils.findRequiredView(source, R.id.item_mode1p6_check3, "field 'mode1p6Check'"), Utils.findRequiredView(source, R.id.item_mode1p6_check4, "field 'mode1p6Check'"), Utils.findRequiredView(source, R.id.item_mode1p6_check5, "field 'mode1p6Check'"), Utils.findRequiredView(source, R.id.item_mode1p6_check6, "field 'mode1p6Check'"));
    target.mode1p6AText = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1p6a_text1, "field 'mode1p6AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p6a_text2, "field 'mode1p6AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p6a_text3, "field 'mode1p6AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p6a_text4, "field 'mode1p6AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p6a_text5, "field 'mode1p6AText'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p6a_text6, "field 'mode1p6AText'", TextView.class));
    target.mode1p6ACheck = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_mode1p6a_check1, "field 'mode1p6ACheck'"), Utils.findRequiredView(source, R.id.item_mode1p6a_check2, "field 'mode1p6ACheck'"), Utils.findRequiredView(source, R.id.item_mode1p6a_check3, "field 'mode1p6ACheck'"), Utils.findRequiredView(source, R.id.item_mode1p6a_check4, "field 'mode1p6ACheck'"), Utils.findRequiredView(source, R.id.item_mode1p6a_check5, "field 'mode1p6ACheck'"), Utils.findRequiredView(source, R.id.item_mode1p6a_check6, "field 'mode1p6ACheck'"));
    // Eight TextViews for mode1p8 and, on the next line, eight for mode1p8_17; neither mode has a
    // check array bound in this constructor.
    target.mode1p8Text = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1p8_text1, "field 'mode1p8Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_text2, "field 'mode1p8Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_text3, "field 'mode1p8Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_text4, "field 'mode1p8Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_text5, "field 'mode1p8Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_text6, "field 'mode1p8Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_text7, "field 'mode1p8Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_text8, "field 'mode1p8Text'", TextView.class));
    target.mode1p8_17Text = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_mode1p8_17_text1, "field 'mode1p8_17Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_17_text2, "field 'mode1p8_17Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_17_text3, "field 'mode1p8_17Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_17_text4, "field 'mode1p8_17Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_17_text5, "field 'mode1p8_17Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_17_text6, "field 'mode1p8_17Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_17_text7, "field 'mode1p8_17Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_mode1p8_17_text8, "field 'mode1p8_17Text'", TextView.class));
    // The last pair: two texts and two checks for modedivision1p2, matching the two-slot shape of
    // mode1p1c, mode1p1, mode1p1A, modepip1, mode1r31 and mode1r31A.
    target.modedivision1p2Text = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_modedivision1p2_text1, "field 'modedivision1p2Text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_modedivision1p2_text2, "field 'modedivision1p2Text'", TextView.class));
    // When this line finishes, all fields are set; a missing or mistyped id in any statement above
    // stops construction before this point, leaving the holder partly filled.
    target.modedivision1p2Check = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.item_modedivision1p2_check1, "field 'modedivision1p2Check'"), Utils.findRequiredView(source, R.id.item_modedivision1p2_check2, "field 'modedivision1p2Check'"));
  }

  /**
   * CallSuper obliges any subclass that overrides unbind to call this version, otherwise the
   * fields below stay filled and the target reference is never dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first because the field is cleared two lines down, and the nulling steps
    // still need the holder.
    BaseModeViewHolder target = this.target;
    // A second call finds target null and throws, so callers must call unbind at most once per
    // binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes so the binding object no longer refers to the holder, and so
    // any later call takes the throwing path above.
    this.target = null;

    // Each field the constructor assigned is set to null here, in the same order, single container
    // views first and arrays after; a field added to the constructor needs a matching line here or
    // its views stay reachable.
    target.mode1p1c = null;
    target.mode1x1 = null;
    target.mode1p1 = null;
    target.mode1p1A = null;
    target.modepip1 = null;
    target.mode1p2 = null;
    target.mode1p2A = null;
    target.mode1r31 = null;
    target.mode1r31A = null;
    target.modeCustom = null;
    target.mode2x2 = null;
    target.mode1p3 = null;
    target.mode1p3A = null;
    target.mode1p6 = null;
    target.mode1p6A = null;
    target.mode1p8 = null;
    target.mode1p8_17 = null;
    target.modedivision1p2 = null;
    target.modedivision1p2Divide = null;
    // Only the array references are nulled; the arrays themselves are not emptied, so code still
    // holding one of them keeps its views reachable.
    target.mode1p1cText = null;
    target.mode1p1cCheck = null;
    target.mode1x1Text = null;
    target.mode1x1Check = null;
    target.mode1p1Text = null;
    target.mode1p1Check = null;
    target.mode1p1AText = null;
    target.mode1p1ACheck = null;
    target.modepip1Text = null;
    target.modepip1Check = null;
    target.mode1p2Text = null;
    target.mode1p2Check = null;
    target.mode1p2AText = null;
    target.mode1p2ACheck = null;
    target.mode1r31Text = null;
    target.mode1r31Check = null;
    target.mode1r31AText = null;
    target.mode1r31ACheck = null;
    target.modeCustomText = null;
    target.mode2x2Text = null;
    target.mode2x2Check = null;
    target.mode1p3Text = null;
    target.mode1p3Check = null;
    target.mode1p3AText = null;
    target.mode1p3ACheck = null;
    target.mode1p6Text = null;
    target.mode1p6Check = null;
    target.mode1p6AText = null;
    target.mode1p6ACheck = null;
    target.mode1p8Text = null;
    target.mode1p8_17Text = null;
    target.modedivision1p2Text = null;
    // After this line the holder has no view fields left, so any code that reads a view field
    // after unbind gets null.
    target.modedivision1p2Check = null;
  }
}
