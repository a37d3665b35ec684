/*
 * Three constants whose ordinals run from 0 to 2 in declared order.
 */
package objekt;

public enum PUNKTID
{
	PUUDUB,
	UKS,
	KAKS
}
