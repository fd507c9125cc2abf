package com.hm.live.ui.activity.grand;

import app.camera.util.LivePreviewController;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import he.OverlayViewChangeListener;
import java.util.List;
import app.stream.OverlayItem;
import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;

import app.dispatch.FilterDialogHost;
import app.dispatch.FlagIndexListener;
import app.render.GlRenderThread;
import app.util2.DensityUtils;
import app.listener.ActivityCallback;
import app.util3.HmLogger;

public class GrandPopSurfaceView implements ActivityCallback, FlagIndexListener, FilterDialogHost{

    private static final String logTag;
    private static final int filterOffId;

    MainMenuHolder mainMenuHolder;
    VideoViewHolder videoHolder;
    FilterViewHolder filterHolder;
    SourceListViewHolder sourceListHolder;
    SourceAddWxMiniViewHolder sourceAddWxMiniHolder;
    SourceSettingsViewHolder sourceSettingsHolder;
    VolumeSizeViewHolder volumeSizeHolder;
    MediaViewHolder mediaHolder;
    TeleprompterHolder teleprompterHolder;
    LogoViewHolder logoHolder;
    int lastX;
    int lastY;


    float contrastValue = 0;
    float alpha = 0;
    float downRawX = 0, downRawY = 0;
    long downTime = 0;
    View rootView,
            filterPanelView,
            filterView,
            sourceListView,
            addVideoView,
            infoPanel,
            anchorView;
    int maxWidth = 0;
    int filterHeight = 0;
    private SnApplication application;
    private WindowManager.LayoutParams mainParams;
    Handler uiHandler;

    Point[] sourceSizes; //分别记录所有素材的size
    boolean isGrandMode;
    SourceRecord[] sourceItems;
    SurfaceView[] surfaceViews;
    SurfaceView mainSurfaceView; //主画面SurfaceView
    int displayMode;

