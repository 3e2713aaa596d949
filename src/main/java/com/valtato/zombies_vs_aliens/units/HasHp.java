/*
 * Lets callers read current, maximum and expected hp, deal or promise damage, and read a unit's
 * position and size.
 */
package com.valtato.zombies_vs_aliens.units;

public interface HasHp {
	/**
	 * @return Current hp (after damage)
	 */
	public int getHp();

	public int getMaxHp();

	public void damage(int dmg);

	public void promiseDamage(int damage);

	public int getExpectedHp();

	public int getX();

	public int getY();

	public int getWidth();

	public int getHeight();

}
