/*
 * Note values mapped to glyphs by GLOBAL.TooNoodiMark; BREVIS also sizes empty notes and ELTUHI
 * items.
 */
package dok;

public enum VALTUSED {
	BREVIS,
	N1,
	N1_2,
	N1_4,
	N1_8,
	N1_16,
	N1_32,
	N1_64,
	N1_128
}
