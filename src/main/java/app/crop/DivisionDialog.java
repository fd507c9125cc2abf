/*
 * A dialog that edits one Division1p2Info through three seek bars for angle, translation and
 * thickness, each with a minus and a plus button, and draws a live preview of it in a
 * ModeViewHolder. Dragging a bar only rewrites its label; when a touch ends or a button is tapped,
 * refreshMode rebuilds the info from the bars with collectInfo, stores it on modeItem and redraws
 * the preview. showWithInfo shows the dialog and then loads given values into the bars. The left
 * and right buttons pass the dialog to the listener, which can read the result with collectInfo.
 */
package app.crop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.ui.activity.conference.ModeViewHolder;
import com.hm.live.ui.adapter.daobo3.BaseModeViewHolder;
import com.sn.stream.model.Division1p2Info;

import app.config3.DirectorLayout;
import app.config3.DirectorScene;
import app.model3.ListUtils;
import app.util2.DensityUtils;
import app.util2.DialogHelper;
import app.util2.ScreenUtils;

public class DivisionDialog extends Dialog {


    /**
     * May stay null, in which case the left and right buttons do nothing and the dialog stays
     * open.
     */
    DivisionListener listener;

    ModeViewHolder modeViewHolder;
    DirectorScene modeItem;
    TextView angleText;
    TextView translationText;
    TextView thicknessText;
    SeekBar angleSeekBar;
    SeekBar translationSeekBar;
    SeekBar thicknessSeekBar;
    /**
     * Preview size in pixels, read from dimension resources and passed to showMode as height and
     * width on every redraw.
     */
    float modeWidth;
    float modeHeight;

    /**
     * Labels the preview in black text built from the position and the scene's template flag;
     * getRecord returns null, so no custom play record is offered to the holder.
     */
    private BaseModeViewHolder.ModeDataSource modeRenderer = new BaseModeViewHolder.ModeDataSource() {
        @Override
        public void bindText( TextView textView,  DirectorScene mode,  int takeId,  int position) {
            textView.setText(DirectorScene.formatLabel(position, mode.isTemplate(), false));
            textView.setTextColor(Color.BLACK);
        }

        @Override
        public CustomPlayModeRecord getRecord( long id) {
            return null;
        }
    };

