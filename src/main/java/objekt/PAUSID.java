/*
 * Seven constants named P1, then P1_2 through P1_64, with the denominator doubling each step.
 */
package objekt;

public enum PAUSID
{
	P1,
	P1_2,
	P1_4,
	P1_8,
	P1_16,
	P1_32,
	P1_64
}
