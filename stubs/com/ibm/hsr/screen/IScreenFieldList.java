/*
 * Stand-in for the screen framework's field list of a screen model. The shaping vector names the
 * fields whose Arabic text is sent unshaped, each as a Vector [Integer startCol, Integer startRow].
 */
package com.ibm.hsr.screen;

import java.util.Vector;

public interface IScreenFieldList
{
	Vector getShapingVector();
}
