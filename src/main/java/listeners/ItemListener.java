/*
 * Receives an action on a named target, or a selection, each with its device command.
 */
package listeners;

import app.config2.DeviceCommand;

public interface ItemListener
{
	void onItemAction(DeviceCommand deviceCmd, String targetName,String actionName); 
	void onItemSelect(DeviceCommand deviceCmd, String directName);
}
