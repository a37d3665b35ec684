/*
 * Two constants, declared Taktijoon and then Lopujoon.
 */
package objekt;

public enum TAKTIJOON
{
	Taktijoon,
	Lopujoon
}
