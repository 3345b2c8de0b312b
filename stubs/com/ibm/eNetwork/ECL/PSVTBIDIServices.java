/*
 * Stand-in for the host emulator's VT bidi services. The stand-in sessions are never VT
 * sessions, so ECLPS.GetPSVTBIDIServices answers null and this is a type only.
 */
package com.ibm.eNetwork.ECL;

public class PSVTBIDIServices
{
}