    private void bindFilterListeners() {
        filterHolder = new FilterViewHolder(filterView);
        filterHolder.overlay2.setRange(DensityUtils.dp2px(application,
                15.0F));
        filterHolder.overlay2.setThisPadding(DensityUtils.dp2px(application,
                10.0F));
        // The overlay padding is taken off both sides of the available area, so maxWidth and
        // filterHeight must be set before this runs, and this method must run only once; a second
        // call would shrink them again. The surface size and overlay layout later use these
        // reduced values.
        maxWidth -= filterHolder.overlay.getPadding()*2;
        filterHeight -= filterHolder.overlay.getPadding()*2;
        // This runs before any slider listener is attached, so setting the default progress here
        // fires no onProgressChanged. That is why the value texts are written explicitly inside
        // initFilterSeekbars.
        initFilterSeekbars();

        filterHolder.filterGroup
                .setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup paramAnonymousRadioGroup,
                                                         int paramAnonymousInt) {

                                // Only the green button selects green. Any other checked id,
                                // including a cleared group, falls back to blue.
                                if (paramAnonymousInt == com.hm.live.R.id.pop_filter_rb_green) {
                                    filterHolder.filterState.setColor(Color.GREEN);
                                } else {
                                    filterHolder.filterState.setColor(Color.BLUE);
                                }
                                updateFilter();
                            }

                        });


        filterHolder.filterBlendSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                setProgressText(filterHolder.filterBlendTextView, paramAnonymousSeekBar);
                // onProgressChanged also fires for setProgress calls made in code, such as the +/-
                // buttons, with fromUser false. Only a drag writes to filterState here. The
                // buttons write the state themselves, so each change reaches updateFilter once,
                // while the text is refreshed in both cases.
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setBlend(getFractionValue(paramAnonymousSeekBar));
                    updateFilter();
                }

            }
        });

        filterHolder.filterSimilaritySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                setProgressText(filterHolder.filterSimilarityTextView, paramAnonymousSeekBar);
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setSimilarity(getFractionValue(paramAnonymousSeekBar));
                    updateFilter();
                }

            }
        });

        filterHolder.filterSpillSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                setProgressText(filterHolder.filterSpillTextView, paramAnonymousSeekBar);
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setSpill(getFractionValue(paramAnonymousSeekBar));
                    updateFilter();
                }

            }
        });

        filterHolder.filterContrastSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                updateSeekText(filterHolder.filterContrastTextView, paramAnonymousSeekBar);
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setContrast(getCenteredValue(paramAnonymousSeekBar));
                    updateFilter();
                }

            }
        });

        filterHolder.filterBrightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                updateSeekText(filterHolder.filterBrightnessTextView, paramAnonymousSeekBar);
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setBrightness(getCenteredValue(paramAnonymousSeekBar));
                    updateFilter();
                }

            }
        });

        filterHolder.filterGammaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt,
                                          boolean paramAnonymousBoolean) {

                updateSeekText(filterHolder.filterGammaTextView, paramAnonymousSeekBar);
                if (paramAnonymousBoolean) {
                    filterHolder.filterState.setGamma(getCenteredValue(paramAnonymousSeekBar));
                    updateFilter();
                }

            }
        });


        filterHolder.filterCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                // The order differs on purpose. When turning the filter on, the view is marked
                // selected before updateFilter. When turning it off, closeFilter runs while the
                // view is still selected and is only cleared afterwards.
                boolean bool = !paramAnonymousView.isSelected();
                if (bool) {
                    paramAnonymousView.setSelected(bool);
                    updateFilter();
                } else {
                    closeFilter();
                    paramAnonymousView.setSelected(bool);
                }

            }
        });

        filterHolder.filerBlendInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                // SeekBar clamps setProgress to its range, so pressing minus at 0 or plus at max
                // leaves the value where it is. The state is then read back from the clamped
                // progress, not from the requested one.
                filterHolder.filterBlendSeekbar
                        .setProgress(filterHolder.filterBlendSeekbar.getProgress() - 1);
                filterHolder.filterState
                        .setBlend(getFractionValue(filterHolder.filterBlendSeekbar));
                updateFilter();

            }
        });
        filterHolder.filerBlendOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterBlendSeekbar
                        .setProgress(filterHolder.filterBlendSeekbar.getProgress() + 1);
                filterHolder.filterState
                        .setBlend(getFractionValue(filterHolder.filterBlendSeekbar));
                updateFilter();

            }
        });
        filterHolder.filerSimilarityInBtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramAnonymousView) {

                        filterHolder.filterSimilaritySeekbar.setProgress(filterHolder.filterSimilaritySeekbar
                                .getProgress() - 1);
                        filterHolder.filterState.setSimilarity(getFractionValue(filterHolder.filterSimilaritySeekbar));
                        updateFilter();

                    }
                });
        filterHolder.filerSimilarityOutBtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramAnonymousView) {

                        filterHolder.filterSimilaritySeekbar.setProgress(filterHolder.filterSimilaritySeekbar
                                .getProgress() + 1);
                        filterHolder.filterState.setSimilarity(getFractionValue(filterHolder.filterSimilaritySeekbar));
                        updateFilter();

                    }
                });
        filterHolder.filerSpillInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterSpillSeekbar.setProgress(filterHolder.filterSpillSeekbar
                        .getProgress() - 1);
                filterHolder.filterState.setSpill(getFractionValue(filterHolder.filterSpillSeekbar));
                updateFilter();

            }
        });
        filterHolder.filerSpillOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterSpillSeekbar.setProgress(filterHolder.filterSpillSeekbar
                        .getProgress() + 1);
                filterHolder.filterState.setSpill(getFractionValue(filterHolder.filterSpillSeekbar));
                updateFilter();

            }
        });
        filterHolder.filerContrastInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterContrastSeekbar.setProgress(filterHolder.filterContrastSeekbar
                        .getProgress() - 1);
                filterHolder.filterState.setContrast(getCenteredValue(filterHolder.filterContrastSeekbar));
                updateFilter();

            }
        });
        filterHolder.filerContrastOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterContrastSeekbar.setProgress(filterHolder.filterContrastSeekbar
                        .getProgress() + 1);
                filterHolder.filterState.setContrast(getCenteredValue(filterHolder.filterContrastSeekbar));
                updateFilter();

            }
        });
        filterHolder.filerBrightnessInBtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramAnonymousView) {

                        filterHolder.filterBrightnessSeekbar.setProgress(filterHolder.filterBrightnessSeekbar
                                .getProgress() - 1);
                        filterHolder.filterState
                                .setBrightness(getCenteredValue(filterHolder.filterBrightnessSeekbar));
                        updateFilter();

                    }
                });
        filterHolder.filerBrightnessOutBtn
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramAnonymousView) {

                        filterHolder.filterBrightnessSeekbar.setProgress(filterHolder.filterBrightnessSeekbar
                                .getProgress() + 1);
                        filterHolder.filterState
                                .setBrightness(getCenteredValue(filterHolder.filterBrightnessSeekbar));
                        updateFilter();

                    }
                });
        filterHolder.filerGammaInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterGammaSeekbar.setProgress(filterHolder.filterGammaSeekbar
                        .getProgress() - 1);
                filterHolder.filterState.setGamma(getCenteredValue(filterHolder.filterGammaSeekbar));
                updateFilter();

            }
        });
        filterHolder.filerGammaOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.filterGammaSeekbar.setProgress(filterHolder.filterGammaSeekbar
                        .getProgress() + 1);
                filterHolder.filterState.setGamma(getCenteredValue(filterHolder.filterGammaSeekbar));
                updateFilter();

            }
        });
        // The overlay rectangle is synced through onMainOverlayChanged before updateFilter, so the
        // filter is pushed after the new bounds are applied.
        filterHolder.overlay.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onOverlayChanged(RectF cropRectF) {
                onMainOverlayChanged();
                updateFilter();
            }
        });
        filterHolder.overlay2.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onOverlayChanged(RectF cropRectF) {
                onSecondOverlayChanged();
                updateFilter();
            }
        });

        filterHolder.filerSizeInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                // Zooming calls no updateFilter here. Any filter update depends on the overlay
                // change callback.
                filterHolder.overlay.zoomIn();

            }
        });
        filterHolder.filerSizeOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {

                filterHolder.overlay.zoomOut();

            }
        });
        filterHolder.filterSourceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                hideFilterPanel();
                // The filter panel always works on source filterOffId. Leaving it for source
                // settings hides the panel first.
                showSourceSettings(filterOffId);
            }
        });
        filterHolder.filterCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                hideFilterPanel();
            }
        });
        filterHolder.filterRecoverBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                resetFilter();
            }
        });
        filterHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreOptions(true);
            }
        });
        filterHolder.rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareRotate();
                // prepareRotate runs before rotateSource.
                rotateSource(filterOffId);
            }
        });
        filterHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreOptions(false);
            }
        });
        filterHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSourceAction(1, filterOffId);
            }
        });
    }

    private void updateOverlayLayout() {
        // The size stays null until setSourceSize reports one for this source. Until then nothing
        // is laid out.
        Point o = this.sourceSizes[filterOffId];
        if (o != null) {
            int padding = DensityUtils.dp2px(application, 10.0F);
            int doublePadding = padding * 2;
            float contentWidth = maxWidth - doublePadding;
            float contentHeight = filterHeight - doublePadding;
            // fit the source's aspect ratio into the available area
            if ((float) o.x / (float) o.y > contentWidth / contentHeight) {
                contentHeight = (float) o.y / (float) o.x * contentWidth;
            } else {
                contentWidth = (float) o.x / (float) o.y * contentHeight;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterHolder.over2Image.getLayoutParams();
            // The image is truncated to whole pixels, and overlay2 is the image plus the padding
            // on each side, so its crop area lines up with the image.
            int imageWidth = params.width = (int) contentWidth;
            int imageHeight = params.height = (int) contentHeight;
            filterHolder.over2Image.setLayoutParams(params);
            params = (FrameLayout.LayoutParams) filterHolder.overlay2.getLayoutParams();
            params.width = imageWidth + doublePadding;
            params.height = imageHeight + doublePadding;
            filterHolder.overlay2.setLayoutParams(params);
            // filterState holds left, top, width and height, so orgRight and orgBottom are a width
            // and a height. The crop's right and bottom edges are rebuilt as left+width and
            // top+height.
            float orgLeft = scaleToSize(filterHolder.filterState.getLeft(), contentWidth);
            float orgTop = scaleToSize(filterHolder.filterState.getTop(), contentHeight);
            float orgRight = scaleToSize(filterHolder.filterState.getWidth(), contentWidth);
            float orgBottom = scaleToSize(filterHolder.filterState.getHeight(), contentHeight);
            // setLayoutParams only requests a layout. The crop bounds are applied 100 ms later so
            // they land on the resized overlay, not its old size. The captured values are fixed
            // when this is posted, so a later filterState change is not picked up here.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    filterHolder.overlay2.setCropBounds(orgLeft, orgTop, orgLeft + orgRight, orgTop + orgBottom);
                }
            }, 100L);
        }
    }

    private void initFilterSeekbars() {
        // The max values must be set before the defaults. SeekBar clamps setProgress to the
        // current max, which is 100 by default, so setting a value first could cut it short.
        // Fraction sliders get 1000 steps and centered sliders get 200; each +/- button moves one
        // step.
        filterHolder.filterBlendSeekbar.setMax(1000);
        filterHolder.filterSimilaritySeekbar.setMax(1000);
        filterHolder.filterSpillSeekbar.setMax(1000);
        filterHolder.filterGammaSeekbar.setMax(200);
        filterHolder.filterBrightnessSeekbar.setMax(200);
        filterHolder.filterContrastSeekbar.setMax(200);

        // Spill starts at a literal 0.1, while similarity and blend use the VideoFilterRecord
        // defaults. All three centered sliders start at 0.
        setSeekFraction(filterHolder.filterSimilaritySeekbar, VideoFilterRecord.DEFAULT_SIMILARITY);
        setSeekFraction(filterHolder.filterBlendSeekbar,VideoFilterRecord.DEFAULT_BLEND);
        setSeekFraction(filterHolder.filterSpillSeekbar,
                0.1F);
        setProgressText(filterHolder.filterSimilarityTextView, filterHolder.filterSimilaritySeekbar);
        setProgressText(filterHolder.filterBlendTextView, filterHolder.filterBlendSeekbar);
        setProgressText(filterHolder.filterSpillTextView, filterHolder.filterSpillSeekbar);
        setSeekCentered(filterHolder.filterContrastSeekbar,0.0F);
        setSeekCentered(filterHolder.filterBrightnessSeekbar,0.0F);
        setSeekCentered(filterHolder.filterGammaSeekbar,
                0.0F);
        updateSeekText(filterHolder.filterContrastTextView, filterHolder.filterContrastSeekbar);
        updateSeekText(filterHolder.filterBrightnessTextView, filterHolder.filterBrightnessSeekbar);
        updateSeekText(filterHolder.filterGammaTextView, filterHolder.filterGammaSeekbar);
    }


    private void resetSourceWithList(int id, List<String> list) {
        // The slot is cleared only if it holds a source. applyFilter and resetSourceText run while
        // the old entries are still present, and then both arrays are nulled. A null or empty list
        // leaves the slot empty, with no new image source.
        if (sourceItems[id] != null) {
            applyFilter(id);
            resetSourceText(id);
            surfaceViews[id] = null;
            sourceItems[id] = null;
        }
        // A new image source is set only when the list has at least one entry.
        if (list != null && list.size() > 0) {
            LivePreviewController.getInstance().setImageSource(id, list);
        }
    }

    public void updateSourceSettings(int id, String temp, float cur, int total) {
        // Progress is shown only while the settings panel is visible and is editing this same
        // source. Updates for other sources are dropped.
        if (anchorView != null && anchorView.getVisibility() == View.VISIBLE && id == sourceSettingsHolder.sourceId) {
            sourceSettingsHolder.updateProgress(temp, cur, total);
        }
    }

    public void hideMainMenu() {
        GlRenderThread.onUiStop();
        filterPanelView.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        hidePanels();
        // The left click listener is removed, so a hidden menu cannot trigger showPreview.
        // showMainMenu attaches it again.
        mainMenuHolder.left.setOnClickListener(null);
    }

    public void refreshModeList() {
        if (videoHolder != null) {
            HmLogger.logDebug(logTag, "updateModeList");
            // The mode lists go to the adapter that matches the current mode, and the selection is
            // refreshed after the lists change.
            if (isGrandMode) {
                videoHolder.getModeAdapter().setCustomModes(LivePreviewController.getInstance().getCustomModes());
                videoHolder.getModeAdapter().setModes(LivePreviewController.getInstance().getModeList());
            } else {
                videoHolder.getLegacyModeAdapter().setCustomModes(LivePreviewController.getInstance().getCustomModes());
                videoHolder.getLegacyModeAdapter().setModes(LivePreviewController.getInstance().getModeList());
            }
            refreshModeSelect();
        }
    }

    public void applySource(OverlayItem item) {
        // A null item is ignored.
        if (item == null) {
            return;
        }
        SnService service = SnApplication.getInstance().getSnService();
        // Grand mode and the other mode keep separate adapters, so the item is updated only in the
        // adapter of the current mode.
        if (isGrandMode) {
            // The overlay is sent to the service only if the adapter accepted the update and the
            // item is checked. A missing service skips the send.
            if (logoHolder.getLogoAdapter().updateItem(item)
                    && logoHolder.getLogoAdapter().isChecked(item.getId())) {
                if (service != null) {
                    service.updateOverlay(item);
                }
            }
        } else {
            if (logoHolder.getHorizontalAdapter().updateItem(item)
                    && logoHolder.getHorizontalAdapter().isChecked(item.getId())) {
                if (service != null) {
                    service.updateOverlay(item);
                }
            }
        }
    }


    public void showMainMenu() {
        // hideMainMenu is called first to reset every panel. It also hides rootView and removes
        // the left click listener, which is why the listener is attached again below.
        GlRenderThread.onUiStop();
        hideMainMenu();
        filterPanelView.setVisibility(View.VISIBLE);
        mainMenuHolder.showMenu();
        mainMenuHolder.left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramAnonymousView) {
                showPreview();
            }

        });
        refreshMenuState();
        setMenuShown(true);
    }


    public void setSourceSize(String img, int maxX, int maxY) {

        int source_id = findSourceIndex(img);
        // Images that don't match any source are ignored.
        if (source_id == -1) {
            return;
        }
        if (sourceSizes[source_id] == null) {
            // The Point for each slot is created once and then updated in place, so any holder of
            // it sees the new size.
            sourceSizes[source_id] = new Point();
        }
        Point p = sourceSizes[source_id];
        p.set(maxX, maxY);

        refreshSourceSize(source_id);
        // The filter panel is resized only for the source it edits. Source settings are laid out
        // only for a source other than filterOffId.
        if (isFilterPanelShown() && source_id == filterOffId) {
            updateFilterSize(maxX, maxY, true);
        } else if (isSourceSettingsShown()  && source_id != filterOffId) {
            layoutSurfaceView(sourceSettingsHolder.container, surfaceViews[source_id], sourceSizes[source_id], sourceSettingsHolder.containerSize);
        }
    }


    public void attachMainSurfaceView() {
        HmLogger.logDebug(logTag, "setMainSurfaceView");
        // The main surface is attached only once. Later calls do nothing while mainSurfaceView is
        // set, even if getSourceSurface would return another view.
        if (mainSurfaceView == null) {
            SurfaceView surfaceView = getSourceSurface();
            if (surfaceView != null) {
                mainSurfaceView = surfaceView;
                // A parent is emptied only when the filter container is still empty.
                // removeAllViews drops every child of that parent, not just this surface, and the
                // parent must be a FrameLayout or the cast fails. If the surface already sits in a
                // parent while the filter container has children, it is left in place and not
                // added.
                if (mainSurfaceView.getParent() != null && filterHolder.filterContainer.getChildCount() == 0) {
                    HmLogger.logDebug(logTag, "remove mainSurfaceView parent");
                    ((FrameLayout) mainSurfaceView.getParent()).removeAllViews();
                }

                if (mainSurfaceView.getParent() == null) {
                    filterHolder.filterContainer.removeAllViews();
                    HmLogger.logDebug(logTag, "addMainSurfaceView");
                    filterHolder.filterContainer.addView(mainSurfaceView);
                    // The fixed buffer size uses the padding-reduced area from
                    // bindFilterListeners.
                    mainSurfaceView.getHolder().setFixedSize(maxWidth,filterHeight);
                }
            } else {
                HmLogger.logDebug(logTag, "addMainSurfaceView fail."+ "isNull?" + (mainSurfaceView == null));
            }
        }
    }
}
