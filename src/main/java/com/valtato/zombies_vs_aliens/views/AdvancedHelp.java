/*
 * Declares an ALM subclass with no fields or behaviour of its own.
 */
package com.valtato.zombies_vs_aliens.views;

public class AdvancedHelp extends ALM{
	
}
