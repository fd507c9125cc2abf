/*
 * Abstract callback: onSuccess receives a JSON object, and onFailure takes no arguments.
 */
package app.task3;

import org.json.JSONObject;

public abstract class TaskCallback {
	
	public abstract void onSuccess(JSONObject obj);

    public abstract void onFailure();
}
