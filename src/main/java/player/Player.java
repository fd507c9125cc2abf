package player;

import android.os.Handler;
import android.os.Looper;

import com.hm.live.mode.os.TextGroupRecord;
import com.hm.live.mode.os.TextInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays text-group overlays: each group shows its texts one after another, every text for its
 * period (seconds, TextInfo.getPeriod), and wraps around. The text on show is the group's subText
 * (the one its bitmap is drawn from); every change is handed to the listeners, which send the
 * record to the stream. Groups are kept by id (the record's name). A group is either shown at
 * once (showTextGroup) or only stored (addTextGroup) until resume(); pause() stops the rotation.
 */
public class Player {

    public interface TextGroupListener {
        void onShowTextGroup(TextGroupRecord record);
    }

    private static final class Entry {
        final TextGroupRecord record;
        int index = -1;
        Runnable next;

        Entry(TextGroupRecord record) {
            this.record = record;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Entry> groups = new LinkedHashMap<>();
    private final List<TextGroupListener> listeners = new ArrayList<>();

    /** A group can be played when it has at least one text. */
    public static boolean isValidTextGroup(TextGroupRecord record) {
        return record != null && record.getTexts() != null && !record.getTexts().isEmpty();
    }

    public synchronized void addListener(TextGroupListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized boolean hasText(String id) {
        return groups.containsKey(id);
    }

    /** Stores the group (replacing the one with the same id) without starting it. */
    public synchronized void addTextGroup(TextGroupRecord record) {
        if (!isValidTextGroup(record)) {
            return;
        }
        removeText(record.getName());
        groups.put(record.getName(), new Entry(record));
    }

    /** Stores the group and starts its rotation with the first text. */
    public synchronized void showTextGroup(TextGroupRecord record) {
        addTextGroup(record);
        Entry entry = groups.get(record == null ? null : record.getName());
        if (entry != null) {
            step(entry);
        }
    }

    public synchronized void removeText(String id) {
        Entry entry = groups.remove(id);
        if (entry != null && entry.next != null) {
            handler.removeCallbacks(entry.next);
        }
    }

    /** Starts the stored groups that are not running, each from where it stopped. */
    public synchronized void resume() {
        for (Entry entry : groups.values()) {
            if (entry.next == null && entry.index < 0) {
                step(entry);
            } else if (entry.next == null && entry.record.getTexts().size() > 1) {
                step(entry);
            }
        }
    }

    /** Stops every rotation; the groups stay stored. */
    public synchronized void pause() {
        for (Entry entry : groups.values()) {
            if (entry.next != null) {
                handler.removeCallbacks(entry.next);
                entry.next = null;
            }
        }
    }

    public synchronized void release() {
        pause();
        groups.clear();
        listeners.clear();
    }

    private void step(final Entry entry) {
        List<TextInfo> texts = entry.record.getTexts();
        if (texts == null || texts.isEmpty()) {
            return;
        }
        entry.index = (entry.index + 1) % texts.size();
        TextInfo text = texts.get(entry.index);
        entry.record.setSubText(text);
        for (TextGroupListener listener : new ArrayList<>(listeners)) {
            listener.onShowTextGroup(entry.record);
        }
        if (texts.size() < 2) {
            entry.next = null;
            return;
        }
        entry.next = new Runnable() {
            @Override
            public void run() {
                synchronized (Player.this) {
                    if (groups.get(entry.record.getName()) == entry && entry.next == this) {
                        step(entry);
                    }
                }
            }
        };
        handler.postDelayed(entry.next, (long) (Math.max(0.5f, text.getPeriod()) * 1000));
    }
}
