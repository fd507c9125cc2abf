/*
 * Holds the state of one clip: a source path and display name, an aspect-ratio mode, enabled,
 * locked, visible and selected flags, an id and a SourceRecord. It also carries the source and
 * destination fractions it inherits from FilterRegion. Every member is a plain getter or setter,
 * with no checks.
 */
package app.stream;

import app.audio.type.AspectRatioMode;

public class ClipItem extends FilterRegion {
    private String path;
    private String name;
    private AspectRatioMode mode = AspectRatioMode.Crop;
    /**
     * A new item starts enabled, locked and visible but not selected.
     */
    private boolean enabled = true, locked = true, visible = true, selected =false;
    /**
     * The default id is the creation time in milliseconds as a decimal string; setId replaces it.
     */
    private String id = "" + System.currentTimeMillis();

    private SourceRecord track;

    public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setId(String id) {
		this.id = id;
	}

	public AspectRatioMode getMode() {
		return mode;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public SourceRecord getTrack() {
        return track;
    }

    public String getId() {
		return id;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setMode(AspectRatioMode mode) {
		this.mode = mode;
	}

}
