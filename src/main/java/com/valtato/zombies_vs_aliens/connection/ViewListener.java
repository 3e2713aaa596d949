/*
 * Callback that takes integer state changes and integer event codes.
 */
package com.valtato.zombies_vs_aliens.connection;

public interface ViewListener{
	public void changeState(int state);
	public void handleEvent(int event);
}