    public DivisionDialog(Context context, DirectorLayout layout) {
        super(context, R.style.DefaultDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_modedivision_set,
                null);
        setContentView(view);
        modeHeight = DensityUtils.getDimension(context, R.dimen.v88_mode_height);
        modeWidth = DensityUtils.getDimension(context, R.dimen.v88_mode_width);

        // The scene fetched for DIVISION_SCENE gets a default division here, and each later
        // refreshMode replaces it with one built from the bars.
        modeItem=ListUtils.getScene(ListUtils.DIVISION_SCENE);
        modeItem.setDivision(new Division1p2Info());
        
        View v = view.findViewById(R.id.viewholder);
        modeViewHolder = new ModeViewHolder(v);

        angleText = view.findViewById(R.id.text_angle);
        translationText = view.findViewById(R.id.text_translation);
        thicknessText = view.findViewById(R.id.text_thickness);

        angleSeekBar = view.findViewById(R.id.seekbar_angle);
        translationSeekBar = view.findViewById(R.id.seekbar_translation);
        thicknessSeekBar = view.findViewById(R.id.seekbar_thickness);

        // Angle progress runs 0..45 and is used unscaled as the angle value.
        angleSeekBar.setMax(45);
        // onProgressChanged also fires for setProgress calls from the buttons and from applyInfo,
        // so labels track every change; the preview is redrawn only in onStopTrackingTouch.
        angleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateAngleText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                refreshMode();
            }
        });

        // Translation progress 0..20 has its zero at the midpoint, progress 10.
        translationSeekBar.setMax(20);
        translationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateTranslationText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                refreshMode();
            }
        });

        // Thickness progress 0..10 maps to 0.0..1.0 in steps of 0.1.
        thicknessSeekBar.setMax(10);
        thicknessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateThicknessText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                refreshMode();
            }
        });

        // Each minus or plus button steps one unit and stops at 0 or max. setProgress updates the
        // label via onProgressChanged, but no touch tracking takes place, so refreshMode must be
        // called here for the preview to follow.
        view.findViewById(R.id.thickness_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(thicknessSeekBar.getProgress()>0){
                    thicknessSeekBar.setProgress(thicknessSeekBar.getProgress()-1);
                    refreshMode();
                }
            }
        });
        view.findViewById(R.id.thickness_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(thicknessSeekBar.getProgress()<thicknessSeekBar.getMax()){
                    thicknessSeekBar.setProgress(thicknessSeekBar.getProgress()+1);
                    refreshMode();
                }
            }
        });

        view.findViewById(R.id.translation_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(translationSeekBar.getProgress()>0){
                    translationSeekBar.setProgress(translationSeekBar.getProgress()-1);
                    refreshMode();
                }
            }
        });
        view.findViewById(R.id.translation_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(translationSeekBar.getProgress()<translationSeekBar.getMax()){
                    translationSeekBar.setProgress(translationSeekBar.getProgress()+1);
                    refreshMode();
                }
            }
        });

        view.findViewById(R.id.angle_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(angleSeekBar.getProgress()>0){
                    angleSeekBar.setProgress(angleSeekBar.getProgress()-1);
                    refreshMode();
                }
            }
        });
        view.findViewById(R.id.angle_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(angleSeekBar.getProgress()<angleSeekBar.getMax()){
                    angleSeekBar.setProgress(angleSeekBar.getProgress()+1);
                    refreshMode();
                }
            }
        });

        // Neither button dismisses the dialog itself; the listener decides whether to close it.
        view.findViewById(R.id.prompt_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onNegative(DivisionDialog.this);
                }
            }
        });

        view.findViewById(R.id.prompt_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onPositive(DivisionDialog.this);
                }
            }
        });

        DialogHelper.centerDialog(this);
        // With cancel disabled, back and outside touches do nothing, so the listener on the two
        // buttons is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        final Window window = getWindow();
        
        ScreenUtils.setWindowWidthWrap(window,380);
        DialogHelper.applyV88Layout(window,layout);

        // Sets the bars, labels and preview to default values so they are filled before the first
        // show.
        applyInfo(new Division1p2Info());
    }

    private float angleValue() {
        return angleSeekBar.getProgress();
    }

    private float thicknessValue() {
        // Progress is divided by ten, e.g. 3 gives 0.3.
        return Float.valueOf(thicknessSeekBar.getProgress()) /10.0f;
    }

    // progress 0..20 maps to -1.0..1.0
    private float translationValue() {
        // For example, progress 5 gives -0.5 and progress 20 gives 1.0.
        return (Float.valueOf(translationSeekBar.getProgress()) - 10.0f) / 10.0f;
    }

    /**
     * Converts the info into bar positions and redraws. Casts truncate toward zero: translation
     * 0.35 gives (int)3.5 = 3, plus 10 = progress 13; -0.35 gives -3 + 10 = 7; angle 12.7 gives
     * 12. SeekBar clamps values outside 0..max.
     */
    private void applyInfo(Division1p2Info info) {

        if (info == null) {
            info = new Division1p2Info();
        }

        int angle = (int)info.getAngle() ;

        int translationProgress = (int)(info.getTranslation()*10) +10;

        int thicknessProgress = (int)(info.getThickness()*10) ;

        // These calls only update labels through the listeners when the progress actually changes,
        // which is why updateTexts is also called below.
        angleSeekBar.setProgress(angle);
        thicknessSeekBar.setProgress(thicknessProgress);
        translationSeekBar.setProgress(translationProgress);

        // The raw values written here are replaced straight away by refreshMode with values read
        // back from the bars, so the preview shows the quantized, clamped values.
        modeItem.getDivision().setAngle(info.getAngle());
        modeItem.getDivision().setThickness(info.getThickness());
        modeItem.getDivision().setTranslation(info.getTranslation());

        updateTexts();

        refreshMode();
    }



    private void updateAngleText() {
        angleText.setText("" + angleValue());
    }

    /**
     * collectInfo builds a new object, so the scene always holds a fresh info matching the bars at
     * the moment of the call.
     */
    private void refreshMode() {
        modeItem.setDivision(collectInfo());
        modeViewHolder.showMode( modeViewHolder, modeItem, modeHeight, modeWidth, modeRenderer);

    }

    private void updateTexts() {
        updateAngleText();
        updateThicknessText();
        updateTranslationText();
    }

    private void updateThicknessText() {
        thicknessText.setText("" + thicknessValue());
    }

    private void updateTranslationText() {
        translationText.setText("" + translationValue());
    }
    /**
     * Reads all three bars into a new object on each call; e.g. angle 30, translation 15,
     * thickness 4 give 30.0, 0.5 and 0.4.
     */
    public Division1p2Info collectInfo() {

        Division1p2Info info =new Division1p2Info();

        info.setAngle(angleValue());
        info.setTranslation(translationValue());
        info.setThickness(thicknessValue());

        return info;
    }


    public void setListener(DivisionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive this dialog so the listener can dismiss it or read collectInfo from
     * it.
     */
    public interface DivisionListener {

        void onPositive( Dialog dialog);

        void onNegative( Dialog dialog);
    }

    /**
     * Values are applied after super.show(), so the preview is redrawn with them once the dialog
     * is on screen.
     */
    public void showWithInfo(Division1p2Info info){
        super.show();
        applyInfo(info);
    }
}
