/*
 * Holds one video file's metadata, keeping width, height and duration both as the strings given
 * and as parsed ints. The string setters parse their input and, when parsing fails, leave the int
 * copy at its earlier value, which is 0 on a new object. compareTo sorts the newest lastTime
 * first.
 */
package app.util2;

public class VideoInfo implements Comparable<VideoInfo>{
    String duration;
    String width;
    String height;
    String name;
    String path;
    String size;
    String rotate;
    long lastTime;
    
    /**
     * Set only by setDuration's parse or by setDurationMs; 0 makes getDurationText return an empty
     * string.
     */
    int durationMs;
    
    int widthValue;
    int heightValue;
    long fileSize;

    public void setRotate(String rotate)
    {
        this.rotate = rotate;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public void setFileSize(long fileSize)
    {
        this.fileSize = fileSize;
    }

    /**
     * A null or non-numeric width, e.g. "abc", throws inside valueOf and is ignored, so widthValue
     * keeps its previous value while width holds the new string.
     */
    public void setWidth(String width)
    {
        this.width = width;
        try
        {
            setWidthValue(Integer.valueOf(width));
        } catch (Exception e)
        {
            // ignore
        }
    }
    
    public void setWidthValue(int widthValue)
    {
        this.widthValue = widthValue;
    }

    /**
     * Negates the natural order so larger lastTime values sort first, e.g. 200 before 100. Equal
     * times fall back to name, also reversed, so "b" precedes "a", and name must then be set on
     * this object.
     */
    @Override
    public int compareTo(final VideoInfo o) {
        int cmpTime = lastTime == o.getLastTime() ? 0 : Long.valueOf(lastTime).compareTo(Long.valueOf(o.getLastTime()));        
        
        int re = lastTime == o.getLastTime() ? name.compareTo(o.getName()): cmpTime;
        
        return -re;
    }
    
    public int getDurationMs() {
        return durationMs;
    }

    public String getDurationText()
    {
        if (durationMs != 0)
        {
            // Converts to whole seconds before formatting, so 90500 becomes 90 and the sub-second
            // part is dropped.
            return DateTimeUtils.formatDurationHms(durationMs / 1000);
        }

        return "";
    }

    public String getHeight()
    {
        return height;
    }
    
    public int getHeightValue()
    {
        return heightValue;
    }

    public long getLastTime()
    {
        return lastTime;
    }

    public String getName()
    {
        return name;
    }

    public String getPath()
    {
        return path;
    }

    public String getRotate()
    {
        return rotate;
    }

    public String getSize()
    {
        return size;
    }

    public long getFileSize()
    {
        return fileSize;
    }

    public String getWidth()
    {
        return width;
    }
    
    public int getWidthValue()
    {
        return widthValue;
    }


    public void setDuration(String duration) {
        this.duration = duration;
        try
        {
            // The duration string is parsed as-is into durationMs; a failed parse keeps the
            // previous value.
            setDurationMs(Integer.valueOf(duration));
        } catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * Lists only the string fields and lastTime; the parsed ints and fileSize are left out.
     */
    @Override
    public String toString() {
        return "VideoInfo{"
                + "duration='"
                + duration
                + '\''
                + ", width='"
                + width
                + '\''
                + ", height='"
                + height
                + '\''
                + ", name='"
                + name
                + '\''
                + ", path='"
                + path
                + '\''
                + ", size='"
                + size
                + '\''
                + ", rotate='"
                + rotate
                + '\''
                + ", lastTime="
                + lastTime
                + '}';
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public void setHeight(String height) {
        this.height = height;
        try
        {
            setHeightValue(Integer.valueOf(height));
        } catch (Exception e)
        {
            // ignore
        }
    }

    public void setHeightValue(int heightValue)
    {
        this.heightValue = heightValue;
    }
    
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setName(String name) {
        try
        {
            // Strips the last extension, so "clip.v1.mp4" becomes "clip.v1". With no dot,
            // lastIndexOf gives -1, substring throws, and the whole name is kept; a null name also
            // lands in the catch and stores null.
            this.name = name.substring(0,name.lastIndexOf("."));
        } catch (Exception e)
        {
            this.name = name;
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

}
