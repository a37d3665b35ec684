/*
 * Three constants, and the third one's name joins the first two.
 */
package objekt;

public enum NOODIVOTI
{
	VIIUL,
	BASS,
	VIIUL_BASS
}
