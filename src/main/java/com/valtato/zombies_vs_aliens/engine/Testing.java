/*
 * Logs the sprite number Calc.vectorToSpriteNumber gives for a point's offset from the centre of a
 * dw by dh area.
 */
package com.valtato.zombies_vs_aliens.engine;

import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.tools.Calc;

public abstract class Testing {

	
	public static void testPositionToSpriteNumber(int PX, int PY, int dw, int dh) {
		StringBuffer str = new StringBuffer();
		str.append("");
		str.append(Calc.vectorToSpriteNumber(PX - dw / 2, PY - dh / 2));
		Main.logln(str.toString());
	}
	
}
