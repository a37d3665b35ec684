/*
 * Values for a subnote's ALTERATSIOON mark; TAKT.JoondaTakt adds a glyph width for every value
 * except PUUDUB.
 */
package dok;

public enum ALTERATSIOON {
	PUUDUB,
	DIEES,
	BEMOLL,
	BEKARR,
	DUBLDIEES,
	DUBLBEMOLL
}
