/*
 * Same constant names as TAKTIJOON, but a distinct type, so values don't convert between the two.
 */
package objekt;

public enum lobTAKTIJOON
{
	Taktijoon,
	Lopujoon
}
