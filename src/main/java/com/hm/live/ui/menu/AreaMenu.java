/*
 * Runs a three-step area picker: wheel 0 holds provinces, wheel 1 holds the cities of the selected
 * province and wheel 2 holds the districts of the selected city, with one panel per step. Loading
 * is a chain. A ProvinceLoader thread fills wheel 0 through ProvinceUpdater, which calls
 * loadCities; CityLoader and CityUpdater then fill wheel 1 and call loadDistricts to fill wheel 2.
 * Each fetch runs off the main thread and posts its result to mHandler. The title-bar buttons move
 * currentStep back and forth, and confirming returns the three selected names as one string.
 */
package com.hm.live.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.ui.widgets.timeselection.WheelView;
import com.hm.live.ui.widgets.titlebar.TitleBar;
import com.hm.live.ui.widgets.titlebar.TitleBarItemFactory;

import java.util.List;

import app.base2.BasePlainActivity;
import app.model3.IntentKey;
import app.timewheel.ArrayWheelAdapter;
import app.util2.ViewAnimUtils;
import app.util3.HmLogger;
import app.util3.RegionRepository;

public class AreaMenu extends BasePlainActivity {

    /**
     * Wheels 0, 1 and 2 hold provinces, cities and districts. They are package-private because the
     * binding class assigns them and ProvinceUpdater and CityUpdater set their adapters.
     */
    @BindView(R.id.wheelview_0)
    WheelView mWheelView0;
    @BindView(R.id.wheelview_1)
    WheelView mWheelView1;
    @BindView(R.id.wheelview_2)
    WheelView mWheelView2;

    /**
     * Panels for steps 0, 1 and 2. getStepView maps a step to its panel, and goToStep animates
     * between them.
     */
    @BindView(R.id.view0)
    View mView0;
    @BindView(R.id.view1)
    View mView1;
    @BindView(R.id.view2)
    View mView2;

    /**
     * Both are created in initViews. goToStep shows only nextButton at steps 0 and 1 and only
     * confirmButton at step 2.
     */
    private TitleBarItemFactory.TextItem nextButton;
    private TitleBarItemFactory.ImageItem confirmButton;

    /**
     * Index of the visible step, from 0 to 2. The Next button adds one; the left title button
     * subtracts one, or closes the screen at 0.
     */
    private int currentStep = 0;

    /**
     * Created with the activity on the main thread, so runnables that the loader threads post here
     * run on that thread and may touch the wheels.
     */
    Handler mHandler = new Handler();

    /**
     * Looks up the item at wheel 1's current index in its ArrayWheelAdapter. CityUpdater installs
     * that adapter and resets the index to 0.
     */
    private RegionRepository.City getSelectedCity() {
        ArrayWheelAdapter adapter = (ArrayWheelAdapter) mWheelView1.getAdapter();
        return (RegionRepository.City) adapter.getItemAt(mWheelView1.getCurrentItem());
    }

    /**
     * Same lookup for wheel 2, whose adapter loadDistricts installs.
     */
    private RegionRepository.District getSelectedDistrict() {
        ArrayWheelAdapter adapter = (ArrayWheelAdapter) mWheelView2.getAdapter();
        RegionRepository.District selectDistrict = (RegionRepository.District) adapter.getItemAt(mWheelView2.getCurrentItem());

        return selectDistrict;
    }


    /**
     * Same lookup for wheel 0. loadCities uses the result to pick which cities to fetch and
     * returns early when it is null.
     */
    private RegionRepository.Province getSelectedProvince() {
        ArrayWheelAdapter adapter = (ArrayWheelAdapter) mWheelView0.getAdapter();
        RegionRepository.Province selectedProvince = (RegionRepository.Province) adapter.getItemAt(mWheelView0.getCurrentItem());

        return selectedProvince;
    }

    /**
     * Any step other than 1 or 2, including a negative one, falls back to the province panel.
     */
    private View getStepView(int step) {
        switch (step) {
            case 0: {
                return mView0;
            }
            case 1: {
                return mView1;
            }
            case 2: {
                return mView2;
            }
            default:
                return mView0;
        }
    }

