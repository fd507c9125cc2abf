/*
 * Mutable holder for a task's progress: a state value, a count, an optional list of TaskItem
 * entries, and timing and active values set by callers. Only count, items and state can be read
 * back.
 */
package app.model4;

import java.util.List;

import app.config2.SolleLin;

public class TaskState {
 
    private long startTime;  
    /**
     * Starts as SolleLin.Unknown until setState is called.
     */
    private SolleLin state = SolleLin.Unknown;
    private int count = 0;
    /**
     * Null until setItems is called, so getItems can return null.
     */
    private List<TaskItem> items = null;
    private boolean active = true;
    private long duration = 0;
  
    /**
     * One entry in the item list. kind defaults to SolleLin.Unknown and the numeric fields start
     * at zero; only index, title and size have getters.
     */
    public static class TaskItem { 
	    private String title;
	    private SolleLin kind = SolleLin.Unknown;
	    private int index = 0;
	    private long size = 0;
	    private long offset = 0;
        private String path;

	    public int getIndex() {
	        return index;
	    }
        
	    public String getTitle() {
		    return title;
	    }
     
	    public long getSize() {
		    return size;
		}

	    public void setPath(String pt) {
	        this.path = pt;
	    }
	    
	    public void setTitle(String t) {
	        this.title = t;
	    }
	    
	    public void setIndex(int idx) {
	        this.index = idx;
	    }
	    
	    public void setOffset(long off) {
	        this.offset = off;
	    }
	    
	    public void setKind(SolleLin knd) {
	        this.kind = knd;
	    }
	    
	    public void setSize(long sz) {
	        this.size = sz;
	    }
	}

    public int getCount() {
	     return count;
	}
	 
	public List<TaskItem> getItems() {
		 return items;
	}
	 
	public SolleLin getState() {
		 return state;
	}
	 
	public void setStartTime(long tm) {
	    this.startTime = tm;
	} 
	
	public void setCount(int n) {
		 this.count = n;
	}
	
	public void setItems(List<TaskItem> items) {
		 this.items = items;
	}

	public void setActive(boolean flag) {
		 this.active = flag;
	}
	
	public void setState(SolleLin state) {
		 this.state = state;
	}

	public void setDuration(long span) {
		 this.duration = span;
	}
}
