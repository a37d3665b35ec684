/*
 * Twelve constants: EELMINE first, then TM1 to TM11, so each TMn has ordinal n.
 */
package objekt;

public enum TAKTIMOOT
{
	EELMINE,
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
