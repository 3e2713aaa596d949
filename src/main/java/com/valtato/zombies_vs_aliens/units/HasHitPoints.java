/*
 * Declares reading hit points, taking damage, and recording and reading expected damage.
 */
package com.valtato.zombies_vs_aliens.units;

public interface HasHitPoints {
	int getHitPoints();

	void damage(int damage);

	void expectDamage(int damage);

	int getExpectedHitPoints();

}
