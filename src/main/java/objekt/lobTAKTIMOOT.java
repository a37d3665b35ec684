/*
 * Eleven constants TM1 to TM11 with no EELMINE, so TMn here has ordinal n-1.
 */
package objekt;

public enum lobTAKTIMOOT
{
	TM1,
	TM2,
	TM3,
	TM4,
	TM5,
	TM6,
	TM7,
	TM8,
	TM9,
	TM10,
	TM11
}
