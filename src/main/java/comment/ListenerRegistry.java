package comment;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
	private List<LiveManager> listeners = new ArrayList<LiveManager>();
	 
	private static ListenerRegistry instance;
	
	private ListenerRegistry() {
    }
	
	public static ListenerRegistry getInstance(){
		if(instance == null){
			instance = new ListenerRegistry();
		}
		return instance;
	}
    
	/**
	 * Only LiveManager instances are kept, each at most once; anything else is ignored.
	 */
	public void addListener(Object listener) {
        if (listener instanceof LiveManager && !listeners.contains(listener)) {
            listeners.add((LiveManager) listener);
        }
    }
}
