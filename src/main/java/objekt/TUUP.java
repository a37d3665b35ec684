/*
 * Three constants with ordinals 0 to 2 in declared order.
 */
package objekt;

public enum TUUP
{
	Noodivoti,
	Taktimoot,
	Taktijooned
}
