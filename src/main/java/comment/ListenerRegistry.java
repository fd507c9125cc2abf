package comment;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
	private List<CommentListener> listeners = new ArrayList<CommentListener>();
	 
	private static ListenerRegistry instance;
	
	private ListenerRegistry() {
    }
	
	public static synchronized ListenerRegistry getInstance(){
		if(instance == null){
			instance = new ListenerRegistry();
		}
		return instance;
	}
    
	/**
	 * Only CommentListener instances are kept, each at most once; anything else is ignored.
	 */
	public void addListener(Object listener) {
        if (listener instanceof CommentListener && !listeners.contains(listener)) {
            listeners.add((CommentListener) listener);
        }
    }
}
