package com.hm.live.ui.widgets.func;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.hm.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.camera.util.PlayMode;

/**
 * The background music dialog of the audio panels (LiveAudioDialog, v68 LiveAudioPanel and
 * AudioSettingsPanel): it lists the picked songs, marks the one playing and the play order, and
 * hands the user's choices to its BgmListener, which drives the service.
 */
public class BgmDialog extends Dialog {

    /**
     * onPlayToggled gets true when the music is playing and is to be paused, false when it is
     * paused and is to play; the listener then calls setPlaying with the new state.
     * onItemSelected is called before the dialog marks the song, so the listener can compare it
     * with getSelectedSong().
     */
    public interface BgmListener {
        void onModeChanged();

        void onEdit();

        void onPlayToggled(boolean pause);

        void onDelete();

        void onItemSelected(int index, String song);
    }

    private final List<String> playlist = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ListView listView;
    private final ImageView modeBtn;
    private final ImageView playBtn;
    private BgmListener listener;
    private PlayMode mode = PlayMode.cycle;
    private String selectedSong;
    private boolean playing;

    public BgmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bgm);
        modeBtn = findViewById(R.id.bgm_mode_btn);
        playBtn = findViewById(R.id.bgm_play_btn);
        listView = findViewById(R.id.bgm_list);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAt(position);
            }
        });
        modeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayMode[] modes = PlayMode.values();
                setMode(modes[(mode.ordinal() + 1) % modes.length]);
                if (listener != null) {
                    listener.onModeChanged();
                }
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPlay();
            }
        });
        findViewById(R.id.bgm_edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit();
                }
            }
        });
        findViewById(R.id.bgm_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
        refreshPlayButton();
    }

    public void setListener(BgmListener listener) {
        this.listener = listener;
    }

    public PlayMode getCurrentMode() {
        return mode;
    }

    public void setMode(PlayMode mode) {
        if (mode != null) {
            this.mode = mode;
            modeBtn.setImageResource(mode.getIconRes());
        }
    }

    public List<String> getPlaylist() {
        return playlist;
    }

    /** Shows the songs (file paths) by file name; a null list empties the dialog. */
    public void setPlaylist(List<String> songs) {
        playlist.clear();
        names.clear();
        if (songs != null) {
            for (String song : songs) {
                playlist.add(song);
                names.add(song == null ? "" : new File(song).getName());
            }
        }
        adapter.notifyDataSetChanged();
        markSelected();
    }

    public String getSelectedSong() {
        return selectedSong;
    }

    public void setSelectedSong(String song) {
        this.selectedSong = song;
        markSelected();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        refreshPlayButton();
    }

    /** The play button: asks the listener to pause a playing song or to resume a paused one. */
    public void clickPlay() {
        if (listener != null) {
            listener.onPlayToggled(playing);
        }
    }

    /** Selects the song before the marked one (the last one after the first). */
    public void playPrevious() {
        if (!playlist.isEmpty()) {
            int index = playlist.indexOf(selectedSong);
            selectAt(index <= 0 ? playlist.size() - 1 : index - 1);
        }
    }

    /** Selects the song after the marked one (the first one after the last). */
    public void playNext() {
        if (!playlist.isEmpty()) {
            int index = playlist.indexOf(selectedSong);
            selectAt(index < 0 || index >= playlist.size() - 1 ? 0 : index + 1);
        }
    }

    private void selectAt(int index) {
        if (index < 0 || index >= playlist.size()) {
            return;
        }
        String song = playlist.get(index);
        if (listener != null) {
            listener.onItemSelected(index, song);
        }
        setSelectedSong(song);
    }

    private void markSelected() {
        int index = playlist.indexOf(selectedSong);
        if (index >= 0) {
            listView.setItemChecked(index, true);
        } else {
            listView.clearChoices();
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshPlayButton() {
        playBtn.setImageResource(playing ? R.drawable.show_live_ic_pause : R.drawable.show_live_ic_play);
    }
}