    /**
     * Reached only from the confirm button, which is visible only at step 2. Names are joined with
     * no separator, so province "A", city "B" and district "C" come back as "ABC" under the path
     * key with RESULT_OK.
     */
    private void submitSelection() {
        RegionRepository.Province province = getSelectedProvince();
        RegionRepository.City city = getSelectedCity();
        RegionRepository.District district = getSelectedDistrict();
        String selected = province.getName() + city.getName() + district.getName();

        Intent data = new Intent();
        data.putExtra(IntentKey.path.getKey(), selected);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * currentStep is set before the title bar is updated, so the switch below sees the new step.
     * For example, goToStep(1, 2) slides panel 1 out to the left, slides panel 2 in from the
     * right, swaps Next for confirm and refetches districts.
     */
    private void goToStep(int current, int nextStep) {

        currentStep = nextStep;

        if (current < nextStep) {
            //下一步
            ViewAnimUtils.fadeOut(this, getStepView(current), R.anim.slide_left_out);
            ViewAnimUtils.fadeIn(this, getStepView(nextStep), R.anim.slide_right_in);
        } else {
            //上一步
            ViewAnimUtils.fadeOut(this, getStepView(current), R.anim.slide_right_out);
            ViewAnimUtils.fadeIn(this, getStepView(nextStep), R.anim.slide_left_in);
        }


        // Only a forward arrival reloads data. Going from 2 back to 1, or from 1 back to 0, only
        // restyles the title bar.
        switch (currentStep) {
            case 0: {
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_cancel_dark);
                nextButton.show();
                confirmButton.hide();
            }
            break;
            case 1: {
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
                nextButton.show();
                confirmButton.hide();
                // Cities reload only when moving forward, so stepping back keeps the wheel's
                // current selection. The true flag reloads districts once the new cities are in
                // place, even if step 2 was reached first.
                if (nextStep > current) {
                    loadCities(true);
                }
            }
            break;
            // Arriving at step 2 from step 1 fetches districts for whichever city wheel 1 now
            // shows, so a changed city is picked up.
            case 2: {
                getTitleBar().setLeftBtnImageRes(R.drawable.titlebar_ic_back_dark);
                confirmButton.show();
                nextButton.hide();

                if (nextStep > current) {
                    loadDistricts();
                }
            }
        }
    }

    /**
     * Starts the chain. With loadCitis true, ProvinceUpdater goes on to call loadCities.
     */
    private void loadProvinces(boolean loadCitis) {
        new ProvinceLoader(this,loadCitis).start();
    }

    /**
     * Package-private so ProvinceUpdater can call it. With loadDistrict true, CityUpdater calls
     * loadDistricts once wheel 1 is refilled.
     */
    final void loadCities(boolean loadDistrict) {

        RegionRepository.Province province = getSelectedProvince();
        // Nothing is fetched when no province can be read from wheel 0.
        if (province == null) {
            return;
        }
        new CityLoader(this, province, loadDistrict).start();
    }

    /**
     * Called on the main thread from goToStep and CityUpdater. The city is read here, before the
     * thread starts, so the worker only uses its id.
     */
    final void loadDistricts() {
        final RegionRepository.City city = getSelectedCity();

        if (city == null)
            return;

        Thread thread = new Thread() {
            public void run() {
               final List<RegionRepository.District> districts = RegionRepository.getDistrictsByCity(getApplicationContext(), city.getId() );
                // A null list leaves wheel 2 showing its previous districts.
                if(districts == null)
                    return;

                HmLogger.logDebug(getClassTag(), "update district size="+districts.size());
                // The adapter swap is posted back to the main thread, and index 0 selects the
                // first district of the new list.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWheelView2.setAdapter(new ArrayWheelAdapter<RegionRepository.District>(districts));
                        mWheelView2.setCurrentItem(0);
                    }
                });

            }
        };
        thread.start();


    }

    @Override
    public void registerListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_area;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        getTitleBar().setTitleTag(R.string.area_pick_title);
        // The true flag chains province, then cities, then districts, so every wheel is filled
        // when the screen opens.
        loadProvinces(true);

        // The title bar starts in the step-0 state, with Next visible and confirm hidden.
        confirmButton.hide();
        nextButton.show();
    }

    @Override
    protected void initViews() {
        // The empty listener makes the content view clickable, so taps inside it are consumed and
        // do not reach onTouchEvent, which closes the screen.
        findViewById(R.id.content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        getTitleBar().setLeftButtonImageAndShow(R.drawable.titlebar_ic_cancel, true);
        // The left title button steps back one panel, or closes the screen without a result at
        // step 0.
        getTitleBar().setOnTitleBtnOnClickListener(new TitleBar.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                if (currentStep != 0) {
                    goToStep(currentStep, currentStep - 1);
                } else {
                    finish();
                }
            }
        });

        confirmButton = getTitleBar().addImageButton(R.drawable.titlebar_ic_confirm_dark, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               submitSelection();
            }
        });

        nextButton = getTitleBar().addTextButton(R.string.next, R.color.dialog_titlebarTextcolor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToStep(currentStep, currentStep + 1);
            }
        });
    }

    @Override
    public void parseIntent(Intent intent) {

    }

    /**
     * Activity.onTouchEvent runs only for touches that no view consumed, so a tap outside the
     * content closes the picker without a result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
