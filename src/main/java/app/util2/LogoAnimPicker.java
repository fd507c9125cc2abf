/*
 * Sets up the logo animation chooser on the host screen. The chooser is a two-list picker that
 * pairs an entry animation with an exit animation, and each choice is written into the given
 * OverlayItem. When AppConfig.logoAnimEnabled is off, the layout is hidden and no picker is built.
 * Otherwise the picker's lists are filled from the LogoAnimIn and LogoAnimOut enums, and its
 * initial selection is taken from the item's current values. Confirming requires both sides to be
 * chosen before the item is updated and the label refreshed.
 */
package app.util2;

import android.view.View;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.widgets.ListDoubleItemDialog;

import app.adapter.OnItemActionListener;
import app.base2.BaseActivity;
import app.config2.AppConfig;
import app.stream.OverlayItem;
import widget.picker.DoubleListPicker;

import java.util.Arrays;

public class LogoAnimPicker {
    BaseActivity host;
    OverlayItem animConfig;
    boolean enabled;
    View spinnerLayout;
    TextView spinnerText;
    DoubleListPicker spinner;

    /**
     * Fields are set before init because the dialog callbacks and the position search read enabled
     * and animConfig.
     */
    public LogoAnimPicker(BaseActivity host, boolean enabled, OverlayItem item) {
        this.animConfig = item;
        this.enabled = enabled;
        this.host = host;
        init(host);
    }

    private void init(final BaseActivity activity) {
        spinnerLayout = activity.findViewById(R.id.animation_spinner_layout);
        spinnerText = activity.findViewById(R.id.animation_spinner);
        // The layout's visibility and the picker setup both follow the same config flag, so a
        // hidden layout never has a picker behind it.
        if (!AppConfig.logoAnimEnabled) {
            spinnerLayout.setVisibility(View.GONE);
        } else {
            spinnerLayout.setVisibility(View.VISIBLE);
        }
        if(AppConfig.logoAnimEnabled) {
            spinner = new DoubleListPicker(activity, spinnerText, enabled);
            spinner.setFirstListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object target) {

                }
            });
            spinner.setSecondListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position, Object target) {

                }
            });

            // Enum entries are shown by their string resource and anything else by toString. One
            // provider serves both columns.
            ListDoubleItemDialog.ListDialogAdapter.TextProvider textProvider = new ListDoubleItemDialog.ListDialogAdapter.TextProvider() {
                @Override
                public String toText(Object target) {
                    if (target instanceof OverlayItem.LogoAnimOut) {
                        return activity.getString(((OverlayItem.LogoAnimOut) target).getResId());
                    } else if (target instanceof OverlayItem.LogoAnimIn) {
                        return activity.getString(((OverlayItem.LogoAnimIn) target).getResId());
                    }
                    return target.toString();
                }
            };

            spinner.getDialog().setLeftTextProvider(textProvider);
            spinner.getDialog().setRightTextProvider(textProvider);
            spinner.setDialogListener(new ListDoubleItemDialog.DialogCallback() {
                @Override
                public void confirm() {
                    // Each empty side shows its own tag string as a toast and keeps the dialog
                    // open, so the item is never half-updated.
                    final Object firstSelected = spinner.getFirstSelected();
                    if (firstSelected == null) {
                        activity.showErrorToastRes(R.string.logo_anim_tag_in);
                        return;
                    }
                    final Object secondSelected = spinner.getSecondSelected();
                    if (secondSelected == null) {
                        activity.showErrorToastRes(R.string.logo_anim_tag_out);
                        return;
                    }

                    DialogHelper.dismissDialogSafely(spinner.getDialog());
                    final OverlayItem.LogoAnimIn selectedIn1 = (OverlayItem.LogoAnimIn) firstSelected;
                    OverlayItem.LogoAnimOut selectedOut1 = (OverlayItem.LogoAnimOut) secondSelected;
                    // Both sides are written only when an item was given. The spinner text is
                    // refreshed either way.
                    if (null != animConfig) {
                        animConfig.setLogoAnimOut(selectedOut1);
                        animConfig.setLogoAnimIn(selectedIn1);
                    }
                    spinner.refreshText();
                    refreshHint();
                    DialogHelper.dismissDialogSafely(spinner.getDialog());
                }

                @Override
                public void dismiss() {
                    DialogHelper.dismissDialogSafely(spinner.getDialog());

                }
            });
            spinner.setFirstItems(Arrays.asList(OverlayItem.LogoAnimIn.values()));
            spinner.setSecondItems(Arrays.asList(OverlayItem.LogoAnimOut.values()));
            spinner.setSeparator("-");
            spinner.getDialog().setLeftTag(activity.getString(R.string.logo_anim_tag_in));
            spinner.getDialog().setRightTag(activity.getString(R.string.logo_anim_tag_out));

            // Finds each enum's index in values() to preselect it. For example, if the item's
            // entry animation is the third constant, the loop breaks with inPos 2. A null value
            // never matches, so the loop ends with inPos equal to the length. animConfig must be
            // non-null here.
            int inPos = 0;
            for (OverlayItem.LogoAnimIn in : OverlayItem.LogoAnimIn.values()) {
                if (in == animConfig.getLogoAnimIn()) {
                    break;
                }
                inPos++;
            }
            // no match falls back to the first entry
            if (inPos >= OverlayItem.LogoAnimIn.values().length) {
                inPos = 0;
            }

            int outPos = 0;
            for (OverlayItem.LogoAnimOut out : OverlayItem.LogoAnimOut.values()) {
                if (out == animConfig.getLogoAnimOut()) {
                    break;
                }
                outPos++;
            }
            if (outPos >= OverlayItem.LogoAnimOut.values().length) {
                outPos = 0;
            }
            // refreshHint runs after the selection is set, so it can replace the text the spinner
            // just wrote.
            spinner.setSelection(inPos, outPos);
            refreshHint();
        }
    }

    /**
     * Shows the generic tag label only when both sides are Default; any other pair keeps the
     * spinner's own text.
     */
    private void refreshHint() {
        if (animConfig.getLogoAnimIn() == OverlayItem.LogoAnimIn.Default && animConfig.getLogoAnimOut() == OverlayItem.LogoAnimOut.Default) {
            spinnerText.setText(R.string.logo_anim_tag);
        }
    }

    public void release() {
        host = null;
    }
}
