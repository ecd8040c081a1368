/*
 * Gives the handler a parent component, a status-message setter and handler access.
 */
package pelvivo.ui;

import java.awt.Component;

public interface UserInterface {
	public Component getParentComponent();
	public void setStatus(String msg);
	public RxDLCSHandler getHandler();
}
