/*
 * Receives each missile a tower fires, after the target has been promised its damage.
 */
package com.valtato.zombies_vs_aliens.units;

public interface ShooterListener {

	void insertMissile(Missile missile);
}
