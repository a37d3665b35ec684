package objekt;

/* Noodi võti */
public enum lobNOODIVOTI
{
	/**
	 * Only two clefs, with no combined value as in NOODIVOTI.
	 */
	Viiulivoti,
	Bassivoti
}
