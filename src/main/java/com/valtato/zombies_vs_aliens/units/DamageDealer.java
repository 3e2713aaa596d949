/*
 * Gives a missile its shooter's target, damage, type and launch point.
 */
package com.valtato.zombies_vs_aliens.units;

public interface DamageDealer {

	public Unit getEnemy();

	public int getDamage();

	public int getType();

	public int getRefPixelX();

	public int getRefPixelY();

}
