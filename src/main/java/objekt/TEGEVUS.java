/*
 * Two constants, and MuudaTaktidDlg chooses LISA whenever its add radio button is selected.
 */
package objekt;

public enum TEGEVUS
{
	LISA,
	KUSTUTA
}
